/*
 * Displays one stored immunization record and offers actions to edit it, go back, switch the
 * interface language or open the IP settings screen. onCreate calls initialization first, which
 * binds the views, picks the typeface from the current locale and derives the record id from the
 * launching intent. Only then is the row queried, and its name, date, sequence number and notes
 * are copied into fields and views. Those fields are later forwarded to AddImmunizationClass by
 * the edit button. The language menu saves the choice under the key Language in the mypref
 * preferences, updates the base context configuration and recreates the activity.
 */
package apps.dms.com.HealthHub.view;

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

public class ShowItemImmunizationClass  extends ActionBarActivity implements View.OnClickListener {
    ImageButton editimmunizationbtn;
    /**
     * Database id of the shown record, set in initialization as the intent's pos extra plus one;
     * both the query in onCreate and the edit intent use it.
     */
    int immunizationID;
    Bundle bun;
    /**
     * Filled from the cursor in onCreate and reused by onClick, so they remain null when no row
     * matched.
     */
    private String _immunizationname, _immunizationdategiven, _immunizationnumberinsequance, _immunizationnotes;
    TextView immnuizationnametext, immnuizationdategiventv, immnuizationdategiventext, immnuizationnumberinsequancetv, immnuizationnumberinsequancetext, notestext, notestv;

    private Locale myLocale;
    /**
     * Chosen once in initialization and shared by every text view, the custom title and the
     * language dialog entries.
     */
    Typeface typeface ;
    boolean iflocalchange = false;
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The layout must be set before initialization, because its findViewById calls look up
        // views in this content view.
        setContentView(R.layout.show_item_immunization);

        getSupportActionBar().setTitle(Html.fromHtml("<font color='#ffffff'><b>" + getResources().getString(R.string.vaccines2) + "</b></font>"));
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        getSupportActionBar().setHomeButtonEnabled(true);

        // Must run before the custom title and the query below, since it loads the typeface they
        // use and sets immunizationID from the intent.
        initialization ();

        // The HTML title set above is hidden here, and the inflated titleview layout with the
        // chosen typeface is shown instead.
        getSupportActionBar().setDisplayShowTitleEnabled(false);
        getSupportActionBar().setDisplayShowCustomEnabled(true);

        View v = LayoutInflater.from(this).inflate(R.layout.titleview, null);
        TextView tet = (TextView) v.findViewById(R.id.title);
        tet.setText(getResources().getString(R.string.vaccines));
        tet.setTypeface(typeface);

        getSupportActionBar().setCustomView(v);
        LocalDBClass localDBClass = new LocalDBClass(this);
        Cursor cursor = localDBClass.getImmunizationById(immunizationID,localDBClass);
        // With no matching row the views keep their layout text and the string fields stay null.
        if (cursor.getCount() != 0) {
            cursor.moveToFirst();
            // Every row is read in turn, so if the query returned several rows the values of the
            // last one remain.
            do {

                // Columns are read by position, 2 through 5; columns 0 and 1 are not used here, so
                // the table's column order must match these indexes.
                _immunizationname = cursor.getString(2);
                _immunizationdategiven = cursor.getString(3);
                _immunizationnumberinsequance = cursor.getString(4);
                _immunizationnotes= cursor.getString(5);

            } while (cursor.moveToNext());
            cursor.close();

            immnuizationnametext.setText(_immunizationname);
            immnuizationdategiventext.setText(_immunizationdategiven);
            immnuizationnumberinsequancetext.setText(_immunizationnumberinsequance);
            // Empty notes hide both the label and the value view rather than showing a blank row.
            if (_immunizationnotes.length() == 0)
            {
                _immunizationnotes="";
                notestext.setVisibility(View.GONE);
                notestv.setVisibility(View.GONE);
            }
            else
                notestext.setText(_immunizationnotes);
        }
    }
    void initialization ()
    {
        immnuizationnametext=(TextView)findViewById(R.id.immunizationnameTEXT);
        immnuizationdategiventv=(TextView)findViewById(R.id.immunizationdategivenTV);
        immnuizationdategiventext=(TextView)findViewById(R.id.immunizationdategivenTEXT);

        immnuizationnumberinsequancetv=(TextView)findViewById(R.id.immunizationnumberinsequanceTV);
        immnuizationnumberinsequancetext=(TextView)findViewById(R.id.immunizationnumberinsequanceTEXT);
        notestext=(TextView)findViewById(R.id.immunizationnotesTEXT);

        notestv=(TextView)findViewById(R.id.immunizationnotesTV);
        editimmunizationbtn= (ImageButton) findViewById(R.id.editimmunization);

        // Locale equality compares language and country, so en_US gets Myriad Pro while any other
        // locale, plain en without a country included, gets Tahoma.
        Locale en_US = new Locale("en", "US");
        if (getResources().getConfiguration().locale.equals(en_US))
            typeface = Typeface.createFromAsset(getAssets(), "fonts/MYRIADPRO-REGULAR.OTF");
        else
            typeface = Typeface.createFromAsset(getAssets(), "fonts/tahoma.ttf");

        immnuizationnametext.setTypeface(typeface);
        immnuizationdategiventv.setTypeface(typeface);
        immnuizationdategiventext.setTypeface(typeface);
        immnuizationnumberinsequancetv.setTypeface(typeface);
        immnuizationnumberinsequancetext.setTypeface(typeface);
        notestext.setTypeface(typeface);

        notestv.setTypeface(typeface);
        editimmunizationbtn.setOnClickListener(this);

        // The pos extra is read as an int and shifted by one, so pos 0 selects id 1; getInt
        // returns 0 for a missing key, which also yields id 1.
        bun = getIntent().getExtras();
        immunizationID = bun.getInt("pos");
        immunizationID=immunizationID+1;
    }
    @Override
    public void onClick(View v) {
        // Passes the loaded values to the add screen with immunizationcount -1 and the record id
        // as pos, then finishes so this screen is not left beneath the editor.
        if (v.getId() == R.id.editimmunization) {
            Intent in = new Intent(this, AddImmunizationClass.class);
            in.putExtra("immunizationcount", -1);
            in.putExtra("pos", immunizationID);
            in.putExtra("name", _immunizationname);
            in.putExtra("dategiven", _immunizationdategiven);
            in.putExtra("numberinsequance", _immunizationnumberinsequance);
            in.putExtra("note", _immunizationnotes);

            startActivity(in);
            overridePendingTransition(R.anim.bottom_in, R.anim.top_out);
            finish();
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            // The Up button returns RESULT_OK with result 1 to the caller, as onBackPressed does.
            case android.R.id.home:
                Intent returnIntent = new Intent();
                returnIntent.putExtra("result", 1);
                setResult(RESULT_OK, returnIntent);
                finish();
                overridePendingTransition(R.anim.left_in, R.anim.right_out);
                break;
            // Shows a dialog with English and Arabic entries styled with the current typeface;
            // each entry saves and applies its language, recreates the activity and closes the
            // dialog.
            case R.id.changelanguage:

                final Dialog dialog = new Dialog(ShowItemImmunizationClass.this);

                dialog.setContentView(R.layout.change_language_dialog);

                dialog.setTitle(getResources().getString(R.string.selectlanguage));

                TextView english = (TextView) dialog.findViewById(R.id.english);
                TextView arabic = (TextView) dialog.findViewById(R.id.arabic);
                english.setTypeface(typeface);
                arabic.setTypeface(typeface);
                english.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                        // recreate rebuilds the activity so layouts and strings reload under the
                        // configuration just applied to the base context.
                        changeLang("en_US");
                        recreate();
                        iflocalchange = true;
                        dialog.dismiss();

                    }
                });

                arabic.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(android.view.View v) {
                        changeLang("ar");
                        recreate();

                        iflocalchange = true;

                        dialog.dismiss();
                    }
                });

                dialog.show();

                break;
            // Opens the IP settings screen and finishes this one, without setting a result.
            case R.id.SetIp: {
                Intent inte = new Intent(this, ip_setting.class);
                startActivity(inte);
                finish();
            }
            break;
            default:
                return super.onOptionsItemSelected(item);
        }
        return true;
    }

    @Override
    public void onBackPressed() {
        // The result is set before finish so the calling activity receives result 1 with
        // RESULT_OK.
        Intent returnIntent = new Intent();
        returnIntent.putExtra("result",1);
        overridePendingTransition(R.anim.left_in, R.anim.right_out);
        setResult(RESULT_OK,returnIntent);
        finish();
        super.onBackPressed();
    }
    /**
     * An empty code returns early, which is what loadLocale passes when nothing has been saved.
     * Otherwise the code is stored first, made the default Locale and applied to the base
     * context's resources; views show it only after the activity is recreated.
     */
    public void changeLang(String lang)
    {
        if (lang.equalsIgnoreCase(""))
            return;
        myLocale = new Locale(lang);
        saveLocale(lang);
        Locale.setDefault(myLocale);
        Configuration config = new Configuration();
        config.locale = myLocale;
        getBaseContext().getResources().updateConfiguration(config, getBaseContext().getResources().getDisplayMetrics());
    }
    public void saveLocale(String lang)
    {
        String langPref = "Language";
        // commit writes synchronously before returning, so the value is stored by the time the
        // activity is recreated.
        SharedPreferences prefs = getSharedPreferences("mypref", MODE_PRIVATE);
        SharedPreferences.Editor editor = prefs.edit();
        editor.putString(langPref, lang);
        editor.commit();
    }
    /**
     * Reads Language from mypref with "" as the default and passes it to changeLang, where "" does
     * nothing.
     */
    public void loadLocale()
    {
        String langPref = "Language";
        SharedPreferences prefs = getSharedPreferences("mypref", MODE_PRIVATE);
        String language = prefs.getString(langPref, "");
        changeLang(language);
    }
}
