/*
 * Shows one family-history entry read from the local database and lets the user open it for
 * editing or switch the app language. initialization binds the views, picks a font from the
 * current locale and works out the row id from the "pos" extra. onCreate then queries that id and
 * fills the views. onClick forwards the same loaded fields to AddFamilyHistoryClass, so the edit
 * button sends whatever the query set, or nulls if no row was found. changeLang, saveLocale and
 * loadLocale keep a language code in the "mypref" preferences and apply it to the base context
 * resources.
 */
package apps.dms.com.HealthHub.view;

import android.app.Dialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.database.Cursor;
import android.graphics.Typeface;
import android.os.Bundle;
import android.support.annotation.Nullable;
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

public class ShowItemFamilyClass extends ActionBarActivity implements View.OnClickListener{
    /**
     * Font chosen in initialization and applied to every label, the custom title and the language
     * dialog entries.
     */
    Typeface typeface;
    private Locale myLocale;

    TextView nametext,relationshiptv,relationshiptext,notetv,notestext,casetv,casetext;
    ImageButton editfamilyybtn;

    private String _familyname;
    private String _familyrelationship;
    private String _familynotes;
    private String _familycase;
    Bundle bun;
    /**
     * familyID is the id passed to the query, the "pos" extra plus one; _familyrelationshippos is
     * the stored index into relationships.
     */
    int familyID,_familyrelationshippos;
    /**
     * Localized relationship labels; the database stores a position in this array rather than the
     * text.
     */
    String[] relationships;

    boolean iflocalchange = false;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate( savedInstanceState );
        setContentView( R.layout.show_item_family );
        getSupportActionBar().setTitle( Html.fromHtml( "<font color='#ffffff'><b>" + getResources().getString( R.string.familyHistory2 ) + "</b></font>" ) );
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setHomeButtonEnabled(true);

        // Must run before the custom title and the query, because it sets typeface and familyID,
        // which both use.
        initialization();


        //customise action bar:
        getSupportActionBar().setDisplayShowTitleEnabled(false);
        getSupportActionBar().setDisplayShowCustomEnabled(true);
        // Replaces the HTML title set above with an inflated titleview, so the title can use the
        // locale's font.
        View v = LayoutInflater.from(this).inflate(R.layout.titleview, null);
        TextView tet = (TextView) v.findViewById(R.id.title);
        tet.setText(getResources().getString( R.string.familyHistory2 ));
        tet.setTypeface(typeface);
        getSupportActionBar().setCustomView(v);


        LocalDBClass localDBClass = new LocalDBClass(this);
        // Only a non-empty result fills the views; otherwise they keep their layout defaults.
        Cursor cursor = localDBClass.getFamilyById(familyID, localDBClass);
            if (cursor.getCount() != 0) {
                cursor.moveToFirst();
                // Each row overwrites the fields, so with several rows the last row's values are
                // shown and passed to the editor.
                do {

                    _familyname = cursor.getString(2);
                    _familyrelationshippos = cursor.getInt(3);
                    _familynotes = cursor.getString(5);
                    _familycase = cursor.getString(4);

                } while (cursor.moveToNext());

                cursor.close();

                nametext.setText(_familyname);

                // Column 3 must lie between 0 and relationships.length - 1; for example, 2 selects
                // the third label.
                _familyrelationship = relationships[_familyrelationshippos];
                relationshiptext.setText(_familyrelationship);

                casetext.setText(_familycase);

                // An empty note hides both its label and its value instead of showing an empty
                // row.
                if (_familynotes.length() == 0) {
                    _familynotes = "";
                    notestext.setVisibility(View.GONE);
                    notetv.setVisibility(View.GONE);
                } else {
                    notestext.setText(_familynotes);
                }

            }
    }

    /**
     * Must run after setContentView, because every findViewById call looks in that layout.
     */
    void initialization(){

        relationships = getResources().getStringArray(R.array.familyrelationship);

        nametext = (TextView)findViewById(R.id.familynameTEXT);

        relationshiptv = (TextView)findViewById(R.id.familyrelationshipTV);
        relationshiptext = (TextView)findViewById(R.id.familyrelationshipTEXT);

        notetv = (TextView)findViewById(R.id.familynoteTV);
        notestext = (TextView)findViewById(R.id.familynoteTEXT);

        casetv = (TextView)findViewById(R.id.familycaseTV);
        casetext = (TextView)findViewById(R.id.familycaseTEXT);

        editfamilyybtn = (ImageButton)findViewById(R.id.editfamily);


        // Language and country must both match, so only en_US gets Myriad Pro; any other locale,
        // including plain "en" or "ar", gets Tahoma.
        Locale _Locale = new Locale("en", "US");
        if (getResources().getConfiguration().locale.equals(_Locale)) {
            typeface = Typeface.createFromAsset(getAssets(), "fonts/MYRIADPRO-REGULAR.OTF");

        }
        else {
            typeface = Typeface.createFromAsset(getAssets(), "fonts/tahoma.ttf");

        }


        nametext.setTypeface(typeface);
        relationshiptv.setTypeface(typeface);
        relationshiptext.setTypeface(typeface);
        notetv.setTypeface(typeface);
        notestext.setTypeface(typeface);
        casetv.setTypeface(typeface);
        casetext.setTypeface(typeface);

        editfamilyybtn.setOnClickListener(this);

        bun = getIntent().getExtras();
        // getInt returns 0 when "pos" is absent, which leads to id 1.
        familyID = bun.getInt("pos");

        // Turns the position into the queried row id; for example, pos 0 reads id 1 and pos 4
        // reads id 5.
        familyID++;

    }

    @Override
    public void onClick(View v) {

        // Opens the editor with the loaded values, "familycount" -1 and the already incremented id
        // as "pos". It then finishes, so backing out of the editor does not return here.
        if (v.getId()==R.id.editfamily){

            Intent in = new Intent(ShowItemFamilyClass.this, AddFamilyHistoryClass.class);
            in.putExtra("familycount",-1);
            in.putExtra("pos",familyID);
            in.putExtra("name",_familyname);
            in.putExtra("relationship",_familyrelationshippos);
            in.putExtra("note", _familynotes);
            in.putExtra("case",_familycase);
            startActivity(in);
            overridePendingTransition(R.anim.bottom_in, R.anim.top_out);
            finish();

        }
    }


    @Override
    public boolean onOptionsItemSelected( MenuItem item )
    {
        // Stays true for the three handled ids; any other id goes to the superclass, and its
        // answer is returned.
        boolean handled = true;
        switch ( item.getItemId() )
        {
            case android.R.id.home:
            {
                // Returns result 1 with RESULT_OK to a caller that started this screen for a
                // result, then plays the slide-out animation.
                Intent returnIntent = new Intent();
                returnIntent.putExtra( "result", 1 );
                setResult( RESULT_OK, returnIntent );
                finish();
                overridePendingTransition( R.anim.left_in, R.anim.right_out );
                break;
            }
            case R.id.changelanguage:
                final Dialog dialog = new Dialog( ShowItemFamilyClass.this );
                dialog.setContentView( R.layout.change_language_dialog );
                dialog.setTitle( getResources().getString( R.string.selectlanguage ));
                final TextView english = ( TextView ) dialog.findViewById( R.id.english );
                final TextView arabic = ( TextView ) dialog.findViewById( R.id.arabic );
                english.setTypeface( typeface );
                arabic.setTypeface( typeface );

                english.setOnClickListener( new View.OnClickListener()
                {
                    @Override
                    public void onClick( View v )
                    {
                        // changeLang updates the resources first; recreate then rebuilds the
                        // activity, so onCreate re-reads the strings, the font choice and the row.
                        changeLang( "en_US" );
                        recreate();
                        iflocalchange = true;
                        dialog.dismiss();
                    }
                } );
                arabic.setOnClickListener( new View.OnClickListener()
                {
                    @Override
                    public void onClick( View v )
                    {
                        changeLang( "ar" );
                        recreate();
                        iflocalchange = true;
                        dialog.dismiss();
                    }
                } );
                dialog.show();
                break;

            case R.id.SetIp:
                // Opens ip_setting and closes this screen.
                Intent inte = new Intent( ShowItemFamilyClass.this, ip_setting.class );
                startActivity( inte );
                finish();
                break;

            default:
                handled=super.onOptionsItemSelected( item );
                break;
        }

        return handled ;
    }


    @Override
    public void onBackPressed()
    {
            // Sends the same result as the home button.
            Intent returnIntent = new Intent();
            returnIntent.putExtra( "result", 1 );
            overridePendingTransition( R.anim.left_in, R.anim.right_out );
            setResult( RESULT_OK, returnIntent );
            finish();
            super.onBackPressed();
    }


    public void changeLang( String lang )
    {
        // An empty code, which is loadLocale's default when nothing is saved, leaves the locale
        // unchanged and stores nothing.
        if ( lang.equalsIgnoreCase( "" ) )
            return;
        myLocale = new Locale( lang );
        // The code is stored exactly as given, so loadLocale later passes the same string back in.
        saveLocale( lang );
        Locale.setDefault( myLocale );
        Configuration config = new Configuration();
        config.locale = myLocale;
        getBaseContext().getResources().updateConfiguration( config, getBaseContext().getResources().getDisplayMetrics() );
    }

    public void saveLocale( String lang )
    {
        String langPref = "Language";
        // Private "mypref" file with key "Language", which loadLocale reads.
        SharedPreferences prefs = getSharedPreferences( "mypref", MODE_PRIVATE );
        SharedPreferences.Editor editor = prefs.edit();
        editor.putString( langPref, lang );
        // commit writes synchronously before returning.
        editor.commit();
    }

    public void loadLocale()
    {
        String langPref = "Language";
        SharedPreferences prefs = getSharedPreferences( "mypref", MODE_PRIVATE );
        String language = prefs.getString( langPref, "" );

        changeLang( language );
    }


}
