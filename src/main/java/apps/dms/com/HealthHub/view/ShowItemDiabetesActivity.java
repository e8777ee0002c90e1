/*
 * Shows one stored diabetes reading (value, type and date) and lets the user open it for editing.
 * onCreate runs initialization to bind views, choose the font and read diabetesID from the "pos"
 * extra. It then queries LocalDBClass for that reading and fills the three value views. onClick
 * forwards the loaded fields to AddDiabetesActivity, and the menu and back key close the screen
 * with a result, switch the language and rebuild, or open ip_setting.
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

public class ShowItemDiabetesActivity extends ActionBarActivity implements View.OnClickListener {
    /**
     * The views ending in "Text" hold the values; the other three are their captions.
     */
    TextView typeTV, dateTV, valueTV, typeTextTV, dateTextTV, valueTextTV;
    private String _diabetesValue, _diabetesType, _diabetesDate;
    int diabetesID;
    Bundle bun;
    /**
     * Index into types, taken from the reading's row.
     */
    int _diabetesTypePos;
    String[] types;
    Typeface typeface;
    ImageButton editDiabetesBtn;
    private Locale myLocale;
    boolean iflocalchange = false;
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.show_item_diabetes);
        getSupportActionBar().setTitle(Html.fromHtml("<font color='#" +
                "ffffff" +
                "'><b>" + getResources().getString(R.string.diabetes2) + "</b></font>"));
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setHomeButtonEnabled(true);
        getSupportActionBar().setDisplayShowTitleEnabled(false);
        getSupportActionBar().setDisplayShowCustomEnabled(true);
        // Runs before the custom title is built, since that title uses typeface, and before the
        // query, which needs diabetesID.
        initialization();
        final View v = LayoutInflater.from(this).inflate(R.layout.titleview, null);
        TextView tet = (TextView) v.findViewById(R.id.title);
        tet.setText(getResources().getString(R.string.diabetes2));
        tet.setTypeface(typeface);
        getSupportActionBar().setCustomView(v);
        LocalDBClass localDBClass = new LocalDBClass(this);
        // The database object comes first and the id second in this call.
        Cursor cursor = localDBClass.getDiabetesByID(localDBClass, diabetesID);
        // With no matching row, the fields stay null and the views keep their layout text.
        if (cursor.getCount() != 0) {
            cursor.moveToFirst();
            // Columns 1 to 3 hold value, type position and date; column 0 is not read, and if
            // several rows match, the last one's values are kept.
            do {
                _diabetesValue = cursor.getString(1);
                _diabetesTypePos = cursor.getInt(2);
                _diabetesDate = cursor.getString(3);
            } while (cursor.moveToNext());
            cursor.close();
            valueTextTV.setText(_diabetesValue);
            // The stored position picks a label from R.array.diabetesType; a value outside the
            // array throws ArrayIndexOutOfBoundsException.
            _diabetesType = types[_diabetesTypePos];
            typeTextTV.setText(_diabetesType);
            dateTextTV.setText(_diabetesDate);
        }
    }
    /**
     * Binds the views, picks the font and reads the reading's id.
     */
    void initialization() {
        types = getResources().getStringArray(R.array.diabetesType);
        typeTextTV = (TextView) findViewById(R.id.diabesestypeText);
        dateTextTV = (TextView) findViewById(R.id.diabesesdateText);
        valueTextTV = (TextView) findViewById(R.id.diabetesvalueTEXT);
        dateTV = (TextView) findViewById(R.id.diabesesdateTv);
        typeTV = (TextView) findViewById(R.id.diabesestypeTV);
        valueTV = (TextView) findViewById(R.id.diabetesvalueTV);
        editDiabetesBtn = (ImageButton) findViewById(R.id.editdiabeses);
        Locale _Locale = new Locale("en", "US");
        // Only the exact en-US locale gets the MyriadPro font; every other locale gets tahoma.
        if(getResources().getConfiguration().locale.equals(_Locale))
            typeface = Typeface.createFromAsset(getAssets(), "fonts/MYRIADPRO-REGULAR.OTF");
        else
            typeface = Typeface.createFromAsset(getAssets(),"fonts/tahoma.ttf");
        typeTextTV.setTypeface(typeface);
        dateTextTV.setTypeface(typeface);
        valueTextTV.setTypeface(typeface);
        dateTV.setTypeface(typeface);
        typeTV.setTypeface(typeface);
        valueTV.setTypeface(typeface);
        editDiabetesBtn.setOnClickListener(this);
        bun = getIntent().getExtras();
        // "pos" is used unchanged as the id, and is 0 when the extra is missing.
        diabetesID = bun.getInt("pos");
    }

    @Override
    public void onClick(View v) {
        if(v.getId()==R.id.editdiabeses) {
            Intent in = new Intent(this,AddDiabetesActivity.class);
            // "diabetesCount" -1 is sent alongside the record's data; the keys must match what
            // AddDiabetesActivity reads.
            in.putExtra("diabetesCount" , -1);
            in.putExtra("pos", diabetesID);
            in.putExtra("value",_diabetesValue);
            in.putExtra("type",_diabetesTypePos);
            in.putExtra("date",_diabetesDate);
            startActivity(in);
            overridePendingTransition(R.anim.bottom_in, R.anim.top_out);
            // Closes this screen so that returning from the editor skips the stale view.
            finish();
        }
    }
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch(item.getItemId()){
            case android.R.id.home:
                // The home button returns RESULT_OK with "result" 1 to the caller.
                Intent returnIntent = new Intent();
                returnIntent.putExtra("result",1);
                setResult(Activity.RESULT_OK,returnIntent);
                finish();
                overridePendingTransition(R.anim.left_in, R.anim.right_out);
                break;

            case R.id.changelanguage:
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
                        // Applies the language, then recreate() reruns onCreate so strings and
                        // font match the new locale.
                        changeLang("en_US");
                        ShowItemDiabetesActivity.this.recreate();
                        iflocalchange = true;
                        dialog.dismiss();
                    }
                });
                arabic.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        changeLang("ar");
                        ShowItemDiabetesActivity.this.recreate();
                        iflocalchange = true;
                        dialog.dismiss();
                    }
                });
                dialog.show();
                break;

            case R.id.SetIp:
                // Opens ip_setting and finishes without setting a result.
                Intent inte = new Intent(this,ip_setting.class);
                startActivity(inte);
                finish();
                break;
            default:
                return super.onOptionsItemSelected(item);
        }
        return true;
    }
    /**
     * Sets the same result as the home button; the transition is set before finish() here.
     */
    @Override
    public void onBackPressed() {
        Intent returnIntent = new Intent();
        returnIntent.putExtra("result",1);
        overridePendingTransition(R.anim.left_in, R.anim.right_out);
        setResult(Activity.RESULT_OK,returnIntent);
        finish();
        super.onBackPressed();
    }
    /**
     * Ignores an empty string; otherwise saves the choice, sets it as the default locale and
     * updates the base context's resources.
     */
    public void changeLang(String lang)
    {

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
     * Stores the language under "Language" in the private "mypref" preferences, committed
     * synchronously.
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
     * Reapplies the saved language; with nothing stored the empty default makes changeLang return
     * at once.
     */
    public void loadLocale()
    {
        String langPref = "Language";
        SharedPreferences prefs = getSharedPreferences("mypref", Activity.MODE_PRIVATE);
        String language = prefs.getString(langPref, "");
        changeLang(language);
    }
}
