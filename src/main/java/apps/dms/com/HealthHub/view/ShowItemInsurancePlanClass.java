/*
 * Displays one stored insurance plan record and offers actions to edit it, go back, switch the
 * interface language or open the IP settings screen. onCreate calls initialization first, which
 * binds the views, picks the typeface from the current locale and derives the plan id from the
 * launching intent. The plan row is then queried; carrier, group number, account number, prefix
 * and suffix are kept in fields and shown, with empty prefix or suffix rows hidden. The edit
 * button forwards those fields to AddInsurancePlanClass. The language menu saves the choice under
 * the key Language in the mypref preferences, updates the base context configuration and recreates
 * the activity.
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

public class ShowItemInsurancePlanClass extends ActionBarActivity implements View.OnClickListener {

    ImageButton editInsurancePlanbtn;
    Bundle bun;
    /**
     * Database id of the shown plan, set in initialization as the intent's pos extra plus one;
     * both the query and the edit intent use it.
     */
    int insuranceID;
    private String _insuranceplanprefix, _insuranceplansuffix, _insuranceplancarrier;
    /**
     * Boxed Longs assigned from cursor.getLong; they stay null only when no row matched.
     */
    private Long _insuranceplangroupnumber,_insuranceplanaccountnumber;
    TextView insuranceplanprefixtv, insuranceplansuffixtv, insuranceplancarriertext, insuranceplangroupnumbertext, insuranceplangroupnumbertv, insuranceplanaccountnumbertv, insuranceplanaccountnumbertext, insuranceplanprefixtext,insuranceplansuffixtext;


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
        setContentView(R.layout.show_item_insuracne);

        getSupportActionBar().setTitle(Html.fromHtml("<font color='#ffffff'><b>" + getResources().getString(R.string.insurancePlan2) + "</b></font>"));
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        getSupportActionBar().setHomeButtonEnabled(true);

        // Must run before the custom title and the query below, since it loads the typeface they
        // use and sets insuranceID from the intent.
        initialization ();

        // The HTML title set above is hidden here, and the inflated titleview layout with the
        // chosen typeface is shown instead.
        getSupportActionBar().setDisplayShowTitleEnabled(false);
        getSupportActionBar().setDisplayShowCustomEnabled(true);

        View v = LayoutInflater.from(this).inflate(R.layout.titleview, null);
        TextView tet = (TextView) v.findViewById(R.id.title);
        tet.setText(getResources().getString(R.string.insurancePlan2));
        tet.setTypeface(typeface);
        getSupportActionBar().setCustomView(v);
        LocalDBClass localDBClass = new LocalDBClass(this);
        Cursor cursor = localDBClass.getInsurancePlanById (insuranceID, localDBClass);
        // With no matching row the views keep their layout text and the fields stay null.
        if (cursor.getCount() != 0) {
            cursor.moveToFirst();
            // Every row is read in turn, so if several rows came back the values of the last one
            // remain.
            do {

                // Columns are read by position, 2 through 6, with 3 and 4 as numbers; the table's
                // column order must match these indexes.
                _insuranceplancarrier  = cursor.getString(2);
                _insuranceplangroupnumber = cursor.getLong(3);
                _insuranceplanaccountnumber = cursor.getLong(4);
                _insuranceplanprefix= cursor.getString(5);
                _insuranceplansuffix= cursor.getString(6);

            } while (cursor.moveToNext());
            cursor.close();

            insuranceplancarriertext.setText(_insuranceplancarrier);
            // String.valueOf turns the boxed number into its decimal digits, so a group number of
            // 12345 is shown as 12345.
            insuranceplangroupnumbertext.setText(String.valueOf(_insuranceplangroupnumber));
            insuranceplanaccountnumbertext.setText(String.valueOf(_insuranceplanaccountnumber));
            // Prefix and suffix are checked separately: a prefix of AB with an empty suffix shows
            // the prefix row and hides both suffix views.
            if (_insuranceplanprefix.length() == 0)
            {
                _insuranceplanprefix="";
                insuranceplanprefixtext.setVisibility(View.GONE);
                insuranceplanprefixtv.setVisibility(View.GONE);
            }
            else
                insuranceplanprefixtext.setText(_insuranceplanprefix);
            if (_insuranceplansuffix.length() == 0)
            {
                _insuranceplansuffix="";
                insuranceplansuffixtext.setVisibility(View.GONE);
                insuranceplansuffixtv.setVisibility(View.GONE);
            }
            else
                insuranceplansuffixtext.setText(_insuranceplansuffix);
        }
    }

    void initialization ()
    {
        // The carrier has only a value view; no label view is bound or styled for it here.
        insuranceplangroupnumbertv=(TextView)findViewById(R.id.insurancegroupnumberTV);
        insuranceplanaccountnumbertv=(TextView)findViewById(R.id.insuaranceaccountnumberTV);
        insuranceplanprefixtv=(TextView)findViewById(R.id.insuranceprefixTV);
        insuranceplansuffixtv=(TextView)findViewById(R.id.insurancesuffixTV);

        insuranceplancarriertext=(TextView)findViewById(R.id.insuranceplancarrierTEXT);
        insuranceplangroupnumbertext=(TextView)findViewById(R.id.insurancegroupnumberTEXT);
        insuranceplanaccountnumbertext=(TextView)findViewById(R.id.insuaranceaccountnumberTEXT);
        insuranceplanprefixtext=(TextView)findViewById(R.id.insuranceprefixTEXT);
        insuranceplansuffixtext=(TextView)findViewById(R.id.insurancesuffixTEXT);


        editInsurancePlanbtn= (ImageButton) findViewById(R.id.editinsuranceplan);

        // Locale equality compares language and country, so en_US gets Myriad Pro while any other
        // locale, plain en without a country included, gets Tahoma.
        Locale en_US = new Locale("en", "US");
        if (getResources().getConfiguration().locale.equals(en_US))
            typeface = Typeface.createFromAsset(getAssets(), "fonts/MYRIADPRO-REGULAR.OTF");
        else
            typeface = Typeface.createFromAsset(getAssets(),  "fonts/tahoma.ttf");


        insuranceplangroupnumbertv.setTypeface(typeface);
        insuranceplanaccountnumbertv.setTypeface(typeface);
        insuranceplanprefixtv.setTypeface(typeface);
        insuranceplansuffixtv.setTypeface(typeface);
        insuranceplancarriertext.setTypeface(typeface);
        insuranceplangroupnumbertext.setTypeface(typeface);
        insuranceplanaccountnumbertext.setTypeface(typeface);
        insuranceplanprefixtext.setTypeface(typeface);
        insuranceplansuffixtext.setTypeface(typeface);




        editInsurancePlanbtn.setOnClickListener(this);

        // The pos extra is read as an int and shifted by one, so pos 0 selects id 1; getInt
        // returns 0 for a missing key, which also yields id 1.
        bun = getIntent().getExtras();
        insuranceID = bun.getInt("pos");
        insuranceID=insuranceID+1;
    }
    @Override
    public void onClick(View v) {
        // Passes the loaded values to the add screen with insurancecount -1 and the plan id as
        // pos, then finishes so this screen is not left beneath the editor.
        if (v.getId() == R.id.editinsuranceplan) {
            Intent in = new Intent(this, AddInsurancePlanClass.class);
            in.putExtra("insurancecount", -1);
            in.putExtra("pos", insuranceID);
            in.putExtra("carrier", _insuranceplancarrier);
            // A Long argument matches putExtra's Serializable overload, which Java tries before
            // any unboxing, so these two extras are stored as Long objects.
            in.putExtra("groupnumber", _insuranceplangroupnumber);
            in.putExtra("accountnumber", _insuranceplanaccountnumber);
            in.putExtra("prefix", _insuranceplanprefix);
            in.putExtra("suffix", _insuranceplansuffix);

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

                final Dialog dialog = new Dialog(ShowItemInsurancePlanClass.this);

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
