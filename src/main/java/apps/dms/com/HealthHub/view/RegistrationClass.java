/*
 * Collects a patient's registration details, checks every field when sign-up is tapped, then
 * stores the patient locally or sends the details to a registration service and stores them after
 * a numeric reply. onCreate and initialization bind the views, prefill them from an optional JSON
 * extra and wire the date picker. onClick copies each accepted value into the underscore-prefixed
 * fields that later calls read. The AllPref mode flag chooses between workOffline and the Retrofit
 * call, and both paths end in MainActivity. A separate Volley path posts the same fields as JSON
 * and keeps the returned record number in AppController.MR and preferences.
 */
package apps.dms.com.HealthHub.view;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Typeface;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.util.Base64;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import apps.dms.com.HealthHub.Preferences.AllPref;
import apps.dms.com.HealthHub.R;
import apps.dms.com.HealthHub.helper.ApiClient;
import apps.dms.com.HealthHub.helper.LocalDBClass;
import apps.dms.com.HealthHub.models.Register_obj;

import com.android.volley.NetworkResponse;
import com.android.volley.ParseError;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.HttpHeaderParser;
import com.android.volley.toolbox.JsonRequest;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.facebook.login.LoginManager;
import com.google.android.gms.gcm.GoogleCloudMessaging;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.UnsupportedEncodingException;
import java.lang.reflect.Type;
import java.util.Calendar;
import java.util.Locale;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

/**
 * The activity listens for clicks on the sign-up and server-setup buttons through onClick. Its
 * fields are the only state that the validation code, the network callbacks and the image handling
 * share.
 */
public class RegistrationClass extends Activity implements View.OnClickListener {
    /**
     * Form inputs bound in initialization. dob is a date field that is filled only through the
     * picker and showDate, never by typing.
     */
    EditText fullName, nationalID, userName, password, confirmPassword, phone, email, address, height, weight,dob,
    occupation ;
    /**
     * Both spinners are filled in onCreate from string-array resources. Their placeholder entries
     * are rejected by the checks in onClick.
     */
    Spinner gender,martialStatus;
    TextView fullnameText, usernameText, nationalidText, emailText, passwordText, confirmpassText, dateofbirtthText, phoneText, addressText, heightText, weightText;
    Button signUp,setupIp;
    private static final int PLAY_SERVICES_RESOLUTION_REQUEST = 9000;
    Typeface typeface;
    /**
     * Stays 0 when the national ID is left blank. Otherwise it holds the 14-character value parsed
     * as a long.
     */
    long _nationalID;
    private static int RESULT_LOAD_IMAGE = 1;
    /**
     * Empty until a photo arrives in onActivityResult, then holds a Base64 JPEG. Both registration
     * paths send or store it as it is, including the empty value.
     */
    String encodedImage = "";
    private int _height;
    private int _weight;
    /**
     * Each underscore field is written only when its check in onClick passes. A field that fails
     * therefore keeps whatever an earlier tap accepted, and the final counter test is what stops
     * that stale value being sent.
     */
    private String _fullName;
    private String _userName;
    private String _password;
    private String _phone;
    private String _email;
    private String _address;
    private String _dateOfBirth;
    private String _gender;
    private String _martialStatus;
    private String _occupation;


    /**
     * Today's date, captured once in initialization. _month is the zero-based Calendar value, so
     * showDate compares against _month + 1.
     */
    private int _day;
    private int _month;
    private int _year;
    private Calendar _calendar;
    ProgressDialog prgDialog;
    GoogleCloudMessaging gcmObj;
    String imagename, extention;
    Context applicationContext;
    /**
     * Labels for the two spinners, loaded in onCreate after initialization has bound the spinner
     * views.
     */
    String[] gendertypes,MaritalStatus;
    String regId = "";
    String test = "";
    static final String GOOGLE_PROJ_ID = "YOUR_GCM_SENDER_ID";
    static final String MSG_KEY = "m";
    /**
     * Read in onCreate from the "setting" preferences, falling back to an empty string when the
     * "ip" key is absent.
     */
    String url_from_domain;
    /**
     * Parsed from the "data" intent extra. When it is non-null, the form is prefilled and the
     * password fields are hidden, which changes how many checks can pass.
     */
    user user;
    /**
     * Created in onCreate before initialization, because initialization calls getMode to hide the
     * setup button and onClick calls it again to pick the offline path.
     */
    private AllPref allPref;
    public static final String REG_ID = "regId";
    private static final int CAPTURE_IMAGE_ACTIVITY_REQUEST_CODE = 100;
    /**
     * Read by the camera branch of onActivityResult to locate the captured picture.
     */
    private Uri fileUri;
    private String selectedImagePath = "";
    /**
     * Counts the checks that passed on the current tap. It is reset at the start of every sign-up
     * click, and 12 checks can raise it.
     */
    int counttemp=0;
    /**
     * Overwritten by each check in turn, so at the end it reflects the last check that set it, the
     * weight check. The password checks never touch it.
     */
    boolean correctdata = false;
    /**
     * The picker reports a zero-based month, so one is added before showDate receives it. For
     * example, March arrives as 2 and is passed on as 3.
     */
    private DatePickerDialog.OnDateSetListener myDateListener = new
            DatePickerDialog.OnDateSetListener() {
                @Override
                public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
                    showDate(year, monthOfYear+1, dayOfMonth);
                }
            };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The layout must be set before initialization, because every findViewById call there
        // resolves against it.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.reg_layout);
        String data = getIntent().getStringExtra("data");
        allPref = new AllPref(getApplicationContext());
        // Gson returns null for a null JSON string, so an activity started without the "data"
        // extra gets a null user and shows the password fields.
        user = new Gson().fromJson(data, new TypeToken<user>() {
        }.getType());

        applicationContext = this.getApplicationContext();
        {
            // Must run before the listener setup below, because dob, gender and martialStatus are
            // still null until initialization binds them.
            initialization();
            gendertypes = getResources().getStringArray(R.array.gender_type);
            MaritalStatus = getResources().getStringArray(R.array.marital_status);

            // Tapping the date field moves focus to the address field and opens the picker dialog
            // with id 999, which onCreateDialog builds.
            dob.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v){

                    address.requestFocus();
                    showDialog(999);
                }
            });
            dob.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    address.requestFocus();
                    showDialog(999);

                    return false;
                }
            });
            dob.setOnFocusChangeListener(new View.OnFocusChangeListener() {
                @Override
                public void onFocusChange(View v, boolean hasFocus) {
                    address.requestFocus();

                    showDialog(999);
                }
            });

            SharedPreferences settings_save = getSharedPreferences("setting", Context.MODE_PRIVATE);
            // Stored for reference only. The sign-up request reads the same key again at send
            // time, using a different default.
            url_from_domain = settings_save.getString("ip", "");
            // The closed spinner uses the app's spin_text layout, while the open list uses the
            // platform's standard dropdown row.
            ArrayAdapter<String> genderadapter = new ArrayAdapter<String>(this, R.layout.spin_text, gendertypes);
            genderadapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
            gender.setAdapter(genderadapter);
            ArrayAdapter<String> Maritaladapter = new ArrayAdapter<String>(this, R.layout.spin_text, MaritalStatus);
            Maritaladapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
            martialStatus.setAdapter(Maritaladapter);

        }


    }

    /**
     * Binds every view, hides the server-setup button in offline mode, records today's date and
     * prefills the form from user. It also applies one typeface to all labels, inputs and the
     * sign-up button. It depends on allPref and user already being set.
     */
    void initialization() {
        fullnameText = (TextView) findViewById(R.id.fullnametv);
        usernameText = (TextView) findViewById(R.id.usernametv);
        nationalidText = (TextView) findViewById(R.id.nationalidtv);
        emailText = (TextView) findViewById(R.id.emailtv);
        passwordText = (TextView) findViewById(R.id.passwordtv);
        confirmpassText = (TextView) findViewById(R.id.confirmpasstv);
        dateofbirtthText = (TextView) findViewById(R.id.dateofbirthtv);
        phoneText = (TextView) findViewById(R.id.phonetv);
        addressText = (TextView) findViewById(R.id.addresstv);
        heightText = (TextView) findViewById(R.id.heighttv);
        weightText = (TextView) findViewById(R.id.weighttv);
        signUp = (Button) findViewById(R.id.signUpbtn);
        setupIp = (Button) findViewById(R.id.set_ip);
        // A true mode means registration stays on the device, so the button that leads to the
        // server address screen is hidden.
        if(allPref.getMode()){
            setupIp.setVisibility(View.GONE);
        }
        fullName = (EditText) findViewById(R.id.fullnameET);
        occupation = (EditText) findViewById(R.id.occupation_et);
        martialStatus = (Spinner) findViewById(R.id.marital_status_et);
        gender= (Spinner)findViewById(R.id.genderET);
        nationalID = (EditText) findViewById(R.id.nationalidET);
        userName = (EditText) findViewById(R.id.usernameET);
        password = (EditText) findViewById(R.id.passwordET);
        confirmPassword = (EditText) findViewById(R.id.confirmpassET);
        phone = (EditText) findViewById(R.id.phoneET);
        email = (EditText) findViewById(R.id.emailET);
        address = (EditText) findViewById(R.id.addressET);
        height = (EditText) findViewById(R.id.heightET);
        weight = (EditText) findViewById(R.id.weightET);
        dob=(EditText)findViewById(R.id.dobET);
        // The calendar is read once here, so a screen left open past midnight still treats the
        // earlier day as today.
        _calendar = Calendar.getInstance();
        _year = _calendar.get(Calendar.YEAR);
        _month = _calendar.get(Calendar.MONTH);
        _day = _calendar.get(Calendar.DAY_OF_MONTH);



        // Fills both full name and username from the same name value. Password fields are hidden
        // because they are not collected in this case.
        if (user != null) {
            fullName.setText(user.getName());
            userName.setText(user.getName());
            email.setText(user.getEmail());
            password.setVisibility(View.GONE);
            confirmPassword.setVisibility(View.GONE);
            passwordText.setVisibility(View.GONE);
            confirmpassText.setVisibility(View.GONE);
        } else {
            password.setVisibility(View.VISIBLE);
            confirmPassword.setVisibility(View.VISIBLE);
            passwordText.setVisibility(View.VISIBLE);
            confirmpassText.setVisibility(View.VISIBLE);
        }
        // Both buttons are routed to this activity's onClick, which switches on the view id.
        signUp.setOnClickListener(this);
        setupIp.setOnClickListener(this);


        //Typeface
        Locale _Locale = new Locale("en", "US");

        // Locale.equals compares language and country. Only en-US gets the first bundled font, and
        // every other locale, including en-GB, gets the second.
        if ( getResources().getConfiguration().locale.equals(_Locale)) {
            typeface = Typeface.createFromAsset(getAssets(), "fonts/MYRIADPRO-REGULAR.OTF");
        } else {
            typeface = Typeface.createFromAsset(getAssets(), "fonts/tahoma.ttf");

        }

        //Set Typeface
        fullnameText.setTypeface(this.typeface);
        usernameText.setTypeface(this.typeface);
        nationalidText.setTypeface(this.typeface);
        emailText.setTypeface(this.typeface);
        passwordText.setTypeface(this.typeface);
        confirmpassText.setTypeface(this.typeface);
        dateofbirtthText.setTypeface(this.typeface);
        phoneText.setTypeface(this.typeface);
        addressText.setTypeface(this.typeface);
        heightText.setTypeface(this.typeface);
        weightText.setTypeface(this.typeface);
        signUp.setTypeface(this.typeface);
        fullName.setTypeface(this.typeface);
        nationalID.setTypeface(this.typeface);
        userName.setTypeface(this.typeface);
        password.setTypeface(this.typeface);
        confirmPassword.setTypeface(this.typeface);
        phone.setTypeface(this.typeface);
        email.setTypeface(this.typeface);
        address.setTypeface(this.typeface);
        height.setTypeface(this.typeface);
        weight.setTypeface(this.typeface);
        dob.setTypeface(this.typeface);


    }


    @Override
    public void onClick(View view) {
        switch (view.getId()) {

            case R.id.set_ip:
                Intent in = new Intent(this, ip_setting.class);
                // finish() removes this screen, so returning from the settings screen does not
                // come back here.
                startActivity(in);
                finish();
                break;

            case R.id.signUpbtn:
                // Must be reset on every tap; otherwise counts from earlier attempts would add up
                // and could reach the submit threshold with bad input.
                counttemp=0;
                // variable validation for password and confirm password
                if (password.getText().toString().length() < 6) {
                    password.setBackground(getResources().getDrawable(R.drawable.edit_text_error));
                    // Each failing field gets the error background plus two listeners. A touch
                    // switches to the design background and a focus change switches to the plain
                    // one. Setting them again on later taps replaces the earlier pair.
                    password.setOnTouchListener(new View.OnTouchListener() {
                        @Override
                        public boolean onTouch(View v, MotionEvent event) {
                            password.setBackground(getResources().getDrawable(R.drawable.edit_text_design));
                            return false;
                        }
                    });
                    password.setOnFocusChangeListener(new View.OnFocusChangeListener() {
                        @Override
                        public void onFocusChange(View v, boolean hasFocus) {
                            password.setBackground(getResources().getDrawable(R.drawable.edit_text));
                        }
                    });

                } else if (confirmPassword.getText().toString().length() < 6) {
                    confirmPassword.setBackground(getResources().getDrawable(R.drawable.edit_text_error));
                    confirmPassword.setOnTouchListener(new View.OnTouchListener() {
                        @Override
                        public boolean onTouch(View v, MotionEvent event) {
                            confirmPassword.setBackground(getResources().getDrawable(R.drawable.edit_text_design));
                            return false;
                        }
                    });
                    confirmPassword.setOnFocusChangeListener(new View.OnFocusChangeListener() {
                        @Override
                        public void onFocusChange(View v, boolean hasFocus) {
                            confirmPassword.setBackground(getResources().getDrawable(R.drawable.edit_text));
                        }
                    });

                } else if (password.getText().toString().equals(confirmPassword.getText().toString())) {
                    counttemp++;
                    _password =  password.getText().toString();
                } else {
                    password.setBackground(getResources().getDrawable(R.drawable.edit_text_error));
                    password.setOnTouchListener(new View.OnTouchListener() {
                        @Override
                        public boolean onTouch(View v, MotionEvent event) {
                            password.setBackground(getResources().getDrawable(R.drawable.edit_text_design));
                            return false;
                        }
                    });
                    password.setOnFocusChangeListener(new View.OnFocusChangeListener() {
                        @Override
                        public void onFocusChange(View v, boolean hasFocus) {
                            password.setBackground(getResources().getDrawable(R.drawable.edit_text));
                        }
                    });
                    // passwords differ: clear both fields
                    password.setText("");
                    confirmPassword.setText("");
                }
            // fullname validation
                if (fullName.getText().toString().length() == 0) {
                    fullName.setBackground(getResources().getDrawable(R.drawable.edit_text_error));
                    correctdata=false;
                    fullName.setOnTouchListener(new View.OnTouchListener() {
                        @Override
                        public boolean onTouch(View v, MotionEvent event) {
                            fullName.setBackground(getResources().getDrawable(R.drawable.edit_text_design));
                            return false;
                        }
                    });
                    fullName.setOnFocusChangeListener(new View.OnFocusChangeListener() {
                        @Override
                        public void onFocusChange(View v, boolean hasFocus) {
                            fullName.setBackground(getResources().getDrawable(R.drawable.edit_text));
                        }
                    });

                }

                else if (fullName.getText().toString().matches("[a-zA-Z ]+")) {
                   _fullName= fullName.getText().toString();
                    correctdata=true;
                    counttemp++;
                } else {
                    fullName.setBackground(getResources().getDrawable(R.drawable.edit_text_error));
                    correctdata=false;
                    fullName.setOnTouchListener(new View.OnTouchListener() {
                        @Override
                        public boolean onTouch(View v, MotionEvent event) {
                            fullName.setBackground(getResources().getDrawable(R.drawable.edit_text_design));
                            return false;
                        }
                    });
                    fullName.setOnFocusChangeListener(new View.OnFocusChangeListener() {
                        @Override
                        public void onFocusChange(View v, boolean hasFocus) {
                            fullName.setBackground(getResources().getDrawable(R.drawable.edit_text));
                        }
                    });

                }


                //Occupation Validation
                if (occupation.getText().toString().length() == 0) {
                    occupation.setBackground(getResources().getDrawable(R.drawable.edit_text_error));
                    correctdata=false;
                    occupation.setOnTouchListener(new View.OnTouchListener() {
                        @Override
                        public boolean onTouch(View v, MotionEvent event) {
                            occupation.setBackground(getResources().getDrawable(R.drawable.edit_text_design));
                            return false;
                        }
                    });
                    occupation.setOnFocusChangeListener(new View.OnFocusChangeListener() {
                        @Override
                        public void onFocusChange(View v, boolean hasFocus) {
                            occupation.setBackground(getResources().getDrawable(R.drawable.edit_text));
                        }
                    });

                }

                else if (occupation.getText().toString().matches("[a-zA-Z ]+")) {
                    _occupation= occupation.getText().toString();
                    correctdata=true;
                    counttemp++;
                } else {
                    occupation.setBackground(getResources().getDrawable(R.drawable.edit_text_error));
                    correctdata=false;
                    occupation.setOnTouchListener(new View.OnTouchListener() {
                        @Override
                        public boolean onTouch(View v, MotionEvent event) {
                            occupation.setBackground(getResources().getDrawable(R.drawable.edit_text_design));
                            return false;
                        }
                    });
                    occupation.setOnFocusChangeListener(new View.OnFocusChangeListener() {
                        @Override
                        public void onFocusChange(View v, boolean hasFocus) {
                            occupation.setBackground(getResources().getDrawable(R.drawable.edit_text));
                        }
                    });

                }




                //Gender Validation
                if (gender.getSelectedItem().toString().equals("-Gender Type-")) {
                    gender.setBackground(getResources().getDrawable(R.drawable.edit_text_error));
                    correctdata=false;
                    gender.setOnTouchListener(new View.OnTouchListener() {
                        @Override
                        public boolean onTouch(View v, MotionEvent event) {
                            gender.setBackground(getResources().getDrawable(R.drawable.edit_text_design));
                            return false;
                        }
                    });
                    gender.setOnFocusChangeListener(new View.OnFocusChangeListener() {
                        @Override
                        public void onFocusChange(View v, boolean hasFocus) {
                            gender.setBackground(getResources().getDrawable(R.drawable.edit_text));
                        }
                    });

                }

                else if (gender.getSelectedItem().toString().matches("[a-zA-Z ]+")) {
                    _gender= gender.getSelectedItem().toString();
                    correctdata=true;
                    counttemp++;
                } else {
                    gender.setBackground(getResources().getDrawable(R.drawable.edit_text_error));
                    correctdata=false;
                    gender.setOnTouchListener(new View.OnTouchListener() {
                        @Override
                        public boolean onTouch(View v, MotionEvent event) {
                            gender.setBackground(getResources().getDrawable(R.drawable.edit_text_design));
                            return false;
                        }
                    });
                    gender.setOnFocusChangeListener(new View.OnFocusChangeListener() {
                        @Override
                        public void onFocusChange(View v, boolean hasFocus) {
                            gender.setBackground(getResources().getDrawable(R.drawable.edit_text));
                        }
                    });

                }



                //Marital Status Validation
                if (martialStatus.getSelectedItem().toString().equals("-Marital Status-")) {
                    martialStatus.setBackground(getResources().getDrawable(R.drawable.edit_text_error));
                    correctdata=false;
                    martialStatus.setOnTouchListener(new View.OnTouchListener() {
                        @Override
                        public boolean onTouch(View v, MotionEvent event) {
                            martialStatus.setBackground(getResources().getDrawable(R.drawable.edit_text_design));
                            return false;
                        }
                    });
                    martialStatus.setOnFocusChangeListener(new View.OnFocusChangeListener() {
                        @Override
                        public void onFocusChange(View v, boolean hasFocus) {
                            martialStatus.setBackground(getResources().getDrawable(R.drawable.edit_text));
                        }
                    });
                }

                else if (martialStatus.getSelectedItem().toString().matches("[a-zA-Z ]+")) {
                    _martialStatus= martialStatus.getSelectedItem().toString();
                    correctdata=true;
                    counttemp++;
                } else {
                    martialStatus.setBackground(getResources().getDrawable(R.drawable.edit_text_error));
                    correctdata=false;
                    martialStatus.setOnTouchListener(new View.OnTouchListener() {
                        @Override
                        public boolean onTouch(View v, MotionEvent event) {
                            martialStatus.setBackground(getResources().getDrawable(R.drawable.edit_text_design));
                            return false;
                        }
                    });
                    martialStatus.setOnFocusChangeListener(new View.OnFocusChangeListener() {
                        @Override
                        public void onFocusChange(View v, boolean hasFocus) {
                            martialStatus.setBackground(getResources().getDrawable(R.drawable.edit_text));
                        }
                    });

                }





                // NationalID validation
                if (nationalID.getText().toString().length() != 0 && nationalID.getText().toString().length()!=14) {
                    nationalID.setBackground(getResources().getDrawable(R.drawable.edit_text_error));
                 correctdata=false;
                    nationalID.setOnTouchListener(new View.OnTouchListener() {
                        @Override
                        public boolean onTouch(View v, MotionEvent event) {
                            nationalID.setBackground(getResources().getDrawable(R.drawable.edit_text_design));
                            return false;
                        }
                    });
                    nationalID.setOnFocusChangeListener(new View.OnFocusChangeListener() {
                        @Override
                        public void onFocusChange(View v, boolean hasFocus) {
                            nationalID.setBackground(getResources().getDrawable(R.drawable.edit_text));
                        }
                    });

                } else {
                    correctdata=true;
                    counttemp++;
                    // A 14-digit number fits in a long, whose limit is 19 digits, so parseLong
                    // holds it without overflow.
                    if(nationalID.getText().toString().length()==14)
                    {
                        _nationalID =Long.parseLong(nationalID.getText().toString());
                    }
                    else
                    {
                        _nationalID =Long.parseLong("0");
                    }

                }


//Username Validation
                if (userName.getText().toString().length() == 0) {
                    userName.setBackground(getResources().getDrawable(R.drawable.edit_text_error));
                    correctdata=false;
                    userName.setOnTouchListener(new View.OnTouchListener() {
                        @Override
                        public boolean onTouch(View v, MotionEvent event) {
                            userName.setBackground(getResources().getDrawable(R.drawable.edit_text_design));
                            return false;
                        }
                    });
                    userName.setOnFocusChangeListener(new View.OnFocusChangeListener() {
                        @Override
                        public void onFocusChange(View v, boolean hasFocus) {
                            userName.setBackground(getResources().getDrawable(R.drawable.edit_text));
                        }
                    });
                }

                else {
                    correctdata=true;
                    counttemp++;
                    _userName = userName.getText().toString();

                }

                //Address Validation for not complusary

                if (address.getText().toString().length() == 0) {
                    _address = "";

                } else {
                    _address = address.getText().toString();

                }


                //Date of Birth Validation
                if (dob.getText().toString().length() == 0) {
                    dob.setBackground(getResources().getDrawable(R.drawable.edit_text_error));
                    correctdata=false;
                    // These listeners replace the ones set in onCreate. After a failed check,
                    // touching still opens the picker, but a focus change only moves focus to the
                    // address and resets the background.
                    dob.setOnTouchListener(new View.OnTouchListener() {
                        @Override
                        public boolean onTouch(View v, MotionEvent event) {
                            showDialog(999);
                            address.requestFocus();
                            dob.setBackground(getResources().getDrawable(R.drawable.edit_text_design));
                            return false;
                        }
                    });
                    dob.setOnFocusChangeListener(new View.OnFocusChangeListener() {
                        @Override
                        public void onFocusChange(View v, boolean hasFocus) {
                            address.requestFocus();
                            dob.setBackground(getResources().getDrawable(R.drawable.edit_text));
                        }
                    });
                }

                else {
                    // Stored exactly as buildDate formatted it, as day/month/year with zero-padded
                    // day and month.
                    correctdata=true;
                    _dateOfBirth =dob.getText().toString();
                    counttemp++;
                }

                //Phone Number Validation

                if (phone.getText().toString().length() < 11) {
                    phone.setBackground(getResources().getDrawable(R.drawable.edit_text_error));
                    correctdata=false;
                    phone.setOnTouchListener(new View.OnTouchListener() {
                        @Override
                        public boolean onTouch(View v, MotionEvent event) {
                            phone.setBackground(getResources().getDrawable(R.drawable.edit_text_design));
                            return false;
                        }
                    });
                    phone.setOnFocusChangeListener(new View.OnFocusChangeListener() {
                        @Override
                        public void onFocusChange(View v, boolean hasFocus) {
                            phone.setBackground(getResources().getDrawable(R.drawable.edit_text));
                        }
                    });

                }



                else if ((phone.getText().toString().substring(0,2).equals("01") ||
                        phone.getText().toString().substring(0,2).contains("+") || phone.getText().toString().substring(0,2).equals("00")) && (phone.getText().length()==11 ))
                {
                    _phone= phone.getText().toString();
                    correctdata=true;
                    counttemp++;
                }

                else {
                    phone.setBackground(getResources().getDrawable(R.drawable.edit_text_error));
                    correctdata=false;
                    phone.setOnTouchListener(new View.OnTouchListener() {
                        @Override
                        public boolean onTouch(View v, MotionEvent event) {
                            phone.setBackground(getResources().getDrawable(R.drawable.edit_text_design));
                            return false;
                        }
                    });
                    phone.setOnFocusChangeListener(new View.OnFocusChangeListener() {
                        @Override
                        public void onFocusChange(View v, boolean hasFocus) {
                            phone.setBackground(getResources().getDrawable(R.drawable.edit_text));
                        }
                    });

                }



                //Email Validation

                if (email.getText().toString().length() == 0) {
                    email.setBackground(getResources().getDrawable(R.drawable.edit_text_error));
                    correctdata=false;
                    email.setOnTouchListener(new View.OnTouchListener() {
                        @Override
                        public boolean onTouch(View v, MotionEvent event) {
                            email.setBackground(getResources().getDrawable(R.drawable.edit_text_design));
                            return false;
                        }
                    });
                    email.setOnFocusChangeListener(new View.OnFocusChangeListener() {
                        @Override
                        public void onFocusChange(View v, boolean hasFocus) {
                            email.setBackground(getResources().getDrawable(R.drawable.edit_text));
                        }
                    });
                }

                else if (android.util.Patterns.EMAIL_ADDRESS.matcher(email.getText().toString()).matches()) {
                    _email =email.getText().toString();

                    correctdata=true;
                    counttemp++;
                }
                else {
                    email.setBackground(getResources().getDrawable(R.drawable.edit_text_error));
                    correctdata=false;
                    email.setOnTouchListener(new View.OnTouchListener() {
                        @Override
                        public boolean onTouch(View v, MotionEvent event) {
                            email.setBackground(getResources().getDrawable(R.drawable.edit_text_design));
                            return false;
                        }
                    });
                    email.setOnFocusChangeListener(new View.OnFocusChangeListener() {
                        @Override
                        public void onFocusChange(View v, boolean hasFocus) {
                            email.setBackground(getResources().getDrawable(R.drawable.edit_text));
                        }
                    });

                }


                //Height Validation

                if (height.getText().toString().length() == 0 || Integer.parseInt(height.getText().toString())<20
                        || Integer.parseInt(height.getText().toString())>300) {
                    height.setBackground(getResources().getDrawable(R.drawable.edit_text_error));
                    correctdata=false;
                    height.setOnTouchListener(new View.OnTouchListener() {
                        @Override
                        public boolean onTouch(View v, MotionEvent event) {
                            height.setBackground(getResources().getDrawable(R.drawable.edit_text_design));
                            return false;
                        }
                    });
                    height.setOnFocusChangeListener(new View.OnFocusChangeListener() {
                        @Override
                        public void onFocusChange(View v, boolean hasFocus) {
                            height.setBackground(getResources().getDrawable(R.drawable.edit_text));
                        }
                    });
                }

                else {
                    correctdata=true;
                    counttemp++;
                    _height =Integer.parseInt(height.getText().toString());

                }

                //Weight Validation
                if (weight.getText().toString().length() == 0 || Integer.parseInt(weight.getText().toString())<5
                        || Integer.parseInt(weight.getText().toString())>500) {
                    weight.setBackground(getResources().getDrawable(R.drawable.edit_text_error));
                    correctdata=false;

                    weight.setOnTouchListener(new View.OnTouchListener() {
                        @Override
                        public boolean onTouch(View v, MotionEvent event) {
                            weight.setBackground(getResources().getDrawable(R.drawable.edit_text_design));
                            return false;
                        }
                    });
                    weight.setOnFocusChangeListener(new View.OnFocusChangeListener() {
                        @Override
                        public void onFocusChange(View v, boolean hasFocus) {
                            weight.setBackground(getResources().getDrawable(R.drawable.edit_text));
                        }
                    });

                }

                else {
                    correctdata=true;
                    counttemp++;
                    _weight =Integer.parseInt(weight.getText().toString());
                }


                // all fields valid; one check fewer when the password fields are hidden

                if (correctdata && counttemp==12 || password.getVisibility()==View.GONE
                        && correctdata && counttemp==11) {
                    Log.d("TEST_CORRECT", "Correct data");
                    // Offline mode skips the network entirely and stores the patient only on the
                    // device.
                    if(allPref.getMode())
                        workOffline();

                    else {

                        // Not cancelable by an outside touch. Every exit of the callback below
                        // dismisses it.
                        final ProgressDialog pDialog = new ProgressDialog(RegistrationClass.this);
                        pDialog.setMessage("Registration ...");
                        pDialog.setCanceledOnTouchOutside(false);
                        pDialog.show();

                        // The separate name parts are sent as empty strings; only the full name
                        // goes in the surname field. A blank national ID is sent as "0".
                        Register_obj register_obj = new Register_obj();
                        register_obj.setNAME_ENG_SUR(_fullName);
                        register_obj.setUserID(_userName);
                        register_obj.setEMAIL(_email);
                        register_obj.setPAT_ID(String.valueOf(_nationalID));
                        register_obj.setPAT_ID_TYPE("National ID");
                        register_obj.setNAME_ENG_F("");
                        register_obj.setNAME_ENG_M("");
                        register_obj.setNAME_ENG_L("");
                        register_obj.setNAME_AR_F("");
                        register_obj.setNAME_AR_M("");
                        register_obj.setNAME_AR_L("");
                        register_obj.setNAME_AR_SUR("");
                        register_obj.setPassword(_password);
                        register_obj.setPhoneNo(_phone);
                        register_obj.setMOBILE(_phone);
                        register_obj.setAddress(_address);
                        register_obj.setmBirthDate(_dateOfBirth);
                        register_obj.setOccupation(_occupation);
                        register_obj.setSex(_gender);
                        register_obj.setMartialStatus(_martialStatus);
                        register_obj.setmPhoto(encodedImage);

                        // Get Url , send request and get response
                        SharedPreferences settings_save = getApplicationContext().getSharedPreferences("setting", Context.MODE_PRIVATE);
                        // The default applies only when the "ip" key was never saved. Otherwise
                        // the address chosen on the settings screen is used.
                        String Domain = settings_save.getString("ip", "http://192.168.1.213/CMIS/PHRApi/api");
                        // The callback interface suggests Retrofit 1.x, which on Android delivers
                        // success and failure on the main thread. That lets the callback touch the
                        // dialog and start activities directly.
                        ApiClient.getClient(Domain).getApiHelper().doRegister(register_obj, new Callback<String>() {
                                    @Override
                                    public void success(String answer, Response response) {
                                        // non-numeric responses are server messages, not a user id
                                        if (!answer.matches("\\d+")) {
                                            pDialog.dismiss();
                                            Toast.makeText(getApplication(), answer, Toast.LENGTH_SHORT).show();
                                            return;
                                        }
                                        // Clears every local row first, so the row written below
                                        // is the only patient stored on the device.
                                        resetDB();
                                        // Only the hash goes into preferences and the local
                                        // database; the plain password is sent only in the
                                        // request.
                                        String hashedPassword = LocalDBClass.hashPassword(_password);
                                        SharedPreferences prefs = getSharedPreferences("mypref", Context.MODE_PRIVATE);
                                        SharedPreferences.Editor editor = prefs.edit();
                                        editor.putBoolean("ifReg", true);
                                        // The server's numeric reply becomes the stored user id,
                                        // for example "42" is stored as 42.
                                        editor.putInt("userID", Integer.parseInt(answer));
                                        editor.putString("userPhone", _phone);
                                        editor.putString("username", _userName);
                                        editor.putString("password", hashedPassword);
                                        editor.putString("userNID", String.valueOf(_nationalID));
                                        // Fixed at 1 to match the row id passed to putPatientInfo
                                        // below.
                                        editor.putInt("ID", 1);
                                        // commit writes synchronously, so the values are saved
                                        // before MainActivity starts and reads them.
                                        editor.commit();

                                        LocalDBClass ldb = new LocalDBClass(RegistrationClass.this);
                                        // Writes the same values as the preferences plus height,
                                        // weight, email, address and photo, using row id 1.
                                        ldb.putPatientInfo(ldb, 1, _phone, _userName, _height, _weight, _email, _address, _dateOfBirth, hashedPassword, _fullName, _nationalID,_gender,_occupation,_martialStatus, encodedImage);
                                        pDialog.dismiss();
                                        if (answer.matches("\\d+(?:\\.\\d+)?")) {
                                            Intent in = new Intent(RegistrationClass.this, MainActivity.class);
                                            startActivity(in);
                                            finish();


                                        } else {
                                            pDialog.dismiss();
                                            Toast.makeText(getApplication(), answer, Toast.LENGTH_SHORT).show();

                                        }
                                    }

                                    @Override
                                    public void failure(RetrofitError error) {
                                        pDialog.dismiss();
                                        // Any transport or server error is reported with the same
                                        // connection message; the form keeps its contents for
                                        // another try.
                                        Toast.makeText(getApplication(), "Check Internet Connection", Toast.LENGTH_SHORT).show();
                                    }
                                }
                        );
                    }
                }
                else
                {
                    // Logs the counter and flag so a failed submit can be traced to how many
                    // checks passed.
                    Log.d("TEST_CORRECT", "Wrong data "+counttemp + " "+correctdata);
                }
                break;
        }
    }

    @Override
    protected Dialog onCreateDialog(int id) {
        // Id 999 is the only dialog this screen builds. The picker opens on the fixed year given
        // here, with today's month and day.
        if (id == 999){
            return new DatePickerDialog(this, myDateListener, 1990, _month, _day);
        }
        return null;
    }

    /**
     * Formats a date as dd/mm/yyyy, left-padding day and month below 10 with a zero. For example,
     * dd=5 and mm=12 give "05/12/" followed by the unpadded year.
     */
    public String buildDate(int dd, int mm, int yyyy){
        String 	bDate;

        if (dd <= 9){//day smaller than 10
            if(mm <= 9){//month smaller than 10
                bDate = new String().concat("0"+dd).concat("/").concat("0"+mm).concat("/").concat(""+yyyy);
            }else{//month bigger than 9
                bDate = new String().concat("0"+dd).concat("/").concat(""+mm).concat("/").concat(""+yyyy);
            }
        }else{//day bigger than 9

            if(mm <= 9){//month smaller than 10
                if(dd <= 9){//day smaller than 10
                    bDate = new String().concat("0"+dd).concat("/").concat("0"+mm).concat("/").concat(""+yyyy);
                }else{//day bigger than 9
                    bDate = new String().concat(""+dd).concat("/").concat("0"+mm).concat("/").concat(""+yyyy);
                }
            }else{//month bigger than 9
                bDate = new String().concat(""+dd).concat("/").concat(""+mm).concat("/").concat(""+yyyy);
            }
        }
        return bDate;
    }

    /**
     * Accepts the date only if it is not after today, comparing year, then month, then day. A
     * rejected date shows a toast and leaves the field unchanged.
     */
    private void showDate(int year, int month, int day) {
        String newDAte;

        if(year<_year) {
            newDAte = buildDate(day, month, year);
            dob.setText(newDAte);

        } else if (year==_year)
        {
            // month is one-based here, while _month is zero-based, hence the + 1. If _month is 4,
            // picking month 5 of this year goes on to the day test, and month 6 is rejected.
            if(month<(_month+1)) {
                newDAte = buildDate(day, month, year);
                dob.setText(newDAte);
            }
            else if (month==(_month+1))
            {

                // The comparison is inclusive, so today's date is accepted and tomorrow is not.
                if(day<=_day) {
                    newDAte = buildDate(day, month, year);
                    dob.setText(newDAte);
                }
                else
                {
                    Toast.makeText(RegistrationClass.this,getResources().getString( R.string.pleasechosepastdate),Toast.LENGTH_SHORT).show();
                }
            }
            else
            {

                Toast.makeText(RegistrationClass.this,getResources().getString( R.string.pleasechosepastdate),Toast.LENGTH_SHORT).show();
            }

        }
        else
        {
            Toast.makeText(RegistrationClass.this,getResources().getString( R.string.pleasechosepastdate),Toast.LENGTH_SHORT).show();
        }
    }




    /**
     * Registers on the device only. It writes the same user keys as the online path except userID,
     * marks "reg" as "f" in the settings preferences, stores the patient row and opens
     * MainActivity.
     */
    private void workOffline() {
        String hashedPassword = LocalDBClass.hashPassword(_password);
        SharedPreferences prefs = getSharedPreferences("mypref", Context.MODE_PRIVATE);
        SharedPreferences prefs2 = getSharedPreferences("setting", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = prefs.edit();
        editor.putBoolean("ifReg", true);
        editor.putString("userPhone", _phone);
        editor.putString("username", _userName);
        editor.putString("password", hashedPassword);
        editor.putString("userNID", String.valueOf(_nationalID));
        editor.putInt("ID", 1);
        // Written to the "setting" preferences, not "mypref", with an asynchronous apply.
        prefs2.edit().putString("reg", "f").apply();

        // Commits the hashed password and user keys synchronously before the database write.
        editor.commit();


        LocalDBClass ldb = new LocalDBClass(RegistrationClass.this);
        // Unlike the online path, no resetDB runs first, so any rows already present stay in the
        // table.
        ldb.putPatientInfo(ldb, 1, _phone, _userName, _height, _weight, _email, _address, _dateOfBirth, hashedPassword, _fullName, _nationalID,_gender,_occupation,_martialStatus, encodedImage);

        // Two separate apply calls run after the commit above. The stored "username" and
        // "password" end up as "done", replacing the values just committed.
        prefs.edit().putString("username", "done").apply();
        prefs.edit().putString("password", "done").apply();
        Intent in = new Intent(RegistrationClass.this, MainActivity.class);
        startActivity(in);
        finish();
    }

    /**
     * Opens the local database on the application context, deletes every row and closes it. The
     * online success path calls it before storing the new patient.
     */
    public void resetDB() {
        LocalDBClass ldb = new LocalDBClass(getApplicationContext());
        ldb.deleteAllRows(ldb);
        ldb.close();
    }

    /**
     * Returns true when at least one network whose type name is WIFI or MOBILE reports connected.
     * Matching is case-insensitive on the type name.
     */
    private boolean haveNetworkConnection() {
        boolean haveConnectedWifi = false;
        boolean haveConnectedMobile = false;

        ConnectivityManager cm = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo[] netInfo = cm.getAllNetworkInfo();
        for (NetworkInfo ni : netInfo) {
            if (ni.getTypeName().equalsIgnoreCase("WIFI") && ni.isConnected())
                haveConnectedWifi = true;
            if (ni.getTypeName().equalsIgnoreCase("MOBILE") && ni.isConnected())
                haveConnectedMobile = true;
        }
        return haveConnectedWifi || haveConnectedMobile;
    }


    @Override
    protected void onResume() {
        super.onResume();
    }


    /**
     * Queues a GET and returns AppController.MR at once, before any reply arrives. The response
     * handler updates MR and preferences later on the main thread.
     */
    public String getMRifExist(String SaveUrl) {
        RequestQueue queue = Volley.newRequestQueue(getApplicationContext());
        StringRequest sr = new StringRequest(Request.Method.GET, SaveUrl, new com.android.volley.Response.Listener<String>() {



            @Override
            public void onResponse(String response) {
                Gson gson = new Gson();
                Type listType = new TypeToken<String>() {
                }.getType();

                // The body is parsed as a JSON string value, so a quoted number such as "17"
                // becomes 17 before the length test.
                String SData = gson.fromJson(response, listType);
                // More than 15 characters is treated as a server message and shown as a toast.
                // Shorter replies must be a whole number, or parseInt throws.
                if(SData.length()>15){
                    Toast.makeText(RegistrationClass.this,""+SData,Toast.LENGTH_SHORT).show();
                }else{
                    int mr= Integer.parseInt(SData);
                    if(mr==0){//New User
                        // Zero means no record exists yet, so the full registration is posted.
                        registerphrintegration(getResources().getString( R.string.PhrUrl)+"Patient/Register");
                    }else{//Old User
                        // A non-zero number is an existing record. It is kept both in memory and
                        // in "mypref" under "MR".
                        AppController.MR=""+mr;
                        SharedPreferences sharedPreferences = RegistrationClass.this.getApplicationContext().getSharedPreferences("mypref", Context.MODE_PRIVATE);
                        SharedPreferences.Editor editor=sharedPreferences.edit();
                        editor.putString("MR",""+mr);
                        editor.commit();
                        Intent in = new Intent(RegistrationClass.this,MainActivity.class);
                        startActivity(in);
                        finish();
                    }
                }

            }
        }, new com.android.volley.Response.ErrorListener() {

            @Override
            public void onErrorResponse(VolleyError error) {
            }
        })

        {
            @Override
            protected com.android.volley.Response<String> parseNetworkResponse(NetworkResponse response) {
                try {
                    String jsonString = new String(response.data, HttpHeaderParser.parseCharset(response.headers));
                    return com.android.volley.Response.success(jsonString,
                            HttpHeaderParser.parseCacheHeaders(response));
                } catch (UnsupportedEncodingException e) {
                    return com.android.volley.Response.error(new ParseError(e));
                }
            }
        };
        queue.add(sr);
        return AppController.MR;
    }

    /**
     * Posts the registration fields as JSON and acts on the text reply. An existing ID triggers
     * the lookup, a taken username restarts the form, and any other reply is stored as the record
     * number.
     */
    public void registerphrintegration(String SaveUrl) {


        {
            // CreatePhrIntegrationRequest runs while this request is built. If it throws, nothing
            // is queued and the exception is caught below without any message.
            try {
                RequestQueue queue = Volley.newRequestQueue(getApplicationContext());

                JsonRequest<String> dec = new JsonRequest<String>(
                        Request.Method.POST,
                        SaveUrl,
                        CreatePhrIntegrationRequest().toString(),
                        new com.android.volley.Response.Listener<String>() {
                            @Override
                            public void onResponse(String response) {
                                Gson gson = new Gson();
                                Type listType = new TypeToken<String>() {
                                }.getType();
                                String SData = gson.fromJson(response, listType);
                                // These are exact, case-sensitive comparisons that include the
                                // trailing space. A reply that differs even in spacing falls
                                // through and is stored as the record number.
                                if (SData.equals("This ID.No is aleady Exist ")) {
                                    // Looks the patient up by national ID and phone. getMRifExist
                                    // then either stores the record number it finds or posts the
                                    // registration again when it finds none.
                                    String Url = getResources().getString(R.string.PhrUrl) + "Patient/CheckIfExistsMobile?NationalID=" + _nationalID + "&MobileNo=" + _phone;
                                    getMRifExist(Url);
                                } else if (SData.equals("Please , Select another User name ")) {
                                    Toast.makeText(getApplicationContext(), "" + SData, Toast.LENGTH_LONG).show();
                                    // Starts a fresh copy of this screen and finishes the current
                                    // one, so every field is cleared and the user enters a new
                                    // username.
                                    Intent in = new Intent(RegistrationClass.this, RegistrationClass.class);
                                    startActivity(in);
                                    finish();
                                } else {
                                    AppController.MR = SData;
                                    SharedPreferences sharedPreferences = RegistrationClass.this.getApplicationContext().getSharedPreferences("mypref", Context.MODE_PRIVATE);
                                    SharedPreferences.Editor editor=sharedPreferences.edit();
                                    // The value is trimmed before storage, but AppController.MR
                                    // above keeps it untrimmed.
                                    editor.putString("MR",SData.trim());
                                    editor.commit();
                                    Intent in = new Intent(RegistrationClass.this,MainActivity.class);
                                    startActivity(in);
                                    finish();
                                }


                            }
                        },
                        new com.android.volley.Response.ErrorListener() {
                            @Override
                            public void onErrorResponse(VolleyError error) {
                                // Shown for any network or server error; the user stays on the
                                // form.
                                Toast.makeText(getApplicationContext(), "" + getApplicationContext().getResources().getString(R.string.failed_get_mr), Toast.LENGTH_SHORT).show();

                            }
                        }) {
                    @Override
                    protected com.android.volley.Response<String> parseNetworkResponse(NetworkResponse response) {
                        try {
                            String jsonString = new String(response.data, HttpHeaderParser.parseCharset(response.headers));
                            return com.android.volley.Response.success(jsonString,
                                    HttpHeaderParser.parseCacheHeaders(response));
                        } catch (UnsupportedEncodingException e) {
                            return com.android.volley.Response.error(new ParseError(e));
                        }
                    }
                };
                queue.add(dec);

            } catch (JSONException e) {
            }


        }

    }

    /**
     * Builds the JSON body for registerphrintegration. Every name field carries the full name, and
     * PAT_ID is put as a number rather than a string. org.json drops a key whose value is null, so
     * an unset field such as a hidden password is left out.
     */
    public JSONObject CreatePhrIntegrationRequest() throws JSONException {
        JSONObject request = new JSONObject();
        request.put("NAME_ENG_SUR", _fullName);
        request.put("UserID", _userName);
        request.put("EMAIL", _email);
        request.put("PAT_ID", _nationalID);
        request.put("PAT_ID_TYPE", "National ID");
        request.put("NAME_ENG_F", _fullName);
        request.put("NAME_ENG_M", _fullName);
        request.put("NAME_ENG_L", _fullName);
        request.put("NAME_AR_F", _fullName);
        request.put("NAME_AR_M", _fullName);
        request.put("NAME_AR_L", _fullName);
        request.put("NAME_AR_SUR",_fullName);
        request.put("Password",_password);
        request.put("PhoneNo", _phone);
        request.put("MOBILE", _phone);
        request.put("Address",_address);
        request.put("mBirthDate", _dateOfBirth);
        request.put("Occupation", _occupation);
        request.put("sex", _gender);
        request.put("MartialStatus", _martialStatus);
        return request;
    }


    @Override
    public void onBackPressed() {
        // Logs out of the Facebook login before the normal back handling closes the screen.
        LoginManager.getInstance().logOut();
        super.onBackPressed();
    }

    /**
     * Resolves a content URI to a file path through the MediaStore DATA column, returning null
     * when the query gives no cursor. managedQuery leaves closing the cursor to the activity.
     */
    public String getAbsolutePath(Uri uri) {
        String[] projection = { MediaStore.Video.Media.DATA };
        Cursor cursor = managedQuery(uri, projection, null, null, null);
        if(cursor!=null){
            int column_index = cursor
                    .getColumnIndexOrThrow(MediaStore.Video.Media.DATA);
            cursor.moveToFirst();
            return cursor.getString(column_index);
        }else return null;
    }

    /**
     * Same lookup as getAbsolutePath. Any exception, such as a null cursor, falls back to the
     * URI's own path.
     */
    public String getRealPathFromURI(Uri contentUri) {
        String path = null;
        try
        {
            String[] proj = { MediaStore.MediaColumns.DATA };
            Cursor cursor = this.managedQuery(contentUri, proj, null, null, null);
            int column_index = cursor.getColumnIndexOrThrow(MediaStore.MediaColumns.DATA);
            cursor.moveToFirst();
            path = cursor.getString(column_index);
        }
        catch (Exception e)
        {
            path = contentUri.getPath();
        }
        return path;

    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {

        // Gallery pick. The chosen image's path gives the file name and extension, for example
        // ".../pic.png" gives "pic.png" and "png".
        if (requestCode == RESULT_LOAD_IMAGE && resultCode == RESULT_OK) {
            Bitmap myBitmap = null;

            selectedImagePath = getAbsolutePath(data.getData());
            imagename = selectedImagePath.substring(selectedImagePath.lastIndexOf("/") + 1);
            extention = imagename.substring(imagename.lastIndexOf(".") + 1);
            File imgFile = new File(selectedImagePath);

            BitmapFactory.Options options = new BitmapFactory.Options();
            // The bitmap is decoded only when the file exists at that path, otherwise it stays
            // null.
            if (imgFile.exists()) {
                myBitmap = BitmapFactory.decodeFile(imgFile.getAbsolutePath(), options);
            }
            ByteArrayOutputStream baos = new ByteArrayOutputStream();
            // Re-encodes as JPEG at quality 50 whatever the source format, so a PNG also ends up
            // as JPEG data.
            myBitmap.compress(Bitmap.CompressFormat.JPEG, 50, baos);
            byte[] byteArrayImage = baos.toByteArray();

            // Base64.DEFAULT inserts line breaks, so the stored and sent string contains newlines.
            encodedImage = Base64.encodeToString(byteArrayImage, Base64.DEFAULT);
            byteArrayImage = Base64.decode(encodedImage, Base64.DEFAULT);
            BitmapFactory.decodeByteArray(byteArrayImage, 0, byteArrayImage.length);
        }
        else if (requestCode == CAPTURE_IMAGE_ACTIVITY_REQUEST_CODE && resultCode == RESULT_OK) {

            // Camera capture. The picture is located through fileUri, then processed exactly like
            // the gallery branch.
            selectedImagePath = getRealPathFromURI(fileUri);
            imagename = selectedImagePath.substring(selectedImagePath.lastIndexOf("/") + 1);
            extention = imagename.substring(imagename.lastIndexOf(".") + 1);


            Bitmap myBitmap = null;
            File imgFile = new File(selectedImagePath);

            BitmapFactory.Options options = new BitmapFactory.Options();
            if (imgFile.exists()) {
                myBitmap = BitmapFactory.decodeFile(imgFile.getAbsolutePath(), options);
            }

            ByteArrayOutputStream baos = new ByteArrayOutputStream();
            myBitmap.compress(Bitmap.CompressFormat.JPEG, 50, baos);
            byte[] byteArrayImage = baos.toByteArray();

            encodedImage = Base64.encodeToString(byteArrayImage, Base64.DEFAULT);


            byteArrayImage = Base64.decode(encodedImage, Base64.DEFAULT);
            BitmapFactory.decodeByteArray(byteArrayImage, 0, byteArrayImage.length);
        } else {
            // Any other request code, or a cancelled result, goes to the default handling, and
            // encodedImage keeps its previous value.
            super.onActivityResult(requestCode, resultCode, data);
        }
    }
}
