/*
 * Collects an immunization record from a form, either to add a new one or to edit an existing one,
 * chosen by the integer extra "immunizationcount" (zero or more adds, -1 edits). initialization
 * fills the form and spinner from the launching extras, onCreate wires the date field and reminder
 * spinner, and onOptionsItemSelected validates and saves when the home button is pressed. Dialogs
 * 999 and 888 collect date and time into the shared _year/_month/_day/_hour/_minte fields and the
 * date text. In add mode the save path first writes a calendar event with a reminder built from
 * those fields and _timebefore, then stores the row through LocalDBClass and returns result 1 to
 * the caller.
 */
package apps.dms.com.HealthHub.view;

import android.Manifest;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.app.TimePickerDialog;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.database.Cursor;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Bundle;
import android.provider.CalendarContract;
import android.provider.CalendarContract.Events;
import android.provider.CalendarContract.Reminders;
import android.support.annotation.Nullable;
import android.support.v4.app.ActivityCompat;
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
import android.widget.AdapterView.OnItemSelectedListener;
import android.widget.ArrayAdapter;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.TimePicker;

import apps.dms.com.HealthHub.R;
import apps.dms.com.HealthHub.helper.LocalDBClass;

import java.util.Calendar;
import java.util.GregorianCalendar;
import java.util.Locale;

/**
 * The activity is also the click listener for the date field, handled in onClick.
 */
public class AddImmunizationClass extends ActionBarActivity implements
		OnClickListener {

	EditText immunizationNameET;
	EditText immunizationdategivenET;
	EditText immunizationnumberinsequanceET;
	EditText immunizationnotesET;
	// for reminder type
	Spinner followupreminderspin;

	// textviews
	TextView immunizationnametv;
	TextView immunizationdategiventv;
	TextView immunizationnumberindequancetv;
	TextView immunizationnotestv;
	/**
	 * Extras from the launching intent; they hold the mode flag and, in edit mode, the record's
	 * current fields.
	 */
	Bundle bundle;
	/**
	 * Holds the "day/month/year" text built by showDate, which showTime appends the time to; it
	 * stays null until a date is picked.
	 */
	StringBuilder dateresuilt;
	// for reminder type
	String[] remindertimes;

	TextView remindertv;

	private int _year;
	private int _month;
	private int _day;
	private int _hour;
	private int _minte;
	/**
	 * Spinner position of the chosen reminder type, 1 to 10; position 0 leaves it unchanged.
	 */
	private int _followupreminder;
	Boolean reminderPicked = false;

	/**
	 * Length of the calendar event in minutes; 1440 puts DTEND one day after DTSTART.
	 */
	private int _timeevent = 1440;
	/**
	 * Minutes before the event that the reminder fires; it stays 5 unless the spinner picks
	 * another type, and addEvent uses it in either case.
	 */
	private int _timebefore = 5;

	private Calendar _calendar;
	// number of immunizations, used to add the new one
	private int _immunizationcount;
	boolean iflocalchange = false;
	/**
	 * Row ID of the last inserted calendar event, parsed from the URI returned by the insert.
	 */
	long eventid;
	// to catch the data from edittext
	private String _immunizationName;
	private String _immunizationdategiven;
	private String _immunizationnumberinsequance;
	private String _immunizationnotes;
	/**
	 * Reflects only the last required field checked, so saving also requires counttemp to reach 3.
	 */
	boolean correctdata = false;
	int userid;
	private Locale myLocale;
	/**
	 * Counts how many of the three required fields (name, date, number in sequence) were non-empty
	 * on the last save attempt; reset to 0 at each attempt.
	 */
	int counttemp = 0;
	/**
	 * Database row ID of the record being edited, from the "pos" extra; the item screen is
	 * reopened with this value minus one.
	 */
	int immunizationID;
	// for types
	Typeface typeface;
	// flag to now must i edit or add
	private int tempflag;

	@Override
	protected void onCreate(@Nullable Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.add_immunization);

		getSupportActionBar().setTitle(
				Html.fromHtml("<font color='#ffffff'><b>"
						+ getResources().getString(R.string.vaccines2)
						+ "</b></font>"));
		getSupportActionBar().setDisplayHomeAsUpEnabled(true);
		getSupportActionBar().setHomeButtonEnabled(true);
		initialization();

		getSupportActionBar().setDisplayShowTitleEnabled(false);
		getSupportActionBar().setDisplayShowCustomEnabled(true);
		View view = LayoutInflater.from(this).inflate(R.layout.titleview, null);
		SharedPreferences pref = getApplicationContext()
				.getSharedPreferences("mypref", Context.MODE_PRIVATE);
		// Reads the user ID stored under "ID", or -1 when none is stored; that value is what a new
		// record is written with.
		userid = pref.getInt("ID", -1); // ID

		TextView tet = (TextView) view.findViewById(R.id.title);
		tet.setText(getResources().getString(R.string.vaccines));
		tet.setTypeface(typeface);
		getSupportActionBar().setCustomView(view);

		// date given from date dialog
		immunizationdategivenET.setOnClickListener(this);
		// Touching the date field opens the time dialog and then the date dialog over it, so the
		// date is picked first and the time second. Focus moves on to the sequence-number field,
		// and returning true consumes the touch so it never reaches the date text itself.
		immunizationdategivenET.setOnTouchListener(new OnTouchListener() {

			public boolean onTouch(View v, MotionEvent event) {
				showDialog(888);
				showDialog(999);

				immunizationnumberinsequanceET.requestFocus();
				immunizationdategivenET
						.setNextFocusDownId(R.id.immunizationnumberinsequanceET);
				immunizationdategivenET
						.setNextFocusForwardId(R.id.immunizationnumberinsequanceET);

				return true;
			}
		});
		// Gaining or losing focus opens the same two dialogs, so moving focus onto this field
		// without touching it also starts the date-and-time pick.
		immunizationdategivenET.setOnFocusChangeListener(new OnFocusChangeListener() {

			public void onFocusChange(View v, boolean hasFocus) {
				showDialog(888);
				showDialog(999);
				immunizationnumberinsequanceET.requestFocus();
				immunizationdategivenET
						.setNextFocusDownId(R.id.immunizationnumberinsequanceET);
				immunizationdategivenET
						.setNextFocusForwardId(R.id.immunizationnumberinsequanceET);

			}
		});

		// for reminder type
		followupreminderspin.setOnItemSelectedListener(new OnItemSelectedListener() {

			@Override
			public void onItemSelected(AdapterView<?> parent, View view,
					int position, long id) {

				// Position 0 is the first entry of the remindertypes array and counts as no
				// reminder chosen; other positions map to minutes, e.g. position 4 gives 30 and
				// position 10 gives 2880, two days.
				if (position != 0) {

					_followupreminder = position;
					reminderPicked = true;
					// minutes before the event for each reminder type
					if (position == 1) {
						_timebefore = 5;
					} else if (position == 2) {
						_timebefore = 10;
					} else if (position == 3) {
						_timebefore = 15;
					} else if (position == 4) {
						_timebefore = 30;
					} else if (position == 5) {
						_timebefore = 60;
					} else if (position == 6) {
						_timebefore = 120;
					} else if (position == 7) {
						_timebefore = 180;
					} else if (position == 8) {
						_timebefore = 720;

					} else if (position == 9) {
						_timebefore = 1440;
					} else if (position == 10) {
						_timebefore = 2880;

					}
				} else {
					reminderPicked = false;
				}

			}

			// Marks the spinner with the error background when its selection disappears.
			public void onNothingSelected(AdapterView<?> parent) {
				followupreminderspin.setBackground(getResources().getDrawable(
						R.drawable.edit_text_error));
			}
		});

	}

	/**
	 * Binds views, picks the font, seeds the date fields from the current time and sets up add or
	 * edit mode; it must run before onCreate attaches listeners, because those use the views found
	 * here.
	 */
	void initialization() {

		immunizationnametv = (TextView) findViewById(R.id.immunizationnametv);
		immunizationdategiventv = (TextView) findViewById(R.id.immunizationdategiventv);
		immunizationnumberindequancetv = (TextView) findViewById(R.id.immunizationnumberinsequancetv);
		immunizationnotestv = (TextView) findViewById(R.id.immmunizationnotestv);

		// for reminder type
		followupreminderspin = (Spinner) findViewById(R.id.reminderET);

		remindertv = (TextView) findViewById(R.id.remindertv);

		// for reminder type
		remindertimes = getResources().getStringArray(R.array.remindertypes);
		immunizationNameET = (EditText) findViewById(R.id.immunizationnameET);
		immunizationdategivenET = (EditText) findViewById(R.id.immunizationdategivenET);

		immunizationnumberinsequanceET = (EditText) findViewById(R.id.immunizationnumberinsequanceET);
		// New records default to 1 in the sequence; edit mode overwrites this from the extras.
		immunizationnumberinsequanceET.setText("1");

		immunizationnotesET = (EditText) findViewById(R.id.immmunizationnotesET);

		// for types
		Locale localeEN = new Locale("en", "US");

		// Only an exact en_US locale gets the Myriad font; any other, including English with no
		// country, gets Tahoma.
		if (getResources().getConfiguration().locale.equals(localeEN)) {
			typeface = Typeface.createFromAsset(getAssets(),
					"fonts/MYRIADPRO-REGULAR.OTF");
		} else {
			typeface = Typeface.createFromAsset(getAssets(),
					"fonts/tahoma.ttf");
		}

		immunizationnametv.setTypeface(typeface);
		immunizationdategiventv.setTypeface(typeface);
		immunizationnumberindequancetv.setTypeface(typeface);
		immunizationnotestv.setTypeface(typeface);

		immunizationNameET.setTypeface(typeface);
		immunizationdategivenET.setTypeface(typeface);
		immunizationnumberinsequanceET.setTypeface(typeface);
		immunizationnotesET.setTypeface(typeface);

		// date given
		_calendar = Calendar.getInstance();
		_year = _calendar.get(Calendar.YEAR);
		// The month is kept 1-based here and in showDate, and converted back to 0-based wherever a
		// Calendar or dialog needs it.
		_month = _calendar.get(Calendar.MONTH) + 1;
		_day = _calendar.get(Calendar.DAY_OF_MONTH);
		_hour = _calendar.get(Calendar.HOUR_OF_DAY);
		_minte = _calendar.get(Calendar.MINUTE);

		// The launching intent must carry extras, or getInt below fails on a null bundle.
		bundle = getIntent().getExtras();
		tempflag = bundle.getInt("immunizationcount");

		// Any value of zero or more sets up add mode and -1 edit mode; other negative values set
		// up neither, leaving the spinner with no adapter.
		if (tempflag >= 0) // mean that add
		{
			_immunizationcount = bundle.getInt("immunizationcount"); // count
																		// to add
																		// new
																		// one
			ArrayAdapter<String> adapter2 = new ArrayAdapter<String>(
					AddImmunizationClass.this, R.layout.spin_text,
					remindertimes);
			adapter2.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
			followupreminderspin.setAdapter(adapter2);
		} else if (tempflag == -1)// mean that edit
		{
			// Edit mode writes no calendar event, so the reminder controls are hidden; the fields
			// are filled from the extras passed in.
			followupreminderspin.setVisibility(View.GONE);
			remindertv.setVisibility(View.GONE);
			immunizationID = bundle.getInt("pos");
			immunizationNameET.setText(bundle.getString("name"));
			immunizationdategivenET.setText(bundle.getString("dategiven"));
			immunizationnumberinsequanceET.setText(bundle
					.getString("numberinsequance"));
			immunizationnotesET.setText(bundle.getString("note"));
		}

	}

	/**
	 * Clicks on the date field run the same dialog sequence and focus move as the touch listener
	 * in onCreate.
	 */
	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.immunizationdategivenET) {
			showDialog(888);
			showDialog(999);

			immunizationnumberinsequanceET.requestFocus();
			immunizationdategivenET
					.setNextFocusDownId(R.id.immunizationnumberinsequanceET);
			immunizationdategivenET
					.setNextFocusForwardId(R.id.immunizationnumberinsequanceET);
		}
	}

	/**
	 * Edit mode goes back to the item screen at the record's position; add mode reports result 1
	 * to the caller whether or not anything was saved.
	 */
	@Override
	public void onBackPressed() {
		if (tempflag == -1) // to go to item class
		{
			Intent in = new Intent(getApplicationContext(),
					ShowItemImmunizationClass.class);
			in.putExtra("pos", immunizationID - 1); // give the position
			overridePendingTransition(R.anim.top_in, R.anim.bottom_out);
			startActivity(in);
			finish();
		} else {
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
		// Handle item selection
		switch (item.getItemId()) {
		case android.R.id.home:
			// Home acts as save: each required field is checked in turn, counttemp counts the
			// filled ones, and only when all three are filled is anything written.
			counttemp = 0;

			if (immunizationNameET.getText().toString().length() == 0) {
				correctdata = false;
				immunizationNameET.setBackground(getResources().getDrawable(
						R.drawable.edit_text_error));
				// Touching the flagged field restores a normal background; returning false lets
				// the touch still reach the text field.
				immunizationNameET.setOnTouchListener(new OnTouchListener() {

					public boolean onTouch(View v, MotionEvent event) {
						immunizationNameET.setBackground(getResources()
								.getDrawable(R.drawable.edit_text_design));
						return false;
					}
				});

				immunizationNameET
						.setOnFocusChangeListener(new OnFocusChangeListener() {

							public void onFocusChange(View v, boolean hasFocus) {
								immunizationNameET.setBackground(getResources()
										.getDrawable(R.drawable.edit_text));
							}
						});
			} else {
				_immunizationName = immunizationNameET.getText().toString();
				correctdata = true;
				counttemp++;
			}
			if (immunizationdategivenET.getText().toString().length() == 0) {
				correctdata = false;
				immunizationdategivenET.setBackground(getResources()
						.getDrawable(R.drawable.edit_text_error));
				// Replaces the onCreate touch listener: a touch now opens only the date dialog,
				// not the time dialog, and clears the error background.
				immunizationdategivenET
						.setOnTouchListener(new OnTouchListener() {

							public boolean onTouch(View v, MotionEvent event) {
								showDialog(999);
								immunizationdategivenET.setBackground(getResources()
										.getDrawable(R.drawable.edit_text));
								
								immunizationnumberinsequanceET.requestFocus();	
								return false;
							}
						});

				immunizationdategivenET
						.setOnFocusChangeListener(new OnFocusChangeListener() {

							public void onFocusChange(View v, boolean hasFocus) {
								// onFocusChange also fires when focus is lost; the isFocused check
								// opens the date dialog only when focus arrives.
								if(immunizationdategivenET.isFocused()){
									
									immunizationnumberinsequanceET.requestFocus();	
									showDialog(999);	
								}
								immunizationdategivenET.setBackground(getResources()
									.getDrawable(R.drawable.edit_text));
							}
						});
			} else {
				_immunizationdategiven = immunizationdategivenET.getText()
						.toString();
				correctdata = true;
				counttemp++;
			}

			if (immunizationnumberinsequanceET.getText().toString().length() == 0) {
				correctdata = false;
				immunizationnumberinsequanceET
						.setBackground(getResources().getDrawable(
								R.drawable.edit_text_error));
				immunizationnumberinsequanceET
						.setOnTouchListener(new OnTouchListener() {

							public boolean onTouch(View v, MotionEvent event) {
								immunizationnumberinsequanceET.setBackground(getResources()
										.getDrawable(R.drawable.edit_text_design));		
								return false;
							}
						});

	        	immunizationnumberinsequanceET.setOnFocusChangeListener(new OnFocusChangeListener() {

		        	@Override
	               	        public void onFocusChange(View v, boolean hasFocus) {
       		        	immunizationnumberinsequanceET.setBackground(getResources()
				        	.getDrawable(R.drawable.edit_text));				
		                 }
			});

			} else {
				_immunizationnumberinsequance = immunizationnumberinsequanceET
						.getText().toString();
				correctdata = true;
				counttemp++;
			}

			// Notes are optional and are stored as an empty string when blank.
			if (immunizationnotesET.getText().toString().length() == 0) {
				_immunizationnotes = "";
			} else {
				_immunizationnotes = immunizationnotesET.getText().toString();
			}

			// Example: with name and date filled but the sequence number empty, counttemp ends at
			// 2, so nothing is saved and false is returned.
			if (correctdata && counttemp == 3) {

				if (tempflag == -1) // to go to item class
				{
					LocalDBClass localDBClass = new LocalDBClass(this);
					// Writes the edited values to the row keyed by immunizationID, then reopens
					// the item screen at the matching list position.
					localDBClass.UpdateOneRowImmunization(localDBClass,
							immunizationID, 1, _immunizationName,
							_immunizationdategiven,
							_immunizationnumberinsequance, _immunizationnotes);
					Intent in = new Intent(getApplicationContext(),
							ShowItemImmunizationClass.class);
					in.putExtra("pos", immunizationID - 1); // give the position
					startActivity(in);
					overridePendingTransition(R.anim.right_in, R.anim.left_out);
					finish();
				} else // add
				{
					// this call when add alert to calander
					addEvent(getApplicationContext());

					// The calendar event is written before the database row, and addEvent catches
					// its own failures, so the record is still saved when the calendar write
					// fails. The new record's ID is the count passed in plus one.
					LocalDBClass localDBClass = new LocalDBClass(this);
					localDBClass.putImmunization(localDBClass,
							_immunizationcount + 1, userid, _immunizationName,
							_immunizationdategiven,
							_immunizationnumberinsequance, _immunizationnotes);

					Intent returnIntent = new Intent();
					returnIntent.putExtra("result", 1);
					setResult(RESULT_OK, returnIntent);
					overridePendingTransition(R.anim.right_in, R.anim.left_out);
					finish();
				}
			} else {
				return false;
			}
			break;

		// Leaves without validating or saving; edit mode returns to the item screen, add mode
		// reports result 1 as the back button does.
		case R.id.action_cancel:

			if (tempflag == -1) // to go to item class
			{
				Intent in = new Intent(getApplicationContext(),
						ShowItemImmunizationClass.class);
				in.putExtra("pos", immunizationID - 1); // give the position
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

		// For change Language
		case R.id.changelanguage:

			// Offers English or Arabic; either choice saves the language, applies it and recreates
			// the activity so its text reloads in the new locale.
			final Dialog dialog = new Dialog(AddImmunizationClass.this);
			dialog.setContentView(R.layout.change_language_dialog);
			dialog.setTitle(getResources().getString(R.string.selectlanguage));
			TextView english, arabic;
			english = (TextView) dialog.findViewById(R.id.english);
			arabic = (TextView) dialog.findViewById(R.id.arabic);

			english.setTypeface(typeface);
			arabic.setTypeface(typeface);

			english.setOnClickListener(new android.view.View.OnClickListener() {

				public void onClick(View v) {
					changeLang("en_US");
					// for refresh the Activity Language
					recreate();
					iflocalchange = true;
					dialog.dismiss();
				}
			});

			arabic.setOnClickListener(new android.view.View.OnClickListener() {

				public void onClick(View v) {
					changeLang("ar");
					// for refresh the Activity Language
					recreate();
					iflocalchange = true;
					dialog.dismiss();

				}
			});
			dialog.show();
			break;
		case R.id.SetIp:

			// Opens the ip_setting screen and finishes this one, dropping any unsaved input.
			Intent in = new Intent(AddImmunizationClass.this, ip_setting.class);
			startActivity(in);
			finish();
			break;
		default:
			return super.onOptionsItemSelected(item);
		}
		return true;
	}

	/**
	 * A time picked in dialog 888 is written into the date field by showTime.
	 */
	private TimePickerDialog.OnTimeSetListener myTimeListener = new TimePickerDialog.OnTimeSetListener() {
		@Override
		public void onTimeSet(TimePicker view, int hourOfDay, int minute) {
			showTime(hourOfDay, minute);
		}
	};

	private DatePickerDialog.OnDateSetListener myDateListener = new DatePickerDialog.OnDateSetListener() {
		@Override
		public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
			showDate(year, monthOfYear, dayOfMonth);
		}
	};

	/**
	 * Builds the dialogs requested by showDialog; the activity keeps each created dialog for
	 * reuse, so later openings start from the date and time held when it was first created.
	 * Unknown IDs return null.
	 */
	@Override
	protected Dialog onCreateDialog(int id) {
		if (id == 999)
			return new DatePickerDialog(this, myDateListener, _year,
					_month - 1, _day);
		else if (id == 888)
			return new TimePickerDialog(this, myTimeListener, _hour, _minte,
					true);
		return null;
	}

	/**
	 * Adds the time after the date text with no zero padding: hour 9 and minute 5 give "9:5". If
	 * no date has been picked yet the field is left unchanged, but the time is still stored.
	 */
	private void showTime(int hour, int minute) {
		if (dateresuilt != null)
			immunizationdategivenET.setText(new StringBuilder().append(dateresuilt).append(" ")
					.append(hour).append(":").append(minute));
		this._hour = hour;
		this._minte = minute;
		

	}

	/**
	 * The dialog gives a 0-based month, so 1 is added for both the stored field and the text: day
	 * 5 with month index 2 gives "5/3/" followed by the year. The field text is not set here; it
	 * changes only when showTime runs.
	 */
	private void showDate(int year, int month, int day) {
		_year = year;
		_month = month + 1;
		_day = day;

		dateresuilt = new StringBuilder().append(day).append("/")
				.append(month + 1).append("/").append(year);
		

	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.empty_menu, menu);
		return true;
	}

	// for create change language and save the last language to app
	public void changeLang(String lang) {
		// An empty code, as when no language was saved, leaves the locale untouched.
		if (lang.equalsIgnoreCase(""))
			return;
		myLocale = new Locale(lang);
		saveLocale(lang);
		Locale.setDefault(myLocale);
		Configuration config = new Configuration();
		config.locale = myLocale;
		// Updates only the base context's resources; callers recreate the activity so the views
		// reload with the new locale.
		getBaseContext().getResources().updateConfiguration(config,
				getBaseContext().getResources().getDisplayMetrics());

	}

	/**
	 * Stores the language code under "Language" in "mypref"; commit writes it synchronously.
	 */
	public void saveLocale(String lang) {
		String langPref = "Language";
		SharedPreferences prefs = getSharedPreferences("mypref", Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = prefs.edit();
		editor.putString(langPref, lang);
		editor.commit();
	}

	/**
	 * Reapplies the saved language; an empty stored value does nothing because changeLang returns
	 * early.
	 */
	public void loadLocale() {
		String langPref = "Language";
		SharedPreferences prefs = getSharedPreferences("mypref", Context.MODE_PRIVATE);
		String language = prefs.getString(langPref, "");
		changeLang(language);
	}

	// adds the immunization to the calendar with a reminder

	public void addEvent(Context context) {
		// GregorianCalendar takes a 0-based month, hence _month - 1; the start time is read in the
		// device's default time zone.
		GregorianCalendar calDate = new GregorianCalendar(_year, _month - 1,
				_day, _hour, _minte);

		try {
			ContentResolver cr = context.getContentResolver();

			ContentValues values = new ContentValues();
			values.put(Events.DTSTART, calDate.getTimeInMillis());
			// DTEND is the start plus _timeevent minutes in milliseconds: 1440 * 60 * 1000 =
			// 86,400,000, one day.
			values.put(Events.DTEND,
					calDate.getTimeInMillis() + (_timeevent * 60 * 1000));
			values.put(Events.TITLE, _immunizationName);

			// The event always goes into the calendar with ID 1.
			values.put(Events.CALENDAR_ID, 1);
			values.put(Events.EVENT_TIMEZONE, Calendar.getInstance()
					.getTimeZone().getID());
			System.out.println(Calendar.getInstance().getTimeZone().getID());

			// The event and reminder are written only when WRITE_CALENDAR is already granted;
			// otherwise nothing is written and no permission is requested. Any exception,
			// including one from a null URI, is printed and swallowed.
			if (ActivityCompat.checkSelfPermission(this,
					Manifest.permission.WRITE_CALENDAR) == PackageManager.PERMISSION_GRANTED) {
				Uri uri = cr.insert(Events.CONTENT_URI, values);

				// The last path segment of the returned URI is the new event's row ID, which the
				// reminder row must reference.
				eventid = Long.parseLong(uri.getLastPathSegment());

				setReminder(cr, eventid, _timebefore);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Adds an alert reminder that fires timeBefore minutes before the event, then reads back the
	 * event's reminders and prints the first one's minutes.
	 */
	public void setReminder(ContentResolver cr, long eventID, int timeBefore) {
		try {
			ContentValues values = new ContentValues();

			values.put(Reminders.MINUTES, timeBefore);

			values.put(Reminders.EVENT_ID, eventID);

			values.put(Reminders.METHOD, Reminders.METHOD_ALERT);
			if (ActivityCompat.checkSelfPermission(this,
					Manifest.permission.WRITE_CALENDAR) == PackageManager.PERMISSION_GRANTED) {
				cr.insert(Reminders.CONTENT_URI, values);

				// Queries this event's reminders; only the first row's minutes are printed.
				Cursor c = CalendarContract.Reminders.query(cr, eventID,
						new String[] { Reminders.MINUTES });
				if (c.moveToFirst()) {
					System.out.println("calendar"
							+ c.getInt(c.getColumnIndex(Reminders.MINUTES)));
				}
				c.close();
			}

		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
