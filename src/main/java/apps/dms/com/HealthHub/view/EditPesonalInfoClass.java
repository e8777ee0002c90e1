/*
 * Shows the stored patient profile (row id 1 of the local database) in editable fields and saves
 * it back after checking each field. onCreate loads the cursor values into the views. The birth
 * date field is filled only through a date picker whose result must not be later than today.
 * Pressing the action-bar home button runs every check in turn, marks failing fields with an error
 * background, and counts passes in counttemp. Only a full pass rewrites the record and finishes
 * with RESULT_OK. Cancel, back and a successful save all return the same "result" extra of 1, and
 * a menu dialog switches the app language.
 */
package apps.dms.com.HealthHub.view;

import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.database.Cursor;
import android.graphics.Typeface;
import android.os.Bundle;
import android.support.v7.app.ActionBarActivity;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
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

public class EditPesonalInfoClass extends ActionBarActivity {
	TextView fullname,username,nationalid,address,height,weight,phone,email,birthofdate,gendertv,occupationtv,martialtv;
	boolean iflocalchange=false;
	EditText occupationET;Spinner genderET,martialET;
	EditText fullnameET,usernameET,nationalidET,addressET,heightET,weightET,phoneET,emailET,birthofdateET;
	/**
	 * The S-suffixed strings first hold the values read from the cursor, and after validation they
	 * hold the values to be written. _password is only read in onCreate so that the save can pass
	 * it back unchanged.
	 */
	String fullnameS,usernameS,phoneS,emailS,addressS,birthofdateS,gender,occuoation,martialStatus,_password;
	/**
	 * A value of 0 means no national id. onCreate shows an empty field for any value up to 0, and
	 * the save stores 0 when the field is left empty.
	 */
	long nationalidS;
	/**
	 * Today's date, with a 1-based month. It is the picker's starting date when the field is empty
	 * and the upper bound that showDate checks against.
	 */
	private int _year2,_month2,_day2;
	/**
	 * The date parsed from the birth date field when the picker dialog is built, again with a
	 * 1-based month.
	 */
	private int _year,_month,_day;
	String [] gendertypes,MaritalStatus;
	private int weightS,heightS;
	/**
	 * Number of fields that passed during the current validation run. It is reset to 0 at the
	 * start of each run and must reach 11 for a save.
	 */
	int counttemp=0;
	private Locale myLocale;Typeface typeface;
	/**
	 * Each field check overwrites this flag, so after a run it only reflects the last check
	 * (weight). The counttemp test is what requires every field to pass.
	 */
	boolean correctdata=false;
	Boolean chck = false;

	private Calendar _calendar;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.edit_pesonal_info);
		// The same arrays back the two spinners and are searched by setGender and setMarital, so
		// spinner position i always matches array entry i.
		gendertypes=getResources().getStringArray(R.array.gender_type);
		MaritalStatus=getResources().getStringArray(R.array.marital_status);
		getSupportActionBar().setTitle(Html.fromHtml("<font color='#ffffff'><b>"+getResources().getString(R.string.personalInfo2)+"</b></font>"));
		getSupportActionBar().setDisplayHomeAsUpEnabled(true);
		getSupportActionBar().setHomeButtonEnabled(true);
		_calendar = Calendar.getInstance();
		_year2 = _calendar.get(Calendar.YEAR);
		// Calendar.MONTH is 0-based, so month 2 (March) is stored as 3. onCreateDialog subtracts 1
		// again before handing the month to the picker.
		_month2 = _calendar.get(Calendar.MONTH) + 1;
		_day2 = _calendar.get(Calendar.DAY_OF_MONTH);


		fullname=(TextView)findViewById(R.id.fullnametv3);
		username=(TextView)findViewById(R.id.usernametv3);
		nationalid=(TextView)findViewById(R.id.nationalidtv3);
		address=(TextView)findViewById(R.id.addresstv3);
		height=(TextView)findViewById(R.id.heighttv3);
		weight=(TextView)findViewById(R.id.weighttv3);
		phone=(TextView)findViewById(R.id.phonetv3);
		email=(TextView)findViewById(R.id.emailtv3);
		birthofdate=(TextView)findViewById(R.id.dateofbirthtv3);
		gendertv=(TextView)findViewById(R.id.gendr_tv);
		occupationtv=(TextView)findViewById(R.id.occ_tv);
		martialtv=(TextView)findViewById(R.id.martial_tv);



		occupationET=(EditText)findViewById(R.id.occ_et);
		genderET=(Spinner)findViewById(R.id.gendr_et);
		martialET=(Spinner)findViewById(R.id.martial_et);
		fullnameET=(EditText)findViewById(R.id.fullnameET3);
		usernameET=(EditText)findViewById(R.id.usernameET3);
		nationalidET=(EditText)findViewById(R.id.nationalidET3);
		addressET=(EditText)findViewById(R.id.addressET3);
		heightET=(EditText)findViewById(R.id.heightET3);
		weightET=(EditText)findViewById(R.id.weightET3);
		phoneET=(EditText)findViewById(R.id.phoneET3);
		emailET=(EditText)findViewById(R.id.emailET3);
		birthofdateET=(EditText)findViewById(R.id.datetv3);
		Locale englishLocale = new Locale("en", "US");

		// Only a locale exactly equal to en-US gets the Myriad font. Every other locale, Arabic
		// included, gets Tahoma.
		if (getResources().getConfiguration().locale.equals(englishLocale)) {
			typeface=Typeface.createFromAsset(getAssets(),"fonts/MYRIADPRO-REGULAR.OTF");
		}else{
			typeface=Typeface.createFromAsset(getAssets(),"fonts/tahoma.ttf");
		}	
		fullname.setTypeface(typeface);
		username.setTypeface(typeface);
		nationalid.setTypeface(typeface);
		address.setTypeface(typeface);
		height.setTypeface(typeface);
		weight.setTypeface(typeface);
		phone.setTypeface(typeface);
		email.setTypeface(typeface);
		gendertv.setTypeface(typeface);
		occupationtv.setTypeface(typeface);
		martialtv.setTypeface(typeface);
		occupationET.setTypeface(typeface);
		birthofdate.setTypeface(typeface);	
		fullnameET.setTypeface(typeface);
		usernameET.setTypeface(typeface);
		nationalidET.setTypeface(typeface);
		addressET.setTypeface(typeface);
		heightET.setTypeface(typeface);
		weightET.setTypeface(typeface);
		phoneET.setTypeface(typeface);
		emailET.setTypeface(typeface);
		birthofdateET.setTypeface(typeface);
		ArrayAdapter<String> genderadapter=new ArrayAdapter<String>(EditPesonalInfoClass.this,R.layout.spin_text,gendertypes);
		genderadapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		genderET.setAdapter(genderadapter);

		ArrayAdapter<String> Maritaladapter=new ArrayAdapter<String>(EditPesonalInfoClass.this,R.layout.spin_text,MaritalStatus);
		Maritaladapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		martialET.setAdapter(Maritaladapter);

		// The default title is hidden and replaced by an inflated title view, so the title text
		// can use the chosen typeface.
		getSupportActionBar().setDisplayShowTitleEnabled(false);
		getSupportActionBar().setDisplayShowCustomEnabled(true);
		View v=LayoutInflater.from(this).inflate(R.layout.titleview, null);
		TextView tet=(TextView)v.findViewById(R.id.title);
		tet.setText(getResources().getString(R.string.personalInfo2));
		tet.setTypeface(typeface);
		getSupportActionBar().setCustomView(v);

		LocalDBClass localDBClass=new LocalDBClass(getApplicationContext());

		// Column positions used below: 1 full name, 2 username, 3 password, 4 phone, 5 height, 6
		// weight, 7 email, 8 address, 9 national id, 10 birth date, 11 gender, 12 occupation, 13
		// marital status.
		Cursor cursor=	localDBClass.getPatientInfobyid(1, localDBClass);
		// When no row exists, every field stays empty and the backing strings stay null.
		if(cursor.getCount()!=0)
		{
			cursor.moveToFirst();
			// If the cursor held several rows, the loop would leave the last row's values in the
			// fields.
			do{

				_password=cursor.getString(3);
				fullnameS=cursor.getString(1);
				usernameS=cursor.getString(2);
				nationalidS=cursor.getLong(9);
				addressS=cursor.getString(8);
				heightS=cursor.getInt(5);
				weightS=cursor.getInt(6);
				phoneS=cursor.getString(4);
				emailS=cursor.getString(7);
				birthofdateS=cursor.getString(10);
				gender=cursor.getString(11);
				occuoation=cursor.getString(12);
				martialStatus=cursor.getString(13);
			}while(cursor.moveToNext());
			cursor.close();
			fullnameET.setText(fullnameS);
			usernameET.setText(usernameS);
			if(nationalidS<=0)
			{
				nationalidET.setText("");
			}
			else
			{
				nationalidET.setText(String.valueOf(nationalidS));
			}
			addressET.setText(addressS);
			// Height and weight are shown as numbers even when the stored value is 0, so such a
			// profile shows "0" and fails the range checks until it is corrected.
			heightET.setText(String.valueOf(heightS));
			weightET.setText(String.valueOf(weightS));
			phoneET.setText(phoneS);
			emailET.setText(emailS);
			birthofdateET.setText(birthofdateS);
			occupationET.setText(occuoation);
			setGender(gender);
			setMarital(martialStatus);

		}
		// The date field is not meant for typing: click, touch and focus changes each open dialog
		// 999 and then move focus to the phone field. Activity.showDialog builds a dialog only the
		// first time for an id, so the field is parsed just once.
		birthofdateET.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				showDialog(999);
				phoneET.requestFocus();
			}
		});

		// Returning true consumes the touch, so the EditText never handles it itself and no cursor
		// is placed.
		birthofdateET.setOnTouchListener(new View.OnTouchListener() {
			public boolean onTouch(View v, MotionEvent m) {
				showDialog(999);
				phoneET.requestFocus();
				return true;
			}
		});

		// hasFocus is ignored, so losing focus opens the picker just as gaining it does.
		birthofdateET.setOnFocusChangeListener(new View.OnFocusChangeListener() {
			public void onFocusChange(View v, boolean hasFocus) {

				showDialog(999);
				phoneET.requestFocus();
			}
		});



	}

	/**
	 * Compares against trimmed entries. If several entries match, the last one is selected, and
	 * with no match the spinner stays at its current position.
	 */
	private void setGender(String gen){
		for(int i=0;i<gendertypes.length;i++){
			if(gen.equals(gendertypes[i].trim())){
				genderET.setSelection(i);
			}
		}
	}

	/**
	 * Works the same way as setGender, but for the marital status spinner and its array.
	 */
	private void setMarital(String marital){
		for(int i=0;i<MaritalStatus.length;i++){
			if(marital.equals(MaritalStatus[i].trim())){
				martialET.setSelection(i);
			}
		}
	}
	@Override
	protected Dialog onCreateDialog(int id) {
		switch (id) {
		case 999:
			// date text is in dd/MM/yyyy form; an empty field opens the picker on today
			if(birthofdateET.getText().toString().length()==0)
				return new DatePickerDialog(this, myDateListener, _year2, _month2-1, _day2);
			// For "07/03/1990": the first slash is at index 2, so the day is "07" = 7. The month
			// is the text between index 3 and the last slash at index 5, "03" = 3. The year is the
			// text from index 6, giving 1990.
			_day=Integer.parseInt(birthofdateET.getText().toString().substring(0, birthofdateET.getText().toString().indexOf("/")));
			_month=Integer.parseInt(birthofdateET.getText().toString().substring(birthofdateET.getText().toString().indexOf("/")+1, birthofdateET.getText().toString().lastIndexOf("/")));
			_year=Integer.parseInt(birthofdateET.getText().toString().substring(birthofdateET.getText().toString().lastIndexOf("/")+1));

			// DatePickerDialog expects a 0-based month, so 3 (March) is passed as 2.
			return new DatePickerDialog(this, myDateListener, _year, _month-1, _day);
		}
		// Any id other than 999 gets no dialog.
		return null;
	}


	private DatePickerDialog.OnDateSetListener myDateListener = new DatePickerDialog.OnDateSetListener() {
		public void onDateSet(DatePicker view,int year, int monthOfYear, int dayOfMonth) {
			// The picker reports a 0-based month. Adding 1 puts it on the same scale as _month2
			// for the comparison in showDate.
			showDate(year, monthOfYear+1, dayOfMonth);
		}
	};


	/**
	 * Checks the picked date against today (_year2, _month2 and _day2), so any past date is
	 * accepted. A rejected pick only shows a toast and leaves the field text as it was.
	 */
	private void showDate(int year, int month, int day) {
		String newDAte;
		// The date is compared year, then month, then day. With today stored as month 6, day 15, a
		// pick in the current year of month 6 day 15 is accepted, day 16 is rejected, and month 7
		// is rejected whatever the day.
		if(year<_year2)
		{
			newDAte =buildDate(day,month,year);
			birthofdateET.setText(newDAte);
		}
		else if(year ==_year2)
		{
			if(month<_month2)
			{
				newDAte =buildDate(day,month,year);
				birthofdateET.setText(newDAte);
			}
			else if(month ==_month2)
			{
				if(day<=_day2)
				{
					newDAte =buildDate(day,month,year);
					birthofdateET.setText(newDAte);
				}

				else
				{
					Toast.makeText(EditPesonalInfoClass.this, getResources().getString(R.string.pleasechosepastdate), Toast.LENGTH_SHORT).show();
				}
			}

			else
			{
				Toast.makeText(EditPesonalInfoClass.this, getResources().getString(R.string.pleasechosepastdate), Toast.LENGTH_SHORT).show();
			}
		}
		else {


			Toast.makeText(EditPesonalInfoClass.this, getResources().getString(R.string.pleasechosepastdate), Toast.LENGTH_SHORT).show();



		}

	}


	/**
	 * Pads the day and month to two digits and leaves the year as given. For example, (7, 3, y)
	 * gives "07/03/" followed by y, and (12, 11, y) gives "12/11/" followed by y. This produces
	 * the dd/MM/yyyy text that onCreateDialog parses back.
	 */
	public String  buildDate(int dd,int mm,int yyyy)
	{
		String bDate="";
		if(dd<=9){
			if(mm<=9){
				bDate= new String().concat("0"+dd).concat("/").concat("0"+mm).concat("/").concat(""+yyyy);	
			}else{
				bDate= new String().concat("0"+dd).concat("/").concat(""+mm).concat("/").concat(""+yyyy);	
			}
		}else{
			if(mm<=9){
				if(dd<=9){
					bDate= new String().concat("0"+dd).concat("/").concat("0"+mm).concat("/").concat(""+yyyy);	
				}else{
					bDate= new String().concat(""+dd).concat("/").concat("0"+mm).concat("/").concat(""+yyyy);	
				}
			}else{
				bDate= new String().concat(""+dd).concat("/").concat(""+mm).concat("/").concat(""+yyyy);	
			}
		}



		return bDate;
	}
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		switch (item.getItemId()) {

		// Opens the IP settings screen and closes this one without saving any edits.
		case R.id.SetIp:
			Intent in=new Intent(this,ip_setting.class);
			startActivity(in);
			finish();
			return true;
		case android.R.id.home:
			// The home button acts as save. counttemp is reset so that passes from an earlier run
			// are not counted again.
			counttemp=0;

			// The failure handling repeats for every field. The background turns to
			// edit_text_error, a touch listener restores edit_text_design, and a focus listener
			// restores edit_text. Both listeners replace any earlier ones, and the touch listener
			// returns false so normal editing still happens.
			if(fullnameET.getText().toString().length()==0)
			{
				fullnameET.setBackground(getResources().getDrawable(R.drawable.edit_text_error));
				correctdata=false;
				fullnameET.setOnTouchListener(new View.OnTouchListener() {

					@Override
					public boolean onTouch(View v, MotionEvent event) {
						fullnameET.setBackground(getResources().getDrawable(R.drawable.edit_text_design));
						return false;
					}
				});
				fullnameET.setOnFocusChangeListener(new View.OnFocusChangeListener() {

					@Override
					public void onFocusChange(View v, boolean hasFocus) {
						fullnameET.setBackground(getResources().getDrawable(R.drawable.edit_text));
					}
				});
			}
			else if(fullnameET.getText().toString().matches("[a-zA-Z ]+"))
			{
				fullnameS=fullnameET.getText().toString();
				correctdata=true;
				counttemp++;
			}
			else
			{
				fullnameET.setBackground(getResources().getDrawable(R.drawable.edit_text_error));
				correctdata=false;
				fullnameET.setOnTouchListener(new View.OnTouchListener() {

					@Override
					public boolean onTouch(View v, MotionEvent event) {
						fullnameET.setBackground(getResources().getDrawable(R.drawable.edit_text_design));
						return false;
					}
				});
				fullnameET.setOnFocusChangeListener(new View.OnFocusChangeListener() {

					@Override
					public void onFocusChange(View v, boolean hasFocus) {
						fullnameET.setBackground(getResources().getDrawable(R.drawable.edit_text));
					}
				});
			}

			
			   // The national id is optional: an empty field passes and is saved as 0. Otherwise
			   // it must be exactly 14 characters, so 13 digits fail. Fourteen digits fit easily
			   // within a long.
			   if(nationalidET.getText().toString().length()==0 || nationalidET.getText().toString().length()==14)
			{
				correctdata=true;
				counttemp++;
				if(nationalidET.getText().toString().length()==14)
				{
					nationalidS=Long.parseLong(nationalidET.getText().toString());
				}
				else
				{
					nationalidS=Long.parseLong("0");
				}
			}
		
			else
			{

				nationalidET.setBackground(getResources().getDrawable(R.drawable.edit_text_error));
				correctdata=false;
				nationalidET.setOnTouchListener(new View.OnTouchListener() {

					@Override
					public boolean onTouch(View v, MotionEvent event) {
						nationalidET.setBackground(getResources().getDrawable(R.drawable.edit_text_design));
						return false;
					}
				});
				nationalidET.setOnFocusChangeListener(new View.OnFocusChangeListener() {

					@Override
					public void onFocusChange(View v, boolean hasFocus) {
						nationalidET.setBackground(getResources().getDrawable(R.drawable.edit_text));
					}
				});
			}

			if(usernameET.getText().toString().length()==0)
			{
				usernameET.setBackground(getResources().getDrawable(R.drawable.edit_text_error));
				correctdata=false;
				usernameET.setOnTouchListener(new View.OnTouchListener() {

					@Override
					public boolean onTouch(View v, MotionEvent event) {
						usernameET.setBackground(getResources().getDrawable(R.drawable.edit_text_design));
						return false;
					}
				});
				usernameET.setOnFocusChangeListener(new View.OnFocusChangeListener() {

					@Override
					public void onFocusChange(View v, boolean hasFocus) {
						usernameET.setBackground(getResources().getDrawable(R.drawable.edit_text));
					}
				});

			}
			else
			{
				correctdata=true;
				counttemp++;
				usernameS=usernameET.getText().toString();
			}
			// The placeholder entry, matched by its literal text, counts as no choice.
			if(genderET.getSelectedItem().toString().equals("-Gender Type-"))
			{
				genderET.setBackground(getResources().getDrawable(R.drawable.edit_text_error));
				correctdata=false;
				genderET.setOnTouchListener(new View.OnTouchListener() {

					@Override
					public boolean onTouch(View v, MotionEvent event) {
						genderET.setBackground(getResources().getDrawable(R.drawable.edit_text_design));
						return false;
					}
				});
				genderET.setOnFocusChangeListener(new View.OnFocusChangeListener() {

					@Override
					public void onFocusChange(View v, boolean hasFocus) {
						genderET.setBackground(getResources().getDrawable(R.drawable.edit_text));
					}
				});

			}
			else
			{
				correctdata=true;
				counttemp++;
				gender=genderET.getSelectedItem().toString();
			}
			if(occupationET.getText().toString().length()==0)
			{
				occupationET.setBackground(getResources().getDrawable(R.drawable.edit_text_error));
				correctdata=false;
				occupationET.setOnTouchListener(new View.OnTouchListener() {

					@Override
					public boolean onTouch(View v, MotionEvent event) {
						occupationET.setBackground(getResources().getDrawable(R.drawable.edit_text_design));
						return false;
					}
				});
				occupationET.setOnFocusChangeListener(new View.OnFocusChangeListener() {

					@Override
					public void onFocusChange(View v, boolean hasFocus) {
						occupationET.setBackground(getResources().getDrawable(R.drawable.edit_text));
					}
				});

			}
			else
			{
				correctdata=true;
				counttemp++;
				occuoation=occupationET.getText().toString();
			}
			// The placeholder entry "-Marital Status-", matched by its literal text, counts as no
			// choice, just as for gender.
			if(martialET.getSelectedItem().toString().equals("-Marital Status-"))
			{
				martialET.setBackground(getResources().getDrawable(R.drawable.edit_text_error));
				correctdata=false;
				martialET.setOnTouchListener(new View.OnTouchListener() {

					@Override
					public boolean onTouch(View v, MotionEvent event) {
						martialET.setBackground(getResources().getDrawable(R.drawable.edit_text_design));
						return false;
					}
				});
				martialET.setOnFocusChangeListener(new View.OnFocusChangeListener() {

					@Override
					public void onFocusChange(View v, boolean hasFocus) {
						martialET.setBackground(getResources().getDrawable(R.drawable.edit_text));
					}
				});

			}
			else
			{
				correctdata=true;
				counttemp++;
				martialStatus=martialET.getSelectedItem().toString();
			}
			// The address is optional and is not counted in counttemp, which is why the total to
			// reach is 11 and not 12.
			if(addressET.getText().toString().length()==0)
			{
				addressS="";
			}
			else
			{

				addressS=addressET.getText().toString();
			}


			// On failure, this touch listener replaces the one set in onCreate. It still opens the
			// picker, but it moves focus to the address field and returns false.
			if(birthofdateET.getText().toString().length()==0)
			{
				birthofdateET.setBackground(getResources().getDrawable(R.drawable.edit_text_error));
				correctdata=false;
				birthofdateET.setOnTouchListener(new View.OnTouchListener() {

					@Override
					public boolean onTouch(View v, MotionEvent event) {
						showDialog(999);
						addressET.requestFocus();
						birthofdateET.setBackground(getResources().getDrawable(R.drawable.edit_text_design));
						return false;
					}
				});
				birthofdateET.setOnFocusChangeListener(new View.OnFocusChangeListener() {

					@Override
					public void onFocusChange(View v, boolean hasFocus) {
						birthofdateET.setBackground(getResources().getDrawable(R.drawable.edit_text));
					}
				});

			}

			else
			{
				correctdata=true;
				birthofdateS=birthofdateET.getText().toString();
				counttemp++;
			}
			// The phone number needs at least 11 characters, and its first two characters must be
			// "01" or "00", or contain a "+". "01012345678" passes, "+201234567890" passes, and a
			// 10-character number fails before the prefix is checked.
			if(phoneET.getText().toString().length()<11)
			{
				phoneET.setBackground(getResources().getDrawable(R.drawable.edit_text_error));
				correctdata=false;
				phoneET.setOnTouchListener(new View.OnTouchListener() {

					@Override
					public boolean onTouch(View v, MotionEvent event) {
						phoneET.setBackground(getResources().getDrawable(R.drawable.edit_text_design));
						return false;
					}
				});
				phoneET.setOnFocusChangeListener(new View.OnFocusChangeListener() {

					@Override
					public void onFocusChange(View v, boolean hasFocus) {
						phoneET.setBackground(getResources().getDrawable(R.drawable.edit_text));
					}
				});
			}
			else
			{
				if(phoneET.getText().toString().substring(0, 2).equals("01") 
						|| phoneET.getText().toString().substring(0, 2).contains("+") 
						|| phoneET.getText().toString().substring(0, 2).equals("00"))
				{
					phoneS=phoneET.getText().toString();
					correctdata=true;
					counttemp++;
				}
				else
				{

					phoneET.setBackground(getResources().getDrawable(R.drawable.edit_text_error));
					correctdata=false;
					phoneET.setOnTouchListener(new View.OnTouchListener() {

						@Override
						public boolean onTouch(View v, MotionEvent event) {
							phoneET.setBackground(getResources().getDrawable(R.drawable.edit_text_design));
							return false;
						}
					});
					phoneET.setOnFocusChangeListener(new View.OnFocusChangeListener() {

						@Override
						public void onFocusChange(View v, boolean hasFocus) {
							phoneET.setBackground(getResources().getDrawable(R.drawable.edit_text));
						}
					});
				}
			}
			if(emailET.getText().toString().length()==0)
			{
				emailET.setBackground(getResources().getDrawable(R.drawable.edit_text_error));
				correctdata=false;
				emailET.setOnTouchListener(new View.OnTouchListener() {

					@Override
					public boolean onTouch(View v, MotionEvent event) {
						emailET.setBackground(getResources().getDrawable(R.drawable.edit_text_design));
						return false;
					}
				});
				emailET.setOnFocusChangeListener(new View.OnFocusChangeListener() {

					@Override
					public void onFocusChange(View v, boolean hasFocus) {
						emailET.setBackground(getResources().getDrawable(R.drawable.edit_text));
					}
				});

			}
			else if(android.util.Patterns.EMAIL_ADDRESS.matcher(emailET.getText().toString()).matches())
			{
				emailS=emailET.getText().toString();
				correctdata=true;
				counttemp++;
			}
			else
			{

				emailET.setBackground(getResources().getDrawable(R.drawable.edit_text_error));
				correctdata=false;
				emailET.setOnTouchListener(new View.OnTouchListener() {

					@Override
					public boolean onTouch(View v, MotionEvent event) {
						emailET.setBackground(getResources().getDrawable(R.drawable.edit_text_design));
						return false;
					}
				});
				emailET.setOnFocusChangeListener(new View.OnFocusChangeListener() {

					@Override
					public void onFocusChange(View v, boolean hasFocus) {
						emailET.setBackground(getResources().getDrawable(R.drawable.edit_text));
					}
				});

			}

			// The height must be an integer from 20 to 300 inclusive: 19 fails and 20 passes. The
			// empty test runs first, so an empty string is never parsed.
			if((heightET.getText().toString().length()==0) || Integer.parseInt(heightET.getText().toString())<20 || Integer.parseInt(heightET.getText().toString())>300)
			{
				heightET.setBackground(getResources().getDrawable(R.drawable.edit_text_error));
				correctdata=false;
				heightET.setOnTouchListener(new View.OnTouchListener() {

					@Override
					public boolean onTouch(View v, MotionEvent event) {
						heightET.setBackground(getResources().getDrawable(R.drawable.edit_text_design));
						return false;
					}
				});
				heightET.setOnFocusChangeListener(new View.OnFocusChangeListener() {

					@Override
					public void onFocusChange(View v, boolean hasFocus) {
						heightET.setBackground(getResources().getDrawable(R.drawable.edit_text));
					}
				});

			}
			else
			{
				correctdata=true;
				counttemp++;
				heightS=Integer.parseInt(heightET.getText().toString());

			}

			// The weight must be an integer from 5 to 500 inclusive, for example 4 fails and 500
			// passes.
			if((weightET.getText().toString().length()==0) || Integer.parseInt(weightET.getText().toString())<5 || Integer.parseInt(weightET.getText().toString())>500)
			{
				weightET.setBackground(getResources().getDrawable(R.drawable.edit_text_error));
				correctdata=false;
				weightET.setOnTouchListener(new View.OnTouchListener() {

					@Override
					public boolean onTouch(View v, MotionEvent event) {
						weightET.setBackground(getResources().getDrawable(R.drawable.edit_text_design));
						return false;
					}
				});
				weightET.setOnFocusChangeListener(new View.OnFocusChangeListener() {

					@Override
					public void onFocusChange(View v, boolean hasFocus) {
						weightET.setBackground(getResources().getDrawable(R.drawable.edit_text));
					}
				});

			}
			else
			{
				correctdata=true;
				counttemp++;
				weightS=Integer.parseInt(weightET.getText().toString());

			}
			
			// all 11 checked fields must have passed
			if(correctdata==true && (counttemp==11) )
			{
				// delete is called before putPatientInfo writes every field under id 1, together
				// with the password read in onCreate.
				LocalDBClass ldb=new LocalDBClass(getApplicationContext());
				ldb.delete(ldb);
				ldb.putPatientInfo(ldb,1, phoneS, usernameS, heightS, weightS, emailS, addressS, birthofdateS,_password,fullnameS,nationalidS,gender,occuoation,martialStatus,"profilepic");
				Intent returnIntent = new Intent();
				returnIntent.putExtra("result",1);
				setResult(RESULT_OK,returnIntent);
				finish();
				return true;
			}

			// Returning false keeps the activity open with the error backgrounds showing, so the
			// user can correct the fields and press home again.
			return false;
		// Cancel finishes without saving but sets the same RESULT_OK and "result" of 1 as a save,
		// so the caller cannot tell the two apart.
		case R.id.action_cancel:
			Intent inte=new Intent();
			inte.putExtra("result",1);
			setResult(RESULT_OK,inte);
			finish();
			overridePendingTransition(R.anim.left_in, R.anim.right_out);
			return true;

		case R.id.changelanguage:

			// Each language option saves and applies its locale, then recreates the activity so
			// every layout and string reloads in the new language.
			final Dialog dialog=new Dialog(EditPesonalInfoClass.this);
			dialog.setContentView(R.layout.change_language_dialog);
			dialog.setTitle(getResources().getString(R.string.selectlanguage));
			TextView english=(TextView) dialog.findViewById(R.id.english);
			TextView arabic=(TextView) dialog.findViewById(R.id.arabic);
			english.setTypeface(typeface);
			arabic.setTypeface(typeface);

			english.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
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
			return true;

		default:
			return super.onOptionsItemSelected(item);
		}

	}
	@Override
	public void onBackPressed() {
		// Back also returns the same result as a save, without writing anything.
		Intent returnIntent = new Intent();
		returnIntent.putExtra("result",1);
		overridePendingTransition(R.anim.top_in, R.anim.bottom_out);
		setResult(RESULT_OK,returnIntent);
		finish();
		super.onBackPressed();

	}
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.empty_menu, menu);
		return true;
	}

	public void changeLang(String lang)
	{
		// An empty string is ignored. That is the default loadLocale passes when no language has
		// been saved.
		if (lang.equalsIgnoreCase(""))
			return;
		myLocale = new Locale(lang);
		saveLocale(lang);
		Locale.setDefault(myLocale);
		Configuration config = new Configuration();
		config.locale = myLocale;
		// Updating the configuration alone does not change views that already exist, which is why
		// the language handlers call recreate afterwards.
		getBaseContext().getResources().updateConfiguration(config, getBaseContext().getResources().getDisplayMetrics());


	}

	public void saveLocale(String lang)
	{
		String langPref = "Language";
		// The language is stored under the key "Language" in the private "mypref" file. commit
		// writes it synchronously, before recreate runs.
		SharedPreferences prefs = getSharedPreferences("mypref", MODE_PRIVATE); 
		SharedPreferences.Editor editor = prefs.edit();
		editor.putString(langPref, lang);
		editor.commit();
	}

	/**
	 * Reads the saved language and reapplies it through changeLang, doing nothing when none was
	 * stored.
	 */
	public void loadLocale()
	{
		String langPref = "Language";
		SharedPreferences prefs = getSharedPreferences("mypref", MODE_PRIVATE);
		String language = prefs.getString(langPref, "");
		changeLang(language);
	}


}
