/*
 * An Android screen that adds a new family-history entry (name, relationship, case, notes) or
 * edits an existing one, saving it through LocalDBClass. initialization reads the launching
 * intent's "familycount" extra as the mode: a value of 0 or more means a new entry, and -1 means
 * editing, where the fields are prefilled from extras and "pos" gives the row id. The up (home)
 * action checks the three required fields, then either updates the row and opens
 * ShowItemFamilyClass, or inserts a row and returns RESULT_OK to the caller. Cancel and back take
 * the same two exits without saving. A menu dialog switches the locale, stores it in shared
 * preferences and recreates the activity.
 */
package apps.dms.com.HealthHub.view;

import android.app.Dialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.graphics.Typeface;
import android.os.Bundle;
import android.support.v7.app.ActionBarActivity;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import apps.dms.com.HealthHub.R;
import apps.dms.com.HealthHub.helper.LocalDBClass;

import java.util.Locale;

public class AddFamilyHistoryClass extends ActionBarActivity implements
		View.OnClickListener {
	EditText familynameET, familynoteET, familycaseET;
	Spinner familyrelationship;
	String[] relationships;
	/**
	 * Set only by the spinner listener in onCreate; position 0 counts as no choice, so it stays
	 * false until another row is chosen.
	 */
	boolean relationshipPicked = false;
	private String _familyname, _familynotes, _familycase;
	/**
	 * Spinner position of the chosen relationship, stored as is; since position 0 is rejected,
	 * saved values start at 1.
	 */
	private int _familyrelationship;
	Bundle bundle;
	// -1 when editing an existing entry, otherwise the current entry count
	private int tempflag;
	/**
	 * Entry count passed in for a new entry; the inserted row gets _familycount + 1, so a count of
	 * 4 gives row 5.
	 */
	private int _familycount;
	private Locale myLocale;

	TextView familynametv, familyrelationshiptv, familynotestv, familycasetv;
	Typeface typeface;
	boolean iflocalchange = false;
	/**
	 * Each filled text field overwrites this, so it reflects the last field checked rather than
	 * all of them; counttemp below is what requires every field.
	 */
	boolean correctdata = false;
	/**
	 * Counts passed checks per save attempt (name, relationship, case); a save needs exactly 3 and
	 * it is reset at the start of each attempt.
	 */
	int counttemp = 0;
	/**
	 * Row id of the edited entry; the item screen is reopened with familyID - 1 as its "pos".
	 */
	int familyID;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.add_family);
		getSupportActionBar().setTitle(
				Html.fromHtml("<font color='#ffffff'><b>"
						+ getResources()
								.getString(R.string.familyHistory2) + "</b></font>"));
		getSupportActionBar().setDisplayHomeAsUpEnabled(true);
		getSupportActionBar().setHomeButtonEnabled(true);
		
		initialization();
		getSupportActionBar().setDisplayShowTitleEnabled(false);
		getSupportActionBar().setDisplayShowCustomEnabled(true);
		View v = LayoutInflater.from(this).inflate(R.layout.titleview, null);
		TextView tet = (TextView) v.findViewById(R.id.title);
		tet.setText(getResources().getString(R.string.familyHistory2));
		tet.setTypeface(typeface);
		getSupportActionBar().setCustomView(v);

		familyrelationship
				.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

					@Override
					public void onItemSelected(AdapterView<?> parent,
							View view, int position, long id) {
						// Any row other than the first records its position and marks the
						// relationship as picked; going back to row 0 clears the flag but leaves
						// the old position in _familyrelationship.
						if (position != 0) {
							_familyrelationship = position;
							relationshipPicked = true;
						} else {
							relationshipPicked = false;
						}
					}

					@Override
					public void onNothingSelected(AdapterView<?> parent) {
						// With nothing selected, the spinner is given the error background right
						// away, the same look the save check uses.
						familyrelationship.setBackground(getResources()
								.getDrawable(R.drawable.edit_text_error));
					}
				});
	}

	void initialization() {
		familyrelationship = (Spinner) findViewById(R.id.relationshipspin);
		familynametv = (TextView) findViewById(R.id.familynametv);
		familyrelationshiptv = (TextView) findViewById(R.id.relationshiptv);
		familynotestv = (TextView) findViewById(R.id.familynotestv);
		familycasetv = (TextView) findViewById(R.id.familycasetv);
		familycaseET = (EditText) findViewById(R.id.familycaseET);
		familynameET = (EditText) findViewById(R.id.familynameET);
		familynoteET = (EditText) findViewById(R.id.familynotesET);
		Locale _Locale = new Locale("en", "US");

		// The Myriad font is used only when the current locale matches both language "en" and
		// country "US"; any other locale gets Tahoma.
		if (getResources().getConfiguration().locale.equals(_Locale)) {
			typeface = Typeface.createFromAsset(getAssets(),
					"fonts/MYRIADPRO-REGULAR.OTF");
		} else {
			typeface = Typeface.createFromAsset(getAssets(), "fonts/tahoma.ttf");
		}
		familynametv.setTypeface(typeface);
		familyrelationshiptv.setTypeface(typeface);
		familynotestv.setTypeface(typeface);
		familynameET.setTypeface(typeface);
		familynoteET.setTypeface(typeface);
		familycasetv.setTypeface(typeface);
		familycaseET.setTypeface(typeface);

		relationships = getResources().getStringArray(R.array.familyrelationship);
		// get data via the key
		bundle = getIntent().getExtras();
		// The "familycount" extra doubles as the mode flag; other negative values match neither
		// branch, so no adapter is set and the spinner stays empty.
		tempflag = bundle.getInt("familycount");
		
		if (tempflag >= 0) {
			_familycount = bundle.getInt("familycount");
			ArrayAdapter<String> adapter = new ArrayAdapter<String>(this,
					R.layout.spin_text, relationships);

			adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);

			familyrelationship.setAdapter(adapter);
		} else if (tempflag == -1) {
			familyID = bundle.getInt("pos");
			ArrayAdapter<String> adapter = new ArrayAdapter<String>(this,
					R.layout.spin_text, relationships);

			adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);

			familyrelationship.setAdapter(adapter);

			familycaseET.setText(bundle.getString("case"));
			familynameET.setText(bundle.getString("name"));
			familynoteET.setText(bundle.getString("note"));
			// The spinner reports this selection through the listener set in onCreate, so a stored
			// nonzero relationship counts as picked without the user touching it.
			familyrelationship.setSelection(bundle.getInt("relationship"));
		}
	}

	@Override
	public void onClick(View v) {

	}

	@Override
	public void onBackPressed() {

		// Back follows the cancel path: when editing, return to the item screen for the same row;
		// when adding, report result 1 to the caller.
		if (tempflag == -1) {
			Intent in = new Intent(getApplicationContext(),
					ShowItemFamilyClass.class);
			in.putExtra("pos", familyID-1);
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

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		switch (item.getItemId()) {

		case R.id.action_cancel:
			if (tempflag == -1) {
				Intent in = new Intent(getApplicationContext(),
						ShowItemFamilyClass.class);
				in.putExtra("pos", familyID-1);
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
			return true;
		case android.R.id.home:
			// validate the fields before saving
			counttemp = 0;
			// An empty name gets the error background; the touch listener resets it to
			// edit_text_design and a focus change to edit_text, so the error mark goes away once
			// the user returns to the field.
			if (familynameET.getText().toString().length() == 0) {
				correctdata = false;
				familynameET.setBackground(getResources().getDrawable(
						R.drawable.edit_text_error));
				familynameET.setOnTouchListener(new View.OnTouchListener() {

					@Override
					public boolean onTouch(View v, MotionEvent event) {
						familynameET.setBackground(getResources()
								.getDrawable(R.drawable.edit_text_design));
						return false;
					}
				});

				familynameET
						.setOnFocusChangeListener(new View.OnFocusChangeListener() {

							@Override
							public void onFocusChange(View v, boolean hasFocus) {
								familynameET.setBackground(getResources()
										.getDrawable(R.drawable.edit_text));
							}
						});
			} else {
				_familyname = familynameET.getText().toString();
				correctdata = true;
				counttemp++;
			}

			// The relationship check only adds to counttemp; it does not set correctdata to true.
			if (relationshipPicked == false) {
				correctdata = false;
				familyrelationship.setBackground(getResources().getDrawable(
						R.drawable.edit_text_error));
				familyrelationship.setOnTouchListener(new View.OnTouchListener() {

					@Override
					public boolean onTouch(View v, MotionEvent event) {
						familyrelationship.setBackground(getResources()
								.getDrawable(R.drawable.edit_text));
						return false;
					}
				});

				familyrelationship
						.setOnFocusChangeListener(new View.OnFocusChangeListener() {

							@Override
							public void onFocusChange(View v, boolean hasFocus) {
								familyrelationship.setBackground(getResources()
										.getDrawable(R.drawable.edit_text));
							}
						});
			} else {
				counttemp++;
			}

			// Case is checked last, so with an empty name but a filled case correctdata ends true
			// while counttemp is 2, and nothing is saved.
			if (familycaseET.getText().toString().length() == 0) {
				correctdata = false;
				familycaseET.setBackground(getResources().getDrawable(
						R.drawable.edit_text_error));
				familycaseET.setOnTouchListener(new View.OnTouchListener() {

					@Override
					public boolean onTouch(View v, MotionEvent event) {
						familycaseET.setBackground(getResources()
								.getDrawable(R.drawable.edit_text_design));
						return false;
					}
				});

				familycaseET
						.setOnFocusChangeListener(new View.OnFocusChangeListener() {

							@Override
							public void onFocusChange(View v, boolean hasFocus) {
								familycaseET.setBackground(getResources()
										.getDrawable(R.drawable.edit_text));
							}
						});
			} else {
				_familycase = familycaseET.getText().toString();
				correctdata = true;
				counttemp++;
			}

			// Notes are optional; an empty field is saved as an empty string.
			if (familynoteET.getText().toString().length() == 0) {
				_familynotes = "";
			} else {
				_familynotes = familynoteET.getText().toString();
			}

			// Example: name, relationship and case all valid give counttemp 3 and correctdata
			// true, so the entry is written.
			if (correctdata == true && counttemp == 3) {
				// Edit mode updates the existing row by familyID and goes back to its item screen;
				// add mode inserts a new row and returns result 1 to the caller.
				if (tempflag == -1) {
					LocalDBClass localDBClass = new LocalDBClass(
							AddFamilyHistoryClass.this);
					localDBClass.UpdateOneRowFamily(localDBClass, familyID, 1,
							_familyname, _familyrelationship, _familycase, _familynotes);
					Intent in = new Intent(getApplicationContext(),
							ShowItemFamilyClass.class);
					in.putExtra("pos", familyID-1);
					startActivity(in);
					overridePendingTransition(R.anim.right_in, R.anim.left_out);
					finish();
				} else {
					LocalDBClass localDBClass = new LocalDBClass(
							AddFamilyHistoryClass.this);
					localDBClass.putFamily(localDBClass, _familycount + 1, 1,
							_familyname, _familyrelationship, _familycase, _familynotes);
					Intent returnIntent = new Intent();
					returnIntent.putExtra("result", 1);
					setResult(RESULT_OK, returnIntent);
					overridePendingTransition(R.anim.right_in, R.anim.left_out);
					finish();
				}
				return true;
			}
			// Returning false leaves the screen open with the error backgrounds set, so the user
			// can correct the fields.
			return false;
		case R.id.changelanguage: {
			// custom dialog
			final Dialog dialog = new Dialog(this);
			dialog.setContentView(R.layout.change_language_dialog);
			dialog.setTitle(this.getResources().getString(
					R.string.selectlanguage));
			final TextView english = (TextView) dialog
					.findViewById(R.id.english);
			final TextView arabic = (TextView) dialog.findViewById(R.id.arabic);

			english.setTypeface(typeface);
			arabic.setTypeface(typeface);

			english.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {

					// The locale is changed and saved before recreate() so the rebuilt activity
					// loads its strings and layout in the new language.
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

		}

			return true;

		// This activity is finished after opening ip_setting, so any text entered here is dropped
		// without saving.
		case R.id.SetIp: {
			Intent in = new Intent(AddFamilyHistoryClass.this,
					ip_setting.class);
			startActivity(in);
			finish();
			return true;
		}
		default:
			return super.onOptionsItemSelected(item);

		}

	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.empty_menu, menu);
		return true;
	}

	public void changeLang(String lang) {
		// An empty code leaves the locale as it is; loadLocale hits this case when no language has
		// been saved yet.
		if (lang.equalsIgnoreCase(""))
			return;

		// Besides the base context's resources, the code also changes the JVM default locale, so
		// later Locale-dependent formatting in the process follows the choice.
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
		// The code is stored under key "Language" in the private "mypref" file; commit() writes it
		// before returning, so it is there for loadLocale.
		SharedPreferences prefs = getSharedPreferences("mypref", MODE_PRIVATE);
		SharedPreferences.Editor editor = prefs.edit();
		editor.putString(langPref, lang);
		editor.commit();
	}

	/**
	 * Reads the saved code back and applies it through changeLang, which also saves the same value
	 * again.
	 */
	public void loadLocale() {
		String langPref = "Language";
		SharedPreferences prefs = getSharedPreferences("mypref", MODE_PRIVATE);
		String language = prefs.getString(langPref, "");
		changeLang(language);
	}

}
