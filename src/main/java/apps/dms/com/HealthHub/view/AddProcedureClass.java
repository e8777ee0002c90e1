/*
 * Runs a form that adds a new procedure record or edits an existing one, depending on the
 * "procedurecount" extra: -1 means edit with the fields filled from extras, and a count of zero or
 * more means add. The date field opens a managed date picker (dialog id 999), and the picked date
 * is written back as day/month/year only when it is not later than today. The home (up) item acts
 * as save: it checks the four required fields, writes through LocalDBClass, then either returns
 * RESULT_OK to the caller or opens ShowItemProcedureClass. Cancel and back take the same two exits
 * without saving, and the language item stores a locale in the "mypref" preferences and recreates
 * the activity.
 */
package apps.dms.com.HealthHub.view;

import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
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

public class AddProcedureClass extends ActionBarActivity implements
		View.OnClickListener {

	/**
	 * Id of the record being edited, read from the "pos" extra; it is passed to
	 * UpdateOneRowProcedure, and minus one as "pos" when going back to ShowItemProcedureClass.
	 */
	int procedureID;
	/**
	 * Read in onCreate from "mypref" key "ID", or -1 when absent; only new records written by
	 * putProcedure carry it.
	 */
	int userid;
	EditText procedurenameET, procedurebodylocationET,
			procedureproviderET, procedurenotesET;
	TextView procedurenametv, proceduredatetv, procedurebodylocationtv,
			procedureprovidertv, procedurenotestv;
	EditText proceduredateET;

	private String _procedurename, _proceduredate,
			_procedurebodylocation, _procedureprovider, _procedurenotes;
	/**
	 * Record count passed in add mode; the new record is stored as number _procedurecount + 1, so
	 * a count of 3 gives 4.
	 */
	private int _procedurecount;
	Bundle bundle;

	Typeface typeface;

	private Locale myLocale;

	/**
	 * Copy of the "procedurecount" extra; back, save and cancel all branch on it being -1 (edit)
	 * versus anything else (add).
	 */
	private int tempflag;
	boolean iflocalchange = false;

	/**
	 * Set by each required-field check in turn, so after a save attempt it reflects only the last
	 * one (provider); counttemp counts filled required fields, and saving needs both to agree,
	 * e.g. an empty name with the other three filled leaves correctdata true but counttemp 3, so
	 * nothing is saved.
	 */
	boolean correctdata = false;
	int counttemp = 0;

	@Override
	protected void onCreate(@Nullable Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.add_procedure);
		getSupportActionBar().setTitle(
				Html.fromHtml("<font color='#ffffff'><b>"
						+ getResources().getString(R.string.procedure2)
						+ "</b></font>"));
		getSupportActionBar().setDisplayHomeAsUpEnabled(true);
		getSupportActionBar().setHomeButtonEnabled(true);

		initialization();
		getSupportActionBar().setDisplayShowTitleEnabled(false);
		getSupportActionBar().setDisplayShowCustomEnabled(true);
		View v = LayoutInflater.from(this).inflate(R.layout.titleview, null);
		// Same preferences file that saveLocale writes the "Language" key to.
		SharedPreferences userpref = getApplicationContext().getSharedPreferences("mypref", Context.MODE_PRIVATE);
		userid=userpref.getInt("ID", -1);
		TextView tet = (TextView) v.findViewById(R.id.title);
		tet.setText(getResources().getString(R.string.procedure2));
		tet.setTypeface(typeface);

		getSupportActionBar().setCustomView(v);

		proceduredateET.setOnClickListener(this);
		// Returning true consumes the touch so the field never handles it as text input; focus
		// then moves to body location so the date field is not left focused.
		proceduredateET.setOnTouchListener(new View.OnTouchListener() {

			@Override
			public boolean onTouch(View v, MotionEvent event) {
				showDialog(999);
				procedurebodylocationET.requestFocus();
				proceduredateET.setNextFocusDownId(R.id.procedurebodylocationET);
				proceduredateET.setNextFocusForwardId(R.id.procedurebodylocationET);
				return true;
			}
		});

		// hasFocus is not checked, so the picker is requested on losing focus as well as on
		// gaining it.
		proceduredateET.setOnFocusChangeListener(new View.OnFocusChangeListener() {

			@Override
			public void onFocusChange(View v, boolean hasFocus) {
				showDialog(999);
				procedurebodylocationET.requestFocus();
				proceduredateET.setNextFocusDownId(R.id.procedurebodylocationET);
				proceduredateET.setNextFocusForwardId(R.id.procedurebodylocationET);
			}
		});
	}

	void initialization() {

		procedurenametv = (TextView) findViewById(R.id.procedurenametv);
		proceduredatetv = (TextView) findViewById(R.id.proceduredatetv);
		procedurebodylocationtv = (TextView) findViewById(R.id.procedurebodylocationtv);
		procedureprovidertv = (TextView) findViewById(R.id.procedureprovidertv);
		procedurenotestv = (TextView) findViewById(R.id.procedurenotestv);

		procedurenameET = (EditText) findViewById(R.id.procedurenameET);
		proceduredateET = (EditText) findViewById(R.id.proceduredateET);
		procedurebodylocationET = (EditText) findViewById(R.id.procedurebodylocationET);
		procedureproviderET = (EditText) findViewById(R.id.procedureproviderET);
		procedurenotesET = (EditText) findViewById(R.id.procedurenotesET);

		// Only an exact en_US configuration gets the Myriad font; every other locale, Arabic
		// included, gets Tahoma.
		Locale _Locale = new Locale("en", "US");
		if (getResources().getConfiguration().locale.equals(_Locale)) {
			typeface = Typeface.createFromAsset(getAssets(),
					"fonts/MYRIADPRO-REGULAR.OTF");
		} else {
			typeface = Typeface.createFromAsset(getAssets(),
					"fonts/tahoma.ttf");
		}

		procedurenametv.setTypeface(typeface);
		proceduredatetv.setTypeface(typeface);
		procedurebodylocationtv.setTypeface(typeface);
		procedureprovidertv.setTypeface(typeface);
		procedurenotestv.setTypeface(typeface);

		procedurenameET.setTypeface(typeface);
		proceduredateET.setTypeface(typeface);
		procedurebodylocationET.setTypeface(typeface);
		procedureproviderET.setTypeface(typeface);
		procedurenotesET.setTypeface(typeface);

		// Today's date, with _month made 1-based to match the typed day/month/year text; showDate
		// uses these values as the upper limit.
		_calendar = Calendar.getInstance();
		_year = _calendar.get(Calendar.YEAR);
		_month = _calendar.get(Calendar.MONTH) + 1;
		_day = _calendar.get(Calendar.DAY_OF_MONTH);

		// getExtras is dereferenced directly, so the caller must always supply the
		// "procedurecount" extra.
		bundle = this.getIntent().getExtras();
		// -1 means an existing procedure is being edited
		tempflag = bundle.getInt("procedurecount");
		// Other negative values match neither branch, leaving _procedurecount at 0 and no fields
		// filled.
		if (tempflag >= 0) {
			_procedurecount = bundle.getInt("procedurecount");
		} else if (tempflag == -1) {
			procedureID = bundle.getInt("pos");
			procedurenameET.setText(bundle.getString("name"));
			proceduredateET.setText(bundle.getString("date"));
			procedurebodylocationET.setText(bundle.getString("bodylocation"));
			procedureproviderET.setText(bundle.getString("provider"));
			procedurenotesET.setText(bundle.getString("notes"));

		}

	}

	@Override
	public void onClick(View v) {
		// Only the date field registers this activity as its click listener.
		if (v.getId() == R.id.proceduredateET) {
			showDialog(999);
			procedurebodylocationET.requestFocus();
			proceduredateET.setNextFocusDownId(R.id.procedurebodylocationET);
			proceduredateET.setNextFocusForwardId(R.id.procedurebodylocationET);
		}
	}

	@Override
	public void onBackPressed() {

		// Edit mode reopens the detail screen for the same record; add mode hands result=1 back to
		// the caller, which opened this screen for a result.
		if (tempflag == -1) {
			Intent in = new Intent(getApplicationContext(),
					ShowItemProcedureClass.class);
			in.putExtra("pos", procedureID - 1);
			this.overridePendingTransition(R.anim.top_in, R.anim.bottom_out);
			startActivity(in);
			finish();
		} else {
			Intent returnIntent = new Intent();
			returnIntent.putExtra("result", 1);
			this.overridePendingTransition(R.anim.top_in, R.anim.bottom_out);
			setResult(RESULT_OK, returnIntent);
			finish();
		}
		super.onBackPressed();
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		boolean handled;
		switch (item.getItemId()) {
		// The up arrow doubles as save: every required field is checked on each press, so all
		// empty fields are marked at once rather than only the first.
		case android.R.id.home:
			counttemp = 0;
			// An empty name gets the error background; touching or focusing the field later
			// restores a normal background, and the touch listener returns false so editing still
			// works.
			if (procedurenameET.getText().toString().length() == 0) {
				correctdata = false;
				procedurenameET.setBackground(getResources().getDrawable(
						R.drawable.edit_text_error));

				procedurenameET.setOnTouchListener(new View.OnTouchListener() {

					@Override
					public boolean onTouch(View v, MotionEvent event) {
						procedurenameET.setBackground(getResources()
								.getDrawable(R.drawable.edit_text_design));
						return false;
					}
				});

				procedurenameET
						.setOnFocusChangeListener(new View.OnFocusChangeListener() {

							@Override
							public void onFocusChange(View v, boolean hasFocus) {
								procedurenameET.setBackground(getResources()
										.getDrawable(R.drawable.edit_text));

							}
						});
			} else {
				correctdata = true;
				counttemp++;
				_procedurename = procedurenameET.getText().toString();
			}

			if (proceduredateET.getText().toString().length() == 0) {
				correctdata = false;

				proceduredateET.setBackground(getResources().getDrawable(
						R.drawable.edit_text_error));

				// These listeners replace the ones set in onCreate; this touch handler returns
				// false, so the touch also reaches the field.
				proceduredateET.setOnTouchListener(new View.OnTouchListener() {

					@Override
					public boolean onTouch(View v, MotionEvent event) {
						showDialog(999);
						proceduredateET.setBackground(getResources()
								.getDrawable(R.drawable.edit_text));
						procedurebodylocationET.requestFocus();
						return false;
					}
				});

				proceduredateET
						.setOnFocusChangeListener(new View.OnFocusChangeListener() {

							@Override
							public void onFocusChange(View v, boolean hasFocus) {

								// The isFocused check limits the picker to focus being gained,
								// which the onCreate listener did not do.
								if (proceduredateET.isFocused()) {
									procedurebodylocationET.requestFocus();
									showDialog(999);
								}
								proceduredateET.setBackground(getResources()
										.getDrawable(R.drawable.edit_text));
							}
						});
			} else {
				correctdata = true;
				counttemp++;
				_proceduredate = proceduredateET.getText().toString();
			}

			if (procedurebodylocationET.getText().toString().length() == 0) {
				correctdata = false;
				procedurebodylocationET.setBackground(getResources()
						.getDrawable(R.drawable.edit_text_error));

				procedurebodylocationET
						.setOnTouchListener(new View.OnTouchListener() {

							@Override
							public boolean onTouch(View v, MotionEvent event) {
								procedurebodylocationET.setBackground(getResources()
										.getDrawable(R.drawable.edit_text_design));
								return false;
							}
						});

				procedurebodylocationET
						.setOnFocusChangeListener(new View.OnFocusChangeListener() {

							@Override
							public void onFocusChange(View v, boolean hasFocus) {
								procedurebodylocationET.setBackground(getResources()
										.getDrawable(R.drawable.edit_text));

							}
						});
			} else {
				correctdata = true;
				counttemp++;
				_procedurebodylocation = procedurebodylocationET.getText()
						.toString();
			}

			if (procedureproviderET.getText().toString().length() == 0) {
				correctdata = false;
				procedureproviderET.setBackground(getResources().getDrawable(
						R.drawable.edit_text_error));

				procedureproviderET.setOnTouchListener(new View.OnTouchListener() {

					@Override
					public boolean onTouch(View v, MotionEvent event) {
						procedureproviderET.setBackground(getResources()
								.getDrawable(R.drawable.edit_text_design));
						return false;
					}
				});

				procedureproviderET
						.setOnFocusChangeListener(new View.OnFocusChangeListener() {

							@Override
							public void onFocusChange(View v, boolean hasFocus) {
								procedureproviderET.setBackground(getResources()
										.getDrawable(R.drawable.edit_text));

							}
						});
			} else {
				correctdata = true;
				counttemp++;
				_procedureprovider = procedureproviderET.getText().toString();
			}

			// Notes are optional and are stored as an empty string when blank.
			if (procedurenotesET.getText().toString().length() == 0) {
				_procedurenotes = "";
			}else{
				_procedurenotes = procedurenotesET.getText().toString();
			}

			// Requires all four required fields to be non-empty and the last check to have passed.
			if (correctdata && counttemp == 4) {

				// Edit mode overwrites the row for procedureID and shows it again; add mode
				// inserts a new row and returns RESULT_OK so the caller can refresh.
				if (tempflag == -1) {
					LocalDBClass localDBClass = new LocalDBClass(this);
					localDBClass.UpdateOneRowProcedure(
							localDBClass, procedureID, 1,
							_procedurename, _proceduredate,
							_procedurebodylocation, _procedureprovider,
							_procedurenotes);

					Intent in = new Intent(getApplicationContext(),
							ShowItemProcedureClass.class);
					in.putExtra("pos", procedureID - 1);
					startActivity(in);
					this.overridePendingTransition(R.anim.right_in,
							R.anim.left_out);
					finish();

				} else {
					LocalDBClass localDBClass = new LocalDBClass(this);
					localDBClass.putProcedure(localDBClass,
							(_procedurecount + 1), userid, _procedurename,
							_proceduredate, _procedurebodylocation,
							_procedureprovider, _procedurenotes);
					Intent returnIntent = new Intent();
					returnIntent.putExtra("result", 1);
					setResult(RESULT_OK, returnIntent);
					this.overridePendingTransition(R.anim.right_in,
							R.anim.left_out);
					finish();
				}
				handled = true;
			} else {
				// Returning false leaves the form open with the empty fields marked.
				handled = false;
			}
			break;

		// Leaves without saving, taking the same two exits as onBackPressed.
		case R.id.action_cancel:

			if (tempflag == -1) {
				Intent in = new Intent(getApplicationContext(),
						ShowItemProcedureClass.class);
				in.putExtra("pos", procedureID - 1);
				startActivity(in);
				this.overridePendingTransition(R.anim.left_in, R.anim.right_out);
				finish();
			} else {
				Intent returnIntent = new Intent();
				returnIntent.putExtra("result", 1);
				setResult(RESULT_OK, returnIntent);
				finish();
				this.overridePendingTransition(R.anim.left_in, R.anim.right_out);

			}
			handled = true;
			break;

		// Each choice saves the locale through changeLang and then recreate() rebuilds the
		// activity so the new language is applied to its layout.
		case R.id.changelanguage:
			final Dialog dialog = new Dialog(this);
			dialog.setContentView(R.layout.change_language_dialog);
			dialog.setTitle(this.getResources().getString(R.string.selectlanguage));

			TextView english = (TextView) dialog.findViewById(R.id.english);
			TextView arabic = (TextView) dialog.findViewById(R.id.arabic);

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

			handled = true;
			break;
		// Opens the IP settings screen and finishes this form, so any unsaved input is dropped.
		case R.id.SetIp:
			Intent in = new Intent(this, ip_setting.class);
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

	/**
	 * Today's date, set in initialization; _month is 1-based.
	 */
	private int _year;
	private int _month;
	private int _day;
	private Calendar _calendar;

	@Override
	protected Dialog onCreateDialog(int id) {
		// Activity.showDialog calls this only the first time id 999 is shown and reuses the dialog
		// afterwards, so the start date comes from the field's text at that first call.
		if (id == 999) {

			// Start the picker at the date already entered (day/month/year); _year, _month and
			// _day stay today, the limit that showDate checks.
			int day = _day, month = _month, year = _year;
			// Text 5/3/y splits into day 5 (before the first slash), month 3 (between the first
			// and last slash) and the year (after the last slash); the picker then receives month
			// 2, because its months are 0-based.
			if (proceduredateET.getText().toString().length() > 0) {
				day = Integer.parseInt(proceduredateET
						.getText()
						.toString()
						.substring(
								0,
								proceduredateET.getText().toString()
										.indexOf("/")));
				month = Integer
						.parseInt(proceduredateET
								.getText()
								.toString()
								.substring(
										proceduredateET.getText().toString()
												.indexOf("/") + 1,
										proceduredateET.getText().toString()
												.lastIndexOf("/")));
				year = Integer.parseInt(proceduredateET
						.getText()
						.toString()
						.substring(
								proceduredateET.getText().toString()
										.lastIndexOf("/") + 1));

			}

			return new DatePickerDialog(this, myDateListener, year,
					month - 1, day);
		}
		return null;
	}

	/**
	 * Shared by every picker built in onCreateDialog; it forwards the chosen date to showDate.
	 */
	private DatePickerDialog.OnDateSetListener myDateListener = new DatePickerDialog.OnDateSetListener() {
		@Override
		public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
			// monthOfYear is the picker's 0-based month; +1 matches the text format.
			showDate(year, monthOfYear + 1, dayOfMonth);
		}
	};

	/**
	 * Compares year, then month, then day against today and writes the text only when the date is
	 * today or earlier; with today as 10/6 of the current year, 11/6 shows the toast, while 10/6
	 * is written as "10/6/" followed by the year, without zero padding.
	 */
	private void showDate(int year, int month, int day) {

		if (year < _year) {
			proceduredateET.setText(new StringBuilder().append(day).append("/")
					.append(month).append("/").append(year));
		} else if (year == _year) {
			if (month < _month) {
				proceduredateET.setText(new StringBuilder().append(day)
						.append("/").append(month).append("/").append(year));
			} else if (month == _month) {
				if (day <= _day) {
					proceduredateET.setText(new StringBuilder().append(day)
							.append("/").append(month).append("/")
							.append(year));
				} else {
					Toast.makeText(this,
							getResources().getString(R.string.pleasechosepastdate),Toast.LENGTH_SHORT)
							.show();
				}
			} else {
				Toast.makeText(this,
						getResources().getString(R.string.pleasechosepastdate),Toast.LENGTH_SHORT)
						.show();
			}
		} else {
			Toast.makeText(this,
					getResources().getString(R.string.pleasechosepastdate),
					Toast.LENGTH_SHORT).show();
		}

	}

	/**
	 * Returning true lets the inflated menu be shown.
	 */
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		getMenuInflater().inflate(R.menu.empty_menu, menu);

		return true;
	}

	/**
	 * An empty code returns at once, so loadLocale does nothing when no language was saved;
	 * otherwise the code is saved first and then applied to the base context's resources, leaving
	 * the redraw to the caller's recreate().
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
	 * Writes the code under "Language" in "mypref"; commit() writes synchronously before
	 * recreate() runs.
	 */
	public void saveLocale(String lang) {
		String langPref = "Language";
		SharedPreferences prefs = getSharedPreferences("mypref",
				Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = prefs.edit();
		editor.putString(langPref, lang);
		editor.commit();
	}

	// Load locale
	public void loadLocale() {
		String langPref = "Language";
		SharedPreferences prefs = getSharedPreferences("mypref",
				Context.MODE_PRIVATE);
		// The "" default means nothing was saved, and changeLang then returns without changing the
		// locale.
		String language = prefs.getString(langPref, "");
		changeLang(language);
	}

}
