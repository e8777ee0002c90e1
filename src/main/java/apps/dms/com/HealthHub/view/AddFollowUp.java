/*
 * Screen for creating or editing a follow-up appointment. It collects a name, a date and time, a
 * duration and a reminder choice, writes a calendar event with an alert reminder through the
 * calendar content provider, and stores the entry in the local database. The "followupcount" extra
 * picks the mode: zero or more creates a new entry, and -1 edits an existing one whose values are
 * preloaded from the extras. The date and time dialogs write shared fields (_year, _month, _day,
 * _hour, _minte) that addEvent later reads. The home action checks the input, then adds the event,
 * or deletes and re-adds it, before saving the row and finishing.
 */
package apps.dms.com.HealthHub.view;

import android.app.DatePickerDialog;
import android.app.Dialog;
import android.app.TimePickerDialog;
import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.database.Cursor;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Bundle;
import android.provider.CalendarContract.Events;
import android.provider.CalendarContract.Reminders;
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
import android.widget.TimePicker;

import apps.dms.com.HealthHub.R;
import apps.dms.com.HealthHub.helper.LocalDBClass;

import java.util.Calendar;
import java.util.GregorianCalendar;
import java.util.Locale;

public class AddFollowUp extends ActionBarActivity implements
		View.OnClickListener {
	TextView followupremindertv, followupDRnametv, followuptimetv,
			followupdatetv, followupdurationtv;
	EditText followupDRnameET, followuptimeET;
	/**
	 * Row id of the entry being edited, read from the "pos" extra; only set in edit mode, and also
	 * used (minus one) as the list position to reopen.
	 */
	int followupID;
	/**
	 * Calendar event id: loaded from the extras in edit mode and replaced by addEvent with the id
	 * of each newly inserted event.
	 */
	long eventid;
	Bundle bundle;
	/**
	 * Overwritten by every check in the home action, so on its own it only reflects the last
	 * failing or passing check; counttemp is needed alongside it.
	 */
	boolean correctdata = false;
	boolean durationPicked = false;
	boolean reminderPicked = false;
	String[] finaldate;
	int userid;
	/**
	 * Counts how many of the two text checks (name, date-time) passed in the current save attempt;
	 * reset to 0 at the start of each attempt.
	 */
	int counttemp = 0;
	private int _followupcount;
	/**
	 * Mode flag from the "followupcount" extra: -1 means edit, zero or more means add.
	 */
	private int tempflag;
	private String _followupDRname, _followupdate, _followuptime;
	private Calendar _calendar;
	/**
	 * _month is kept 1-based (January is 1), and is converted back with -1 wherever a Calendar or
	 * picker needs it. _timeevent and _timebefore are in minutes; _followupduration and
	 * _followupreminder hold spinner positions, not minutes.
	 */
	private int _year, _month, _day, _hour, _minte, _timeevent, _followupreminder, _followupduration, _timebefore;
	Spinner followupreminderspin, followupdurationspin;
	String[] durationtimes, remindertimes;
	boolean iflocalchange = false;
	Typeface typeface;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.add_follow_up);
		getSupportActionBar().setTitle(Html.fromHtml("<font color='#ffffff'><b>"
				+ getResources().getString(R.string.followup2) + "</b></font>"));
		getSupportActionBar().setDisplayHomeAsUpEnabled(true);
		getSupportActionBar().setHomeButtonEnabled(true);
		// Must run before the listeners below are attached, because it looks up the spinners and
		// the text field they are set on.
		initialization();
		getSupportActionBar().setDisplayShowTitleEnabled(false);
		getSupportActionBar().setDisplayShowCustomEnabled(true);
		final View v = LayoutInflater.from(this).inflate(R.layout.titleview, null);
		SharedPreferences settings = getApplicationContext()
				.getSharedPreferences("mypref", Context.MODE_PRIVATE);
		// Falls back to -1 when no "ID" has been stored; this value is saved with new entries.
		userid = settings.getInt("ID", -1);
		TextView tet = (TextView) v.findViewById(R.id.title);
		tet.setText(getResources().getString(R.string.followup2));
		tet.setTypeface(typeface);
		getSupportActionBar().setCustomView(v);
		this.followuptimeET.setOnClickListener(this);
		// Consumes the touch (returns true) so no keyboard appears. The time dialog is shown first
		// and the date dialog second, so the date dialog sits on top and is answered first.
		followuptimeET.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				showDialog(888);
				showDialog(999);
				return true;
			}
		});
		followuptimeET.setOnFocusChangeListener(new View.OnFocusChangeListener() {
			@Override
			public void onFocusChange(View v, boolean hasFocus) {
				showDialog(888);
				showDialog(999);
			}
		});
		followupdurationspin
				.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
					@Override
					public void onItemSelected(AdapterView<?> parent, View view,
							int position, long id) {
						// Position 0 is treated as "nothing chosen". Other positions map to event
						// lengths in minutes, e.g. position 3 gives 60, so the event ends one hour
						// after it starts; position 9 gives 10080, one week.
						if (position != 0) {
							_followupduration = position;
							durationPicked = true;
							if (position == 1) {
								_timeevent = 15;
							} else if (position == 2) {
								_timeevent = 30;
							} else if (position == 3) {
								_timeevent = 60;
							} else if (position == 4) {
								_timeevent = 120;
							} else if (position == 5) {
								_timeevent = 180;
							} else if (position == 6) {
								_timeevent = 720;
							} else if (position == 7) {
								_timeevent = 1440;
							} else if (position == 8) {
								_timeevent = 2880;
							} else if (position == 9) {
								_timeevent = 10080;
							}
						} else {
							durationPicked = false;
						}

					}

					// Marks the spinner with the error background when the selection disappears.
					@SuppressWarnings("deprecation")
					@Override
					public void onNothingSelected(AdapterView<?> parent) {
						followupdurationspin.setBackground(getResources()
								.getDrawable(R.drawable.edit_text_error));

					}
				});
		followupreminderspin
				.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
					@Override
					public void onItemSelected(AdapterView<?> parent, View view,
							int position, long id) {
						// Same scheme as the duration spinner: position 0 means unset, and other
						// positions map to minutes before the event for the alert, e.g. position 5
						// gives 60, an alert one hour ahead.
						if (position != 0) {
							_followupreminder = position;
							reminderPicked = true;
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

					@SuppressWarnings("deprecation")
					@Override
					public void onNothingSelected(AdapterView<?> parent) {
						followupreminderspin.setBackground(getResources()
								.getDrawable(R.drawable.edit_text_error));
					}
				});

	}

	/**
	 * Binds views, picks the font, seeds the date fields with the current moment and, depending on
	 * the mode flag, fills the spinners and preloads an existing entry. A -1 flag requires the
	 * extras "pos", "drname", "date", "time", "eventid", "duration" and "reminder".
	 */
	void initialization() {
		followupremindertv = (TextView) findViewById(R.id.remindertv);
		followupDRnametv = (TextView) findViewById(R.id.drnametv);
		followuptimetv = (TextView) findViewById(R.id.timetv);
		followupdatetv = (TextView) findViewById(R.id.datetv);
		followupdurationtv = (TextView) findViewById(R.id.durationtv);
		followupreminderspin = (Spinner) findViewById(R.id.reminderET);
		followupdurationspin = (Spinner) findViewById(R.id.durationET);
		followupDRnameET = (EditText) findViewById(R.id.drnameET);
		followuptimeET = (EditText) findViewById(R.id.timeET);
		Locale _Locale = new Locale("en", "US");
		// The Myriad font is used only when the device locale is exactly en_US; every other
		// locale, Arabic included, gets Tahoma.
		if (getResources().getConfiguration().locale.equals(_Locale)) {
			typeface = Typeface.createFromAsset(getAssets(),
					"fonts/MYRIADPRO-REGULAR.OTF");
		} else {
			typeface = Typeface.createFromAsset(getAssets(), "fonts/tahoma.ttf");
		}
		followupremindertv.setTypeface(typeface);
		followupDRnametv.setTypeface(typeface);
		followuptimetv.setTypeface(typeface);
		followupdatetv.setTypeface(typeface);
		followupdurationtv.setTypeface(typeface);
		followupDRnameET.setTypeface(typeface);
		followuptimeET.setTypeface(typeface);

		_calendar = Calendar.getInstance();
		_year = _calendar.get(Calendar.YEAR);
		// Calendar.MONTH is zero-based, so one is added to keep _month in the 1-based form used
		// throughout.
		_month = _calendar.get(Calendar.MONTH) + 1;
		_day = _calendar.get(Calendar.DAY_OF_MONTH);
		_hour = _calendar.get(Calendar.HOUR_OF_DAY);
		_minte = _calendar.get(Calendar.MINUTE);

		durationtimes = this.getResources().getStringArray(
				R.array.durationtypes);
		remindertimes = this.getResources().getStringArray(
				R.array.remindertypes);

		bundle = this.getIntent().getExtras();
		// getExtras() returns null when the intent carries no extras, so this screen must always
		// be started with at least the "followupcount" extra.
		tempflag = bundle.getInt("followupcount");

		// Any negative value other than -1 enters neither branch and leaves both spinners without
		// adapters.
		if (tempflag >= 0) {
			_followupcount = bundle.getInt("followupcount");
			ArrayAdapter<String> adapter = new ArrayAdapter<String>(this,
					R.layout.spin_text, durationtimes);
			adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
			followupdurationspin.setAdapter(adapter);
			adapter = new ArrayAdapter<String>(this, R.layout.spin_text,
					remindertimes);
			adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
			followupreminderspin.setAdapter(adapter);
		} else if (tempflag == -1) {
			followupID = bundle.getInt("pos");
			ArrayAdapter<String> adapter = new ArrayAdapter<String>(this,
					R.layout.spin_text, durationtimes);
			adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
			followupdurationspin.setAdapter(adapter);
			adapter = new ArrayAdapter<String>(this, R.layout.spin_text,
					remindertimes);
			adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
			followupreminderspin.setAdapter(adapter);
			followupDRnameET.setText(bundle.getString("drname"));
			followuptimeET.setText(bundle.getString("date") + " "
					+ bundle.getString("time"));
			eventid=bundle.getLong("eventid");

			// The stored date is split on slashes: the text before the first slash is the day, the
			// text between the first and last slash is the month, and the text after the last
			// slash is the year, matching what showDate writes.
			_day = Integer.parseInt(bundle.getString("date").substring(0,
					bundle.getString("date").indexOf("/")));
			_month = Integer.parseInt(bundle.getString("date").substring(
					bundle.getString("date").indexOf("/") + 1,
					bundle.getString("date").lastIndexOf("/")));
			_year = Integer.parseInt(bundle.getString("date").substring(
					bundle.getString("date").lastIndexOf("/") + 1));
			// Time is split on the colon, e.g. "14:30" gives hour 14 and minute 30; a value that
			// is not numeric makes parseInt throw.
			_hour = Integer.parseInt(bundle.getString("time").substring(0,
					bundle.getString("time").indexOf(":")));
			_minte = Integer.parseInt(bundle.getString("time").substring(
					bundle.getString("time").lastIndexOf(":") + 1));
			int durationpos = bundle.getInt("duration");
			int reminderpos = bundle.getInt("reminder");
			// The selection is reported to the listeners set in onCreate, which set durationPicked
			// and reminderPicked and fill _timeevent and _timebefore from the stored positions.
			followupdurationspin.setSelection(durationpos);
			followupreminderspin.setSelection(reminderpos);
		}

	}

	@Override
	public void onClick(View v) {
		// Handles clicks for the date-time field and a dateET id; for the date case, focus is
		// moved to the name field so the date field does not keep it.
		switch (v.getId()) {
		case R.id.timeET:
			showDialog(888);
			showDialog(999);
			break;
		case R.id.dateET:
			showDialog(999);
			followupDRnameET.requestFocus();
			break;
		default:
			break;
		}
	}

	/**
	 * Builds the start from the shared date fields and sets the end _timeevent minutes later, e.g.
	 * 30 minutes adds 1,800,000 ms. The largest choice, 10080 minutes, gives 604,800,000 ms, which
	 * still fits in an int. Calendar id 1 is fixed. Any failure is printed and swallowed, and
	 * eventid keeps its previous value.
	 */
	public void addEvent(Context context) {
		GregorianCalendar calDate = new GregorianCalendar(_year, _month - 1,
				_day,/*on which time you want to remind for the event(schedule)*/ _hour, _minte);

		try {
			ContentResolver cr = context.getContentResolver();
			ContentValues values = new ContentValues();
			values.put(Events.DTSTART, calDate.getTimeInMillis());
			values.put(Events.DTEND, calDate.getTimeInMillis() + _timeevent * 60 * 1000);
			values.put(Events.TITLE, _followupDRname);
			values.put(Events.CALENDAR_ID, 1);
			values.put(Events.EVENT_TIMEZONE, Calendar.getInstance()
					.getTimeZone().getID());
			System.out.println(Calendar.getInstance().getTimeZone().getID());
			Uri uri = cr.insert(Events.CONTENT_URI, values);
			// The insert Uri ends with the new row id; it is kept in eventid so the reminder and
			// the database row point at the new event.
			eventid = Long.parseLong(uri.getLastPathSegment());
		    setReminder(cr, eventid,_timebefore);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	/**
	 * Adds an alert-type reminder timeBefore minutes ahead of the given event, then reads the
	 * reminders of that event back and prints the first minutes value found.
	 */
	public void setReminder(ContentResolver cr, long eventID, int timeBefore) {
        try {
            ContentValues values = new ContentValues();
            values.put(Reminders.MINUTES, timeBefore);
            values.put(Reminders.EVENT_ID, eventID);
            values.put(Reminders.METHOD, Reminders.METHOD_ALERT);
            cr.insert(Reminders.CONTENT_URI, values);
            Cursor c = Reminders.query(cr, eventID,new String[] { Reminders.MINUTES });
            if (c.moveToFirst()) {
                System.out.println("calendar" + c.getInt(c.getColumnIndex(Reminders.MINUTES)));
            }
            c.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
	/**
	 * Deletes the event stored in eventid, then inserts a fresh one from the current fields.
	 * Because of this order, eventid holds the new event's id when the database row is updated
	 * afterwards.
	 */
	public void removeEvent(Context context) {
		ContentResolver cr = context.getContentResolver();
		Uri eventsUri = Uri.parse("content://com.android.calendar/events");
		Uri eventUri = ContentUris.withAppendedId(eventsUri, eventid);
		cr.delete(eventUri, null, null);
		addEvent(getApplicationContext());
	}
	/**
	 * Writes title, alarm flag, start and end straight onto the event row and returns the number
	 * of rows changed. It then also calls addEvent, which inserts another event and replaces
	 * eventid.
	 */
	public int updateEvent(Context context) {
		GregorianCalendar calDate = new GregorianCalendar(_year, _month - 1,
				_day, _hour, _minte);
		ContentValues event = new ContentValues();
		event.put("title", _followupDRname);
		event.put("hasAlarm", 1);
		event.put("dtstart", calDate.getTimeInMillis());
		event.put("dtend", calDate.getTimeInMillis() + _timeevent * 60 * 1000);
		Uri eventsUri = Uri.parse("content://com.android.calendar/events");
		Uri eventUri = ContentUris.withAppendedId(eventsUri, eventid);
		int iNumRowsUpdated = context.getContentResolver().update(eventUri,
				event, null, null);
		addEvent(getApplicationContext());
        return iNumRowsUpdated;
	}

	/**
	 * Id 999 opens a date picker and 888 opens a time picker, both seeded from the shared fields;
	 * the date picker takes a zero-based month, hence _month - 1. Activity.showDialog creates each
	 * id's dialog once and reuses it afterwards.
	 */
	@Override
	protected Dialog onCreateDialog(int id) {
		if (id == 999) {
			return new DatePickerDialog(this, myDateListener, _year,
					_month - 1, _day);
		} else if (id == 888) {
			return new TimePickerDialog(this, myTimeListener, _hour, _minte,
					true);
		} else
			return null;
	}

	private DatePickerDialog.OnDateSetListener myDateListener = new DatePickerDialog.OnDateSetListener() {
		@Override
		public void onDateSet(DatePicker picker, int year,
				int month, int day) {
			showDate(year, month, day);
		}
	};
	private TimePickerDialog.OnTimeSetListener myTimeListener = new TimePickerDialog.OnTimeSetListener() {
		@Override
		public void onTimeSet(TimePicker picker, int hour, int min) {
			showTime(hour, min);
		}
	};

	StringBuilder dateresuilt;
	/**
	 * The field text is written only after a date has been chosen, giving "date hour:minute" with
	 * unpadded numbers, e.g. 9 and 5 become "9:5". The hour and minute are stored even when the
	 * text is not updated.
	 */
	private void showTime(int hour, int min) {
		if (dateresuilt != null) {
			followuptimeET.setText(new StringBuilder().append(dateresuilt)
					.append(" ").append(hour).append(":").append(min));
		}
		_hour = hour;
		_minte = min;
	}

	/**
	 * The picker delivers a zero-based month, so one is added both for storage and for the d/m/y
	 * text used by showTime and later parsed in initialization.
	 */
	private void showDate(int year, int month, int day) {
		_year = year;
		_month = month + 1;
		_day = day;
		dateresuilt = new StringBuilder().append(day).append("/")
				.append(month + 1).append("/").append(year);
	}

	/**
	 * In edit mode it goes back to the detail screen at position followupID - 1; otherwise it
	 * returns RESULT_OK with result=1 to the caller.
	 */
	@Override
	public void onBackPressed() {
		if (tempflag == -1) {
			Intent in = new Intent(getApplicationContext(),
					ShowItemFollowUp.class);
			in.putExtra("pos", followupID - 1);
			startActivity(in);
			overridePendingTransition(R.anim.top_in, R.anim.bottom_out);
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
	/**
	 * The home button acts as Save. Each check that fails paints its field with the error
	 * background and installs listeners that restore the background when the field is touched or
	 * focused again.
	 */
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		boolean handled;
		Intent returnIntent = new Intent();
		switch (item.getItemId()) {
		case android.R.id.home:
			counttemp = 0;
			if (followupDRnameET.getText().toString().length() == 0) {
				correctdata = false;
				followupDRnameET.setBackground(getResources().getDrawable(
						R.drawable.edit_text_error));
				followupDRnameET.setOnTouchListener(new View.OnTouchListener() {
					@Override
					public boolean onTouch(View v, MotionEvent event) {
						followupDRnameET.setBackground(getResources().getDrawable(
								R.drawable.edit_text_design));
						return false;
					}
				});
				followupDRnameET.setOnFocusChangeListener(new View.OnFocusChangeListener() {
					@Override
					public void onFocusChange(View v, boolean hasFocus) {
						followupDRnameET.setBackground(getResources().getDrawable(
								R.drawable.edit_text));

					}
				});
			} else {
				_followupDRname = followupDRnameET.getText().toString();
				correctdata = true;
				counttemp++;
			}

			if (followuptimeET.getText().toString().length() == 0) {
				correctdata = false;
				followuptimeET.setBackground(getResources().getDrawable(
						R.drawable.edit_text_error));
				followuptimeET.setOnTouchListener(new View.OnTouchListener() {
					@Override
					public boolean onTouch(View v, MotionEvent event) {
						showDialog(888);
						showDialog(999);
						followuptimeET.setBackground(getResources().getDrawable(
								R.drawable.edit_text_design));
						return false;
					}
				});
				// On focus, the date and time dialogs are reopened and focus is moved to the name
				// field, so the field never keeps focus or raises a keyboard.
				followuptimeET.setOnFocusChangeListener(new View.OnFocusChangeListener() {
					@Override
					public void onFocusChange(View v, boolean hasFocus) {
						if (followuptimeET.isFocused()) {
							followupDRnameET.requestFocus();
							showDialog(888);
							showDialog(999);
						}
						followuptimeET.setBackground(getResources().getDrawable(
								R.drawable.edit_text));
					}
				});
			} else {
				// Splits the field text at the first space: the date part is before it and the
				// time part after, matching the "date hour:minute" text built by showTime and by
				// initialization.
				_followupdate = followuptimeET.getText().toString()
						.substring(0, followuptimeET.getText().toString().indexOf(" "));
				_followuptime = followuptimeET.getText().toString()
						.substring(followuptimeET.getText().toString().indexOf(" ") + 1);
				correctdata = true;
				counttemp++;
			}

			if (!durationPicked) {
				correctdata = false;
				followupdurationspin.setBackground(getResources().getDrawable(
						R.drawable.edit_text_error));
				followupdurationspin.setOnTouchListener(new View.OnTouchListener() {
					@Override
					public boolean onTouch(View v, MotionEvent event) {
						followupdurationspin.setBackground(getResources()
								.getDrawable(R.drawable.edit_text));
						return false;
					}
				});
				followupdurationspin
						.setOnFocusChangeListener(new View.OnFocusChangeListener() {
							@Override
							public void onFocusChange(View v, boolean hasFocus) {
								followupdurationspin.setBackground(getResources()
										.getDrawable(R.drawable.edit_text));
							}
						});

			}
			if (!reminderPicked) {
				correctdata = false;
				followupreminderspin.setBackground(getResources().getDrawable(
						R.drawable.edit_text_error));
				followupreminderspin.setOnTouchListener(new View.OnTouchListener() {
					@Override
					public boolean onTouch(View v, MotionEvent event) {
						followupreminderspin.setBackground(getResources()
								.getDrawable(R.drawable.edit_text));
						return false;
					}
				});
				followupreminderspin
						.setOnFocusChangeListener(new View.OnFocusChangeListener() {
							@Override
							public void onFocusChange(View v, boolean hasFocus) {
								followupreminderspin.setBackground(getResources()
										.getDrawable(R.drawable.edit_text));
							}
						});
			}
			// Saves only when both text checks passed (counttemp of 2) and the last two checks
			// left correctdata true, which happens only when both spinners have a non-zero choice.
			if (correctdata && counttemp == 2) {
				if (tempflag == -1) {
					// Edit mode: the calendar event is replaced first so the new eventid is
					// written into the database row along with the other values.
					removeEvent(getApplicationContext());
					LocalDBClass localDBClass = new LocalDBClass(this);
					localDBClass.UpdateOneRowFollowUP(localDBClass, followupID, 1,
							eventid, _followupDRname, _followuptime,
							_followupdate, _followupduration, _followupreminder);
					Intent in = new Intent(getApplicationContext(),
							ShowItemFollowUp.class);
					in.putExtra("pos", followupID - 1);
					startActivity(in);

					overridePendingTransition(R.anim.top_in, R.anim.bottom_out);
					finish();
				} else {
					addEvent(getApplicationContext());
					LocalDBClass localDBClass = new LocalDBClass(this);
					// New entries take _followupcount + 1 as their id and are stored with the
					// logged-in user id and the id of the event just inserted.
					localDBClass.putFollowUP(localDBClass, _followupcount + 1,
							userid, eventid, _followupDRname, _followuptime,
							_followupdate, _followupduration, _followupreminder);
					returnIntent.putExtra("result", 1);
					this.setResult(RESULT_OK, returnIntent);
					overridePendingTransition(R.anim.top_in, R.anim.bottom_out);
					this.finish();
				}
				handled = true;

			} else {
				handled = false;
			}
			break;
		case R.id.action_cancel:
			// Cancel leaves without saving: edit mode reopens the detail screen, and add mode
			// returns result=1 to the caller.
			if (tempflag == -1) {
				Intent in = new Intent(getApplicationContext(),
						ShowItemFollowUp.class);
				in.putExtra("pos", followupID - 1);
				startActivity(in);
				overridePendingTransition(R.anim.left_in, R.anim.right_out);
				finish();
			} else {
				returnIntent.putExtra("result", 1);
				setResult(RESULT_OK, returnIntent);
				finish();
				overridePendingTransition(R.anim.left_in, R.anim.right_out);
			}
			handled = true;
			break;
		case R.id.changelanguage:
			final Dialog dialog = new Dialog(this);
			dialog.setContentView(R.layout.change_language_dialog);
			dialog.setTitle(getResources().getString(R.string.selectlanguage));

			TextView english = (TextView) dialog.findViewById(R.id.english);
			TextView arabic = (TextView) dialog.findViewById(R.id.arabic);

			english.setTypeface(typeface);
			arabic.setTypeface(typeface);

			// Each choice saves and applies the locale, then recreates the screen so its texts and
			// the locale-dependent font choice are reloaded.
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

			handled = true;
			break;
		case R.id.SetIp:
			// Opens the settings screen and closes this one, which discards any unsaved input.
			Intent in=new Intent(this,ip_setting.class);
			startActivity(in);
			finish();
			handled = true;
			break;
		default:
			handled = super.onOptionsItemSelected(item);
			break;
		}

		return handled;
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		getMenuInflater().inflate(R.menu.empty_menu, menu);
		return true;
	}
	private Locale myLocale;

	/**
	 * An empty code is ignored, which is also what loadLocale passes when nothing has been saved.
	 * Otherwise the code is stored under "Language", set as the default locale and applied to the
	 * base context's resources.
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
		SharedPreferences prefs = getSharedPreferences("mypref",
				Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = prefs.edit();
		editor.putString(langPref, lang);
		editor.commit();
	}
	/**
	 * Reads the saved language code, defaulting to empty, and applies it through changeLang.
	 */
	public void loadLocale() {
		String langPref = "Language";
		SharedPreferences prefs = getSharedPreferences("mypref",
				Context.MODE_PRIVATE);
		String language = prefs.getString(langPref, "");
		changeLang(language);
	}
}
