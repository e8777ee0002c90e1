/*
 * Runs the sign-in screen and offers three ways into MainActivity: a server login typed into a
 * popup dialog and sent through a Retrofit client, a Facebook sign-up whose Graph profile is
 * handed to RegistrationClass, and a Volley account check that falls back to the local database
 * when the request fails. Each successful route writes the same keys into the "mypref" preferences
 * and a patient row with id 1 in LocalDBClass, then starts MainActivity and finishes itself. The
 * "setting" preferences are shared across handlers: "logout" decides whether the Facebook session
 * is cleared at start, "reg" marks a Facebook sign-up in progress, and "ip" holds the server base
 * address. initialization() must run before any handler reads prefs2 or the views.
 */
package apps.dms.com.HealthHub.view;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.StrictMode;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;
import android.widget.Toast;

import apps.dms.com.HealthHub.Preferences.AllPref;
import apps.dms.com.HealthHub.R;
import apps.dms.com.HealthHub.helper.ApiClient;
import apps.dms.com.HealthHub.helper.GMailSender;
import apps.dms.com.HealthHub.helper.LocalDBClass;
import apps.dms.com.HealthHub.models.LoginResponse;
import apps.dms.com.HealthHub.models.OfflineUser;

import com.android.volley.Request;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.facebook.AccessToken;
import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.FacebookSdk;
import com.facebook.GraphRequest;
import com.facebook.GraphResponse;
import com.facebook.HttpMethod;
import com.facebook.login.LoginManager;
import com.facebook.login.LoginResult;
import com.facebook.login.widget.LoginButton;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GooglePlayServicesUtil;
import com.google.android.gms.gcm.GoogleCloudMessaging;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

/**
 * Activity that owns the login widgets, both Facebook login buttons and the request callbacks; it
 * handles clicks on the registration and settings buttons itself through onClick.
 */
public class LoginClass extends Activity implements View.OnClickListener {
    /**
     * Receives results for fb_login only; fb_reg has its own manager, so each button's callback is
     * registered separately and onActivityResult feeds both.
     */
    CallbackManager callbackManager;
    CallbackManager reg_callbackManager;
    LoginButton fb_login,fb_reg;
    EditText username, password,password_dialog,username_dialog;
    TextView usernameText, passwordText, forgetpass, signup;
    TextView customSignUp;
    int IDi, heighti, weighti, phonei;
    Typeface typeface;
    /**
     * Mutable text shared between the network callbacks: regId starts empty and is filled by the
     * background registration, while user, pass and eMail are filled from the local patient table
     * by gettingData.
     */
    String Pass = "********", emailSt, passwordSt, usernameSt, dateOfbirthSt, user, pass, eMail, phone, regId = "";
    ArrayList<String> usernames, passwords;
    ArrayList<Integer> ids;
    ImageButton SettingIp;
    Button login,login_dialog,loginbtn_real;
    /**
     * The "setting" preferences, assigned at the end of initialization(), so it is null until that
     * method has run.
     */
    SharedPreferences prefs2;
    boolean iffound = false;
    private AllPref allPref;

    static final String GOOGLE_PROJ_ID = "YOUR_GCM_SENDER_ID";
    GoogleCloudMessaging gcmObj;
    Context applicationContext;
    ProgressDialog prgDialog;
    static final String MSG_KEY = "m";
    /**
     * Key under which storeRegIdinSharedPref saves the registration id in the "UserDetails"
     * preferences.
     */
    public static final String REG_ID = "regId";
    /**
     * Request code passed to the Play services error dialog so its result can be told apart from
     * other activity results.
     */
    private static final int PLAY_SERVICES_RESOLUTION_REQUEST = 9000;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The SDK is initialized before setContentView because the layout inflates Facebook
        // LoginButton widgets, which need an initialized SDK.
        FacebookSdk.sdkInitialize(this);
        setContentView(R.layout.login_layout);
        allPref =new AllPref(getApplicationContext());
        // Looked up before initialization(), which may hide this button; reversing the two calls
        // would make that step act on a null field.
        loginbtn_real=(Button) findViewById(R.id.loginbtn_real);
        initialization();

        // "logout" defaults to "f"; only the exact value "t" clears the current Facebook session
        // so the button starts in its logged-out state. The flag is not reset here, so it stays in
        // effect on every later start until other code changes it.
        if (prefs2.getString("logout", "f").equals("t")) {
            Log.d("TEST_LOGOUT", prefs2.getString("logout", "f"));
            LoginManager.getInstance().logOut();
        } else {
            Log.d("TEST_LOGOUT", prefs2.getString("logout", "f"));
        }

        // Permissions are passed as one comma-separated string; this button asks for the birthday
        // permission, which the sign-up button below does not.
        fb_login.setReadPermissions("email,user_birthday,public_profile");
        // Callbacks for the plain Facebook login only log; a successful login here neither stores
        // data nor changes screens.
        fb_login.registerCallback(callbackManager,
                new FacebookCallback<LoginResult>() {
                    @Override
                    public void onSuccess(LoginResult loginResult) {
                        Log.d("TEST_FB", "Login_DONE2");
                    }

                    @Override
                    public void onCancel() {
                    }

                    @Override
                    public void onError(FacebookException error) {
                        Log.d("TEST_FB", "ERROR");
                    }
                });

        fb_reg.setReadPermissions("email,public_profile");
        // A successful sign-up login is the only path that calls extractUserData, which reads the
        // profile and opens registration.
        fb_reg.registerCallback(reg_callbackManager,
                new FacebookCallback<LoginResult>() {
                    @Override
                    public void onSuccess(LoginResult loginResult) {
                        Log.d("TEST_FB", "Login_DONE");
                        extractUserData();
                    }

                    @Override
                    public void onCancel() {
                    }

                    @Override
                    public void onError(FacebookException error) {
                        Log.d("TEST_FB", "ERROR");
                    }
                });

        // The visible sign-up text drives the hidden Facebook button: it marks "reg" as "t" and
        // then clicks fb_reg in code, so the SDK flow starts from a custom-styled view.
        // extractUserData sets "reg" back to "f" once the profile is read.
        customSignUp.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                prefs2.edit().putString("reg", "t").apply();
                fb_reg.performClick();
            }
        });

        StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder().permitAll().build();
        StrictMode.setThreadPolicy(policy);

       // The real login button opens a popup dialog; the network call happens only when the
       // dialog's own login button is pressed.
       loginbtn_real.setOnClickListener(new View.OnClickListener() {
           @Override
           public void onClick(View v) {
               final Dialog dialog = new Dialog((v.getRootView()).getContext());
               dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
               dialog.setContentView(R.layout.popup_login);
               Window window = dialog.getWindow();
               WindowManager.LayoutParams wlp = new WindowManager.LayoutParams();
               // Copying the current attributes first means only the width and the vertical
               // centring differ from the dialog's defaults.
               wlp.copyFrom(dialog.getWindow().getAttributes());
               Rect displayRectangle = new Rect();
               window.getDecorView().getWindowVisibleDisplayFrame(displayRectangle);
               wlp.width = WindowManager.LayoutParams.WRAP_CONTENT;
               wlp.gravity = Gravity.CENTER_VERTICAL;
               dialog.show();
               window.setAttributes(wlp);
               // These views belong to the popup_login layout, so they are found through the
               // dialog rather than the activity; the fields are replaced each time the dialog
               // opens.
               username_dialog = (EditText) dialog.findViewById(R.id.username);
               password_dialog = (EditText) dialog.findViewById(R.id.password);
               login_dialog = (Button) dialog.findViewById(R.id.login);
               login_dialog.setOnClickListener(new View.OnClickListener() {
                   @Override
                   public void onClick(View v) {
                       final String login = username_dialog.getText().toString().trim();
                       final String pass = password_dialog.getText().toString().trim();
                       // Both fields are trimmed first, so input made only of spaces counts as
                       // empty and shows the prompt at the else branch without any request.
                       if (!login.isEmpty() && !pass.isEmpty()) {
                           // The progress dialog ignores outside touches and is dismissed in every
                           // branch of the callback, both success and failure.
                           final ProgressDialog pDialog = new ProgressDialog(LoginClass.this);
                           pDialog.setMessage("Login ...");
                           pDialog.setCanceledOnTouchOutside(false);
                           pDialog.show();

                           // The base address comes from the "ip" entry of the "setting"
                           // preferences, with a built-in default when nothing is stored; a new
                           // ApiClient is obtained for that address on each press.
                           String Domain=getSharedPreferences("setting",Context.MODE_PRIVATE).getString("ip","http://192.168.1.213/CMIS/PHRApi/api");

                           ApiClient.getClient(Domain).getApiHelper().dologin(login, pass, new Callback<LoginResponse>() {
                               @Override
                               public void success(LoginResponse loginResponse,Response response) {
                                   // A getMR value of "0" is treated as a rejected login; any
                                   // other value is used below as the numeric user id.
                                   if(loginResponse.getMR().equals("0")){
                                       pDialog.dismiss();
                                       Toast.makeText(getApplicationContext(), "invalid user", Toast.LENGTH_LONG).show();
                                   }else{

                                       // keep only the base64 payload after the data-URI prefix
                                       String photo = loginResponse.getmPhoto();
                                       // When the text has no comma, indexOf returns -1 and
                                       // substring(0) keeps the whole string; for
                                       // "data:image/png;base64,AAA" the comma is at index 21 and
                                       // the result is "AAA".
                                       int index=photo.indexOf(",");
                                       String image=photo.substring(index+1);

                                       SharedPreferences mypref = getSharedPreferences("mypref", Context.MODE_PRIVATE);
                                       SharedPreferences.Editor editor2 = mypref.edit();
                                       editor2.putBoolean("ifReg", true);
                                       // parseInt throws NumberFormatException for a non-numeric
                                       // getMR value, and nothing in this callback catches it.
                                       editor2.putInt("userID", Integer.parseInt(loginResponse.getMR()));
                                       editor2.putString("userPhone", loginResponse.getMOBILE());
                                       editor2.putString("username", loginResponse.getUserID_name());
                                       editor2.putString("password", "password");
                                       editor2.putString("userNID", loginResponse.getPAT_ID());
                                       // "ID" is always 1, the same row id passed to
                                       // putPatientInfo below.
                                       editor2.putInt("ID", 1);
                                       editor2.putString("profilrpic",image);
                                       // commit() writes synchronously, so these values are
                                       // already saved when MainActivity is started a few lines
                                       // later.
                                       editor2.commit();

                                       LocalDBClass ldb = new LocalDBClass(LoginClass.this);
                                       // Long.parseLong throws for a non-numeric PAT_ID, which
                                       // would leave the progress dialog showing because the
                                       // dismiss call comes after this line.
                                       ldb.putPatientInfo(ldb,1,loginResponse.getPhoneNo(),
                                               loginResponse.getUserID_name(), 0, 0,loginResponse.getEMAIL(),
                                               loginResponse.getAddress(),loginResponse.getBirthDate(), "",
                                               loginResponse.getName(), Long.parseLong(loginResponse.getPAT_ID()),
                                               loginResponse.getSex(),loginResponse.getOccupation(),loginResponse.getMartialStatus(),image);
                                       pDialog.dismiss();
                                       Intent in = new Intent(LoginClass.this , MainActivity.class);
                                       startActivity(in);
                                       // Finishing removes the login screen from the back stack,
                                       // so Back from MainActivity does not return here.
                                       finish();
                                   }
                               }

                               @Override
                               public void failure(RetrofitError error) {
                                   // Every RetrofitError lands here, including server and parsing
                                   // errors, yet the same connection message is shown for all of
                                   // them.
                                   Toast.makeText(getApplicationContext(),"Please Check Internet Connection",Toast.LENGTH_LONG).show();
                                   pDialog.dismiss();
                               }
                           });

                       }else{
                           Toast.makeText(getApplicationContext(), "Please Enter UserName And Password", Toast.LENGTH_LONG).show();

                       }
                   }
               });

           }
       });
    }

    /**
     * Binds the remaining views, creates both callback managers, sets the font and opens the
     * "setting" preferences; onCreate relies on all of these right after this call returns.
     */
    void initialization() {
        applicationContext = getApplicationContext();
        customSignUp = (TextView) findViewById(R.id.signupFBtv);
        fb_login = (LoginButton) findViewById(R.id.login_button_fb);
        fb_reg = (LoginButton) findViewById(R.id.reg_fb_button_hidden);
        callbackManager = CallbackManager.Factory.create();
        reg_callbackManager = CallbackManager.Factory.create();

        login = (Button) findViewById(R.id.loginbtn);
        SettingIp = (ImageButton) findViewById(R.id.setting_img_btn);
        // When allPref.getMode() is true, the settings button and the real login button are
        // removed from the layout, leaving only registration and Facebook sign-up.
        if(allPref.getMode()){
            SettingIp.setVisibility(View.GONE);
            loginbtn_real.setVisibility(View.GONE);
        }
        login.setOnClickListener(this);
        SettingIp.setOnClickListener(this);

        Locale enLocale = new Locale("en", "US");
        // The comparison is exact, so only the en_US locale gets the Myriad font; other English
        // variants such as en_GB get Tahoma.
        if ((getResources().getConfiguration().locale.equals(enLocale))) {
            typeface = Typeface.createFromAsset(getAssets(), "fonts/MYRIADPRO-REGULAR.OTF");
        } else {
            typeface = Typeface.createFromAsset(getAssets(), "fonts/tahoma.ttf");
        }
        login.setTypeface(typeface);

        usernames = new ArrayList<String>();
        passwords = new ArrayList<String>();
        ids = new ArrayList<Integer>();
        prefs2 = getSharedPreferences("setting", Context.MODE_PRIVATE);

    }

    /**
     * Handles the two buttons registered in initialization(); other views use their own anonymous
     * listeners.
     */
    @Override
    public void onClick(View v) {

        // Registration is opened on top of this screen, so Back returns to login.
        if (v.getId() == R.id.loginbtn) {
            Intent in = new Intent(getApplicationContext(), RegistrationClass.class);
            startActivity(in);


        }
        // The settings screen replaces this activity, so a new LoginClass must be started to
        // return.
        if (v.getId() == R.id.setting_img_btn) {
            Intent in = new Intent(getApplicationContext(), ip_setting.class);
            startActivity(in);
            finish();
        }


    }

    private void sendmail(String To) {
        try {
            GMailSender sender = new GMailSender("sender@mail.example", Pass);

            String[] to = {To};
            sender.setTo(to);

            sender.setFrom("sender@mail.example");
            sender.setBody("your Password is: " + pass);
            sender.setSubject("Retrieving HealthHub Password");

            boolean sent = sender.send();

            if (sent) {
                String send = getApplicationContext().getResources().getString(R.string.send_email);
                Toast.makeText(getApplicationContext(), "" + send, Toast.LENGTH_LONG).show();
            } else {
                String send = getApplicationContext().getResources().getString(R.string.chk_conn);
                Toast.makeText(getApplicationContext(), "" + send, Toast.LENGTH_LONG).show();
            }

        } catch (Exception e) {
            Log.e("SendMail", e.getMessage(), e);
        }

    }

    /**
     * Registers with Google Cloud Messaging off the main thread and, on success, saves the id and
     * passes it to validateLogin. The result travels through the regId field rather than the
     * returned message, which is only logged.
     */
    private void registerInBackground() {
        new AsyncTask<Void, Void, String>() {
            final ProgressDialog pDialog = new ProgressDialog(LoginClass.this);

            @Override
            protected void onPreExecute() {
                super.onPreExecute();
                pDialog.setMessage("" + getApplicationContext().getResources().getString(R.string.put_data));
                pDialog.setCanceledOnTouchOutside(false);
                pDialog.show();
            }

            @Override
            protected String doInBackground(Void... params) {
                String msg = "";
                try {
                    if (gcmObj == null) {
                        gcmObj = GoogleCloudMessaging.getInstance(applicationContext);
                    }
                    // register() blocks until the id arrives or an IOException is thrown; on an
                    // exception regId keeps its previous value, which starts as an empty string.
                    regId = gcmObj.register(GOOGLE_PROJ_ID);
                    msg = "Registration ID :" + regId;

                } catch (IOException ex) {
                    msg = "Error :" + ex.getMessage();
                }
                return msg;
            }

            @Override
            protected void onPostExecute(String msg) {
                Log.d("MSGGCM", msg);
                // TextUtils.isEmpty treats null and "" alike, so a missing id shows the failure
                // toast instead of calling validateLogin.
                if (!TextUtils.isEmpty(regId)) {
                    storeRegIdinSharedPref(applicationContext, regId);
                    validateLogin(usernameSt, passwordSt, regId);
                    pDialog.dismiss();
                    pDialog.hide();
                } else {
                    Toast.makeText(applicationContext, "" + getApplicationContext().getResources().getString(R.string.reg_id_failed),
                            Toast.LENGTH_LONG).show();
                    pDialog.hide();
                }
            }
        }.execute(null, null, null);
    }

    private void getData() {
        registerInBackground();

    }

    /**
     * Saves the id in the "UserDetails" preferences under REG_ID with a synchronous commit; the
     * context argument is not read, and the activity's own preferences are used.
     */
    private void storeRegIdinSharedPref(Context context, String regId) {
        SharedPreferences prefs = getSharedPreferences("UserDetails",
                Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = prefs.edit();
        editor.putString(REG_ID, regId);
        editor.commit();
        //Store RegId created by GCM Server in SharedPref
    }


    /**
     * Returns true only when Play services report SUCCESS. A recoverable error shows the system
     * dialog, and any other error shows a toast and closes the activity; both cases return false.
     */
    private boolean checkPlayServices() {
        int resultCode = GooglePlayServicesUtil.isGooglePlayServicesAvailable(this);
        if (resultCode != ConnectionResult.SUCCESS) {
            if (GooglePlayServicesUtil.isUserRecoverableError(resultCode)) {
                GooglePlayServicesUtil.getErrorDialog(resultCode, this, PLAY_SERVICES_RESOLUTION_REQUEST).show();
            } else {
                Toast.makeText(getApplicationContext(), "This device doesn't support Play services, App will not work normally", Toast.LENGTH_LONG).show();
                finish();
            }
            return false;
        }
        return true;
    }


    /**
     * Removes every row through LocalDBClass and closes that helper; a new helper instance is
     * needed for any later database work.
     */
    public void resetDB() {
        LocalDBClass ldb = new LocalDBClass(getApplicationContext());
        ldb.deleteAllRows(ldb);
        ldb.close();

    }

    /**
     * Posts the user name, password and registration id as a JSON body to the
     * ValidatePatientAccount endpoint. On success it rebuilds the local patient row and the
     * preferences and opens MainActivity, and on a network error it tries an offline login
     * instead.
     */
    void validateLogin(String username, String password, String regID) {

        final ProgressDialog pDialog = new ProgressDialog(this);
        pDialog.setMessage("" + getApplicationContext().getResources().getString(R.string.loading));
        pDialog.show();

        String tag_json_obj = "json_obj_req";
        String url;
        String MainDomain = AppController.domain;
        // AppController.domain wins when it is non-empty, otherwise the url string resource is
        // used; the endpoint name is appended directly, so either base must already end with a
        // path separator.
        if (MainDomain.length() > 0) {
            url = MainDomain + "ValidatePatientAccount";
        } else {
            url = getResources().getString(R.string.url) + "ValidatePatientAccount";
        }
        // The account goes in the request body, not in the address that servers and proxies log.
        Map<String, String> account = new HashMap<String, String>();
        account.put("UserName", username);
        account.put("Password", password);
        account.put("RegID", regID);
        JsonObjectRequest jsonObjReq = new JsonObjectRequest(Request.Method.POST,
                url, new JSONObject(account),
                new com.android.volley.Response.Listener<JSONObject>() {

                    @Override
                    public void onResponse(JSONObject response) {
                        try {
                            // The local rows are deleted before the status is checked, so a reply
                            // with status false also leaves the table empty.
                            resetDB();

                            pDialog.hide();
                            LocalDBClass localDBClass = new LocalDBClass(getApplicationContext());

                            // getBoolean and the getters below throw JSONException when a key is
                            // missing; the catch below only prints it, the progress dialog is
                            // already hidden, and the screen stays as it was.
                            if (response.getBoolean("status")) {
                                JSONObject jsonObject = response.getJSONObject("patientobj");
                                String name = jsonObject.getString("Name");
                                String nationalID = jsonObject.getString("NationalID");
                                String email = jsonObject.getString("Email");
                                int height = jsonObject.getInt("Height");
                                int weight = jsonObject.getInt("weight");
                                int userID = jsonObject.getInt("MedicalNumber");
                                String phone = jsonObject.getString("Phone");
                                String address = jsonObject.getString("Address");
                                String dob = jsonObject.getString("DateOfBirth");
                                String regid = jsonObject.getString("RegID");
                                String gender = jsonObject.getString("Gender");
                                String occupation = jsonObject.getString("Occupation");
                                String martialstatus = jsonObject.getString("MaritalStatus");
                                String profilrpic=jsonObject.getString("mPhoto");

                                // The same comma split as in the dialog login: with no comma the
                                // whole text is kept.
                                int index=profilrpic.indexOf(",");
                                String image=profilrpic.substring(index+1);

                                // The registration id returned by the server replaces the one that
                                // was sent.
                                storeRegIdinSharedPref(applicationContext, regid);
                                // The same hashed value goes into both the database row and the
                                // "password" preference, so an offline check has to compare
                                // against the hash.
                                String hashedPassword = LocalDBClass.hashPassword(password);
                                //SAVE DATA
                                localDBClass.putPatientInfo(localDBClass, 1, phone, username,
                                        height, weight, email, address, dob, hashedPassword, name, Long.parseLong(nationalID)
                                        , gender, occupation, martialstatus,image);

                                //SharedPreferences
                                SharedPreferences mypref = getSharedPreferences("mypref", Context.MODE_PRIVATE);
                                SharedPreferences.Editor editor2 = mypref.edit();
                                editor2.putBoolean("ifReg", true);
                                editor2.putInt("userID", userID);
                                editor2.putString("userPhone", phone);
                                editor2.putString("password", hashedPassword);
                                editor2.putString("username", username);
                                editor2.putString("userNID", nationalID);
                                editor2.putInt("ID", 1);
                                // The full photo text, prefix included, is saved here, while the
                                // dialog login saves the stripped image under the same key.
                                editor2.putString("profilrpic",profilrpic);
                                editor2.commit();

                                Intent in = new Intent(getApplicationContext(), MainActivity.class);
                                startActivity(in);
                                finish();
                            } else {
                                Toast.makeText(LoginClass.this, getResources()
                                        .getString(R.string.nosuchaccount), Toast.LENGTH_SHORT).show();
                            }

                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                },
                new com.android.volley.Response.ErrorListener() {

                    @Override
                    public void onErrorResponse(VolleyError error) {
                        Toast.makeText(LoginClass.this, "" + getApplicationContext().getResources()
                                .getString(R.string.error), Toast.LENGTH_LONG).show();
                        pDialog.hide();
                        workOffline(0, "");

                    }
                });


        // The request joins the shared queue with a tag, which lets the queue group requests of
        // this kind.
        AppController.getInstance().

                addToRequestQueue(jsonObjReq, tag_json_obj);

    }

    /**
     * Looks up a stored user locally: flag 0 checks the typed name and password with loginOffline,
     * and flag 1 looks up the given mail with externalLoginOffline. Any other flag, or no match,
     * leaves user null and the method does nothing.
     */
    private void workOffline(int flag, String mail) {
        LocalDBClass db = new LocalDBClass(this);
        OfflineUser user = null;
        if (flag == 0) {
            user = db.loginOffline(username.getText().toString(), password.getText().toString());
        } else if (flag == 1) {
            user = db.externalLoginOffline(mail);
        }
        if (user != null) {
            //sharedPref
            SharedPreferences mypref = getSharedPreferences("mypref", Context.MODE_PRIVATE);
            SharedPreferences.Editor editor2 = mypref.edit();
            editor2.putBoolean("ifReg", true);
            // parseInt throws NumberFormatException when the stored id is not numeric.
            editor2.putInt("userID", Integer.parseInt(user.getId()));
            editor2.putString("userPhone", user.getPhone());
            editor2.putString("username", user.getUserName());
            editor2.putString("password", user.getPass());
            editor2.putString("userNID", String.valueOf(user.getNationalId()));
            editor2.putInt("ID", 1);
            editor2.commit();
            // These applies run after the commit above, so the final stored "username" and
            // "password" are both "done", not the user's values.
            mypref.edit().putString("username", "done").apply();
            mypref.edit().putString("password", "done").apply();

            Intent in = new Intent(this, MainActivity.class);
            startActivity(in);
            finish();
        }
    }

    /**
     * Walks every patient row, so after the loop eMail, pass and user hold columns 2, 8 and 0 of
     * the last row. With no rows the loop is skipped and the fields keep their previous values.
     */
    public void gettingData() {
        LocalDBClass localDBClass = new LocalDBClass(getApplicationContext());
        Cursor cursor = localDBClass.getPatientInfo(localDBClass);
        cursor.moveToFirst();
        if (cursor.getCount() > 0) {
            do {
                eMail = cursor.getString(2);
                pass = cursor.getString(8);
                user = cursor.getString(0);
            } while (cursor.moveToNext());
        }
    }


    /**
     * Asks the Graph API for the current user's id, name, email and gender, then opens
     * RegistrationClass with the reply as a JSON string in the "data" extra.
     */
    private void extractUserData() {
        Log.d("TEST_HERE", "HERE");
        Bundle params = new Bundle();
        params.putString("fields", "id,name,email,gender");
        new GraphRequest(
                AccessToken.getCurrentAccessToken(),
                "me",
                params,
                HttpMethod.GET,
                new GraphRequest.Callback() {
                    @Override
                    public void onCompleted(GraphResponse response) {
                        // When the request itself failed, getJSONObject can return null;
                        // data.toString() then throws, the catch prints it, and registration does
                        // not open, while "reg" has already been set back to "f".
                        if (response != null) {
                            try {
                                JSONObject data = response.getJSONObject();
                                Intent i = new Intent(LoginClass.this, RegistrationClass.class);
                                prefs2.edit().putString("reg", "f").apply();
                                i.putExtra("data", data.toString());
                                startActivity(i);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    }
                }
        ).executeAsync();

    }


    /**
     * Results are forwarded to both callback managers so that whichever Facebook button started
     * the login gets its callback; dropping either call would make that button's callback never
     * run.
     */
    @Override
    protected void onActivityResult(int requestCode, int responseCode,
                                    Intent data) {
        super.onActivityResult(requestCode, responseCode, data);
        callbackManager.onActivityResult(requestCode, responseCode, data);
        reg_callbackManager.onActivityResult(requestCode, responseCode, data);
    }


}
