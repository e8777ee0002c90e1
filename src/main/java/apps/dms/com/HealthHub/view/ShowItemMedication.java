/*
 * Shows one stored medication record read-only and offers a jump to its edit screen. onCreate
 * calls initialization first, which loads the unit string arrays, binds the views, picks a
 * typeface from the current locale and derives the record id from the launching intent's "pos"
 * extra. onCreate then queries LocalDBClass by that id, copies the cursor columns into fields, and
 * fills or hides the views. The edit button packs those same fields into the intent for
 * AddMedicalClass. The up arrow and back key return RESULT_OK to the caller, and the language
 * items store a choice in shared preferences and rebuild the activity.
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

public class ShowItemMedication extends ActionBarActivity implements View.OnClickListener {

    Bundle bun;
    TextView freqUnit;
    /**
     * Database id of the shown record, one more than the "pos" extra; it is also sent on as "pos"
     * to the edit screen.
     */
    int medicationID;
    /**
     * Numeric columns of the record; the fields ending in pos are positions in the unit arrays
     * loaded in initialization, not the unit text itself.
     */
    private int
            _medicationhowoften,
            _medicationstrength,
            _medicationstrengthunitpos,
            _medicationdoseunitpos,
            _medicationdose,
            _medicationfreqUnitpos;
    /**
     * Text columns of the record plus the unit strings resolved from the stored positions; an
     * empty text column decides which rows are hidden.
     */
    private String
            _medicationName,
            _medicationstrengthunit,
            _medicationdoseunit,
            _medicationinstraction,
            _medicationreason,
            _medicationdatestart,
            _medicationdateend,
            _medicationfreqUnit,
            _medicationNotes;
    TextView nametext, howoftentext, strengthtext, dosetext, instractiontext, notestext,
            reasontext, datestarttext, dateendtext, howiftentv, strengthtv, dosetv, instractiontv,
            notestv, reasontv, datestarttv, dateendtv, strengthunittext, doseunittext;

    ImageButton editmedicationbtn;
    /**
     * Display strings for the stored unit positions; a stored position of 2 shows the third entry
     * of the matching array.
     */
    String[] strengthUnits, doseUnits, freqUnits;

    /**
     * Chosen once in initialization from the locale at creation time and applied to every text
     * view and to the custom title.
     */
    Typeface typeface;
    boolean iflocalchange = false;
    private Locale myLocale;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.showmedical_layout);

        getSupportActionBar().setTitle(Html.fromHtml("<font color='#ffffff'><b>" + getResources().getString(R.string.medication2) + "</b></font>"));
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setHomeButtonEnabled(true);

        // Must run before the custom title below reads typeface and before the query reads
        // medicationID, since both are set there.
        initialization();

        // The HTML title set above is hidden here; the inflated custom view with the locale
        // typeface is what shows.
        getSupportActionBar().setDisplayShowTitleEnabled(false);
        getSupportActionBar().setDisplayShowCustomEnabled(true);
        View v = LayoutInflater.from(this).inflate(R.layout.titleview, null);
        TextView tet = (TextView) v.findViewById(R.id.title);
        tet.setText(getResources().getString(R.string.medication2));
        tet.setTypeface(typeface);
        getSupportActionBar().setCustomView(v);

        LocalDBClass localDBClass = new LocalDBClass(this);
        Cursor cursor = localDBClass.getMedicationById(medicationID, localDBClass);
        // With no matching row every view keeps its layout text, and the fields stay null or zero,
        // which the edit button would then pass on.
        if (cursor.getCount() == 0) {

        } else {
            cursor.moveToFirst();

            // Each row overwrites the same fields, so if the query returned several rows only the
            // last one would be shown and edited.
            do {
                // Columns 0 and 1 are not read; columns 2 through 13 map in order onto the fields.
                _medicationName = cursor.getString(2);
                _medicationhowoften = cursor.getInt(3);
                _medicationstrength = cursor.getInt(4);
                _medicationstrengthunitpos = cursor.getInt(5);
                _medicationdose = cursor.getInt(6);
                _medicationdoseunitpos = cursor.getInt(7);
                _medicationinstraction = cursor.getString(8);
                _medicationreason = cursor.getString(9);
                _medicationdatestart = cursor.getString(10);
                _medicationdateend = cursor.getString(11);
                _medicationNotes = cursor.getString(12);
                _medicationfreqUnitpos = cursor.getInt(13);


            } while (cursor.moveToNext());
            cursor.close();

            nametext.setText(_medicationName);
            howoftentext.setText(String.valueOf(_medicationhowoften));
            strengthtext.setText(String.valueOf(_medicationstrength));
            // The unit strings are looked up by stored position, e.g. a dose unit position of 1
            // gives doseUnits[1]; a position past the end of the array would throw.
            _medicationstrengthunit = strengthUnits[_medicationstrengthunitpos];
            _medicationdoseunit = doseUnits[_medicationdoseunitpos];
            _medicationfreqUnit = freqUnits[_medicationfreqUnitpos];
            strengthunittext.setText(_medicationstrengthunit);
            dosetext.setText(String.valueOf(_medicationdose));
            doseunittext.setText(_medicationdoseunit);
            freqUnit.setText(_medicationfreqUnit);

            // For each optional text field an empty value hides both the label view (tv) and the
            // value view (text), so no blank row is left on screen.
            if (_medicationinstraction.length() == 0) {
                instractiontext.setVisibility(View.GONE);
                instractiontv.setVisibility(View.GONE);
            } else {
                instractiontext.setText(_medicationinstraction);
            }
            if (_medicationreason.length() == 0) {
                _medicationreason = "";
                reasontext.setVisibility(View.GONE);
                reasontv.setVisibility(View.GONE);
            } else {
                reasontext.setText(_medicationreason);
            }
            if (_medicationdatestart.length() == 0) {
                _medicationdatestart = "";
                datestarttext.setVisibility(View.GONE);
                datestarttv.setVisibility(View.GONE);
            } else {
                datestarttext.setText(_medicationdatestart);
            }
            if (_medicationdateend.length() == 0) {
                _medicationdateend = "";
                dateendtext.setVisibility(View.GONE);
                dateendtv.setVisibility(View.GONE);
            } else {
                dateendtext.setText(_medicationdateend);
            }
            if (_medicationNotes.length() == 0) {
                _medicationNotes = "";
                notestv.setVisibility(View.GONE);
                notestext.setVisibility(View.GONE);
            } else {

                notestext.setText(_medicationNotes);
            }
        }

    }

    /**
     * Binds views and resources, selects the typeface and reads the record id; it relies on
     * setContentView having already run in onCreate.
     */
    void initialization() {
        strengthUnits = getResources().getStringArray(R.array.stringthunit);
        doseUnits = getResources().getStringArray(R.array.doseunits);
        freqUnits = getResources().getStringArray(R.array.freqweather);
        freqUnit = (TextView) findViewById(R.id.freq_unit);
        nametext = (TextView) findViewById(R.id.medicationnameTEXT);
        howiftentv = (TextView) findViewById(R.id.midchowoftenTV);
        howoftentext = (TextView) findViewById(R.id.midchowoftenTEXT);

        strengthtv = (TextView) findViewById(R.id.medicstrengthTV);
        strengthtext = (TextView) findViewById(R.id.medicstrengthTEXT);
        dosetv = (TextView) findViewById(R.id.medicdoseTV);
        dosetext = (TextView) findViewById(R.id.medicdoseTEXT);

        instractiontv = (TextView) findViewById(R.id.medicinstractionTV);
        instractiontext = (TextView) findViewById(R.id.medicinstractionTEXT);
        notestv = (TextView) findViewById(R.id.medicnotesTV);
        notestext = (TextView) findViewById(R.id.medicnotesTEXT);

        reasontv = (TextView) findViewById(R.id.medicresonTV);
        reasontext = (TextView) findViewById(R.id.medicresonTEXT);

        datestarttv = (TextView) findViewById(R.id.medicdatestartTV);
        datestarttext = (TextView) findViewById(R.id.medicdatestartTEXT);
        dateendtv = (TextView) findViewById(R.id.medicdateendTV);
        dateendtext = (TextView) findViewById(R.id.medicdateendTEXT);

        strengthunittext = (TextView) findViewById(R.id.stregthunit);
        doseunittext = (TextView) findViewById(R.id.doseunit);
        editmedicationbtn = (ImageButton) findViewById(R.id.editmedication);

        // Only the exact en_US locale gets the Myriad font; every other locale, including plain
        // English without a country or Arabic, gets Tahoma.
        Locale _Locale = new Locale("en", "US");
        if (this.getResources().getConfiguration().locale.equals(_Locale))
            typeface = Typeface.createFromAsset(getAssets(), "fonts/MYRIADPRO-REGULAR.OTF");
        else
            typeface = Typeface.createFromAsset(getAssets(), "fonts/tahoma.ttf");

        // Expects the launching intent to carry extras with an int "pos"; the id is that value
        // plus one, so pos 0 gives id 1.
        bun = getIntent().getExtras();
        medicationID = bun.getInt("pos");
        medicationID++;

        freqUnit.setTypeface(typeface);
        nametext.setTypeface(typeface);
        howiftentv.setTypeface(typeface);
        howoftentext.setTypeface(typeface);
        strengthtv.setTypeface(typeface);
        strengthtext.setTypeface(typeface);
        dosetv.setTypeface(typeface);
        dosetext.setTypeface(typeface);
        instractiontv.setTypeface(typeface);
        instractiontext.setTypeface(typeface);
        notestv.setTypeface(typeface);
        notestext.setTypeface(typeface);
        reasontv.setTypeface(typeface);
        reasontext.setTypeface(typeface);
        datestarttv.setTypeface(typeface);
        datestarttext.setTypeface(typeface);
        dateendtv.setTypeface(typeface);
        dateendtext.setTypeface(typeface);
        strengthunittext.setTypeface(typeface);
        doseunittext.setTypeface(typeface);
        editmedicationbtn.setOnClickListener(this);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Cases that handle an item leave this true; any other item falls through to the
        // framework's answer.
        boolean handled = true;
        switch (item.getItemId()) {
            // The up arrow ends the screen like back: RESULT_OK with result 1 for the caller, then
            // the reverse slide animation.
            case android.R.id.home:
                Intent returnIntent = new Intent();
                returnIntent.putExtra("result", 1);
                setResult(Activity.RESULT_OK, returnIntent);
                finish();
                overridePendingTransition(R.anim.left_in, R.anim.right_out);
                break;
            case R.id.changelanguage:
                final Dialog dialog = new Dialog(ShowItemMedication.this);
                dialog.setContentView(R.layout.change_language_dialog);
                dialog.setTitle(getResources().getString(R.string.selectlanguage));
                TextView english = (TextView) dialog.findViewById(R.id.english);
                TextView arabic = (TextView) dialog.findViewById(R.id.arabic);
                english.setTypeface(typeface);
                arabic.setTypeface(typeface);

                english.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // changeLang updates the resources configuration, and recreate rebuilds
                        // the screen so strings and the locale check in initialization are read
                        // again.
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
                Intent inte = new Intent(ShowItemMedication.this, ip_setting.class);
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
        // Sets the same result as the up arrow, so the caller sees one outcome for both ways out.
        Intent returnIntent = new Intent();
        returnIntent.putExtra("result", 1);
        setResult(Activity.RESULT_OK, returnIntent);
        overridePendingTransition(R.anim.left_in, R.anim.right_out);
        finish();
        super.onBackPressed();
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.editmedication) {
            // Hands all current field values to AddMedicalClass, with the unit extras as array
            // positions rather than text and "mediccount" set to -1, then finishes, so leaving the
            // edit screen does not return here.
            Intent in = new Intent(ShowItemMedication.this, AddMedicalClass.class);
            in.putExtra("mediccount", -1);
            in.putExtra("pos", medicationID);
            in.putExtra("name", _medicationName);
            in.putExtra("howoften", _medicationhowoften);
            in.putExtra("strength", _medicationstrength);
            in.putExtra("strengthunit", _medicationstrengthunitpos);
            in.putExtra("dose", _medicationdose);
            in.putExtra("doseunit", _medicationdoseunitpos);
            in.putExtra("instraction", _medicationinstraction);
            in.putExtra("reason", _medicationreason);
            in.putExtra("datestart", _medicationdatestart);
            in.putExtra("dateend", _medicationdateend);
            in.putExtra("notes", _medicationNotes);
            in.putExtra("frequnit", _medicationfreqUnitpos);

            startActivity(in);
            overridePendingTransition(R.anim.bottom_in, R.anim.top_out);
            finish();
        }
    }

    /**
     * An empty string returns without saving or changing anything, which covers loadLocale when no
     * language was ever stored. Otherwise the choice is stored, made the JVM default locale and
     * pushed into the base context resources; callers recreate the activity to see it.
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
     * Writes under key "Language" in the private "mypref" preferences; commit writes synchronously
     * before returning.
     */
    public void saveLocale(String lang) {
        String langPref = "Language";
        SharedPreferences prefs = getSharedPreferences("mypref", Activity.MODE_PRIVATE);
        SharedPreferences.Editor editor = prefs.edit();
        editor.putString(langPref, lang);
        editor.commit();
    }

    /**
     * Reads the stored language with "" as the default and reapplies it through changeLang, so no
     * stored value means no change.
     */
    public void loadLocale() {
        String langPref = "Language";
        SharedPreferences prefs = getSharedPreferences("mypref", Activity.MODE_PRIVATE);
        String language = prefs.getString(langPref, "");
        changeLang(language);
    }
}
