/*
 * Shows a form for adding a new medication entry or editing an existing one, and stores the result
 * through LocalDBClass. The "mediccount" extra picks the mode: zero or more means add, with both
 * dates filled in by default, and -1 means edit, with every field filled from the extras. The
 * spinner listeners and the shared date dialog write into fields of the activity. The home (up)
 * action later reads those fields to check the form. Only when all seven required checks pass does
 * it insert or update the row. It then leaves, either back to ShowItemMedication when editing or
 * with a result code when adding.
 */
package apps.dms.com.HealthHub.view;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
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
import java.util.GregorianCalendar;
import java.util.Locale;

/**
 * Implements OnClickListener only for the two date fields; onClick opens the same dialog their
 * touch and focus listeners open.
 */
public class AddMedicalClass extends ActionBarActivity implements OnClickListener {
	/**
	 * These flags are set by the spinner listeners: doseUnitPicked for the dose unit,
	 * strengthUnitPicked for the strength unit and freqUnitPicked for the frequency unit. All three
	 * must be true to save.
	 */
	boolean doseUnitPicked = false;
	boolean strengthUnitPicked = false;
	boolean iflocalchange = false;
	boolean correctdata = false;
	boolean freqUnitPicked = false;
	/**
	 * Reset to zero at each save attempt and raised once per passed check: name, how often,
	 * strength, strength unit, dose, dose unit and frequency unit. Saving requires exactly 7.
	 */
	int counttemp = 0;
	Bundle bundle;
	/**
	 * _year, _month and _day hold today's date with a 1-based month and are never changed after
	 * initialization. tyear, tmonth and tday start as today and then follow the last accepted
	 * start date.
	 */
	private int _year, tyear = 0;
	private int _month, tmonth;
	private int _day, tday;
	private Calendar _calendar;
	/**
	 * Set just before every showDialog(999), so showDate knows which field the single shared
	 * dialog fills. The check in showDate unboxes it, so it must be set before any pick.
	 */
	Boolean pickingEndDate;
	EditText medicationNameET, medicationhowoftenET, medicationstrengthET,
			medicationdoseET, medicationinstractionET, medicationreasonET,
			medicationdatestartET, medicationdateendET, medicationNotesET;
	/**
	 * In edit mode this holds the "pos" extra. It is used as the row to update, and minus one as
	 * the "pos" sent back to ShowItemMedication.
	 */
	int medicationID;
	private String _medicationName, _medicationinstraction,
			_medicationreason, _medicationdatestart, _medicationdateend,
			_medicationNotes;
	/**
	 * The three unit fields hold spinner positions, copied by the listeners only for positions
	 * above 0, because 0 means nothing chosen. _medicationcount is the add-mode count from the
	 * caller.
	 */
	private int _medicationhowoften, _medicationstrength, _medicationdose,
			_medicationstrengthunit, _medicationdoseunit,
			_medicationfreqUnit, _medicationcount;
	Spinner freqSpin, medicationdosespin, medicationstrenghtspin;
	String[] strengthUnits, doseUnits, freqUnits;
	TextView medicationnametv, medicationhowoftentv, medicationstrengthtv,
			medicationdosetv, medicationinstractiontv, medicationreasontv,
			medicationdatestarttv, medicationdateendtv, medicationnotestv;
	/**
	 * Copy of the "mediccount" extra. Values of 0 or more select add mode and -1 selects edit
	 * mode; any other negative value fills neither the adapters nor the fields.
	 */
	private int tempflag;
	Typeface typeface;
	private Locale myLocale;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.addmedical_layout);
		// This HTML title is hidden by setDisplayShowTitleEnabled(false) below; the custom title
		// view shows the same string in the chosen typeface.
		getSupportActionBar().setTitle(Html.fromHtml("<font color='#ffffff'><b>"+getResources().getString(R.string.medication2)+"</b></font>") );
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setHomeButtonEnabled(true);
		// Must run before the custom title uses typeface and before the listeners below, because
		// it finds the views and creates the font.
		initialization();

		getSupportActionBar().setDisplayShowTitleEnabled(false);
		getSupportActionBar().setDisplayShowCustomEnabled(true);

		View v = LayoutInflater.from(this).inflate(R.layout.titleview, null);

		TextView tet = (TextView) v.findViewById(R.id.title);
		tet.setText(getResources().getString(R.string.medication2));
		tet.setTypeface(typeface);
		getSupportActionBar().setCustomView(v);

		medicationdatestartET.setOnClickListener(this);
		// Returning true consumes the touch, so the field never handles it itself (no cursor, no
		// keyboard, no click); the date dialog is the only way to change the text.
		medicationdatestartET.setOnTouchListener(new View.OnTouchListener() {

			@Override
			public boolean onTouch(View arg0, MotionEvent arg1) {
				pickingEndDate = false;
				showDialog(999);
				// Focus is moved to the notes field so the date field does not keep it while the
				// dialog is open.
				medicationNotesET.requestFocus();
				medicationdatestartET.setNextFocusDownId(R.id.dateendET);
				medicationdatestartET.setNextFocusForwardId(R.id.dateendET);

				return true;
			}

		});

		// The hasFocus argument is ignored, so this opens the dialog both when the field gains
		// focus and when it loses it.
		medicationdatestartET
				.setOnFocusChangeListener(new View.OnFocusChangeListener() {

					@Override
					public void onFocusChange(View arg0, boolean arg1) {
						pickingEndDate = false;
						showDialog(999);

						medicationNotesET.requestFocus();
						medicationdatestartET.setNextFocusDownId(R.id.dateendET);
						medicationdatestartET
								.setNextFocusForwardId(R.id.dateendET);

					}

				});
	
		medicationdateendET.setOnClickListener(this);
		medicationdateendET.setOnTouchListener(new View.OnTouchListener() {

			@Override
			public boolean onTouch(View arg0, MotionEvent arg1) {
				pickingEndDate = true;
				showDialog(999);

				medicationNotesET.requestFocus();
				medicationdateendET.setNextFocusDownId(R.id.medicationnotesET);
				// Sets the forward focus of the start field, not the end field, in the same way as
				// the focus listener and onClick below.
				medicationdatestartET
						.setNextFocusForwardId(R.id.medicationnotesET);

				return true;
			}

		});
		medicationdateendET
				.setOnFocusChangeListener(new View.OnFocusChangeListener() {

					@Override
					public void onFocusChange(View arg0, boolean arg1) {
						pickingEndDate = true;
						showDialog(999);

						medicationNotesET.requestFocus();
						medicationdateendET.setNextFocusDownId(R.id.medicationnotesET);
						medicationdatestartET.setNextFocusForwardId(R.id.medicationnotesET);
					}

				});


		// Position 0 counts as no choice and clears the flag. The selection made by setSelection
		// in edit mode also arrives here, so a stored non-zero position sets the flag without the
		// user touching the spinner.
		freqSpin.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

			@Override
			public void onItemSelected(AdapterView<?> arg0, View arg1,
					int position, long arg3) {
				if (position != 0) {
					_medicationfreqUnit = position;
					medicationhowoftenET.requestFocus();
					freqUnitPicked = true;
				} else
					freqUnitPicked = false;
			}

			@Override
			public void onNothingSelected(AdapterView<?> arg0) {
				// Marks the spinner with the error background when the selection becomes empty.
				freqSpin.setBackground(getResources().getDrawable(
						(R.drawable.edit_text_error)));
			}

		});

		medicationdosespin.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

			@Override
			public void onItemSelected(AdapterView<?> arg0, View arg1,
					int position, long arg3) {
				// Same rule as the frequency spinner: only a position above 0 is stored, and it
				// also sets doseUnitPicked for the save check.
				if (position != 0) {
					_medicationdoseunit = position;
					medicationdoseET.requestFocus();
					doseUnitPicked = true;
				} else
					doseUnitPicked = false;

			}

			@Override
			public void onNothingSelected(AdapterView<?> arg0) {
				medicationdosespin.setBackground(getResources().getDrawable(
						(R.drawable.edit_text_error)));
			}

		});

		medicationstrenghtspin.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

			@Override
			public void onItemSelected(AdapterView<?> arg0, View arg1,
					int position, long arg3) {
				// Same rule again for the strength unit; focus then moves to the strength value
				// field.
				if (position != 0) {
					_medicationstrengthunit = position;
					medicationstrengthET.requestFocus();
					strengthUnitPicked = true;
				} else
					strengthUnitPicked = false;
			}

			@Override
			public void onNothingSelected(AdapterView<?> arg0) {
				medicationstrenghtspin.setBackground(getResources()
						.getDrawable((R.drawable.edit_text_error)));
			}

		});
	}

	void initialization() {
		freqSpin = (Spinner) findViewById(R.id.frequaancySpin);
		medicationnametv = (TextView) findViewById(R.id.medicationnametv);
		medicationhowoftentv = (TextView) findViewById(R.id.howoftentv);
		medicationstrengthtv = (TextView) findViewById(R.id.strengthtv);
		medicationdosetv = (TextView) findViewById(R.id.dosetv);
		medicationinstractiontv = (TextView) findViewById(R.id.instractiontv);
		medicationreasontv = (TextView) findViewById(R.id.resonfortakentv);
		medicationdatestarttv = (TextView) findViewById(R.id.datestarttv);
		medicationdateendtv = (TextView) findViewById(R.id.dateendtv);
		medicationnotestv = (TextView) findViewById(R.id.medicationnotestv);

		medicationdosespin = (Spinner) findViewById(R.id.dosespin);
		medicationstrenghtspin = (Spinner) findViewById(R.id.strengthSpin);

		medicationNameET = (EditText) findViewById(R.id.medicationnameET);
		medicationhowoftenET = (EditText) findViewById(R.id.howoftenET);
		medicationstrengthET = (EditText) findViewById(R.id.strengthET);
		medicationdoseET = (EditText) findViewById(R.id.doseET);
		medicationinstractionET = (EditText) findViewById(R.id.instractionET);
		medicationreasonET = (EditText) findViewById(R.id.resonfortakenET);
		medicationdatestartET = (EditText) findViewById(R.id.datestartET);
		medicationdateendET = (EditText) findViewById(R.id.dateendET);
		medicationNotesET = (EditText) findViewById(R.id.medicationnotesET);

		// Only a configuration locale exactly equal to en_US gets the Myriad font; every other
		// locale, Arabic included, uses tahoma.
		Locale locale1 = new Locale("en", "US");
		if (getResources().getConfiguration().locale.equals(locale1)) {
			typeface = Typeface.createFromAsset(getAssets(),
					"fonts/MYRIADPRO-REGULAR.OTF");

		} else {
			typeface = Typeface.createFromAsset(getAssets(),
					"fonts/tahoma.ttf");

		}

		medicationnametv.setTypeface(typeface);
		medicationhowoftentv.setTypeface(typeface);
		medicationstrengthtv.setTypeface(typeface);
		medicationdosetv.setTypeface(typeface);
		medicationinstractiontv.setTypeface(typeface);
		medicationreasontv.setTypeface(typeface);
		medicationdatestarttv.setTypeface(typeface);
		medicationdateendtv.setTypeface(typeface);
		medicationnotestv.setTypeface(typeface);

		medicationNameET.setTypeface(typeface);
		medicationhowoftenET.setTypeface(typeface);
		medicationstrengthET.setTypeface(typeface);
		medicationdoseET.setTypeface(typeface);
		medicationinstractionET.setTypeface(typeface);
		medicationreasonET.setTypeface(typeface);
		medicationdatestartET.setTypeface(typeface);
		medicationdateendET.setTypeface(typeface);
		medicationNotesET.setTypeface(typeface);

		_calendar = Calendar.getInstance();
		tyear = _year = _calendar.get(Calendar.YEAR);
		// Calendar.MONTH is 0-based, so one is added; onCreateDialog subtracts it again for the
		// picker.
		tmonth = _month = _calendar.get(Calendar.MONTH) + 1;
		tday = _day = _calendar.get(Calendar.DAY_OF_MONTH);

		strengthUnits = getResources().getStringArray(R.array.stringthunit);
		doseUnits = getResources().getStringArray(R.array.doseunits);
		freqUnits = getResources().getStringArray(R.array.freqweather);

		// The activity requires extras. A missing "mediccount" key reads as 0 and so gives add
		// mode.
		bundle = getIntent().getExtras();
		tempflag = bundle.getInt("mediccount");

		if (tempflag >= 0) {
			
			// Kept so that putMedication can receive this count plus one when saving.
			_medicationcount = bundle.getInt("mediccount");
			ArrayAdapter<String> adapter2 = new ArrayAdapter<String>(this,
					R.layout.spin_text, strengthUnits);
			adapter2.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
			medicationstrenghtspin.setAdapter(adapter2);

			ArrayAdapter<String> adapter = new ArrayAdapter<String>(this,
					R.layout.spin_text, doseUnits);
			adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
			medicationdosespin.setAdapter(adapter);

			ArrayAdapter<String> adapter3 = new ArrayAdapter<String>(this,
					R.layout.spin_text, freqUnits);
			adapter3.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
			freqSpin.setAdapter(adapter3);

			// Dates are written as day/month/year without zero padding. The start defaults to
			// today and the end to the same day one month later, so day 15 of month 12 gives 15/1
			// of the next year; a day the next month lacks becomes its last, so 31/3 gives 30/4.
			medicationdatestartET.setText(_day + "/" + _month + "/" + _year);
			// _month is 1-based, so December wraps to January of next year
			if (_month != 12) {
				int temmon = _month + 1;
				// _month, 1-based, is the next month's 0-based index
				int temday = Math.min(_day, new GregorianCalendar(_year, _month, 1).getActualMaximum(Calendar.DAY_OF_MONTH));
				medicationdateendET.setText(temday + "/" + temmon + "/" + _year);
			} else {
				// December rolls over to January, which has 31 days, so _day needs no clamping
				// here.
				int temmon = 1;
				int temyear = _year + 1;
				medicationdateendET.setText(_day + "/" + temmon + "/" + temyear);
			}

		} else if (tempflag == -1) {
			
			medicationID = bundle.getInt("pos");
			ArrayAdapter<String> adapter = new ArrayAdapter<String>(this,
					R.layout.spin_text, doseUnits);
			adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
			medicationdosespin.setAdapter(adapter);

			ArrayAdapter<String> adapter2 = new ArrayAdapter<String>(this,
					R.layout.spin_text, strengthUnits);
			adapter2.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
			medicationstrenghtspin.setAdapter(adapter2);

			ArrayAdapter<String> adapter3 = new ArrayAdapter<String>(this,
					R.layout.spin_text, freqUnits);
			adapter3.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
			freqSpin.setAdapter(adapter3);

			medicationNameET.setText(bundle.getString("name"));
			// The numeric values arrive as ints and are turned into text, so they pass the digit
			// check when saved unchanged.
			medicationhowoftenET.setText(String.valueOf(bundle
					.getInt("howoften")));
			medicationstrengthET.setText(String.valueOf(bundle
					.getInt("strength")));
			medicationdoseET.setText(String.valueOf(bundle.getInt("dose")));
			medicationinstractionET.setText(bundle.getString("instraction"));
			medicationreasonET.setText(bundle.getString("reason"));
			medicationdatestartET.setText(bundle.getString("datestart"));
			medicationdateendET.setText(bundle.getString("dateend"));
			medicationNotesET.setText(bundle.getString("notes"));
			int freqpos = bundle.getInt("frequnit");
			int doseunitpos = bundle.getInt("doseunit");
			int strengthunitpos = bundle.getInt("strengthunit");
			// These positions index the same string arrays the listeners count from, so a stored 0
			// leaves that unit unpicked.
			medicationstrenghtspin.setSelection(strengthunitpos);
			medicationdosespin.setSelection(doseunitpos);
			freqSpin.setSelection(freqpos);

		}
	}

	/**
	 * Handles click events on the date fields with the same steps as their touch listeners.
	 */
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.datestartET:
			pickingEndDate = false;
			showDialog(999);
			medicationNotesET.requestFocus();
			medicationdatestartET.setNextFocusDownId(R.id.dateendET);
			medicationdatestartET.setNextFocusForwardId(R.id.dateendET);
			break;
		case R.id.dateendET:
			pickingEndDate = true;
			showDialog(999);

			medicationNotesET.requestFocus();
			medicationdateendET.setNextFocusDownId(R.id.medicationnotesET);
			medicationdatestartET.setNextFocusForwardId(R.id.medicationnotesET);
			break;
		}
	}

	@Override
	protected Dialog onCreateDialog(int id) {
		// With showDialog the activity builds dialog 999 once and reuses it for both date fields.
		// It starts at today, with the 1-based _month turned back into the picker's 0-based month.
		if (id == 999) {
			return new DatePickerDialog(this, myDateListener, _year, _month - 1,
					_day);
		}
		return null;
	}

	private DatePickerDialog.OnDateSetListener myDateListener = new DatePickerDialog.OnDateSetListener() {

		@Override
		public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
			// The picker's month is 0-based; showDate and the date text use 1-based months.
			showDate(year, monthOfYear + 1, dayOfMonth);
		}

	};

	/**
	 * With pickingEndDate false this is the start date. It must be today or earlier, and an
	 * accepted value is kept in tyear, tmonth and tday. With pickingEndDate true it is the end
	 * date, which must fall on or after that kept start date. A rejected pick leaves the field
	 * unchanged and only shows a toast.
	 */
	private void showDate(int year, int month, int day) {
		// Start date, compared field by field against today. For example, with today as 10/5 of
		// some year, picking 12/5 of that year fails at the day test and shows a toast, while 3/6
		// of the year before passes at the year test.
		if (pickingEndDate == false) {

			if (year < _year) {
				tyear = year;
				tmonth = month;
				tday = day;
				medicationdatestartET.setText(day + "/" + month + "/" + year);
			} else if (year == _year) {
				if (month < _month) {
					tyear = year;
					tmonth = month;
					tday = day;
					medicationdatestartET.setText(day + "/" + month + "/"
							+ year);
				} else if (month == _month) {
					if (day <= _day) {
						tyear = year;
						tmonth = month;
						tday = day;
						medicationdatestartET.setText(day + "/" + month + "/"
								+ year);
					} else
						Toast.makeText(
								this,getResources().getString(R.string.pleasechosepastdate),
								Toast.LENGTH_SHORT).show();
				} else
					Toast.makeText(this,getResources().getString(R.string.pleasechosepastdate),
							Toast.LENGTH_SHORT).show();
			} else
				Toast.makeText(this,getResources().getString(R.string.pleasechosepastdate),
						Toast.LENGTH_SHORT).show();

		} else {

			// End date, compared year, then month, then day, against the accepted start date; an
			// equal date is accepted. With a start of 20/3, an end of 5/4 in the same year passes
			// on the month, and 19/3 fails on the day. In edit mode the loaded start text is not
			// parsed, so until a start date is picked the comparison uses today.
			if (tyear == 0) {
				Toast.makeText(this,getResources().getString(R.string.datemustbeafterstartdate),
						Toast.LENGTH_SHORT).show();
			} else if (year < tyear) {
				Toast.makeText(this,getResources().getString(R.string.datemustbeafterstartdate),
						Toast.LENGTH_SHORT).show();
			} else if (year > tyear) {
				medicationdateendET.setText(day + "/" + month + "/" + year);
			} else if (month < tmonth) {
				Toast.makeText(this,getResources().getString(R.string.datemustbeafterstartdate),
						Toast.LENGTH_SHORT).show();
			} else if (month > tmonth) {
				medicationdateendET.setText(day + "/" + month + "/" + year);
			} else if (day < tday) {
				Toast.makeText(this,getResources().getString(R.string.datemustbeafterstartdate),
						Toast.LENGTH_SHORT).show();
			} else {
				medicationdateendET.setText(day + "/" + month + "/" + year);
			}
		}

	}

	@Override
	public void onBackPressed() {
		// Edit mode goes back to the detail screen for the same entry. Add mode returns result 1
		// to the caller without saving.
		if (tempflag == -1) {
			Intent in = new Intent(getApplicationContext(),
					ShowItemMedication.class);
			in.putExtra("pos", medicationID - 1);
			startActivity(in);
			// To animation when back button presed
			overridePendingTransition(R.anim.top_in, R.anim.bottom_out);
			finish();
		} else {
			Intent returnIntent = new Intent();
			returnIntent.putExtra("result", 1);
			// To animation when back button presed
			overridePendingTransition(R.anim.top_in, R.anim.bottom_out);
			setResult(RESULT_OK, returnIntent);

			finish();

		}
		super.onBackPressed();

	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		// Shared by the cancel and save branches to carry result 1 back to the calling activity.
		Intent returnIntent = new Intent();
		// Handle presses on the action bar items
		switch (item.getItemId()) {
		// Cancel leaves without saving, exactly as back does, but with a left-in/right-out
		// animation.
		case R.id.action_cancel:
			if (tempflag == -1) {
				Intent in = new Intent(getApplicationContext(),
						ShowItemMedication.class);
				in.putExtra("pos", medicationID - 1);
				startActivity(in);
				overridePendingTransition(R.anim.left_in, R.anim.right_out);
				finish();
			} else {
				returnIntent.putExtra("result", 1);
				setResult(RESULT_OK, returnIntent);
				finish();
				overridePendingTransition(R.anim.left_in, R.anim.right_out);
			}
			return true;
		// The up button works as save. Each check below marks a failing widget with the error
		// background and attaches listeners that restore it on the next touch or focus change.
		case android.R.id.home:
			// counttemp starts again from zero, so passes from an earlier failed attempt are not
			// counted twice.
			counttemp = 0;
			if (medicationNameET.getText().toString().length() == 0) {
				correctdata = false;
				medicationNameET.setBackground(getResources().getDrawable(
						(R.drawable.edit_text_error)));
				medicationNameET.setOnTouchListener(new View.OnTouchListener() {

					@Override
					public boolean onTouch(View arg0, MotionEvent arg1) {

						medicationNameET.setBackground(getResources()
								.getDrawable(
										(R.drawable.edit_text_design)));
						return false;
					}

				});

				medicationNameET
						.setOnFocusChangeListener(new View.OnFocusChangeListener() {

							public void onFocusChange(View v, boolean event) {
								medicationNameET.setBackground(getResources()
										.getDrawable((R.drawable.edit_text)));
							}
						});
			} else {
				_medicationName = medicationNameET.getText().toString();
				correctdata = true;
				counttemp++;
			}

			// How often, strength and dose must be whole numbers of up to nine digits, so that
			// parseInt takes them; "2.5" or a longer number is marked like an empty field.
			if (!medicationhowoftenET.getText().toString().matches("\\d{1,9}")) {
				correctdata = false;
				medicationhowoftenET.setBackground(getResources().getDrawable(
						(R.drawable.edit_text_error)));
				medicationhowoftenET.setOnTouchListener(new View.OnTouchListener() {

					@Override
					public boolean onTouch(View arg0, MotionEvent arg1) {

						medicationhowoftenET.setBackground(getResources()
								.getDrawable(
										(R.drawable.edit_text_design)));
						return false;
					}

				});

				medicationhowoftenET
						.setOnFocusChangeListener(new View.OnFocusChangeListener() {

							public void onFocusChange(View v, boolean event) {
								medicationhowoftenET.setBackground(getResources()
										.getDrawable((R.drawable.edit_text)));
							}
						});
			} else {
				_medicationhowoften = Integer.parseInt(medicationhowoftenET
						.getText().toString());
				correctdata = true;
				counttemp++;
			}

			if (!medicationstrengthET.getText().toString().matches("\\d{1,9}")) {
				correctdata = false;
				medicationstrengthET.setBackground(getResources().getDrawable(
						(R.drawable.edit_text_error)));
				medicationstrengthET.setOnTouchListener(new View.OnTouchListener() {

					@Override
					public boolean onTouch(View arg0, MotionEvent arg1) {

						medicationstrengthET.setBackground(getResources()
								.getDrawable(
										(R.drawable.edit_text_design)));
						return false;
					}

				});

				medicationstrengthET
						.setOnFocusChangeListener(new View.OnFocusChangeListener() {

							public void onFocusChange(View v, boolean event) {
								medicationstrengthET.setBackground(getResources()
										.getDrawable((R.drawable.edit_text)));
							}
						});
			} else {
				correctdata = true;
				counttemp++;
				_medicationstrength = Integer.parseInt(medicationstrengthET
						.getText().toString());
			}

			// The unit checks only read the flags set by the spinner listeners. Their positions
			// were stored when they were selected.
			if (strengthUnitPicked == false) {
				correctdata = false;
				medicationstrenghtspin.setBackground(getResources().getDrawable(
						(R.drawable.edit_text_error)));
				medicationstrenghtspin.setOnTouchListener(new View.OnTouchListener() {

					@Override
					public boolean onTouch(View arg0, MotionEvent arg1) {

						medicationstrenghtspin.setBackground(getResources()
								.getDrawable(
										(R.drawable.edit_text)));
						return false;
					}

				});

				medicationstrenghtspin
						.setOnFocusChangeListener(new View.OnFocusChangeListener() {

							public void onFocusChange(View v, boolean event) {
								medicationstrenghtspin.setBackground(getResources()
										.getDrawable((R.drawable.edit_text)));
							}
						});
			} else {
				counttemp++;
			}

			if (!medicationdoseET.getText().toString().matches("\\d{1,9}")) {
				correctdata = false;
				medicationdoseET.setBackground(getResources().getDrawable(
						(R.drawable.edit_text_error)));
				medicationdoseET.setOnTouchListener(new View.OnTouchListener() {

					@Override
					public boolean onTouch(View arg0, MotionEvent arg1) {

						medicationdoseET.setBackground(getResources()
								.getDrawable(
										(R.drawable.edit_text_design)));
						return false;
					}

				});

				medicationdoseET
						.setOnFocusChangeListener(new View.OnFocusChangeListener() {

							public void onFocusChange(View v, boolean event) {
								medicationdoseET.setBackground(getResources()
										.getDrawable((R.drawable.edit_text)));
							}
						});
			} else {
				correctdata = true;
				counttemp++;
				_medicationdose = Integer.parseInt(medicationdoseET.getText()
						.toString());
			}

			if (doseUnitPicked == false) {
				correctdata = false;
				medicationdosespin.setBackground(getResources().getDrawable(
						(R.drawable.edit_text_error)));
				medicationdosespin.setOnTouchListener(new View.OnTouchListener() {

					@Override
					public boolean onTouch(View arg0, MotionEvent arg1) {

						medicationdosespin.setBackground(getResources()
								.getDrawable((R.drawable.edit_text)));
						return false;
					}

				});

				medicationdosespin
						.setOnFocusChangeListener(new View.OnFocusChangeListener() {

							public void onFocusChange(View v, boolean event) {
								medicationdosespin.setBackground(getResources()
										.getDrawable((R.drawable.edit_text)));
							}
						});
			} else {
				counttemp++;
			}

			if (freqUnitPicked == false) {
				correctdata = false;
				freqSpin.setBackground(getResources().getDrawable(
						(R.drawable.edit_text_error)));

				freqSpin.setOnTouchListener(new View.OnTouchListener() {

					@Override
					public boolean onTouch(View arg0, MotionEvent arg1) {

						freqSpin.setBackground(getResources().getDrawable(
								(R.drawable.edit_text)));
						return false;
					}

				});

				freqSpin.setOnFocusChangeListener(new View.OnFocusChangeListener() {

							public void onFocusChange(View v, boolean event) {
								freqSpin.setBackground(getResources()
										.getDrawable((R.drawable.edit_text)));
							}
						});
			} else {
				counttemp++;

			}
			// The instruction, reason, date and notes fields are optional and are stored as typed,
			// empty text included.
			if (medicationinstractionET.getText().toString().length() == 0) {
				_medicationinstraction = "";
			} else {
				_medicationinstraction = medicationinstractionET.getText()
						.toString();
			}

			if (medicationreasonET.getText().toString().length() == 0) {
				_medicationreason = "";
			} else {
				_medicationreason = medicationreasonET.getText().toString();
			}

			if (medicationdatestartET.getText().toString().length() == 0) {
				_medicationdatestart = "";
			} else {
				_medicationdatestart = medicationdatestartET.getText()
						.toString();
			}

			if (medicationdateendET.getText().toString().length() == 0) {
				_medicationdateend = "";
			} else {
				_medicationdateend = medicationdateendET.getText().toString();
			}
			if (medicationNotesET.getText().toString().length() == 0) {
				_medicationNotes = "";
			} else {
				_medicationNotes = medicationNotesET.getText().toString();
			}

			// counttemp reaches 7 only when every required check in this attempt passed;
			// correctdata alone reflects the later checks more than the earlier ones.
			if (correctdata && counttemp == 7) {
				if (tempflag == -1) {
					LocalDBClass LDBH = new LocalDBClass(this);
					// Updates the row identified by medicationID, then reopens the detail screen
					// at position medicationID - 1.
					LDBH.UpdateOneRowMedication(LDBH, medicationID, 1,
							_medicationName, _medicationhowoften,
							_medicationstrength, _medicationstrengthunit,
							_medicationdose, _medicationdoseunit,
							_medicationinstraction, _medicationreason,
							_medicationdatestart, _medicationdateend,
							_medicationNotes, _medicationfreqUnit);
					Intent in = new Intent(getApplicationContext(),
							ShowItemMedication.class);
					in.putExtra("pos", medicationID - 1);
					startActivity(in);
					overridePendingTransition(R.anim.top_in, R.anim.bottom_out);
					finish();
				} else {
					LocalDBClass LDBH = new LocalDBClass(this);
					// Inserts a new row, passing the caller's count plus one where the update path
					// passes medicationID, then returns result 1.
					LDBH.putMedication(LDBH, _medicationcount + 1, 1,
							_medicationName, _medicationhowoften,
							_medicationstrength, _medicationstrengthunit,
							_medicationdose, _medicationdoseunit,
							_medicationinstraction, _medicationreason,
							_medicationdatestart, _medicationdateend,
							_medicationNotes, _medicationfreqUnit);

					returnIntent.putExtra("result", 1);
					setResult(RESULT_OK, returnIntent);
					overridePendingTransition(R.anim.top_in, R.anim.bottom_out);
					finish();
				}
				return true;
			}

			else {
				// Returns false when a check failed, so the press counts as unhandled; the
				// activity stays open with the bad fields marked.
				return false;
			}
			
			
		// Opens ip_setting and closes this form, discarding anything typed.
		case R.id.SetIp:
			Intent in=new Intent(this,ip_setting.class);
			startActivity(in);
			finish();
			return true;	
			

		// Each choice saves and applies the locale, then recreate() rebuilds this activity so its
		// texts and font are loaded again.
		case R.id.changelanguage:

			final Dialog dialog = new Dialog(this);
			dialog.setContentView(R.layout.change_language_dialog);
			dialog.setTitle(getResources().getString(R.string.selectlanguage));
			TextView english = (TextView) dialog
					.findViewById(R.id.english);
			TextView arabic = (TextView) dialog.findViewById(R.id.arabic);
			english.setTypeface(typeface);
			arabic.setTypeface(typeface);
			english.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					changeLang("en_US");
					recreate();
					iflocalchange = true;
					dialog.dismiss();
				}
			});
			arabic.setOnClickListener(new OnClickListener() {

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
		default:
			break;
		}

		return super.onOptionsItemSelected(item);
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		getMenuInflater().inflate(R.menu.empty_menu, menu);
		return true;
	}

	/**
	 * An empty code returns at once, so loadLocale with no saved preference changes nothing.
	 * Otherwise the code is saved first, then set as the process default and applied to the base
	 * context's resources.
	 */
	public void changeLang(String lang) {
		if (lang.equalsIgnoreCase(""))
			return;
		myLocale = new Locale(lang);
		saveLocale(lang);
		Locale.setDefault(myLocale);
		android.content.res.Configuration config = new android.content.res.Configuration();
		config.locale = myLocale;
		getBaseContext()
				.getResources()
				.updateConfiguration(
						config,
						getBaseContext().getResources().getDisplayMetrics());
	}

	/**
	 * Uses commit(), so the preference is written before the language dialog calls recreate().
	 */
	public void saveLocale(String lang) {
		String langPref = "Language";
		SharedPreferences prefs = getSharedPreferences("mypref",
				Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = prefs.edit();
		editor.putString(langPref, lang);
		editor.commit();
	}
	/**
	 * Reads the language code saved by saveLocale from the "mypref" preferences under "Language"
	 * and applies it through changeLang.
	 */
	public void loadLocale() {
		String langPref = "Language";
		SharedPreferences prefs = getSharedPreferences("mypref",
				Activity.MODE_PRIVATE);
		String language = prefs.getString(langPref, "");
		changeLang(language);
	}

}
