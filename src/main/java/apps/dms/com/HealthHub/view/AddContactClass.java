/*
 * Runs a form screen that either adds a new contact or edits a stored one, depending on the
 * "contactcount" extra read in initialization. onCreate builds the widgets and fills them from the
 * intent extras. The home action validates the fields, rejects a phone and type pair already
 * stored for another row, then updates or inserts through LocalDBClass. Back and cancel leave
 * without saving, either reopening ShowItemContact for an edit or returning a result for an add. A
 * language dialog saves the chosen locale in shared preferences and rebuilds the screen.
 */
package apps.dms.com.HealthHub.view;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.database.Cursor;
import android.graphics.Typeface;
import android.os.Bundle;
import android.support.v7.app.ActionBarActivity;
import android.text.Html;
import android.util.Patterns;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import apps.dms.com.HealthHub.R;
import apps.dms.com.HealthHub.helper.LocalDBClass;

import java.util.ArrayList;
import java.util.Locale;

/**
 * Keeps the form widgets and the parsed values shared between initialization and the save handler
 * in onOptionsItemSelected; the underscore fields are filled only while the home action validates
 * the form.
 */
public class AddContactClass  extends ActionBarActivity implements View.OnClickListener{

    EditText contactfirstNameET,
            contactlastNameET,
            contactphoneET,
            contactemailET,
            contactstreetaddress1ET,
            contactstreetaddress2ET,
            contactstreetaddress3ET,
            contactcityET,
            contactcountryET,
            contactstateET,
            contactposalcodeET;

    Spinner contactTypes;
    /**
     * Spinner entries from the contactypes string array; entry 0 is the placeholder and the
     * selected position itself is what gets stored as the contact type.
     */
    String[]  types;

    TextView contactfirstnametv,
            contactlastnametv,
            contacttypetv,
            contactphonetv,
            contactemailtv,
            contactstreetaddress1tv,
            contactstreetaddress2tv,
            contactstreetaddress3tv,
            contactcitytv,
            contactcountrytv,
            contactstatetv,
            contactposalcodetv;


    /**
     * Parsed form values passed to LocalDBClass; optional fields left blank are stored as empty
     * strings rather than null.
     */
    private String _contactfirstname,
            _contactlastname,
            _contactphone,
            _contactemail,
            _contactstreetaddress1,
            _contactstreetaddress2,
            _contactstreetaddress3,
            _contactcity,
            _contactcountry,
            _contactstate;

    /**
     * _contacttype is the spinner position, _contactposalcode is -1 when no postal code was
     * entered, and _contactcount comes from the "contactcount" extra in add mode.
     */
    private int _contacttype,
            _contactposalcode,
            _contactcount;

    /**
     * Screen mode read from the "contactcount" extra: -1 means edit and 0 or more means add; the
     * save, back and cancel paths all branch on it.
     */
    private int tempflag;
    /**
     * Row id of the contact being edited, from the "pos" extra; in add mode it keeps the int
     * default of 0.
     */
    int contactID;




    /**
     * Set only by the spinner listener, so the save check sees whether a real type is currently
     * selected.
     */
    boolean typePicked=false;
    boolean iflocalchange=false;



    Typeface typeface;


    Bundle bundle;


    /**
     * Each validation step overwrites this flag, so after the handler runs it reflects only the
     * last check that touched it; counttemp is what requires every check to pass.
     */
    boolean correctdata=false;
    boolean ifredunded=false;

    /**
     * Number of validation checks passed during the current save attempt; a save needs exactly 7.
     */
    int counttemp=0;


    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);

        setContentView(R.layout.add_contact_layout);


        getSupportActionBar().setTitle(Html.fromHtml("<font color='#ffffff'><b>" + getResources().getString(R.string.contact2) + "</b></font>"));
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setHomeButtonEnabled(true);

        // Keeps the soft keyboard closed when the form first opens, even though initialization
        // fills the text fields.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);


        // Must run before the custom title view is built, because it sets the typeface that the
        // title text uses.
        initialization();

        getSupportActionBar().setDisplayShowTitleEnabled(false);
        getSupportActionBar().setDisplayShowCustomEnabled(true);

        // The inflated title view replaces the standard action bar title, since title display is
        // turned off on the line before, so the title shows in the locale's typeface.
        View v = LayoutInflater.from(this).inflate(R.layout.titleview, null);
        TextView tet=(TextView)v.findViewById(R.id.title);
        tet.setText(getResources().getString(R.string.contact2));
        tet.setTypeface(typeface);
        getSupportActionBar().setCustomView(v);



        contactTypes.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view,
                                       int position, long id) {
                // position 0 is the placeholder entry
                if (position!=0) {
                    // The position is stored as it stands, so picking the third entry stores 2;
                    // the save path later compares this number with the type column in the
                    // database.
                    _contacttype=position;
                    typePicked=true;
                }
                else {
                    // Selecting the placeholder again clears the flag, so a type chosen earlier no
                    // longer counts.
                    typePicked=false;

                }
            }
            @Override
            public void onNothingSelected(AdapterView<?> parent) {

                // Marks the spinner with the error background when the adapter reports no
                // selection at all.
                contactTypes.setBackground(getResources().getDrawable(R.drawable.edit_text_error));


            }

        });

    }

    /**
     * Binds every widget, picks the typeface from the current locale, and fills the form from the
     * extras according to the mode in "contactcount".
     */
    void initialization(){

        contactfirstnametv=(TextView)findViewById(R.id.contactfirstnametv);
        contactlastnametv=(TextView)findViewById(R.id.contactlastnametv);
        contacttypetv=(TextView)findViewById(R.id.contacttypetv);
        contactphonetv=(TextView)findViewById(R.id.contactphonetv);
        contactemailtv=(TextView)findViewById(R.id.contactemailtv);
        contactstreetaddress1tv=(TextView)findViewById(R.id.contactstreetaddress1tv);
        contactstreetaddress2tv=(TextView)findViewById(R.id.contactstreetaddress2tv);
        contactstreetaddress3tv=(TextView)findViewById(R.id.contactstreetaddress3tv);
        contactcitytv=(TextView)findViewById(R.id.contactcitytv);
        contactcountrytv=(TextView)findViewById(R.id.contactcountrytv);
        contactstatetv=(TextView)findViewById(R.id.contactstatetv);
        contactposalcodetv=(TextView)findViewById(R.id.contactposalcodetv);

        contactfirstNameET=(EditText)findViewById(R.id.contactfirstnameET);
        contactlastNameET=(EditText)findViewById(R.id.contactlastnameET);
        contactphoneET=(EditText)findViewById(R.id.contactphoneET);
        contactemailET=(EditText)findViewById(R.id.contactemailET);
        contactstreetaddress1ET=(EditText)findViewById(R.id.contactstreetaddress1ET);
        contactstreetaddress2ET=(EditText)findViewById(R.id.contactstreetaddress2ET);
        contactstreetaddress3ET=(EditText)findViewById(R.id.contactstreetaddress3ET);
        contactcityET=(EditText)findViewById(R.id.contactcityET);
        contactcountryET=(EditText)findViewById(R.id.contactcountryET);
        contactstateET=(EditText)findViewById(R.id.contactstateET);
        contactposalcodeET=(EditText)findViewById(R.id.contactposalcodeET);

        // The phone field cannot be focused or edited, so the phone number only ever comes from
        // the "phone" extra; if that value fails the phone check, the form cannot be saved.
        contactphoneET.setFocusable(false);
        contactphoneET.setEnabled(false);


        contactTypes =(Spinner)findViewById(R.id.contacttypespin);


        Locale _Locale = new Locale("en", "US");


        // Only an exact en_US locale gets the Myriad font; every other locale, including Arabic,
        // gets Tahoma.
        if (getResources().getConfiguration().locale.equals(_Locale)) {

            typeface = Typeface.createFromAsset(getAssets(), "fonts/MYRIADPRO-REGULAR.OTF");

        }
        else
        {
            typeface = Typeface.createFromAsset(getAssets(), "fonts/tahoma.ttf");
        }

        contactfirstnametv.setTypeface(typeface);
        contactlastnametv.setTypeface(typeface);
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

        contactfirstNameET.setTypeface(typeface);
        contactlastNameET.setTypeface(typeface);
        contactphoneET.setTypeface(typeface);
        contactemailET.setTypeface(typeface);
        contactstreetaddress1ET.setTypeface(typeface);
        contactstreetaddress2ET.setTypeface(typeface);
        contactstreetaddress3ET.setTypeface(typeface);
        contactcityET.setTypeface(typeface);
        contactcountryET.setTypeface(typeface);
        contactstateET.setTypeface(typeface);
        contactposalcodeET.setTypeface(typeface);

        types = getResources().getStringArray(R.array.contactypes);

        // Bundle.getInt returns 0 for a missing key, so an intent without "contactcount" opens the
        // form in add mode.
        bundle=getIntent().getExtras();

        // -1 means an existing contact is edited, otherwise a new one is added
        tempflag=bundle.getInt("contactcount");

        // Add mode prefills only first name, phone, last name and email; the spinner is left on
        // the placeholder, so a type must be picked before saving.
        if (tempflag>=0){
            _contactcount= bundle.getInt("contactcount");
            ArrayAdapter<String> adapter = new ArrayAdapter<String>(this,R.layout.spin_text,types);
            adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
            contactTypes.setAdapter(adapter);
            contactfirstNameET.setText(bundle.getString("first"));
            contactphoneET.setText(bundle.getString("phone"));
            contactphoneET.setTextColor(getResources().getColor(R.color.textcolor));
            String last =bundle.getString("last");
            // Last name and email are copied only when non-empty; the empty string acts as the
            // no-value marker from the caller.
            if (!last.equals("")){
                contactlastNameET.setText(last);

            }
            String emil=bundle.getString("email");
            if (!emil.equals("")){
                contactemailET.setText(emil);

            }

        }
        else if (tempflag==-1){

            // Edit mode fills every field from the extras and keeps the row id for the update and
            // for returning to ShowItemContact.
            contactID=bundle.getInt("pos");


            ArrayAdapter<String> adapter = new ArrayAdapter<String>(this,R.layout.spin_text,types);
            adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
            contactTypes.setAdapter(adapter);
            contactfirstNameET.setText(bundle.getString("first"));
            contactlastNameET.setText(bundle.getString("last"));
            contactphoneET.setText(bundle.getString("phone"));
            contactemailET.setText(bundle.getString("email"));
            contactstreetaddress1ET.setText(bundle.getString("streetaddres1"));
            contactstreetaddress2ET.setText(bundle.getString("streetaddres2"));
            contactstreetaddress3ET.setText(bundle.getString("streetaddres3"));
            contactcityET.setText(bundle.getString("city"));
            contactcountryET.setText(bundle.getString("country"));
            contactstateET.setText(bundle.getString("state"));

            // A stored postal code of -1 is the no-code marker that the save path writes for a
            // blank field, so it is shown as an empty field instead of "-1".
            if (bundle.getInt("postelcode")==-1){
                contactposalcodeET.setText("");

            }
            else
            {
                contactposalcodeET.setText(String.valueOf(bundle.getInt("postelcode")));
            }


            // Only the spinner position is restored here; _contacttype and typePicked change only
            // through the selection listener registered in onCreate.
            contactTypes.setSelection(bundle.getInt("type"));

        }

        // Clears focus on the prefilled fields so the screen does not open with a cursor in the
        // form.
        contactfirstNameET.clearFocus();
        contactposalcodeET.clearFocus();

    }




    @Override
    public void onClick(View v) {

    }

    /**
     * Leaves without saving: an edit reopens ShowItemContact for the same contact, and an add
     * returns RESULT_OK with result 1 to the caller.
     */
    @Override
    public void onBackPressed() {

        if (tempflag==-1){

            Intent in=new Intent(getApplicationContext(),ShowItemContact.class);

            // ShowItemContact gets a position one below the row id, so row id 5 is sent as 4.
            in.putExtra("pos",contactID-1);

            startActivity(in);

            overridePendingTransition(R.anim.top_in, R.anim.bottom_out);

            finish();


        }
        else {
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

        // Home works as the save button; cancel, language and SetIp come from the menu that
        // onCreateOptionsMenu inflates.
        switch (item.getItemId()) {
            case android.R.id.home:

                // Reset for each attempt so passes from an earlier failed attempt do not add up
                // toward the 7 needed.
                counttemp = 0;

                // Required field: when it is empty the field gets the error background, and
                // listeners are added that restore a normal background once the user touches or
                // focuses it.
                if (contactfirstNameET.getText().toString().length() == 0) {

                    correctdata = false;
                    contactlastNameET.requestFocus();
                    contactfirstNameET
                            .setBackground(getResources().getDrawable(R.drawable.edit_text_error));

                    // The touch listener returns false so the touch still reaches the EditText and
                    // it can take focus and place the cursor.
                    contactfirstNameET.setOnTouchListener(new View.OnTouchListener() {
                        @Override
                        public boolean onTouch(View v, MotionEvent event) {
                            contactfirstNameET.setBackground(getResources().getDrawable(R.drawable.edit_text_design));
                            return false;
                        }
                    });

                    contactfirstNameET.setOnFocusChangeListener(new View.OnFocusChangeListener() {
                        public void onFocusChange(View v, boolean hasFocus) {
                                contactfirstNameET.setBackground(getResources().getDrawable(R.drawable.edit_text));
                        }
                    });

                } else {
                    _contactfirstname = contactfirstNameET.getText().toString();
                    correctdata = true;
                    counttemp++;
                }

                // Last name is required; a pass adds one to counttemp.
                if (contactlastNameET.getText().toString().length() == 0) {

                    correctdata = false;
                    contactlastNameET
                            .setBackground(getResources().getDrawable(R.drawable.edit_text_error));

                    contactlastNameET.setOnTouchListener(new View.OnTouchListener() {
                        @Override
                        public boolean onTouch(View v, MotionEvent event) {
                            contactlastNameET.setBackground(getResources().getDrawable(R.drawable.edit_text_design));
                            return false;
                        }
                    });

                    contactlastNameET.setOnFocusChangeListener(new View.OnFocusChangeListener() {
                        public void onFocusChange(View v, boolean hasFocus) {
                            contactlastNameET.setBackground(getResources().getDrawable(R.drawable.edit_text));
                        }
                    });


                } else {
                    _contactlastname = contactlastNameET.getText().toString();

                    correctdata = true;
                    counttemp++;

                }


                // The last name is checked a second time, so a filled last name adds two to
                // counttemp; the total of 7 relies on both increments.
                if (contactlastNameET.getText().toString().length() == 0) {
                    correctdata = false;

                    contactlastNameET
                            .setBackground(getResources().getDrawable(R.drawable.edit_text_error));

                    contactlastNameET.setOnTouchListener(new View.OnTouchListener() {
                        @Override
                        public boolean onTouch(View v, MotionEvent event) {
                            contactlastNameET.setBackground(getResources().getDrawable(R.drawable.edit_text_design));
                            return false;
                        }
                    });
                    contactfirstNameET.setOnFocusChangeListener(new View.OnFocusChangeListener() {
                        public void onFocusChange(View v, boolean hasFocus) {
                            contactfirstNameET.setBackground(getResources().getDrawable(R.drawable.edit_text));
                        }
                    });

                } else {

                    _contactlastname = contactlastNameET.getText().toString();
                    correctdata = true;
                    counttemp++;
                }

                // typePicked is true only after a non-placeholder type was selected.
                if (typePicked == false) {

                    correctdata = false;

                    contactTypes
                            .setBackground(getResources().getDrawable(R.drawable.edit_text_error));
                    contactTypes.setOnTouchListener(new View.OnTouchListener() {
                        @Override
                        public boolean onTouch(View v, MotionEvent event) {
                            contactTypes.setBackground(getResources().getDrawable(R.drawable.edit_text));
                            return false;
                        }
                    });

                    contactTypes.setOnFocusChangeListener(new View.OnFocusChangeListener() {
                        public void onFocusChange(View v, boolean hasFocus) {
                            contactTypes.setBackground(getResources().getDrawable(R.drawable.edit_text));
                        }
                    });



                } else {

                    counttemp++;

                }

                // A phone needs at least 11 characters before its prefix is checked; "0101234567"
                // has 10 and fails here.
                if (contactphoneET.getText().toString().length() < 11) {
                    correctdata = false;

                    contactphoneET
                            .setBackground(getResources().getDrawable(R.drawable.edit_text_error));
                    contactphoneET.setOnTouchListener(new View.OnTouchListener() {
                        @Override
                        public boolean onTouch(View v, MotionEvent event) {
                            contactphoneET.setBackground(getResources().getDrawable(R.drawable.edit_text_design));
                            return false;
                        }
                    });
                    contactphoneET.setOnFocusChangeListener(new View.OnFocusChangeListener() {
                        public void onFocusChange(View v, boolean hasFocus) {
                            contactphoneET.setBackground(getResources().getDrawable(R.drawable.edit_text));
                        }
                    });

                } else {
                    // Safe to take the first two characters because the length is at least 11 at
                    // this point; "01012345678" passes with the "01" prefix, "+201012345678" with
                    // "+2", and "02012345678" fails.
                    if (!contactphoneET.getText().toString().substring(0, 2)
                            .equals("01")
                            && !contactphoneET.getText().toString()
                            .substring(0, 2).equals("+2")) {
                        correctdata = false;
                        contactphoneET.setBackground(getResources()
                                .getDrawable(R.drawable.edit_text_error));

                        contactphoneET
                                .setOnTouchListener(new View.OnTouchListener() {
                                    @Override
                                    public boolean onTouch(View v,
                                                           MotionEvent event) {
                                        contactphoneET
                                                .setBackground(getResources()
                                                        .getDrawable(R.drawable.edit_text_design));
                                        return false;
                                    }
                                });
                        contactphoneET.setOnFocusChangeListener(new View.OnFocusChangeListener() {
                            public void onFocusChange(View v, boolean hasFocus) {
                                contactphoneET.setBackground(getResources().getDrawable(R.drawable.edit_text));
                            }
                        });
                    } else {
                        correctdata = true;
                        counttemp++;
                        _contactphone = contactphoneET.getText().toString();
                    }

                }

                // Email is optional: a blank field counts as passed and is saved as an empty
                // string.
                if (contactemailET.getText().toString().length() == 0) {
                    _contactemail = "";
                    counttemp++;

                } else {

                    // String.matches needs the whole text to match the Patterns.EMAIL_ADDRESS
                    // regex, so text with trailing spaces is rejected.
                    if (contactemailET
                            .getText()
                            .toString()
                            .matches(
                                    Patterns.EMAIL_ADDRESS.pattern())) {

                        counttemp++;
                        _contactemail = contactemailET.getText()
                                .toString();

                    } else {
                        correctdata = false;

                        contactemailET
                                .setBackground(getResources().getDrawable(R.drawable.edit_text_error));


                        contactemailET
                                .setOnTouchListener(new View.OnTouchListener() {
                                    @Override
                                    public boolean onTouch(View v,
                                                           MotionEvent event) {
                                        contactemailET
                                                .setBackground(getResources()
                                                        .getDrawable(R.drawable.edit_text_design));
                                        return false;
                                    }
                                });
                        contactemailET.setOnFocusChangeListener(new View.OnFocusChangeListener() {
                            public void onFocusChange(View v, boolean hasFocus) {
                                contactemailET.setBackground(getResources().getDrawable(R.drawable.edit_text));
                            }
                        });

                    }
                }

                // The three street lines, city, country and state are free text; they are never
                // validated and never add to counttemp.
                if (contactstreetaddress1ET.getText().toString().length() == 0) {
                    _contactstreetaddress1 = "";
                } else {
                    _contactstreetaddress1 = contactstreetaddress1ET
                            .getText().toString();
                }

                if (contactstreetaddress2ET.getText().toString().length() == 0) {
                    _contactstreetaddress2 = "";
                } else {
                    _contactstreetaddress2 = contactstreetaddress2ET
                            .getText().toString();
                }
                if (contactstreetaddress3ET.getText().toString().length() == 0) {
                    _contactstreetaddress3 = "";
                } else {
                    _contactstreetaddress3 = contactstreetaddress3ET
                            .getText().toString();
                }

                if (contactcityET.getText().toString().length() == 0) {
                    _contactcity = "";
                } else {
                    _contactcity = contactcityET.getText().toString();
                }
                if (contactcountryET.getText().toString().length() == 0) {
                    _contactcountry = "";
                } else {
                    _contactcountry = contactcountryET.getText().toString();
                }

                if (contactstateET.getText().toString().length() == 0) {
                    _contactstate = "";
                } else {
                    _contactstate = contactstateET.getText().toString();
                }

                // A blank postal code counts as passed and is saved as -1, which initialization
                // later shows as an empty field.
                if (contactposalcodeET.getText().toString().length() == 0) {
                    counttemp++;
                    _contactposalcode=-1;

                } else {
                    // More than five characters is rejected; anything shorter goes to
                    // Integer.parseInt, which needs the text to be a plain integer.
                    if (contactposalcodeET.getText().toString().length() > 5) {
                        correctdata = false;

                        contactposalcodeET.setBackground(getResources().getDrawable(R.drawable.edit_text_error));

                        contactposalcodeET
                                .setOnTouchListener(new View.OnTouchListener() {
                                    @Override
                                    public boolean onTouch(View v,
                                                           MotionEvent event) {
                                        contactposalcodeET
                                                .setBackground(getResources()
                                                        .getDrawable(R.drawable.edit_text_design));
                                        return false;
                                    }
                                });
                        contactposalcodeET.setOnFocusChangeListener(new View.OnFocusChangeListener() {
                            public void onFocusChange(View v, boolean hasFocus) {
                                contactposalcodeET.setBackground(getResources().getDrawable(R.drawable.edit_text));
                            }
                        });

                    } else {
                        correctdata = true;
                        counttemp++;
                        // Parsing turns "12345" into the int 12345, and a leading zero does not
                        // survive, so "01234" is stored as 1234.
                        _contactposalcode = Integer.parseInt(contactposalcodeET.getText().toString());
                    }
                }


                // Because correctdata only holds the result of the last check, the counttemp test
                // just below is what actually requires all seven checks to pass before anything is
                // written.
                if (correctdata == true) {



                    // every one of the seven checks above has passed
                    if (counttemp == 7) {
                        // Parallel lists: index i of phones and of types come from the same
                        // database row.
                        ArrayList<String> phones = new ArrayList<String>();
                        ArrayList<String> types = new ArrayList<String>();


                        LocalDBClass locDB= new LocalDBClass( getApplicationContext());


                        // Cursor columns read below are 0 for the row id, 4 for the type and 5 for
                        // the phone.
                        Cursor cursor = locDB.getContacts(1,locDB);

                        // moveToFirst is called only when rows exist; with an empty table both
                        // lists stay empty and the duplicate loop does not run.
                        if (cursor.getCount() != 0) {
                            cursor.moveToFirst();

                            // A continue inside this do-while jumps to the while test, so
                            // moveToNext still runs and skipping the edited row does not stop the
                            // loop.
                            do {
                                // The row being edited (contactID; 0 when adding) is not its own
                                // duplicate, or an edit keeping its phone and type is refused.
                                if (cursor.getInt(0) == contactID) continue;
                                String type = cursor.getString(4);
                                String phone = cursor.getString(5);
                                phones.add(phone);
                                types.add(type);

                            } while (cursor.moveToNext());


                        }

                        // A duplicate needs both the same phone and the same type; the type column
                        // is compared as text with String.valueOf(_contacttype), so phone
                        // "01012345678" with type 2 matches a row holding "01012345678" and "2".
                        // The loop stops at the first match after showing a toast.
                        for (int i = 0; i < phones.size(); i++) {
                            if (phones.get(i).equals(_contactphone) && types.get(i).equals(String.valueOf(_contacttype))) {
                                ifredunded = true;
                                Toast.makeText(getApplicationContext(), getResources().getString(R.string.thiscontactisaddedbefore), Toast.LENGTH_SHORT).show();
                                break;

                            } else {
                                ifredunded = false;
                            }
                        }


                        if (!ifredunded) {

                            // Edit mode overwrites the row with id contactID and then reopens
                            // ShowItemContact for it, using the same position rule as
                            // onBackPressed.
                            if (tempflag == -1) {

                                LocalDBClass localDBClass = new LocalDBClass(this);
                                localDBClass.UpdateOneRowContacts(localDBClass, contactID, 1, _contactfirstname, _contactlastname, _contacttype, _contactphone, _contactemail, _contactstreetaddress1, _contactstreetaddress2, _contactstreetaddress3, _contactcity, _contactcountry, _contactstate, _contactposalcode);

                                Intent in = new Intent(getApplicationContext(), ShowItemContact.class);

                                in.putExtra("pos", contactID - 1);

                                startActivity(in);
                                overridePendingTransition(R.anim.right_in, R.anim.left_out);

                                finish();


                            } else {
                                // Add mode passes _contactcount + 1 as the second argument, so a
                                // count of 3 hands 4 to putContacts, and then returns RESULT_OK
                                // with result 1 to the caller.
                                LocalDBClass localDBClass = new LocalDBClass(this);
                                localDBClass.putContacts(localDBClass, _contactcount + 1, 1, _contactfirstname, _contactlastname, _contacttype, _contactphone, _contactemail, _contactstreetaddress1, _contactstreetaddress2, _contactstreetaddress3, _contactcity, _contactcountry, _contactstate, _contactposalcode);

                                Intent returnIntent = new Intent();
                                returnIntent.putExtra("result", 1);

                                setResult(RESULT_OK, returnIntent);

                                overridePendingTransition(R.anim.right_in, R.anim.left_out);
                                finish();

                            }
                            // True is returned only after a write; every failed check or duplicate
                            // falls through to return false below.
                            return true;
                        }


                    }


                }
                // Reached when a check failed or a duplicate was found: nothing is written and the
                // activity stays open with the error backgrounds shown.
                return false;

            // Cancel leaves without saving, going to the same destinations as onBackPressed but
            // with the opposite slide animation.
            case R.id.action_cancel:

                if (tempflag == -1) {

                    Intent in = new Intent(getApplicationContext(), ShowItemContact.class);

                    in.putExtra("pos", contactID - 1);

                    startActivity(in);

                    overridePendingTransition(R.anim.left_in, R.anim.right_out);

                    finish();

                } else {
                    Intent returnIntent = new Intent();
                    returnIntent.putExtra("result", 1);

                    setResult(RESULT_OK, returnIntent);
                    finish();


                    overridePendingTransition(R.anim.left_in, R.anim.right_out);
                }

                break;

            // Shows a dialog with an English and an Arabic choice, each drawn in the current
            // typeface.
            case R.id.changelanguage:

                final Dialog dialog = new Dialog(AddContactClass.this);
                dialog.setContentView(R.layout.change_language_dialog);
                dialog.setTitle(getResources().getString(R.string.selectlanguage));

                TextView english=(TextView) dialog.findViewById(R.id.english);
                TextView arabic=(TextView) dialog.findViewById(R.id.arabic);

                english.setTypeface(typeface);
                arabic.setTypeface(typeface);


                english.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // changeLang stores and applies the locale first, and recreate then
                        // rebuilds the activity so its layouts and strings load in the new
                        // language.
                        changeLang("en_US");
                        recreate();
                        iflocalchange=true;
                        dialog.dismiss();
                    }
                });

                arabic.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        changeLang("ar");
                        recreate();
                        iflocalchange=true;
                        dialog.dismiss();

                    }
                });


                dialog.show();

                break;


            // Opens the ip_setting screen and closes this one, so any unsaved form input is
            // dropped.
            case R.id.SetIp:

                Intent in=new Intent(AddContactClass.this,ip_setting.class);
                startActivity(in);
                finish();
                break;
            // Other items, such as those from the superclass, go to the default handling.
            default:
                return super.onOptionsItemSelected(item);
        }
        return true;
    }
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {

        // Inflates empty_menu; the cancel, language and SetIp cases above handle its items.
        getMenuInflater().inflate(R.menu.empty_menu, menu);

        return true;
    }

    private Locale myLocale;
    /**
     * Saves the language code, makes it the JVM default locale and pushes it into the base
     * context's resources; views already shown keep their text until the activity is rebuilt.
     */
    public void changeLang(String lang)
    {
        // An empty code returns at once, which covers loadLocale when no language has been saved.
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

    /**
     * Writes the code under "Language" in the private "mypref" preferences; commit writes
     * synchronously before returning.
     */
    public void saveLocale(String lang)
    {
        String langPref = "Language";
        SharedPreferences prefs = getSharedPreferences("mypref",Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = prefs.edit();
        editor.putString(langPref, lang);
        editor.commit();
    }
    /**
     * Reads the saved language, with an empty-string default, and applies it through changeLang;
     * with nothing saved the current locale is left as it is.
     */
    public void loadLocale()
    {
        String langPref = "Language";
        SharedPreferences prefs = getSharedPreferences("mypref",Context.MODE_PRIVATE);
        String language = prefs.getString(langPref, "");
        changeLang(language);
    }
}
