/*
 * A form screen for adding a new allergy or editing an existing one, with the mode taken from the
 * "allergycount" intent extra in initialization: zero or more means a new row, -1 means edit, with
 * the fields prefilled from the other extras. The date field opens a date picker (dialog id 999);
 * its listener rejects dates after today and writes accepted ones as day/month/year, the same text
 * onCreateDialog parses back. Spinner listeners record the chosen level and type positions. The
 * action-bar home button validates the form and saves through LocalDBClass only when name and date
 * are filled and both spinners have a non-zero pick; cancel and back leave without saving, along
 * the same two routes.
 */
package apps.dms.com.HealthHub.view;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.Typeface;
import android.os.Bundle;
import android.support.v7.app.ActionBarActivity;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnFocusChangeListener;
import android.view.View.OnTouchListener;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import apps.dms.com.HealthHub.R;
import apps.dms.com.HealthHub.helper.LocalDBClass;

import java.util.Calendar;
import java.util.Locale;

public class AddAllergyClass extends ActionBarActivity implements OnClickListener{

    EditText allergyNameET,allergyReactionET,allergyNotesET,allergydateET;
    Spinner allergyLevels,allergyTypes;
    Bundle bundle;
    /**
     * Mode flag from the "allergycount" extra: -1 means editing, anything else means adding;
     * onBackPressed, cancel and save all branch on it.
     */
    int tempflag;
    String [] levels,types;
    private Calendar _calendar;
    /**
     * _year, _month and _day hold today's date with _month 1-based; allergyID is the row being
     * edited, and _allergycount is the count passed in for a new allergy.
     */
    private int _year, _month, _day,userid,allergyID,_allergycount;
    /**
     * Spinner positions of the chosen level and type; position 0 counts as no choice and is never
     * stored here.
     */
    private int _allergyLevel,_allergytype;
    String _allergyName, _allergyReaction,_allergydate,_allergyNotes;
    TextView allergynametv,allergyreactiontv,allergytypetv,allergyleveltv,allergynotestv,allergydatetv;
    private Locale myLocale;
    /**
     * Set by the last save attempt to how many of the two required text fields, name and date,
     * were filled; a save needs 2.
     */
    int counttemp=0;
    /**
     * levelPicked and typePicked are set by the spinner listeners; correctdata is worked out again
     * on each save attempt.
     */
    boolean levelPicked=false,typePicked=false,correctdata=false,iflocalchange=false;
    Typeface typeface;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.addallergy_layout);
        getSupportActionBar().setTitle(Html.fromHtml("<font color='#ffffff'><b>"+getResources().getString(R.string.allergy2)+"</b></font>"));
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setHomeButtonEnabled(true);
        // Must run before the custom title and the listeners below, because it finds the views and
        // chooses the typeface they use.
        initialization();
        getSupportActionBar().setDisplayShowTitleEnabled(false);
        getSupportActionBar().setDisplayShowCustomEnabled(true);
        View v = LayoutInflater.from(this).inflate(R.layout.titleview, null);
        // Logged-in user id from the "mypref" preferences, -1 if none is stored; a new allergy is
        // saved under this id.
        userid = getApplicationContext().getSharedPreferences("mypref", Activity.MODE_PRIVATE).getInt("ID", -1);
        TextView tet=(TextView)v.findViewById(R.id.title);
        tet.setText(getResources().getString(R.string.allergy2));
        tet.setTypeface(typeface);
        getSupportActionBar().setCustomView(v);
        // Looks up the platform action-bar title view by its resource name; it may not exist,
        // hence the null check.
        int actionBarTitle = Resources.getSystem().getIdentifier("action_bar_title", "id", "android");
        TextView actionBarTitleView =
                (TextView)getWindow().findViewById(actionBarTitle);
        if(actionBarTitleView!=null){
            actionBarTitleView.setTypeface(typeface);
        }
        allergydateET.setOnClickListener(this);
        // Returns true so the touch is consumed and the EditText does not handle it itself; the
        // picker opens instead and focus moves to the notes field.
        allergydateET.setOnTouchListener(new OnTouchListener() {

            @Override
            public boolean onTouch(View view, MotionEvent event) {
                showDialog(999);
                allergyNotesET.requestFocus();
                allergydateET.setNextFocusDownId(R.id.notesET);
                allergydateET.setNextFocusForwardId(R.id.notesET);
                return true;
            }
        });
        // Runs on both gaining and losing focus, since hasFocus is not checked, and opens the same
        // picker.
        allergydateET.setOnFocusChangeListener(new OnFocusChangeListener() {

            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                showDialog(999);
                allergyNotesET.requestFocus();
                allergydateET.setNextFocusDownId(R.id.notesET);
                allergydateET.setNextFocusForwardId(R.id.notesET);
            }
        });
        allergyLevels.setOnItemSelectedListener(new android.widget.AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapter, View view, int position, long id) {
                // The stored level is the spinner index, e.g. picking the third entry stores 2;
                // going back to entry 0 clears levelPicked so a save fails.
                if(position!=0 ){
                    _allergyLevel = position;
                    levelPicked = true;
                }
                else
                    levelPicked = false;
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {
                // Marks the spinner with the error background when the selection disappears.
                allergyLevels.setBackground(AddAllergyClass.this.getResources().getDrawable(R.drawable.edit_text_error));
            }
        });
        allergyTypes.setOnItemSelectedListener(new android.widget.AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapter, View view, int position, long id) {
                if(position!=0 ){
                    _allergytype = position;
                    typePicked = true;
                }
                else
                    typePicked = false;
            }
            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {
                allergyTypes.setBackground(AddAllergyClass.this.getResources().getDrawable(R.drawable.edit_text_error));
            }
        });
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.empty_menu, menu);
        return true;
    }

    /**
     * An empty code is the default that loadLocale passes when no language was saved; it returns
     * before changing anything.
     */
    public void changeLang(String lang) {

        if (lang.equalsIgnoreCase(""))
        {
            return;
        }
        myLocale = new Locale(lang);
        // Saves the code, sets it as the JVM default and updates the base context resources; the
        // callers recreate the activity so the new strings load.
        saveLocale(lang);
        Locale.setDefault(myLocale);
        Configuration config = new Configuration();
        config.locale = myLocale;
        getBaseContext().getResources().updateConfiguration(config, getBaseContext().getResources().getDisplayMetrics());
    }

    public void saveLocale(String lang)
    {
        String langPref = "Language";
        SharedPreferences prefs = getSharedPreferences(
                "mypref", Activity.MODE_PRIVATE);
        SharedPreferences.Editor editor = prefs.edit();
        editor.putString(langPref, lang);
        editor.commit();
    }


    /**
     * Reads the "Language" key from "mypref" and applies it through changeLang.
     */
    public void loadLocale()
    {
        String langPref = "Language";
        SharedPreferences prefs = getSharedPreferences("mypref", Activity.MODE_PRIVATE);
        String language = prefs.getString(langPref, "");
        changeLang(language);
    }
    /**
     * Finds the views, picks the font, records today's date and sets up both spinners, then
     * prefills the form in edit mode.
     */
    void initialization() {
        allergyLevels=(Spinner) findViewById(R.id.levelspin);
        allergyTypes=(Spinner) findViewById(R.id.typespin);
        allergynametv=(TextView)findViewById(R.id.allergynametv);
        allergyreactiontv=(TextView)findViewById(R.id.reactiontv);
        allergytypetv=(TextView)findViewById(R.id.allergytypetv);
        allergyleveltv=(TextView)findViewById(R.id.allergyleveltv);
        allergynotestv=(TextView)findViewById(R.id.notestv);
        allergydatetv=(TextView)findViewById(R.id.firstobservertv);
        allergyTypes.setPrompt("Pick One");
        allergyLevels.setPrompt("Pick One");
        allergyNameET=(EditText) findViewById(R.id.allergynameET);
        allergyReactionET=(EditText) findViewById(R.id.reactionET);
        allergydateET=(EditText) findViewById(R.id.firstobserverET);
        allergyNotesET=(EditText) findViewById(R.id.notesET);
        Locale _Locale = new Locale("en", "US");
        // en_US uses the Myriad font; any other locale, such as Arabic, uses Tahoma.
        if(_Locale.equals(getResources().getConfiguration().locale)) {
            typeface=Typeface.createFromAsset(getAssets(), "fonts/MYRIADPRO-REGULAR.OTF");
        }else {
            typeface=Typeface.createFromAsset(getAssets(), "fonts/tahoma.ttf");
        }
        allergynametv.setTypeface(typeface);
        allergyreactiontv.setTypeface(typeface);
        allergytypetv.setTypeface(typeface);
        allergyleveltv.setTypeface(typeface);
        allergynotestv.setTypeface(typeface);
        allergydatetv.setTypeface(typeface);
        allergyNameET.setTypeface(typeface);
        allergyReactionET.setTypeface(typeface);
        allergydateET.setTypeface(typeface);
        allergyNotesET.setTypeface(typeface);
        // get the current date
        _calendar = Calendar.getInstance();
        _year = _calendar.get(Calendar.YEAR);
        _month = _calendar.get(Calendar.MONTH);
        // Calendar.MONTH is 0-based, so adding 1 makes _month 1-based to match the text showDate
        // writes: the third month gives 2, stored as 3.
        _month=_month+1;
        _day = _calendar.get(Calendar.DAY_OF_MONTH);
        levels =getResources().getStringArray(R.array.Levels);
        types = getResources().getStringArray(R.array.Types);
        // The launching intent must carry extras, since the mode is read straight from this
        // bundle.
        bundle=getIntent().getExtras();
        // a count of zero or more means a new allergy, -1 means editing an existing one
        tempflag=bundle.getInt("allergycount");
        if(tempflag >=0) {

            // Kept so that a new allergy is saved with the id _allergycount+1.
            _allergycount = bundle.getInt("allergycount");
            ArrayAdapter<String> dataAdapter2 = new ArrayAdapter<String>(this,R.layout.spin_text, types);
            dataAdapter2.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
            allergyTypes.setAdapter(dataAdapter2);
            ArrayAdapter<String> dataAdapter = new ArrayAdapter<String>(this,R.layout.spin_text, levels);
            dataAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
            allergyLevels.setAdapter(dataAdapter);
        }
        else if(tempflag ==-1){
            // "pos" is the id of the row being edited; returning to ShowItemAllergy passes
            // allergyID-1.
            allergyID=bundle.getInt("pos");
            // Adapters are attached before the setSelection calls below, because a selection is an
            // index into the adapter's entries.
            ArrayAdapter<String> dataAdapter = new ArrayAdapter<String>(this,R.layout.spin_text,levels);
            dataAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
            allergyLevels.setAdapter(dataAdapter);
            ArrayAdapter<String> dataAdapter2 = new ArrayAdapter<String>(this,R.layout.spin_text, types);
            dataAdapter2.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
            allergyTypes.setAdapter(dataAdapter2);
            allergyNameET.setText(bundle.getString("name"));
            allergyReactionET.setText(bundle.getString("reaction"));
            allergydateET.setText(bundle.getString("first"));
            allergyNotesET.setText(bundle.getString("notes"));
            // Level and type are stored as spinner positions, so the saved values restore the
            // selections directly.
            allergyLevels.setSelection(bundle.getInt("Level"));
            allergyTypes.setSelection(bundle.getInt("type"));
        }
    }

    @Override
    public void onClick(View v) {
        // A third route to the picker, for click events on the date field.
        if (v.getId() == R.id.firstobserverET) {
            showDialog(999);
            allergyNotesET.requestFocus();
            allergydateET.setNextFocusDownId(R.id.notesET);
        }

    }

    @Override
    protected android.app.Dialog onCreateDialog(int id) {
        switch (id) {
            case 999:
            {
                // start the picker on the saved date (day/month/year); _year, _month and _day
                // stay today, the limit that myDateListener checks
                int day=_day, month=_month, year=_year;
                if(allergydateET.getText().toString().length()>0)
                {
                    // Splits the text at the first and last slash: "5/3/2020" gives day 5, month
                    // 3, year 2020, and the picker receives month 2 because DatePickerDialog
                    // months are 0-based.
                    day=Integer.parseInt(allergydateET.getText().toString().substring(0,allergydateET.getText().toString().indexOf("/")));
                    month=Integer.parseInt(allergydateET.getText().toString().substring(allergydateET.getText().toString().indexOf("/")+1,allergydateET.getText().toString().lastIndexOf("/")));
                    year=Integer.parseInt(allergydateET.getText().toString().substring(allergydateET.getText().toString().lastIndexOf("/")+1));
                }
                return new DatePickerDialog(this, myDateListener, year, month-1, day);
            }

        }
        // Any other dialog id yields no dialog.
        return null;
    }

    private DatePickerDialog.OnDateSetListener myDateListener = new DatePickerDialog.OnDateSetListener() {
        @Override
        public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
            // only dates up to the reference date are accepted
            if(year>_year)
            {
                Toast.makeText(AddAllergyClass.this, getResources().getString(R.string.pleasechosepastdate),Toast.LENGTH_SHORT).show();

            }
            else if(year<_year)
            {
                showDate(year,monthOfYear,dayOfMonth);
            }
            else if (year == _year )
            {

                // With the same year, a picker month index of 5 (sixth month) when _month is 5
                // gives 6 > 5 and is rejected.
                if(monthOfYear+1 > _month)
                {
                    Toast.makeText(AddAllergyClass.this, getResources().getString(R.string.pleasechosepastdate),Toast.LENGTH_SHORT).show();
                }
                else if(monthOfYear+1 == _month)
                {
                    // Same year and month: today itself is accepted, any later day is rejected.
                    if(dayOfMonth>_day)
                    {
                        Toast.makeText(AddAllergyClass.this, getResources().getString(R.string.pleasechosepastdate),Toast.LENGTH_SHORT).show();
                    }
                    else
                    {
                        showDate(year,monthOfYear,dayOfMonth);
                    }
                }
                else
                {
                    showDate(year,monthOfYear,dayOfMonth);
                }
            }
        }
    };
    /**
     * Writes day/month/year with no zero padding, turning the 0-based month back into 1-based,
     * e.g. (2020, 2, 5) becomes "5/3/2020".
     */
    private void showDate(int year, int month, int day) {
        allergydateET.setText(new StringBuilder().append(day).append("/").append(month + 1).append("/").append(year));
    }
    @Override
    public void onBackPressed() {
        // Editing returns to the allergy detail screen at allergyID-1; adding returns result 1
        // with RESULT_OK to the caller, and nothing is saved in either case.
        if(tempflag==-1){
            Intent in = new Intent(getApplicationContext(), ShowItemAllergy.class);
            in.putExtra("pos", allergyID-1);
            overridePendingTransition(R.anim.top_in, R.anim.bottom_out);
            startActivity(in);
            finish();
        }
        else {
            Intent returnIntent = new Intent();
            returnIntent.putExtra("result", 1);
            overridePendingTransition(R.anim.top_in, R.anim.bottom_out);
            setResult(RESULT_OK, returnIntent);
            finish();
        }
        // Runs after finish() on both branches.
        super.onBackPressed();

    }
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Handle item selection
        switch (item.getItemId()) {
            // The home button works as the save action.
            case android.R.id.home:
                // Reset on each attempt so counts from earlier failed attempts do not add up.
                counttemp=0;
                if(allergyNameET.getText().toString().length()==0)
                {
                    correctdata=false;
                    allergyNameET.setBackground(AddAllergyClass.this.getResources().getDrawable(R.drawable.edit_text_error));
                    // The error background is cleared again once the user touches or focuses the
                    // field.
                    allergyNameET.setOnTouchListener(new OnTouchListener() {
                        @Override
                        public boolean onTouch(View v, MotionEvent event) {
                            allergyNameET.setBackground(AddAllergyClass.this.getResources().getDrawable(R.drawable.edit_text_design));
                            return false;
                        }
                    });
                    allergyNameET.setOnFocusChangeListener(new OnFocusChangeListener() {

                        @Override
                        public void onFocusChange(View v, boolean hasFocus) {
                            allergyNameET.setBackground(AddAllergyClass.this.getResources().getDrawable(R.drawable.edit_text));}
                    });
                }
                else {
                    counttemp++;
                    correctdata=true;
                    _allergyName=allergyNameET.getText().toString();
                }
                if(allergyReactionET.getText().toString().length()==0)
                {
                    // Reaction and notes are optional and stored as empty strings when left blank.
                    _allergyReaction="";
                }
                else {
                    _allergyReaction=allergyReactionET.getText().toString();
                }
                if(allergydateET.getText().toString().length()==0)
                {
                    allergydateET.setBackground(AddAllergyClass.this.getResources().getDrawable(R.drawable.edit_text_error));
                    correctdata=false;
                    // Replaces the touch listener set in onCreate; it returns false, so the touch
                    // still reaches the click listener that opens the picker.
                    allergydateET.setOnTouchListener(new OnTouchListener() {
                        @Override
                        public boolean onTouch(View v, MotionEvent event) {
                            allergydateET.setBackground(AddAllergyClass.this.getResources().getDrawable(R.drawable.edit_text));
                            allergyNotesET.requestFocus();
                            return false;
                        }
                    });
                }
                else {
                    _allergydate = allergydateET.getText().toString();
                    counttemp++;
                    correctdata=true;
                }
                if(allergyNotesET.getText().toString().length()==0)
                {
                    _allergyNotes="";
                }
                else {
                    _allergyNotes=allergyNotesET.getText().toString();
                }
                // Only a non-zero spinner choice sets levelPicked, so leaving the first entry
                // blocks the save.
                if(levelPicked==false) {
                    correctdata = false;
                    allergyLevels.setBackground(AddAllergyClass.this.getResources().getDrawable(R.drawable.edit_text_error));
                    allergyLevels.setOnTouchListener(new OnTouchListener() {
                        @Override
                        public boolean onTouch(View v, MotionEvent event) {
                            allergyLevels.setBackground(AddAllergyClass.this.getResources().getDrawable(R.drawable.edit_text));
                            return false;
                        }
                    });
                    allergyLevels.setOnFocusChangeListener(new OnFocusChangeListener() {

                        @Override
                        public void onFocusChange(View v, boolean hasFocus) {
                            allergyLevels.setBackground(AddAllergyClass.this.getResources().getDrawable(R.drawable.edit_text));
                        }
                    });
                }
                if(typePicked==false) {
                    correctdata = false;
                    allergyTypes.setBackground(AddAllergyClass.this.getResources().getDrawable(R.drawable.edit_text_error));
                    allergyTypes.setOnTouchListener(new OnTouchListener() {
                        @Override
                        public boolean onTouch(View v, MotionEvent event) {
                            allergyTypes.setBackground(AddAllergyClass.this.getResources().getDrawable(R.drawable.edit_text));
                            return false;
                        }
                    });
                    allergyTypes.setOnFocusChangeListener(new OnFocusChangeListener() {
                        @Override
                        public void onFocusChange(View v, boolean hasFocus) {
                            allergyTypes.setBackground(AddAllergyClass.this.getResources().getDrawable(R.drawable.edit_text));
                        }
                    });
                }
                // counttemp==2 means both name and date were filled, and correctdata is then false
                // only if a spinner was left unpicked, so both conditions are needed.
                if(correctdata==true && counttemp==2)
                {
                    if(tempflag ==-1) {
                        LocalDBClass localDBClass =new LocalDBClass(this);
                        // Edit mode overwrites the existing row allergyID, then reopens the detail
                        // screen at allergyID-1.
                        localDBClass.UpdateOneRow(localDBClass, allergyID, 1, _allergyName,
                                _allergyReaction, _allergytype, _allergyLevel, _allergydate, _allergyNotes);
                        Intent in = new Intent(getApplicationContext(), ShowItemAllergy.class);
                        in.putExtra("pos", allergyID-1);
                        startActivity(in);
                        overridePendingTransition(R.anim.right_in, R.anim.left_out);
                        finish();
                    }
                    else {
                        LocalDBClass localDBClass =new LocalDBClass(this);
                        // Add mode writes a new row with id _allergycount+1 (a count of 4 gives 5)
                        // for the user id read in onCreate, then returns result 1 to the caller.
                        localDBClass.putAllergy(localDBClass,_allergycount+1,userid, _allergyName,
                                _allergyReaction, _allergytype, _allergyLevel, _allergydate, _allergyNotes);
                        Intent returnIntent = new Intent();
                        returnIntent.putExtra("result", 1);
                        setResult(RESULT_OK, returnIntent);
                        overridePendingTransition(R.anim.right_in, R.anim.left_out);
                        finish();
                    }
                    return true;
                }
                else
                {
                    // The form stays open with the error backgrounds shown.
                    return false;
                }
            case R.id.action_cancel:
                // Cancel saves nothing and leaves by the same route as onBackPressed for each
                // mode.
                if(tempflag ==-1) {
                    Intent in = new Intent(getApplicationContext(), ShowItemAllergy.class);
                    in.putExtra("pos", allergyID-1);
                    startActivity(in);
                    overridePendingTransition(R.anim.left_in, R.anim.right_out);
                    finish();
                }
                else {
                    Intent returnIntent = new Intent();
                    returnIntent.putExtra("result",1);
                    setResult(RESULT_OK, returnIntent);
                    finish();
                    overridePendingTransition(R.anim.left_in, R.anim.right_out);
                }
                return true;
            // Opens the IP settings screen and finishes this form, so unsaved input is lost.
            case R.id.SetIp: {
                Intent in = new Intent(this, ip_setting.class);
                startActivity(in);
                finish();
                return true;
            }
            // Each language choice saves the code through changeLang and recreates the activity,
            // so the layout and initialization run again with the new locale's strings and font.
            case R.id.changelanguage: {
                final Dialog dialog = new Dialog(AddAllergyClass.this);
                dialog.setContentView(R.layout.change_language_dialog);
                dialog.setTitle(getResources().getString(R.string.selectlanguage));

                // set the custom dialog components
                TextView english=(TextView) dialog.findViewById(R.id.english);
                TextView arabic=(TextView) dialog.findViewById(R.id.arabic);
                english.setTypeface(typeface);
                arabic.setTypeface(typeface);
                english.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        changeLang("en_US");
                        AddAllergyClass.this.recreate();
                        iflocalchange = true;
                        dialog.dismiss();
                    }
                });
                arabic.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        changeLang("ar");
                        AddAllergyClass.this.recreate();
                        iflocalchange = true;
                        dialog.dismiss();
                    }
                });
                dialog.show();
                return true;
            }
            default:
                return super.onOptionsItemSelected(item);
        }
    }



}
