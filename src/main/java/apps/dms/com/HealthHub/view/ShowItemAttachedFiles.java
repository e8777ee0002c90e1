/*
 * Shows one stored attachment, with its date, type, name, description and image, and links to
 * editing and to a full-screen view. onCreate binds views and the id through initialization,
 * queries LocalDBClass and maps the stored type position to a label. If the file still exists, it
 * decodes the image from its path. Tapping the image opens FullScreenPreview with the original
 * list position, while the edit button hands all loaded values, including title and provider, to
 * AddAttachedFiles and closes this screen. Up and Back return RESULT_OK with "result" 1, and the
 * menu can switch language through the "mypref" preferences.
 */
package apps.dms.com.HealthHub.view;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.ActionBarActivity;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import apps.dms.com.HealthHub.R;
import apps.dms.com.HealthHub.helper.LocalDBClass;

import java.io.File;
import java.io.FileNotFoundException;
import java.util.Locale;

public class ShowItemAttachedFiles extends ActionBarActivity implements View.OnClickListener{

	TextView attachedfilenametv,attachedfiledatetv,attachedfiletypetv;
	TextView attachedfiledatetext,attachedfiletypetext,attachedfiledescriptiontext,attachedfiledescriptiontv;
	ImageButton editattachedfilebtn;
	ImageView theimg;

	Typeface typeface;
	String[] filetypes;

	private String _attachedfilename,_attacheddate;
	private String _attachedtype,_attacheddescription;
	/**
	 * Position in the files_types array; the edit screen gets this index, not the label.
	 */
	private int _attachedtypepos;
	/**
	 * Name shown to the user: the path after its last slash, or empty when the file is gone.
	 */
	String imagename;
	String title,provider;
	Bundle bun;
	boolean zoomOut= false;
	/**
	 * Stays null if decoding fails, in which case the image view is cleared.
	 */
	Bitmap myBitmap=null;
	/**
	 * Database key, one more than the "pos" extra; FullScreenPreview is given it minus one.
	 */
	int attachedfileID;
	boolean iflocalchange=false;
	
	private Locale myLocale;

	@Override
	protected void onCreate(@Nullable Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.show_item_attached_file);

		getSupportActionBar().setTitle(Html.fromHtml("<font color='#ffffff'><b>"+getResources().getString(R.string.attached_files2)+"</b></font>"));
		getSupportActionBar().setDisplayHomeAsUpEnabled(true);
		getSupportActionBar().setHomeButtonEnabled(true);

		// Must follow setContentView because views are looked up there, and must precede the title
		// and query, which need typeface and attachedfileID.
		initialization();
		
		getSupportActionBar().setDisplayShowTitleEnabled(false);
        getSupportActionBar().setDisplayShowCustomEnabled(true);
        
        View v = LayoutInflater.from(this).inflate(R.layout.titleview, null);
        TextView tet = (TextView)v.findViewById(R.id.title);
        tet.setText(getResources().getString(R.string.attached_files2));
        tet.setTypeface(typeface);
        getSupportActionBar().setCustomView(v);

		LocalDBClass db=new LocalDBClass(this);
		// Cursor columns read below: 2 file path, 3 type position, 4 date, 5 description, 6 title,
		// 7 provider.
		Cursor cursor=db.getAttachedFilesById(attachedfileID, db);

		if(cursor.getCount() != 0) {

			cursor.moveToFirst();

			// Each row overwrites the fields, so with several rows the last one wins.
			do {
				_attachedfilename = cursor.getString(2);
				_attacheddate = cursor.getString(4);
				_attachedtypepos = cursor.getInt(3);
				_attacheddescription = cursor.getString(5);
				title = cursor.getString(6);
				provider = cursor.getString(7);

			} while (cursor.moveToNext());
			cursor.close();
			
			// The type position indexes files_types directly; a value outside its bounds throws
			// ArrayIndexOutOfBoundsException.
			_attachedtype = filetypes[_attachedtypepos];

			attachedfiledatetext.setText(_attacheddate);
			attachedfiletypetext.setText(_attachedtype);
			
			// The stored value is treated as a filesystem path, not a content URI, and is checked
			// for existence before any decoding.
			File file = new File(_attachedfilename);

			if(file.exists()){
				// For "/sdcard/pics/x.jpg" this yields "x.jpg"; a path with no slash gives
				// lastIndexOf -1, so substring(0) keeps the whole string.
				imagename = _attachedfilename.substring(_attachedfilename.lastIndexOf("/")+1);
				Uri uriFromPath = Uri.fromFile(file);
				try {
					// The file is read through the content resolver via a file URI; BitmapFactory
					// returns null for data it cannot decode, and a FileNotFoundException also
					// leaves myBitmap null.
					myBitmap= BitmapFactory.decodeStream(getContentResolver().openInputStream(uriFromPath));
				} catch (FileNotFoundException e) {
					e.printStackTrace();
				}
				theimg.setImageBitmap(myBitmap);
			}else{
				// When the file is missing, the name and path are blanked so the editor and
				// preview later receive an empty path instead of the missing one.
				Toast.makeText(getApplicationContext(),getResources().getString(R.string.filedeleted), Toast.LENGTH_SHORT).show();
				imagename = "";
				_attachedfilename = "";
			}
			
			attachedfilenametv.setText(imagename);

			// An empty description hides both its label and its value rather than leaving a blank
			// row.
			if(_attacheddescription.length() == 0){
				_attacheddescription = "";
				attachedfiledescriptiontext.setVisibility(View.GONE);
				attachedfiledescriptiontv.setVisibility(View.GONE);
			}else{
				attachedfiledescriptiontext.setText(_attacheddescription);
			}
		}
	}

	void initialization()
	{
		filetypes = getResources().getStringArray(R.array.files_types);

		attachedfilenametv=(TextView)findViewById(R.id.imagenameTEXT);

		attachedfiledatetv=(TextView)findViewById(R.id.imagetypeTV);
		attachedfiledatetext=(TextView)findViewById(R.id.imagedateTEXT);

		attachedfiletypetv=(TextView)findViewById(R.id.imagedateTV);
		attachedfiletypetext=(TextView)findViewById(R.id.imagetypeTEXT);

		attachedfiledescriptiontv=(TextView)findViewById(R.id.imagedescriptionTV);
		attachedfiledescriptiontext=(TextView)findViewById(R.id.imagedescriptionTEXT);

		editattachedfilebtn=(ImageButton)findViewById(R.id.editattachedfile);
		theimg=(ImageView)findViewById(R.id.theimg);
        // The image view uses this activity as its click listener, so tapping it reaches onClick.
        theimg.setOnClickListener(this);
        
        Locale _Locale = new Locale("en", "US");
		// Only a locale equal to en_US selects Myriad; every other locale falls back to tahoma.
		if( getResources().getConfiguration().locale.equals(_Locale)){
			typeface=Typeface.createFromAsset(getAssets(), "fonts/MYRIADPRO-REGULAR.OTF");
		}else{
			typeface=Typeface.createFromAsset(getAssets(), "fonts/tahoma.ttf");
		}
		
		 
		attachedfilenametv.setTypeface(typeface);		    

		attachedfiledatetv.setTypeface(typeface);
		attachedfiledatetext.setTypeface(typeface);

		attachedfiletypetv.setTypeface(typeface);
		attachedfiletypetext.setTypeface(typeface);

		attachedfiledescriptiontv.setTypeface(typeface);
		attachedfiledescriptiontext.setTypeface(typeface);

        editattachedfilebtn.setOnClickListener(this);
		
		bun=getIntent().getExtras();
		// The "pos" extra is a list position; adding one gives the id, so position 3 queries
		// attachment 4.
		attachedfileID=bun.getInt("pos");
		attachedfileID++;

	}

	public void onClick(View v) {
		if(v.getId()==R.id.editattachedfile)
		{
			Intent in=new Intent(this,AddAttachedFiles.class);
			// "filescount" -1 accompanies the incremented id; the path sent as "image" is empty if
			// the file was missing.
			in.putExtra("filescount",-1);
			in.putExtra("pos", attachedfileID);

			in.putExtra("type",_attachedtypepos);
			in.putExtra("image",_attachedfilename);
			in.putExtra("date",_attacheddate);
			in.putExtra("desc",_attacheddescription);


			in.putExtra("title",title);
			in.putExtra("provider",provider);

			startActivity(in);
			overridePendingTransition(R.anim.bottom_in, R.anim.top_out);
			// This screen is closed once the editor starts, so it is not left on the back stack.
			finish();
		}
        else if (v.getId() == R.id.theimg) {
            Intent intent = new Intent(this,FullScreenPreview.class);
            intent.putExtra("img",_attachedfilename);
            // Subtracting one sends back the original list position, e.g. id 4 becomes 3.
            intent.putExtra("pos", attachedfileID - 1);
            startActivity(intent);

            overridePendingTransition(R.anim.right_in, R.anim.left_out);

        }
	}

	public boolean onOptionsItemSelected(MenuItem item) {
		switch (item.getItemId())
		{
		case android.R.id.home:
			Intent returnIntent = new Intent();
			// The same result is returned as on Back, whether or not anything changed.
			returnIntent.putExtra("result",1);
			setResult(Activity.RESULT_OK,returnIntent);
			finish();

			overridePendingTransition(R.anim.left_in, R.anim.right_out);

			break;
		case R.id.changelanguage:
			final Dialog dialog = new Dialog(ShowItemAttachedFiles.this);
			dialog.setContentView(R.layout.change_language_dialog);
			dialog.setTitle(getResources().getString(R.string.selectlanguage));

			TextView english = (TextView)dialog.findViewById(R.id.english);
			TextView arabic = (TextView)dialog.findViewById(R.id.arabic);

			english.setTypeface(typeface);
			arabic.setTypeface(typeface);

			english.setOnClickListener(new View.OnClickListener() {
				public void onClick(View v) {
					// The locale is stored and applied first, then recreate reloads layouts and
					// strings in it.
					changeLang("en_US");
					recreate();
					iflocalchange=true;
					dialog.dismiss();
				}
			});

			arabic.setOnClickListener(new View.OnClickListener() {
				public void onClick(View v) {
					changeLang("ar");
					recreate();
					iflocalchange=true;
					dialog.dismiss();
				}
			});

			dialog.show();
			break;
		case R.id.SetIp:
			// Opens ip_setting and closes this screen.
			Intent inte = new Intent(this,ip_setting.class);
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
		Intent returnIntent = new Intent();
		returnIntent.putExtra("result",1);
		// Here the transition is requested before setResult and finish; the result is still set
		// before finish, which the caller needs.
		overridePendingTransition(R.anim.left_in, R.anim.right_out);
		setResult(Activity.RESULT_OK,returnIntent);
		finish();
		super.onBackPressed();
	}

	public void changeLang(String lang)
	{
		// Empty codes, such as the default from loadLocale, return without changing anything.
		if (lang.equalsIgnoreCase(""))
			return;
		myLocale = new Locale(lang);
		saveLocale(lang);
		Locale.setDefault(myLocale);
		Configuration config = new Configuration();
		config.locale = myLocale;
		// Changes the base context's resources and the default locale; visible text updates only
		// after recreate.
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
		// A missing preference yields "", which changeLang ignores.
		String language = prefs.getString(langPref, "");
		changeLang(language);
	}
}
