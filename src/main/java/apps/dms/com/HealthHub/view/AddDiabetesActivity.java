/*
 * Screen for adding or editing one diabetes reading, made of a value, a type chosen in a spinner
 * and a date. initialization reads the intent extras and copies "diabetesCount" into tempflag. A
 * value of -1 means edit mode: the id comes from "pos" and the fields are prefilled. A value of
 * zero or more means add mode, and that count becomes the id. Touching the date field opens a
 * DatePickerDialog through showDialog and onCreateDialog, and showDate writes the picked date back
 * only if it is not after today. The home action checks all three inputs, writes through
 * LocalDBClass and returns result 1 with RESULT_OK; cancel, back and the language menu handle the
 * other exits.
 */
package apps.dms.com.HealthHub.view;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.graphics.Typeface;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.ActionBarActivity;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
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

public class AddDiabetesActivity extends ActionBarActivity {

    /**
     * Today's date, with the month held 1-based. It is set once in initialization and serves both
     * as the picker's starting date for an empty field and as the latest date showDate accepts.
     */
    private int _year;
    private int _month;
    private int _day;
    /**
     * Request code passed to showDialog and matched in onCreateDialog to build the date picker.
     */
    static final int DATE_DIALOG_ID = 999;
    private Calendar _calendar;
    /**
     * Row id handed to LocalDBClass: the "diabetesCount" extra when adding, or the "pos" extra
     * when editing.
     */
    int diabetesID;
    private Locale myLocale;
    EditText diabetes_value_edit, diabetes_date_edit;
    TextView diabetes_value, diabetes_type, diabetes_date;
    Spinner diabetesType;
    private String _diabetesvalue, _date, _type;
    String diabetesTypearray[];
    /**
     * Spinner position of the chosen type. Position 0 is never stored here, because onItemSelected
     * treats it as no choice.
     */
    int type_id;
    /**
     * tempflag holds the "diabetesCount" extra and selects the mode: -1 is edit, and zero or more
     * is add.
     */
    private int _diabetesType, tempflag, _diabetesCount;
    Typeface typeface;
    boolean iflocalchange = false, typePicked = false;
    Bundle bundle;
    /**
     * Both are rebuilt on each tap of the home action. counttemp counts the fields that passed,
     * and a save needs all 3.
     */
    boolean correctdata = false;
    int counttemp = 0;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.add_diabestes);

        getSupportActionBar().setTitle(Html.fromHtml("<font color='#ffffff'><b>" + getResources().getString(R.string.diabetes2) + "</b></font>"));
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setHomeButtonEnabled(true);


        // Must run before the code below, since it finds the views, loads the typeface, reads the
        // string array and sets bundle and tempflag, all of which onCreate uses next.
        initialization();
        // The HTML title set above is hidden here and replaced by a custom title view, so the
        // title can use the same typeface as the form.
        getSupportActionBar().setDisplayShowTitleEnabled(false);
        getSupportActionBar().setDisplayShowCustomEnabled(true);
        View v = LayoutInflater.from(AddDiabetesActivity.this).inflate(R.layout.titleview, null);
        TextView tet=(TextView)v.findViewById(R.id.title);
        tet.setText(getResources().getString(R.string.diabetes2));
        tet.setTypeface(typeface);
        getSupportActionBar().setCustomView(v);

        // spinner setting type Disease
        diabetesType.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // Position 0 counts as no type. Picking position 2, for example, sets type_id to 2
                // and typePicked to true, while going back to 0 clears typePicked but leaves the
                // old type_id.
                if (position != 0) {
                    type_id = position;
                    typePicked = true;
                } else {
                    typePicked = false;
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
                // With nothing selected, the spinner gets the same error background the home
                // action uses for a missing type.
                diabetesType.setBackground(getResources().getDrawable(R.drawable.edit_text_error));
            }
        });// end listener for select Type

        // listener select Date
        diabetes_date_edit.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // The picker opens only on finger lift. Returning true for every event consumes
                // the touch, so the field never handles it itself, and focus is moved to the value
                // field instead.
                if (event.getAction() == MotionEvent.ACTION_UP) {
                    showDialog(DATE_DIALOG_ID);
                    diabetes_value_edit.requestFocus();
                }
                return true;
            }
        });

        // check if Add New Data
        if (tempflag >= 0) {
            diabetesID = bundle.getInt("diabetesCount");
            ArrayAdapter<String> adapter = new ArrayAdapter<String>(this,
                    R.layout.spin_text, diabetesTypearray);
            //attaching data adapter to spinner
            adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
            diabetesType.setAdapter(adapter);
        } else if (tempflag == -1) {
            diabetesID = bundle.getInt("pos");
            ArrayAdapter<String> adapter = new ArrayAdapter<String>(this,
                    R.layout.spin_text, diabetesTypearray);
            //attaching data adapter to spinner
            adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
            diabetesType.setAdapter(adapter);
            diabetes_value_edit.setText(bundle.getString("value"));
            diabetes_date_edit.setText(bundle.getString("date"));
            // The listener was attached before this, so the selection reaches onItemSelected,
            // which sets type_id and typePicked just as a user pick would; a stored type of 0
            // leaves the type unchosen.
            diabetesType.setSelection(bundle.getInt("type"));
        }

    }

    void initialization() {
        diabetes_value_edit = (EditText) findViewById(R.id.diabetes_value_ET);
        diabetes_value = (TextView) findViewById(R.id.diabetes_value_tv);
        diabetes_type = (TextView) findViewById(R.id.diabetes_type_tv);
        diabetes_date = (TextView) findViewById(R.id.diabetes_date_tv);
        diabetesType = (Spinner) findViewById(R.id.diabetes_type_spin);

        _calendar = Calendar.getInstance();
        _year = _calendar.get(Calendar.YEAR);
        // Adding 1 makes the month 1-based, matching the day/month/year text that showDate writes
        // and onCreateDialog parses.
        _month = _calendar.get(Calendar.MONTH) + 1;
        _day = _calendar.get(Calendar.DAY_OF_MONTH);
        diabetes_date_edit = (EditText) findViewById(R.id.diabetes_date_ET);

        // Only an exact en_US configuration gets the Myriad font. Every other locale, including
        // plain English without a country, falls through to tahoma.
        Locale _Locale = new Locale("en", "US");
        if (getResources().getConfiguration().locale.equals(_Locale)) {
            typeface = Typeface.createFromAsset(getAssets(), "fonts/MYRIADPRO-REGULAR.OTF");
        } else {
            typeface = Typeface.createFromAsset(getAssets(), "fonts/tahoma.ttf");
        }
        diabetes_value.setTypeface(typeface);
        diabetes_type.setTypeface(typeface);
        diabetes_date.setTypeface(typeface);
        diabetes_date_edit.setTypeface(typeface);
        diabetes_value_edit.setTypeface(typeface);

        diabetesTypearray = getResources().getStringArray(R.array.diabetesType);

        // getExtras returns null for an intent without extras, so the starting intent must carry
        // them. A missing "diabetesCount" key reads as 0, which means add mode with id 0.
        bundle = getIntent().getExtras();
        tempflag = bundle.getInt("diabetesCount");

    }

    /**
     * In edit mode the item screen is started with "pos"; otherwise result 1 is handed back to
     * the caller with RESULT_OK. super.onBackPressed runs last, once the result is set.
     */
    public void onBackPressed() {
        if (tempflag == -1) {
            Intent in = new Intent(getApplicationContext(), ShowItemDiabetesActivity.class);
            in.putExtra("pos", diabetesID);
            startActivity(in);
            overridePendingTransition(R.anim.top_in, R.anim.bottom_out);
            finish();
        } else {
            Intent returnIntent = new Intent();
            returnIntent.putExtra("result", 1);
            overridePendingTransition(R.anim.top_in, R.anim.bottom_out);
            setResult(Activity.RESULT_OK, returnIntent);
            finish();
        }
        super.onBackPressed();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case R.id.changelanguage: {
                final Dialog dialog = new Dialog(this);
                dialog.setContentView(R.layout.change_language_dialog);
                dialog.setTitle(getResources().getString(R.string.selectlanguage));
                final TextView english = (TextView) dialog.findViewById(R.id.english);
                final TextView arabic = (TextView) dialog.findViewById(R.id.arabic);
                english.setTypeface(typeface);
                arabic.setTypeface(typeface);
                english.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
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
                return true;
            }
            case R.id.SetIp: {
                // Opens the IP settings screen and finishes this one without setting a result.
                Intent in = new Intent(this, ip_setting.class);
                startActivity(in);
                finish();
                return true;
            }
            case android.R.id.home:
            {
                // counttemp is reset on every tap, so each tap must see all three fields pass
                // again before it saves.
                counttemp=0;
                // An empty value gets the error background. The listeners attached here restore a
                // normal background on the next touch or focus change, and they stay attached
                // afterwards.
                if (diabetes_value_edit.getText().toString().length()==0) {
                    correctdata = false;
                    diabetes_value_edit.setBackground(getResources().getDrawable(R.drawable.edit_text_error));
                    diabetes_value_edit.setOnTouchListener(new View.OnTouchListener() {
                        @Override
                        public boolean onTouch(View v, MotionEvent event) {
                            diabetes_value_edit.setBackground(getResources().getDrawable(R.drawable.edit_text_design));
                            return false;
                        }
                    });
                    diabetes_value_edit.setOnFocusChangeListener(new View.OnFocusChangeListener() {
                        @Override
                        public void onFocusChange(View v, boolean hasFocus) {
                            diabetes_value_edit.setBackground(getResources().getDrawable(R.drawable.edit_text));
                        }
                    });
                }else {
                    // The value is kept as the typed text. This method does no numeric check
                    // beyond the field being non-empty.
                    _diabetesvalue = diabetes_value_edit.getText().toString();
                    correctdata = true;
                    counttemp++;
                }

                // typePicked is true only while a non-zero spinner position is selected, including
                // one set by the edit-mode prefill.
                if (!typePicked) {
                    correctdata = false;
                    diabetesType.setBackground(getResources().getDrawable(R.drawable.edit_text_error));
                    diabetesType.setOnTouchListener(new View.OnTouchListener() {
                        @Override
                        public boolean onTouch(View v, MotionEvent event) {
                            diabetesType.setBackground(getResources().getDrawable(R.drawable.edit_text));
                            return false;
                        }
                    });
                    diabetesType.setOnFocusChangeListener(new View.OnFocusChangeListener() {
                        @Override
                        public void onFocusChange(View v, boolean hasFocus) {
                            diabetesType.setBackground(getResources().getDrawable(R.drawable.edit_text));
                        }
                    });
                } else
                    counttemp++;

                if (diabetes_date_edit.getText().toString().length()==0) {
                    correctdata = false;
                    diabetes_date_edit.setBackground(getResources().getDrawable(R.drawable.edit_text_error));
                    // Replaces the listener set in onCreate, so it opens the picker the same way.
                    diabetes_date_edit.setOnTouchListener(new View.OnTouchListener() {
                        @Override
                        public boolean onTouch(View v, MotionEvent event) {
                            diabetes_date_edit.setBackground(getResources().getDrawable(R.drawable.edit_text_design));
                            if (event.getAction() == MotionEvent.ACTION_UP) {
                                showDialog(DATE_DIALOG_ID);
                                diabetes_value_edit.requestFocus();
                            }
                            return true;
                        }
                    });
                    diabetes_date_edit.setOnFocusChangeListener(new View.OnFocusChangeListener() {
                        @Override
                        public void onFocusChange(View v, boolean hasFocus) {
                            diabetes_date_edit.setBackground(getResources().getDrawable(R.drawable.edit_text));
                        }
                    });
                }else {
                    _date = diabetes_date_edit.getText().toString();
                    // Each passing field sets correctdata back to true, so it alone does not prove
                    // that all fields passed. With an empty value, a picked type and a filled
                    // date, correctdata ends true but counttemp is 2, and nothing is saved.
                    correctdata = true;
                    counttemp++;
                }


                // Only when all three checks pass in this tap is the row written and the screen
                // closed. Otherwise the menu event is reported as unhandled, and the error
                // backgrounds stay.
                if ((correctdata==true) && counttemp==3) {
                    if (tempflag == -1) {

                        // Edit mode overwrites the row identified by diabetesID with the value
                        // text, the spinner position and the date text.
                        LocalDBClass localDBClass = new LocalDBClass(this);
                        localDBClass.UpdateOneRowDibetes(
                                localDBClass,
                                diabetesID,
                                _diabetesvalue,
                                type_id,
                                _date);

                        Intent returnIntent = new Intent();
                        returnIntent.putExtra("result", 1);
                        overridePendingTransition(R.anim.left_in, R.anim.right_out);
                        setResult(Activity.RESULT_OK, returnIntent);
                        finish();
                    } else {

                        // Add mode inserts a row whose id is the count the caller passed as
                        // "diabetesCount".
                        LocalDBClass localDBClass = new LocalDBClass(this);
                        localDBClass.putDiabetes(
                                localDBClass,
                                diabetesID,
                                _diabetesvalue,
                                type_id,
                                _date);

                        Intent returnIntent = new Intent();
                        returnIntent.putExtra("result", 1);
                        setResult(Activity.RESULT_OK, returnIntent);
                        overridePendingTransition(R.anim.right_in, R.anim.left_out);
                        finish();
                    }
                    return true;
                } else
                    return false;
            }
            // Cancel returns the same result 1 with RESULT_OK as a save, but writes nothing to the
            // database.
            case R.id.action_cancel: {
                if (tempflag == -1) {
                    Intent returnIntent = new Intent();
                    returnIntent.putExtra("result", 1);
                    overridePendingTransition(R.anim.left_in, R.anim.right_out);
                    setResult(Activity.RESULT_OK, returnIntent);
                    finish();
                } else {
                    Intent returnIntent = new Intent();
                    returnIntent.putExtra("result", 1);
                    setResult(Activity.RESULT_OK, returnIntent);
                    finish();
                    overridePendingTransition(R.anim.left_in, R.anim.right_out);
                }
                return true;
            }

        }

        return super.onOptionsItemSelected(item);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.empty_menu, menu);
        return true;
    }



    /**
     * An empty code returns at once, which is what a missing saved preference produces. Otherwise
     * the code is saved before the locale is applied to the default locale and to the base
     * context's resources.
     */
    public void changeLang(String lang) {
        if (lang.equalsIgnoreCase(""))
            return;
        myLocale = new Locale(lang);
        saveLocale(lang);
        Locale.setDefault(myLocale);
        Configuration config = new Configuration();
        config.locale = myLocale;
        getBaseContext().getResources().updateConfiguration(config,
                getBaseContext().getResources().getDisplayMetrics());

    }

    public void saveLocale(String lang) {
        String langPref = "Language";
        // The choice is stored under "Language" in the private "mypref" file. commit writes it
        // synchronously.
        SharedPreferences prefs = getSharedPreferences("mypref", Activity.MODE_PRIVATE);
        SharedPreferences.Editor editor = prefs.edit();
        editor.putString(langPref, lang);
        editor.commit();
    }

    //load language saved in preferences
    public void loadLocale() {
        // Reads the saved code back, with an empty default, and reapplies it through changeLang.
        String langPref = "Language";
        SharedPreferences prefs = this.getSharedPreferences("mypref", Activity.MODE_PRIVATE);
        String language = prefs.getString(langPref, "");
        changeLang(language);
    }

    //** end of change language
    @Override
    protected Dialog onCreateDialog(int id) {
        switch (id) {
            case DATE_DIALOG_ID:
                // Parses the field as day/month/year split at the first and last slash, so it only
                // holds text written by showDate or passed in as "date"; text without a slash
                // throws. The parsed values open the picker; _day, _month and _year stay today,
                // which showDate uses as its upper bound.
                int day = _day, month = _month, year = _year;
                if (diabetes_date_edit.getText().toString().length() > 0) {
                    day = Integer.parseInt(diabetes_date_edit.getText().toString().
                            substring(0, diabetes_date_edit.getText().toString().indexOf("/")));
                    month = Integer.parseInt(diabetes_date_edit.getText().toString().
                            substring(diabetes_date_edit.getText().toString().
                                    indexOf("/") + 1, diabetes_date_edit.getText().toString().
                                    lastIndexOf("/")));
                    year = Integer.parseInt(diabetes_date_edit.getText().toString().
                            substring(diabetes_date_edit.getText().toString().
                                    lastIndexOf("/") + 1));
                }
                // month is held 1-based while DatePickerDialog takes a 0-based month, hence the
                // minus one; a stored month of 3 opens the picker on index 2.
                return new DatePickerDialog(this, myDateListener, year, month - 1, day);

        }
        // Any id other than DATE_DIALOG_ID yields no dialog.
        return null;
    }

    /**
     * Passes the picker's 0-based month unchanged. showDate adds the 1 itself when comparing and
     * when writing the text.
     */
    private DatePickerDialog.OnDateSetListener myDateListener = new
            DatePickerDialog.OnDateSetListener() {
                @Override
                public void onDateSet(DatePicker view,
                                      int year, int monthOfYear, int dayOfMonth) {
                    showDate(year, monthOfYear, dayOfMonth);
                }
            };

    /**
     * Accepts the picked date only if it is not after today, comparing the year first, then the
     * 1-based month, then the day. An accepted date is written as day/month/year; a later one
     * leaves the field as it was and shows a toast.
     */
    private void showDate(int year, int month, int day) {
        if (year < _year)
            diabetes_date_edit.setText(new StringBuilder().append(day).append("/").append(month + 1)
                    .append("/").append(year));
        else if (year == _year) {
            // Same year: an earlier month is accepted at once. For example, with _month 4, picker
            // index 2 gives month 3.
            if ((month + 1 < _month))
                diabetes_date_edit.setText(new StringBuilder().append(day).append("/").append(month + 1)
                        .append("/").append(year));
            else if (month + 1 == _month) {
                // Same year and month: today itself is allowed. With _day 10, day 10 is written,
                // while day 11 only raises the toast.
                if (day <= _day)
                    diabetes_date_edit.setText(new StringBuilder().append(day).append("/").append(month + 1)
                            .append("/").append(year));
                else
                    Toast.makeText(this, getResources().getString(R.string.pleasechosepastdate), Toast.LENGTH_SHORT).show();
            } else
                Toast.makeText(this, getResources().getString(R.string.pleasechosepastdate), Toast.LENGTH_SHORT).show();
        } else
            Toast.makeText(this, getResources().getString(R.string.pleasechosepastdate), Toast.LENGTH_SHORT).show();
    }


}
