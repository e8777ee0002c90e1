/*
 * Shows one stored allergy read-only and lets the user jump to its edit screen. onCreate inflates
 * the layout and calls initialization to bind views, pick a typeface and compute the record id
 * from the "pos" extra. It then queries LocalDBClass, fills the views and hides the reaction and
 * notes rows when they are empty. The edit button forwards every loaded value to AddAllergyClass
 * and closes this screen, while Up and Back return RESULT_OK with "result" 1. The menu can switch
 * language, storing the choice in the "mypref" preferences and recreating the activity.
 */
package apps.dms.com.HealthHub.view;

import android.app.Activity;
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
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import apps.dms.com.HealthHub.R;
import apps.dms.com.HealthHub.helper.LocalDBClass;

import java.util.Locale;

public class ShowItemAllergy extends ActionBarActivity implements View.OnClickListener{

	TextView nametext;
	TextView reactiontv,reactiontext;
	TextView leveltv,leveltext;
	TextView typetv,typetext;
	TextView notestv,notestext;
	TextView firstobservertv,firstovservertext;
	ImageButton editallergybtn;
	Typeface typeface;
	String[] levels, types;
	boolean iflocalchange=false;

	private String _allergyName;
	private String _allergyReaction;
	private String _allergytype,_allergyLevel,_allergyFirstObserve,_allergyNotes;
	/**
	 * Stored integer positions into the Levels and Types string arrays; these, not the display
	 * strings, are what the edit screen receives.
	 */
	private int _allergyLevelpos,_allergytypepos;

	Bundle bun;
	/**
	 * Database key of the shown allergy, one more than the "pos" extra.
	 */
	int allergyID;
	private Locale myLocale;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.showallergy_layout);

		getSupportActionBar().setTitle(Html.fromHtml("<font color='#ffffff'><b>"+getResources().getString(R.string.allergy2)+"</b></font>"));
		getSupportActionBar().setDisplayHomeAsUpEnabled(true);
		getSupportActionBar().setHomeButtonEnabled(true);

		// initialization must follow setContentView, since it looks views up in that layout, and
		// must precede the custom title and the query, which use its typeface and allergyID.
		initialization();
		
		getSupportActionBar().setDisplayShowTitleEnabled(false);
        getSupportActionBar().setDisplayShowCustomEnabled(true);
        
        View v = LayoutInflater.from(this).inflate(R.layout.titleview, null);
        TextView tet = (TextView)v.findViewById(R.id.title);
        tet.setText(getResources().getString(R.string.allergy2));
        tet.setTypeface(typeface);
        getSupportActionBar().setCustomView(v);
        

		LocalDBClass db=new LocalDBClass(this);
		// Cursor columns read below: 2 name, 3 reaction, 4 type position, 5 level position, 6
		// first observed, 7 notes.
		Cursor cursor=db.getAllergyById(allergyID, db);

		if(cursor.getCount() != 0)
		{
			cursor.moveToFirst();

			// Each row overwrites the same fields, so if the query returned several rows the last
			// one is what gets shown.
			do
			{
				_allergyName = cursor.getString(2);
				_allergyReaction = cursor.getString(3);
				_allergytypepos = cursor.getInt(4);
				_allergyLevelpos = cursor.getInt(5);
				_allergyFirstObserve = cursor.getString(6);
				_allergyNotes = cursor.getString(7);
			}
			while(cursor.moveToNext());
			cursor.close();

			nametext.setText(_allergyName);

			// Stored positions index straight into the resource arrays, e.g. a level of 2 shows
			// levels[2]; a position outside the array length throws
			// ArrayIndexOutOfBoundsException.
			_allergyLevel = levels[_allergyLevelpos];
			_allergytype = types[_allergytypepos];

			typetext.setText(_allergytype);
			leveltext.setText(_allergyLevel);
			firstovservertext.setText(_allergyFirstObserve);

			// An empty reaction hides both its label and its value rather than showing a blank
			// row; notes below follow the same rule.
			if(_allergyReaction.length() == 0){
				_allergyReaction = "";
				reactiontv.setVisibility(View.GONE);
				reactiontext.setVisibility(View.GONE);
			} else{
				reactiontext.setText(_allergyReaction);
			}

			if(_allergyNotes.length() == 0){
				_allergyNotes = "";
				notestv.setVisibility(View.GONE);
				notestext.setVisibility(View.GONE);
			}else{
				notestext.setText(_allergyNotes);
			}
		}
	}

	void initialization(){

		bun=getIntent().getExtras();

		levels = getResources().getStringArray(R.array.Levels);
		types = getResources().getStringArray(R.array.Types);

		// The list position is shifted by one to form the id, so position 0 looks up allergy 1.
		allergyID=bun.getInt("pos");
		allergyID++;

		nametext=(TextView)findViewById(R.id.allergynameTEXT);

		reactiontv=(TextView)findViewById(R.id.allergyreactionTV);
		reactiontext=(TextView)findViewById(R.id.allergyreactionTEXT);


		typetv=(TextView)findViewById(R.id.allergytypeTV);
		typetext=(TextView)findViewById(R.id.allergytypeTEXT);


		leveltv = (TextView)findViewById(R.id.allergylevelTV);
		leveltext = (TextView)findViewById(R.id.allergylevelTEXT);


		firstobservertv=(TextView)findViewById(R.id.allergyfirstobserveTV);
		firstovservertext=(TextView)findViewById(R.id.allergyfirstobserveTEXT);

		notestv = (TextView)findViewById(R.id.allergynotesTV);
		notestext = (TextView)findViewById(R.id.allergynotesTEXT);

		editallergybtn=(ImageButton)findViewById(R.id.editallergy);
		editallergybtn.setOnClickListener(this);
		
		// Only a configuration locale equal to en_US gets the Myriad font; any other, including
		// plain "en" or "ar", gets tahoma.
		Locale _Locale = new Locale("en", "US");
		if( getResources().getConfiguration().locale.equals(_Locale)){
			typeface=Typeface.createFromAsset(getAssets(), "fonts/MYRIADPRO-REGULAR.OTF");
		}else{
			typeface=Typeface.createFromAsset(getAssets(), "fonts/tahoma.ttf");
		}

		nametext.setTypeface(typeface);

		reactiontv.setTypeface(typeface);
		reactiontext.setTypeface(typeface);

		typetv.setTypeface(typeface);
		typetext.setTypeface(typeface);

		leveltv.setTypeface(typeface);
		leveltext.setTypeface(typeface);

		firstobservertv.setTypeface(typeface);
		firstovservertext.setTypeface(typeface);

		notestv.setTypeface(typeface);
		notestext.setTypeface(typeface);
	}

	public void onClick(View v) {
		if(v.getId()==R.id.editallergy){
			// open the edit screen with the current allergy's data

			Intent in=new Intent(this,AddAllergyClass.class);
			// -1 for "allergycount" and the already incremented id in "pos" are sent along with
			// the type and level positions rather than their display strings.
			in.putExtra("allergycount",-1);
			in.putExtra("pos", allergyID);
			in.putExtra("name", _allergyName);
			in.putExtra("reaction", _allergyReaction);
			in.putExtra("type",_allergytypepos);
			in.putExtra("Level",_allergyLevelpos);
			in.putExtra("first", _allergyFirstObserve);
			in.putExtra("notes", _allergyNotes);

			startActivity(in);
			overridePendingTransition(R.anim.bottom_in, R.anim.top_out);
			// finish drops this screen from the back stack once the editor is launched.
			finish();
		}
	}

	public boolean onOptionsItemSelected(MenuItem item) {
		switch (item.getItemId())
		{
		case android.R.id.home:
			Intent returnIntent = new Intent();
			// The caller receives RESULT_OK with "result" 1 whether or not anything changed here.
			returnIntent.putExtra("result",1);
			setResult(Activity.RESULT_OK,returnIntent);
			finish();
			
			overridePendingTransition(R.anim.left_in, R.anim.right_out);
			break;	
		case R.id.changelanguage:
			final Dialog dialog = new Dialog(ShowItemAllergy.this);
			dialog.setContentView(R.layout.change_language_dialog);
			dialog.setTitle(getResources().getString(R.string.selectlanguage));

			TextView english = (TextView)dialog.findViewById(R.id.english);
			TextView arabic = (TextView)dialog.findViewById(R.id.arabic);

			english.setTypeface(typeface);
			arabic.setTypeface(typeface);

			english.setOnClickListener(new View.OnClickListener() {
				public void onClick(View v) {
					// changeLang stores and applies the locale on the base context, and recreate
					// rebuilds the activity so layouts and strings reload in the new language.
					changeLang("en_US");
					recreate();
					iflocalchange =true;
					dialog.dismiss();
				}
			});

			arabic.setOnClickListener(new View.OnClickListener() {
				public void onClick(View v) {
					changeLang("ar");
					recreate();
					iflocalchange =true;
					dialog.dismiss();
				}
			});

			dialog.show();
			break;
		case R.id.SetIp:
			Intent inte = new Intent(this,ip_setting.class);
			// Opens the ip_setting screen and closes this one.
			startActivity(inte);
			finish();
			break;
		default:
			return super.onOptionsItemSelected(item);
		}
		return true;
	}

	@Override
	public void onBackPressed() {

		// The result must be set before finish so the caller receives it; this mirrors the Up
		// button path.
		Intent returnIntent = new Intent();
		returnIntent.putExtra("result",1);
		setResult(Activity.RESULT_OK,returnIntent);
		overridePendingTransition(R.anim.left_in, R.anim.right_out);
		finish();
		super.onBackPressed();
	}

	public void changeLang(String lang)
	{
		// An empty code, as loadLocale passes when no language was saved, leaves the locale
		// untouched.
		if (lang.equalsIgnoreCase(""))
			return;
		myLocale = new Locale(lang);
		// The code is saved under "Language" in the private "mypref" preferences before the
		// configuration is changed.
		saveLocale(lang);
		Locale.setDefault(myLocale);
		Configuration config = new Configuration();
		config.locale = myLocale;
		// Only the base context's resources and the process default locale change; views already
		// on screen keep their text until the activity is rebuilt.
		getBaseContext().getResources().updateConfiguration(config, getBaseContext().getResources().getDisplayMetrics());

	}
	public void saveLocale(String lang)
	{
		String langPref = "Language";
		SharedPreferences prefs = getSharedPreferences("mypref", Activity.MODE_PRIVATE); 
		SharedPreferences.Editor editor = prefs.edit();
		editor.putString(langPref, lang);
		// commit writes synchronously and returns once the value is stored.
		editor.commit();
	}

	public void loadLocale()
	{
		String langPref = "Language";
		SharedPreferences prefs = getSharedPreferences("mypref", Activity.MODE_PRIVATE);
		// Reads the saved code, defaulting to empty, and hands it to changeLang, which ignores
		// empty.
		String language = prefs.getString(langPref, "");
		changeLang(language);
	}
}
