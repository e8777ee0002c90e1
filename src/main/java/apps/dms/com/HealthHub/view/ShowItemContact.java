/*
 * Shows one stored contact read-only and lets the user pass it on for editing. onCreate runs
 * initialization to bind views, pick a font and work out contactID from the "pos" extra. It then
 * reads that contact's row through LocalDBClass into the underscore fields and fills in or hides
 * each caption/value pair. onClick later forwards those same fields to AddContactClass, so they
 * are the state shared between loading and editing. The menu and back key either close the screen
 * with a result, change the language (stored as "Language" in "mypref") and rebuild the screen, or
 * open ip_setting.
 */
package apps.dms.com.HealthHub.view;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.SharedPreferences;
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

public class ShowItemContact extends ActionBarActivity implements View.OnClickListener {
    /**
     * Value views; contactnametext has no caption view, so it is never hidden.
     */
    TextView contactnametext, contacttypetext, contactphonetext, contactemailtext, contactstreetaddress1text, contactstreetaddress2text, contactstreetaddress3text, contactcitytext, contactcountrytext, contactstatetext, contactposalcodetext;
    /**
     * Caption views matching the value views above; each is hidden together with its value when
     * the field is empty.
     */
    TextView contacttypetv, contactphonetv, contactemailtv, contactstreetaddress1tv, contactstreetaddress2tv, contactstreetaddress3tv, contactcitytv, contactcountrytv, contactstatetv, contactposalcodetv;
    String[] types;
    Typeface typeface;
    ImageButton editcontactbtn;
    /**
     * One more than the "pos" extra; used both for the database lookup and as the "pos" sent to
     * the editor.
     */
    int contactID;
    Bundle bun;
    private String _contactfirstname, _contactlastname, _contacttype, _contactphone, _contactemail, _contactstreetaddress1, _contactstreetaddress2, _contactstreetaddress3, _contactcity, _contactcountry, _contactstate;
    /**
     * _contactposalcode becomes -1 when the stored value is zero or negative; _contacttypepos
     * indexes into types.
     */
    private int _contactposalcode, _contacttypepos;
    private Locale myLocale;
    /**
     * Set to true by the language dialog once a language is picked.
     */
    boolean iflocalchange = false;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.show_item_contact);
        // The plain title is hidden again below, and the custom title view shows the same string
        // in the chosen font.
        getSupportActionBar().setTitle(Html.fromHtml("<font color='#" +
                "ffffff" +
                "'><b>" + getResources().getString(R.string.contact2) + "</b></font>"));
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setHomeButtonEnabled(true);
        // Must run before the custom title, which needs typeface, and before the query, which
        // needs contactID.
        initialization();
        getSupportActionBar().setDisplayShowTitleEnabled(false);
        getSupportActionBar().setDisplayShowCustomEnabled(true);
        final View v = LayoutInflater.from(this).inflate(R.layout.titleview, null);
        TextView tet = (TextView) v.findViewById(R.id.title);
        tet.setText(getResources().getString(R.string.contact2));
        tet.setTypeface(typeface);
        getSupportActionBar().setCustomView(v);
        LocalDBClass localDBClass = new LocalDBClass(this);
        Cursor cursor = localDBClass.getContactById(contactID, localDBClass);
        // With no matching row, every underscore String field stays null and the views keep their
        // layout text.
        if (cursor.getCount() != 0) {
            cursor.moveToFirst();
            // Columns 2 to 13 are copied in order and columns 0 and 1 are not read; if several
            // rows match, the last one's values are kept.
            do {
                _contactfirstname = cursor.getString(2);
                _contactlastname= cursor.getString(3);
                _contacttypepos= cursor.getInt(4);
                _contactphone= cursor.getString(5);
                _contactemail= cursor.getString(6);
                _contactstreetaddress1= cursor.getString(7);
                _contactstreetaddress2= cursor.getString(8);
                _contactstreetaddress3= cursor.getString(9);
                _contactcity= cursor.getString(10);
                _contactcountry= cursor.getString(11);
                _contactstate= cursor.getString(12);
                _contactposalcode= cursor.getInt(13);
            } while (cursor.moveToNext());
            cursor.close();
            contactnametext.setText(_contactfirstname + " " + _contactlastname);
            // The stored position selects a label from R.array.contactypes, e.g. 0 gives the first
            // entry; a value at or beyond the array length throws ArrayIndexOutOfBoundsException.
            _contacttype = types[_contacttypepos];
            contacttypetext.setText(_contacttype);
            contactphonetext.setText(_contactphone);
            // Optional text fields are handled one by one: an empty string hides both caption and
            // value. length() is called directly, so the column must not come back null.
            if (_contactemail.length() == 0) {
                _contactemail = "";
                contactemailtext.setVisibility(View.GONE);
                contactemailtv.setVisibility(View.GONE);
            } else {
                contactemailtext.setText(_contactemail);
            }
            // A postal code of zero or below counts as absent: e.g. a stored 0 becomes -1 and is
            // hidden, while 12345 is shown as "12345".
            if (_contactposalcode <= 0) {
                _contactposalcode=-1;
                contactposalcodetext.setVisibility(View.GONE);
                contactposalcodetv.setVisibility(View.GONE);
            } else {
                contactposalcodetext.setText(String.valueOf(_contactposalcode));
            }
            if (_contactstate.length() == 0) {
                _contactstate = "";
                contactstatetext.setVisibility(View.GONE);
                contactstatetv.setVisibility(View.GONE);
            } else {
                contactstatetext.setText(_contactstate);
            }
            if (_contactcountry.length() == 0) {
                _contactcountry = "";
                contactcountrytext.setVisibility(View.GONE);
                contactcountrytv.setVisibility(View.GONE);
            } else {
                contactcountrytext.setText(_contactcountry);
            }
            if (_contactcity.length() == 0) {
                _contactcity = "";
                contactcitytext.setVisibility(View.GONE);
                contactcitytv.setVisibility(View.GONE);
            } else {
                contactcitytext.setText(_contactcity);
            }
            // Each street-address check is independent, so their order does not change the result.
            if (_contactstreetaddress1.length() == 0) {
                _contactstreetaddress1 = "";
                contactstreetaddress1text.setVisibility(View.GONE);
                contactstreetaddress1tv.setVisibility(View.GONE);
            } else {
                contactstreetaddress1text.setText(_contactstreetaddress1);
            }
            if (_contactstreetaddress3.length() == 0) {
                _contactstreetaddress3 = "";
                contactstreetaddress3text.setVisibility(View.GONE);
                contactstreetaddress3tv.setVisibility(View.GONE);
            } else {
                contactstreetaddress3text.setText(_contactstreetaddress3);
            }
            if (_contactstreetaddress2.length() == 0) {
                _contactstreetaddress2 = "";
                contactstreetaddress2tv.setVisibility(View.GONE);
                contactstreetaddress2text.setVisibility(View.GONE);
            } else {
                contactstreetaddress2text.setText(_contactstreetaddress2);
            }
        }
    }

    /**
     * Loads the type labels, binds every caption and value view, wires the edit button, chooses
     * the font and reads the contact id.
     */
    void initialization() {
        types = getResources().getStringArray(R.array.contactypes);
        contacttypetv = (TextView) findViewById(R.id.contacttypeTV);
        contactphonetv = (TextView) findViewById(R.id.contactphoneTV);
        contactemailtv = (TextView) findViewById(R.id.contactemailTV);
        contactstreetaddress1tv = (TextView) findViewById(R.id.contactstreetaddress1TV);
        contactstreetaddress2tv = (TextView) findViewById(R.id.contactstreetaddress2TV);
        contactstreetaddress3tv = (TextView) findViewById(R.id.contactstreetaddress3TV);
        contactcitytv = (TextView) findViewById(R.id.contactcityTV);
        contactcountrytv = (TextView) findViewById(R.id.contactcountryTV);
        contactstatetv = (TextView) findViewById(R.id.contactstateTV);
        contactposalcodetv = (TextView) findViewById(R.id.contactpostelcodeTV);
        contactnametext = (TextView) findViewById(R.id.contactnameTEXT);
        contacttypetext = (TextView) findViewById(R.id.contacttypeTEXT);
        contactphonetext = (TextView) findViewById(R.id.contactphoneTEXT);
        contactemailtext = (TextView) findViewById(R.id.contactemailTEXT);
        contactstreetaddress1text = (TextView) findViewById(R.id.contactstreetaddress1TEXT);
        contactstreetaddress2text = (TextView) findViewById(R.id.contactstreetaddress2TEXT);
        contactstreetaddress3text = (TextView) findViewById(R.id.contactstreetaddress3TEXT);
        contactcitytext = (TextView) findViewById(R.id.contactcityTEXT);
        contactcountrytext = (TextView) findViewById(R.id.contactcountryTEXT);
        contactstatetext = (TextView) findViewById(R.id.contactstateTEXT);
        contactposalcodetext = (TextView) findViewById(R.id.contactpostelcodeTEXT);
        editcontactbtn = (ImageButton) findViewById(R.id.editcontact);
        editcontactbtn.setOnClickListener(this);
        // The font depends on an exact match with language "en" and country "US"; any other
        // locale, plain "en" included, gets tahoma.
        Locale _Locale = new Locale("en", "US");
        if(getResources().getConfiguration().locale.equals(_Locale))
            typeface = Typeface.createFromAsset(getAssets(), "fonts/MYRIADPRO-REGULAR.OTF");
        else
            typeface = Typeface.createFromAsset(getAssets(),"fonts/tahoma.ttf");
        // getExtras() returns null when the intent carries no extras, and getInt returns 0 when
        // "pos" is missing.
        bun = getIntent().getExtras();
        contactID = bun.getInt("pos");
        // The extra is shifted by one before lookup, e.g. "pos" 4 looks up contact id 5.
        contactID++;
        contacttypetv.setTypeface(typeface);
        contactphonetv.setTypeface(typeface);
        contactemailtv.setTypeface(typeface);
        contactstreetaddress1tv.setTypeface(typeface);
        contactstreetaddress2tv.setTypeface(typeface);
        contactstreetaddress3tv.setTypeface(typeface);
        contactcitytv.setTypeface(typeface);
        contactcountrytv.setTypeface(typeface);
        contactstatetv.setTypeface(typeface);
        contactposalcodetv.setTypeface(typeface);
        contactnametext.setTypeface(typeface);
        contacttypetext.setTypeface(typeface);
        contactphonetext.setTypeface(typeface);
        contactemailtext.setTypeface(typeface);
        contactstreetaddress1text.setTypeface(typeface);
        contactstreetaddress2text.setTypeface(typeface);
        contactstreetaddress3text.setTypeface(typeface);
        contactcitytext.setTypeface(typeface);
        contactcountrytext.setTypeface(typeface);
        contactstatetext.setTypeface(typeface);
        contactposalcodetext.setTypeface(typeface);
    }
    @Override
    public void onClick(View v) {
        // Only the edit button is registered with this listener.
        if(v.getId()==R.id.editcontact) {
            Intent in = new Intent(this, AddContactClass.class);
            // The keys, spelled as here, must match what AddContactClass reads; "contactcount" -1
            // is sent together with the record's data.
            in.putExtra("contactcount",-1);
            // This is the already incremented id, so the editor receives one more than the "pos"
            // this screen was given.
            in.putExtra("pos",contactID);
            in.putExtra("first",_contactfirstname);
            in.putExtra("last",_contactlastname);
            in.putExtra("type",_contacttypepos);
            in.putExtra("phone",_contactphone);
            in.putExtra("email",_contactemail);
            in.putExtra("streetaddres1",_contactstreetaddress1);
            in.putExtra("streetaddres2",_contactstreetaddress2);
            in.putExtra("streetaddres3",_contactstreetaddress3);
            in.putExtra("city",_contactcity);
            in.putExtra("country",_contactcountry);
            in.putExtra("state",_contactstate);
            in.putExtra("postelcode",_contactposalcode);
            startActivity(in);
            overridePendingTransition(R.anim.bottom_in, R.anim.top_out);
            // Finishing here means that backing out of the editor does not return to this now
            // out-of-date screen.
            finish();
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch(item.getItemId()){
            case android.R.id.home:
                // The home button hands back RESULT_OK with "result" 1, the same as the back key.
                Intent returnIntent = new Intent();
                returnIntent.putExtra("result",1);
                setResult(Activity.RESULT_OK,returnIntent);
                finish();
                // Called after finish() so the slide-out animation applies to this screen closing.
                overridePendingTransition(R.anim.left_in, R.anim.right_out);
                break;

            case R.id.changelanguage:
                // Builds the language picker each time the item is chosen; both choices use the
                // current typeface.
                final Dialog dialog = new Dialog(this);
                dialog.setContentView(R.layout.change_language_dialog);
                dialog.setTitle(getResources().getString(R.string.selectlanguage));
                TextView english = (TextView) dialog.findViewById(R.id.english);
                TextView arabic = (TextView) dialog.findViewById(R.id.arabic);
                english.setTypeface(typeface);
                arabic.setTypeface(typeface);
                english.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // changeLang updates the resources, then recreate() runs onCreate again so
                        // text and font are loaded for the new locale.
                        changeLang("en_US");
                        ShowItemContact.this.recreate();
                        iflocalchange = true;
                        dialog.dismiss();
                    }
                });
                arabic.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        changeLang("ar");
                        ShowItemContact.this.recreate();
                        iflocalchange = true;
                        dialog.dismiss();
                    }
                });
                dialog.show();
                break;

            case R.id.SetIp:
                // Opens ip_setting and closes this screen, without setting a result.
                Intent inte = new Intent(this,ip_setting.class);
                startActivity(inte);
                finish();
                break;
            default:
                // Items not handled above go to the superclass, and its answer is returned.
                return super.onOptionsItemSelected(item);
        }
        return true;
    }
    /**
     * Sets the same result as the home button before closing.
     */
    @Override
    public void onBackPressed() {
        Intent returnIntent = new Intent();
        returnIntent.putExtra("result",1);
        setResult(Activity.RESULT_OK,returnIntent);
        overridePendingTransition(R.anim.left_in, R.anim.right_out);
        finish();
        super.onBackPressed();
    }

    /**
     * An empty string is ignored, so loadLocale changes nothing when no language has been saved.
     * Otherwise the choice is stored, made the JVM default and applied to the base context's
     * resources; views already on screen change only after a recreate.
     */
    public void changeLang(String lang) {

        if (lang.equalsIgnoreCase(""))
            return;
        myLocale = new Locale(lang);
        saveLocale(lang);
        Locale.setDefault(myLocale);
        android.content.res.Configuration config = new android.content.res.Configuration();
        config.locale = myLocale;
        getBaseContext().getResources().updateConfiguration(config,
                getBaseContext().getResources().getDisplayMetrics());
    }
    /**
     * commit() writes the preference synchronously, before the screen is recreated.
     */
    public void saveLocale(String lang)
    {
        String langPref = "Language";
        SharedPreferences prefs = getSharedPreferences("mypref", Activity.MODE_PRIVATE);
        SharedPreferences.Editor editor = prefs.edit();
        editor.putString(langPref, lang);
        editor.commit();
    }
    /**
     * Reads the saved language, defaulting to the empty string, and applies it through changeLang.
     */
    public void loadLocale()
    {
        String langPref = "Language";
        SharedPreferences prefs = getSharedPreferences("mypref", Activity.MODE_PRIVATE);
        String language = prefs.getString(langPref, "");
        changeLang(language);
    }
}
