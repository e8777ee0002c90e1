/*
 * Lets the user add or edit a health insurance plan and store it through LocalDBClass. The plan
 * has a carrier, a group number, an account number and optional prefix and suffix dates.
 * initialization reads the launching intent's extras: an "insurancecount" of -1 selects edit mode
 * and preloads the fields, and any other value selects add mode. The home action checks the three
 * required fields, then updates or inserts the row and either returns to
 * ShowItemInsurancePlanClass (edit) or finishes with a result (add). The prefix and suffix fields
 * share one date picker, and the pickingSuffix flag set just before showDialog tells showDate
 * which field to fill.
 */
package apps.dms.com.HealthHub.view;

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
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import apps.dms.com.HealthHub.R;
import apps.dms.com.HealthHub.helper.LocalDBClass;

import java.util.Calendar;
import java.util.Locale;

/**
 * Registers itself as click listener for the prefix and suffix fields, so their clicks reach
 * onClick.
 */
public class AddInsurancePlanClass extends ActionBarActivity implements View.OnClickListener{

    EditText insuranceplancarrierET,insuranceplangroupnumberET,insuranceplanaccountnumberET,insuranceplanprefixET,insuranceplansuffixET;
    TextView insuranceplancarriertv,insuranceplangroupnumbertv,insuranceplanaccountnumbertv,insuranceplanprefixtv,insuranceplansuffixtv;
    /**
     * Row id of the plan being edited, read from the "pos" extra only in edit mode; returning to
     * the detail screen passes it minus one as the position, so id 3 reopens position 2.
     */
    int insuranceplanID;
    boolean iflocalchange=false;
    /**
     * Boxed flag that stays null until a listener sets it, so it must be assigned before the
     * picker can call showDate, which unboxes it.
     */
    Boolean pickingSuffix;
    /**
     * Number of stored plans, taken from "insurancecount" in add mode; the new row gets this plus
     * one, so 4 existing plans give id 5.
     */
    int insuranceplancount;
    private Calendar _calendar;
    /**
     * _year, _month and _day hold today's date, with _month zero-based as Calendar gives it;
     * tyear, tmonth and tday hold the last accepted prefix date with a one-based month, and stay 0
     * until a prefix is picked.
     */
    private int _year, _month, _day, tyear, tmonth, tday;
    String _insuranceplancarrier,_insuranceplanprefix,_insuranceplansuffix;
    Long _insuranceplangroupnumber,_insuranceplanaccountnumber;
    /**
     * Reflects only the last required-field check in the home action, so saving also needs
     * counttemp to reach 3, the number of required fields that passed.
     */
    boolean correctdata=false;
    int counttemp=0;
    private Locale myLocale;
    /**
     * Copy of "insurancecount": -1 means edit mode and is tested by back, cancel and save; any
     * other value means add mode.
     */
    int tempflag;
    Bundle bundle;
    Typeface typeface;
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.add_insurance_plan);
        getSupportActionBar().setTitle(Html.fromHtml("<font color='#ffffff'><b>"+getResources().getString(R.string.insurancePlan2)+"</b></font>"));
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setHomeButtonEnabled(true);
        // Must run before the custom title below, because it loads the typeface that the title
        // uses.
        initialization();
        // The HTML title set above is hidden here, and the inflated titleview in the locale's
        // typeface is shown instead.
        getSupportActionBar().setDisplayShowTitleEnabled(false);
        getSupportActionBar().setDisplayShowCustomEnabled(true);
        View v = LayoutInflater.from(this).inflate(R.layout.titleview, null);
        TextView tet = (TextView) v.findViewById(R.id.title);
        tet.setText(getResources().getString(R.string.insurancePlan2));
        tet.setTypeface(typeface);
        this.getSupportActionBar().setCustomView(v);
        insuranceplanprefixET.setOnClickListener(this);
        // Returning true consumes the touch, so no keyboard opens for typing; focus is then moved
        // to the account field so the date field does not keep it.
        insuranceplanprefixET.setOnTouchListener(new View.OnTouchListener() {

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                pickingSuffix = false;
                // The same id 999 is used for both fields; pickingSuffix, set just before, decides
                // which field showDate fills.
                showDialog(999);
                insuranceplanaccountnumberET.requestFocus();
                return true;
            }
        });
        // hasFocus is not checked, so both gaining and losing focus open the picker with
        // pickingSuffix false.
        insuranceplanprefixET.setOnFocusChangeListener(new View.OnFocusChangeListener() {

            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                pickingSuffix = false;
                showDialog(999);
                insuranceplanaccountnumberET.requestFocus();
            }
        });
        insuranceplansuffixET.setOnClickListener(this);
        // Same as the prefix listeners, but with pickingSuffix true, so showDate fills the suffix
        // field and checks it against the stored prefix date.
        insuranceplansuffixET.setOnTouchListener(new View.OnTouchListener() {

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                pickingSuffix= true;
                showDialog(999);
                insuranceplanaccountnumberET.requestFocus();
                return true;
            }
        });
        insuranceplansuffixET.setOnFocusChangeListener(new View.OnFocusChangeListener() {

            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                pickingSuffix = true;
                showDialog(999);
                insuranceplanaccountnumberET.requestFocus();
            }
        });

    }


    void initialization() {
        insuranceplancarriertv = (TextView)findViewById(R.id.healthinsurancecarriertv);
        insuranceplangroupnumbertv = (TextView)findViewById(R.id.groupnumbertv);
        insuranceplanaccountnumbertv = (TextView)findViewById(R.id.accountnumbertv);
        insuranceplanprefixtv = (TextView)findViewById(R.id.prefixtv);
        insuranceplansuffixtv = (TextView)findViewById(R.id.suffixtv);

        insuranceplancarrierET = (EditText)findViewById(R.id.healthinsurancecarrierET);
        insuranceplangroupnumberET = (EditText)findViewById(R.id.groupnumberET);
        insuranceplanaccountnumberET = (EditText)findViewById(R.id.accountnumberET);
        insuranceplanprefixET = (EditText)findViewById(R.id.prefixET);
        insuranceplansuffixET = (EditText)findViewById(R.id.suffixET);
        // Prefix and suffix rows start hidden in both modes, even when edit mode fills them from
        // the extras.
        insuranceplanprefixtv.setVisibility(View.GONE);
        insuranceplansuffixtv.setVisibility(View.GONE);
        insuranceplanprefixET.setVisibility(View.GONE);
        insuranceplansuffixET.setVisibility(View.GONE);


        // Only a locale exactly equal to en_US gets the first font file; any other locale,
        // including plain "en", gets tahoma.ttf.
        Locale engLocale = new Locale("en", "US");
        if(getResources().getConfiguration().locale.equals(engLocale))
            typeface = Typeface.createFromAsset(getAssets(), "fonts/MYRIADPRO-REGULAR.OTF");
        else
            typeface = Typeface.createFromAsset(getAssets(), "fonts/tahoma.ttf");

        insuranceplancarriertv.setTypeface(typeface);
        insuranceplangroupnumbertv.setTypeface(typeface);
        insuranceplanaccountnumbertv.setTypeface(typeface);
        insuranceplanprefixtv.setTypeface(typeface);
        insuranceplansuffixtv.setTypeface(typeface);

        insuranceplancarrierET.setTypeface(typeface);
        insuranceplangroupnumberET.setTypeface(typeface);
        insuranceplanaccountnumberET.setTypeface(typeface);
        insuranceplanprefixET.setTypeface(typeface);
        insuranceplansuffixET.setTypeface(typeface);
        // Today's date both seeds the picker and is the upper bound that showDate enforces.
        _calendar     = Calendar.getInstance();
        _year         = _calendar.get(Calendar.YEAR);
        _month        = _calendar.get(Calendar.MONTH);
        _day          = _calendar.get(Calendar.DAY_OF_MONTH);
        // The launching intent must carry extras; a missing "insurancecount" key reads as 0 and
        // therefore means add mode.
        bundle =getIntent().getExtras();
        tempflag= bundle.getInt("insurancecount");

        // -1 means an existing plan is being edited
        if (tempflag>=0) {
            insuranceplancount = bundle.getInt("insurancecount");
        }
        else if(tempflag==-1) {
            // The numbers arrive as longs and are shown through String.valueOf, so leading zeros
            // do not appear.
            insuranceplanID = bundle.getInt("pos");
            insuranceplancarrierET.setText(bundle.getString("carrier"));
            insuranceplangroupnumberET.setText(String.valueOf(bundle.getLong("groupnumber")));
            insuranceplanaccountnumberET.setText(String.valueOf(bundle.getLong("accountnumber")));
            insuranceplanprefixET.setText(bundle.getString("prefix"));
            insuranceplansuffixET.setText(bundle.getString("suffix"));

        }




    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // datestartET fills the prefix field (pickingSuffix false), dateendET the suffix field
            // (pickingSuffix true).
            case R.id.datestartET:
                pickingSuffix = false;
                showDialog(999);
                insuranceplanaccountnumberET.requestFocus();
                break;
            case R.id.dateendET:
                pickingSuffix = true;
                showDialog(999);
                insuranceplanaccountnumberET.requestFocus();
                break;
            default:
                break;
        }
    }

    @Override
    public void onBackPressed() {
        // In edit mode the detail screen is started again at position insuranceplanID - 1; in add
        // mode the caller gets RESULT_OK with result 1, the same answer a cancel gives.
        if(tempflag==-1) {
            Intent in = new Intent(getApplicationContext(), ShowItemInsurancePlanClass.class);
            in.putExtra("pos", insuranceplanID - 1);
            overridePendingTransition(R.anim.top_in, R.anim.bottom_out);
            startActivity(in);
            finish();
        }
        else  {
            Intent returnIntent = new Intent();
            returnIntent.putExtra("result", 1);
            overridePendingTransition(R.anim.top_in, R.anim.bottom_out);
            setResult(RESULT_OK, returnIntent);
            finish();
        }
        super.onBackPressed();
    }
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {

            // Same outcome as back, only with a left/right animation.
            case R.id.action_cancel:
                if(tempflag==-1) {
                    Intent in = new Intent(getApplicationContext(), ShowItemInsurancePlanClass.class);
                    in.putExtra("pos", insuranceplanID - 1);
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
                break;

            // The up arrow doubles as save: each required field either passes, is copied into its
            // field and bumps counttemp, or gets the error background.
            case android.R.id.home:
                counttemp=0;
                // An empty carrier is marked; touching it restores edit_text_design and a focus
                // change restores edit_text, and these listeners replace any set earlier.
                if (insuranceplancarrierET.getText().toString().length()==0) {
                    correctdata=false;
                    insuranceplancarrierET.setBackground(getResources().getDrawable(R.drawable.edit_text_error));
                    insuranceplancarrierET.setOnTouchListener(new View.OnTouchListener() {

                        @Override
                        public boolean onTouch(View v, MotionEvent event) {
                            insuranceplancarrierET.setBackground(getResources().getDrawable(R.drawable.edit_text_design));
                            return false;
                        }
                    });
                    insuranceplancarrierET.setOnFocusChangeListener(new View.OnFocusChangeListener() {

                        @Override
                        public void onFocusChange(View v, boolean hasFocus) {
                            insuranceplancarrierET.setBackground(getResources().getDrawable(R.drawable.edit_text));
                        }
                    });
                }
                else{
                    _insuranceplancarrier=insuranceplancarrierET.getText().toString();
                    correctdata=true;
                    counttemp++;
                }

                // Group and account numbers must be whole numbers of up to 18 digits, so that
                // parseLong takes them; a longer number is marked like an empty field.
                if (!insuranceplangroupnumberET.getText().toString().matches("\\d{1,18}")) {
                    correctdata=false;
                    insuranceplangroupnumberET.setBackground(getResources().getDrawable(R.drawable.edit_text_error));
                    insuranceplangroupnumberET.setOnTouchListener(new View.OnTouchListener() {

                        @Override
                        public boolean onTouch(View v, MotionEvent event) {
                            insuranceplangroupnumberET.setBackground(getResources().getDrawable(R.drawable.edit_text));
                            return false;
                        }
                    });
                    insuranceplangroupnumberET.setOnFocusChangeListener(new View.OnFocusChangeListener() {

                        @Override
                        public void onFocusChange(View v, boolean hasFocus) {
                            insuranceplangroupnumberET.setBackground(getResources().getDrawable(R.drawable.edit_text));
                        }
                    });
                }
                else{

                    _insuranceplangroupnumber= Long.parseLong(insuranceplangroupnumberET.getText().toString());
                    correctdata=true;
                    counttemp++;
                }
                // Same digit check for the account number.
                if (!insuranceplanaccountnumberET.getText().toString().matches("\\d{1,18}")) {
                    correctdata=false;
                    insuranceplanaccountnumberET.setBackground(getResources().getDrawable(R.drawable.edit_text_error));
                    insuranceplanaccountnumberET.setOnTouchListener(new View.OnTouchListener() {

                        @Override
                        public boolean onTouch(View v, MotionEvent event) {
                            insuranceplanaccountnumberET.setBackground(getResources().getDrawable(R.drawable.edit_text_design));
                            return false;
                        }
                    });
                    insuranceplanaccountnumberET.setOnFocusChangeListener(new View.OnFocusChangeListener() {

                        @Override
                        public void onFocusChange(View v, boolean hasFocus) {
                            insuranceplanaccountnumberET.setBackground(getResources().getDrawable(R.drawable.edit_text));
                        }
                    });
                }
                else {
                    correctdata=true;
                    counttemp++;
                    _insuranceplanaccountnumber = Long.parseLong(insuranceplanaccountnumberET.getText().toString());
                }

                // Prefix and suffix are optional and are stored as whatever text they hold, empty
                // included.
                if (insuranceplanprefixET.getText().toString().length()==0) {
                    _insuranceplanprefix ="";
                }
                else  _insuranceplanprefix=insuranceplanprefixET.getText().toString();

                if (insuranceplansuffixET.getText().toString().length()==0) {
                    _insuranceplansuffix ="";
                }
                else  _insuranceplansuffix=insuranceplansuffixET.getText().toString();
                // For carrier "A", group "12x" and account "34", counttemp ends at 2 while
                // correctdata is true from the last check, so nothing is saved and false is
                // returned with the group field marked.
                if(correctdata&&counttemp==3) {
                    if(tempflag==-1) {
                        LocalDBClass localDBClass = new LocalDBClass(this);
                        // Rewrites the row with id insuranceplanID; the constant 1 sits in the
                        // same argument position in both database calls.
                        localDBClass.UpdateOneRowInsurancePlan(localDBClass, insuranceplanID, 1, _insuranceplancarrier, _insuranceplangroupnumber, _insuranceplanaccountnumber, _insuranceplanprefix,_insuranceplansuffix);
                        Intent in = new Intent(getApplicationContext(), ShowItemInsurancePlanClass.class);
                        in.putExtra("pos", insuranceplanID - 1);
                        startActivity(in);
                        overridePendingTransition(R.anim.right_in, R.anim.left_out);
                        finish();
                    }

                    else {
                        LocalDBClass localDBClass = new LocalDBClass(this);
                        // Inserts with id insuranceplancount + 1, then hands RESULT_OK back to the
                        // launching screen.
                        localDBClass.putInsurancePlan(localDBClass,insuranceplancount+1, 1, _insuranceplancarrier, _insuranceplangroupnumber, _insuranceplanaccountnumber, _insuranceplanprefix,_insuranceplansuffix);
                        Intent returnIntent = new Intent();
                        returnIntent.putExtra("result", 1);
                        setResult(RESULT_OK, returnIntent);
                        overridePendingTransition(R.anim.right_in, R.anim.left_out);
                        finish();
                    }
                }
                else return false;
                break;


            case R.id.changelanguage:
                // Dialog offering English or Arabic; each choice applies the locale and rebuilds
                // the screen.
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

                        // changeLang saves and applies the locale; recreate rebuilds the activity
                        // so strings and the font choice in initialization follow it.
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
            case R.id.SetIp:
                // Opens the ip_setting screen and closes this one, dropping any unsaved input.
                Intent in = new Intent(this, ip_setting.class);
                startActivity(in);
                finish();
                break;
            default:
                return super.onOptionsItemSelected(item);
        }
        return true;
    }
    @SuppressWarnings("deprecation")
    @Override
    protected Dialog onCreateDialog(int id) {
        // Only id 999 has a dialog, and it opens at the date captured in initialization.
        if (id == 999) {
            return new DatePickerDialog(this, myDateListener, _year, _month, _day);
        }
        return null;
    }

    private DatePickerDialog.OnDateSetListener myDateListener = new DatePickerDialog.OnDateSetListener() {
        @Override
        public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
            // DatePicker months run 0-11; adding one gives the 1-12 month that showDate compares
            // and displays.
            showDate(year, monthOfYear + 1, dayOfMonth);
        }
    };


    // Only dates up to today are accepted; pickingSuffix selects the prefix (false) or suffix
    // (true) field
    private void showDate(int year, int month, int day) {
        // Checks year, then month, then day against today; _month is zero-based, so _month + 1
        // matches the one-based month. If today is the 15th of month 3, picking the 10th of month
        // 3 passes and picking the 20th shows the past-date toast.
        if (year < _year) {
            if (!pickingSuffix) {
                // A prefix pick records its date as the lower bound for later suffix picks and
                // writes it as day/month/year without zero padding, so the 7th of month 4 shows as
                // "7/4/" and the year.
                tyear = year;
                tmonth = month;
                tday = day;
                insuranceplanprefixET.setText(day + "/" + month + "/" + year);
            } else if (pickingSuffix) {
                // Rejects a suffix earlier than the prefix by comparing year, then month, then
                // day, so the same day is allowed. Before any prefix is picked tyear is 0, so
                // every past suffix passes.
                if (year < tyear || year == tyear && (month < tmonth || month == tmonth && day < tday))
                    Toast.makeText(this, getResources().getString(R.string.datemustbeafterstartdate), Toast.LENGTH_SHORT).show();
                else
                    insuranceplansuffixET.setText(day + "/" + month + "/" + year);

            }
        } else if (year == _year) {
            if (month < _month + 1) {
                if (!pickingSuffix) {
                    tyear = year;
                    tmonth = month;
                    tday = day;
                    insuranceplanprefixET.setText(day + "/" + month + "/" + year);

                } else if (pickingSuffix) {
                    if (year < tyear || year == tyear && (month < tmonth || month == tmonth && day < tday))
                        Toast.makeText(this, getResources().getString(R.string.datemustbeafterstartdate), Toast.LENGTH_SHORT).show();

                    else
                        insuranceplansuffixET.setText(day + "/" + month + "/" + year);
                }
            } else if (month == _month + 1) {
                if (day <= _day) {
                    if (!pickingSuffix) {

                        tyear = year;
                        tmonth = month;
                        tday = day;
                        insuranceplanprefixET.setText(day + "/" + month + "/" + year);


                    } else if (pickingSuffix) {
                        if (year < tyear || year == tyear && (month < tmonth || month == tmonth && day < tday))
                            Toast.makeText(this, getResources().getString(R.string.datemustbeafterstartdate), Toast.LENGTH_SHORT).show();

                        else
                            insuranceplansuffixET.setText(day + "/" + month + "/" + year);
                    }
                } else {
                    // A later day in the current month.
                    Toast.makeText(this, getResources().getString(R.string.pleasechosepastdate), Toast.LENGTH_SHORT).show();
                }
            } else {
                // A later month in the current year.
                Toast.makeText(this, getResources().getString(R.string.pleasechosepastdate), Toast.LENGTH_SHORT).show();
            }
        } else {
            // Any later year.
            Toast.makeText(this, getResources().getString(R.string.pleasechosepastdate), Toast.LENGTH_SHORT).show();
        }
    }


    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.empty_menu, menu);
        return true;
    }


    // change language method
    public void changeLang(String lang) {
        // An empty code, which loadLocale passes when nothing was saved, leaves the locale
        // untouched.
        if (lang.equalsIgnoreCase(""))
            return;
        myLocale = new Locale(lang);
        saveLocale(lang);
        // Sets both the default locale and the base context's resources; the screen only redraws
        // in the new language when the caller recreates the activity.
        Locale.setDefault(myLocale);
        Configuration config = new Configuration();
        config.locale = myLocale;
        getBaseContext().getResources().updateConfiguration(config,
                getBaseContext().getResources().getDisplayMetrics());

    }

    public void saveLocale(String lang) {
        // Stored under the key "Language" in the private "mypref" file; commit writes
        // synchronously before it returns.
        String langPref = "Language";
        SharedPreferences prefs = getSharedPreferences("mypref", MODE_PRIVATE);
        SharedPreferences.Editor editor = prefs.edit();
        editor.putString(langPref, lang);
        editor.commit();
    }

    public void loadLocale() {
        String langPref = "Language";
        SharedPreferences prefs = getSharedPreferences("mypref",
                MODE_PRIVATE);
        // Returns "" when nothing has been saved, which changeLang treats as no change.
        String language = prefs.getString(langPref, "");
        changeLang(language);
    }

    // change language method end
}
