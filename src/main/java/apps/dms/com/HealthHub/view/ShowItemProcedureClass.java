/*
 * Shows one stored procedure record read-only and offers a jump to its edit screen. onCreate calls
 * initialization first, which binds the views, picks a typeface from the current locale and
 * derives the record id from the "pos" extra. It then reads the record through LocalDBClass into
 * fields and fills the views. The edit button hands those fields to AddProcedureClass. The up
 * arrow and back key return RESULT_OK, and the language items store a choice in shared preferences
 * and rebuild the screen.
 */
package apps.dms.com.HealthHub.view;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.database.Cursor;
import android.graphics.Typeface;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.ActionBarActivity;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import apps.dms.com.HealthHub.R;
import apps.dms.com.HealthHub.helper.LocalDBClass;

import java.util.Locale;

public class ShowItemProcedureClass extends ActionBarActivity implements View.OnClickListener {
    Bundle bun;
    /**
     * Database id of the shown record, one more than the incoming "pos" extra, e.g. pos 3 gives id
     * 4; it is sent back unchanged as "pos" when editing.
     */
    int procedureID;
    /**
     * Text columns 2 to 6 of the record; they are filled in onCreate and reused as extras by the
     * edit button.
     */
    private String
            _procedurename,
            _proceduredate,
            _procedurebodylocation,
            _procedureprovider,
            _procedurenotes;

    TextView procedurenametext,
            proceduredatetv, proceduredatetext,
            procedurebodylocationtv, procedurebodylocationtext,
            procedureprovidertv, procedureprovidertext,
            procedurenotestv, procedurenotestext;

    ImageButton editprocedurebtn;

    Typeface typeface;
    boolean iflocalchange = false;
    /**
     * Locale built by changeLang from the chosen language tag.
     */
    private Locale myLocale;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.show_item_procedure);
        getSupportActionBar().setTitle(Html.fromHtml("<font color='#ffffff'><b>" + getResources().getString(R.string.procedure2) + "</b></font>"));
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setHomeButtonEnabled(true);

        // Must run first because it sets both the typeface used by the custom title and
        // procedureID used by the query.
        initialization();

        // The HTML title above is hidden; the custom title view with the locale typeface replaces
        // it.
        getSupportActionBar().setDisplayShowTitleEnabled(false);
        getSupportActionBar().setDisplayShowCustomEnabled(true);
        View v = LayoutInflater.from(this).inflate(R.layout.titleview, null);
        TextView tet = (TextView) v.findViewById(R.id.title);
        tet.setText(getResources().getString(R.string.procedure2));
        tet.setTypeface(typeface);
        getSupportActionBar().setCustomView(v);

        LocalDBClass localDBClass = new LocalDBClass(this);
        Cursor cursor = localDBClass.getProcedureById(procedureID, localDBClass);
        // With no row the views keep their layout text and the fields stay null, which the edit
        // button would then pass on.
        if (cursor.getCount() == 0) {

        } else {
            cursor.moveToFirst();

            // Each row overwrites the fields, so only the last returned row would be displayed.
            do {
                _procedurename = cursor.getString(2);
                _proceduredate = cursor.getString(3);
                _procedurebodylocation = cursor.getString(4);
                _procedureprovider = cursor.getString(5);
                _procedurenotes = cursor.getString(6);

            } while (cursor.moveToNext());
            cursor.close();

            // Name, date, body location and provider are always shown, even when empty; only notes
            // hide their label and value.
            procedurenametext.setText(_procedurename);
            proceduredatetext.setText(_proceduredate);
            procedurebodylocationtext.setText(_procedurebodylocation);
            procedureprovidertext.setText(_procedureprovider);
            if (_procedurenotes.length() == 0) {
                _procedurenotes = "";
                procedurenotestext.setVisibility(View.GONE);
                procedurenotestv.setVisibility(View.GONE);
            } else {
                procedurenotestext.setText(_procedurenotes);
            }
        }


    }

    void initialization() {
        procedurenametext = (TextView) findViewById(R.id.procedurenameTEXT);
        proceduredatetv = (TextView) findViewById(R.id.proceduredateTV);
        proceduredatetext = (TextView) findViewById(R.id.proceduredateTEXT);

        procedurebodylocationtv = (TextView) findViewById(R.id.procedurebodylocationTV);
        procedurebodylocationtext = (TextView) findViewById(R.id.procedurebodylocationTEXT);
        procedureprovidertv = (TextView) findViewById(R.id.procedureproviderTV);
        procedureprovidertext = (TextView) findViewById(R.id.procedureproviderTEXT);
        procedurenotestv = (TextView) findViewById(R.id.procedurenotesTV);
        procedurenotestext = (TextView) findViewById(R.id.procedurenotesTEXT);
        editprocedurebtn = (ImageButton) findViewById(R.id.editprocedure);

        // Only exact en_US gets the Myriad font; any other locale gets Tahoma.
        Locale _Locale = new Locale("en", "US");
        if (this.getResources().getConfiguration().locale.equals(_Locale))
            typeface = Typeface.createFromAsset(getAssets(), "fonts/MYRIADPRO-REGULAR.OTF");
        else
            typeface = Typeface.createFromAsset(getAssets(), "fonts/tahoma.ttf");

        procedurenametext.setTypeface(typeface);
        proceduredatetv.setTypeface(typeface);
        proceduredatetext.setTypeface(typeface);
        procedurebodylocationtv.setTypeface(typeface);
        procedurebodylocationtext.setTypeface(typeface);
        procedureprovidertv.setTypeface(typeface);
        procedureprovidertext.setTypeface(typeface);
        procedurenotestv.setTypeface(typeface);
        procedurenotestext.setTypeface(typeface);
        editprocedurebtn.setOnClickListener(this);


        // The id is read last here, but the query in onCreate runs only after this method returns,
        // so it is in place in time.
        bun = getIntent().getExtras();
        procedureID = bun.getInt("pos");
        procedureID++;
    }

    @Override
    public void onClick(View v) {
        // Passes the current fields with "procedurecount" set to -1 and the same id, then
        // finishes, so leaving the edit screen does not come back here.
        if (v.getId() == R.id.editprocedure) {
            Intent in = new Intent(ShowItemProcedureClass.this, AddProcedureClass.class);
            in.putExtra("procedurecount", -1);
            in.putExtra("pos", procedureID);
            in.putExtra("name", _procedurename);
            in.putExtra("date", _proceduredate);
            in.putExtra("bodylocation", _procedurebodylocation);
            in.putExtra("provider", _procedureprovider);
            in.putExtra("notes", _procedurenotes);

            startActivity(in);
            overridePendingTransition(R.anim.bottom_in, R.anim.top_out);
            finish();
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean handled = true;
        switch (item.getItemId()) {
            // Returns RESULT_OK with result 1, closes, then plays the reverse slide.
            case android.R.id.home:
                Intent returnIntent = new Intent();
                returnIntent.putExtra("result", 1);
                setResult(Activity.RESULT_OK, returnIntent);
                finish();
                overridePendingTransition(R.anim.left_in, R.anim.right_out);
                break;
            case R.id.changelanguage:
                final Dialog dialog = new Dialog(ShowItemProcedureClass.this);
                dialog.setContentView(R.layout.change_language_dialog);
                dialog.setTitle(getResources().getString(R.string.selectlanguage));
                TextView english = (TextView) dialog.findViewById(R.id.english);
                TextView arabic = (TextView) dialog.findViewById(R.id.arabic);
                english.setTypeface(typeface);
                arabic.setTypeface(typeface);

                english.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The new configuration takes effect through recreate, which reruns
                        // initialization and its locale-based font choice.
                        changeLang("en_US");
                        recreate();
                        iflocalchange = true;
                        dialog.dismiss();
                    }
                });
                arabic.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        changeLang("ar");
                        recreate();
                        iflocalchange = true;
                        dialog.dismiss();
                    }
                });

                dialog.show();
                break;
            // Opens ip_setting and closes this screen without setting a result.
            case R.id.SetIp:
                Intent inte = new Intent(ShowItemProcedureClass.this, ip_setting.class);
                startActivity(inte);
                finish();
                break;
            default:
                handled = super.onOptionsItemSelected(item);
        }
        return handled;
    }

    @Override
    public void onBackPressed() {
        // Sets the same result as the up arrow so the caller cannot tell the two exits apart.
        Intent returnIntent = new Intent();
        returnIntent.putExtra("result", 1);
        overridePendingTransition(R.anim.left_in, R.anim.right_out);
        setResult(Activity.RESULT_OK, returnIntent);
        finish();
        super.onBackPressed();
    }

    /**
     * Ignores an empty tag; otherwise it saves the tag, sets it as the default locale and updates
     * the base context resources, leaving the redraw to recreate.
     */
    public void changeLang(String lang) {
        if (lang.equalsIgnoreCase(""))
            return;
        myLocale = new Locale(lang);//Set Selected Locale
        saveLocale(lang);
        Locale.setDefault(myLocale);//set new locale as default
        Configuration config = new Configuration();
        config.locale = myLocale;
        getBaseContext().getResources().updateConfiguration(config, getBaseContext().getResources().getDisplayMetrics());//set config

    }

    /**
     * Stores the tag under "Language" in the private "mypref" preferences, synchronously through
     * commit.
     */
    public void saveLocale(String lang) {
        String langPref = "Language";
        SharedPreferences prefs = getSharedPreferences("mypref", Activity.MODE_PRIVATE);
        SharedPreferences.Editor editor = prefs.edit();
        editor.putString(langPref, lang);
        editor.commit();
    }

    /**
     * Reapplies the saved tag; with nothing saved the "" default makes changeLang return without
     * changes.
     */
    public void loadLocale() {
        String langPref = "Language";
        SharedPreferences prefs = getSharedPreferences("mypref", Activity.MODE_PRIVATE);
        String language = prefs.getString(langPref, "");
        changeLang(language);
    }
}
