/*
 * Shows one follow-up appointment read from the local database and lets the user edit it or switch
 * the app language. initialization binds the views, loads the duration and reminder label arrays,
 * picks a font from the locale and derives the row id from the "pos" extra. onCreate queries that
 * id, turns the stored positions into labels and fills the views. onClick passes the raw fields,
 * including the stored event id and both positions, to AddFollowUp. The language methods keep a
 * code in the "mypref" preferences and apply it to the base context resources.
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

public class ShowItemFollowUp extends ActionBarActivity implements View.OnClickListener{
    /**
     * Font chosen in initialization and applied to every label, the custom title and the language
     * dialog entries.
     */
    Typeface typeface;
    private Locale myLocale;

    TextView followupdrnametext,followuptimetv,followuptimetext,followupdatetv,followupdatetext,followupdurationtv,followupdurationtext,followupremindertv,followupremindertext;
    ImageButton editfollowupbtn;

    private String _followupDRname;
    private String _followuptime;
    private String _followupdate;
    private String _followupduration;
    private String _followupreminder;

    /**
     * Stored positions into durationtimes and remindertimes; the editor receives these numbers,
     * not the labels.
     */
    int _followupdurationpos, _followupreminderpos;
    Bundle bun;
    /**
     * Event id read from column 2 and handed unchanged to the editor as "eventid".
     */
    long _eventID;
    /**
     * Row id queried, the "pos" extra plus one.
     */
    int followypID;

    /**
     * Localized labels; columns 6 and 7 index these arrays.
     */
    String[] durationtimes, remindertimes;

    boolean iflocalchange = false;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate( savedInstanceState );
        setContentView( R.layout.show_item_followup );
        getSupportActionBar().setTitle( Html.fromHtml( "<font color='#ffffff'><b>" + getResources().getString( R.string.followup2 ) + "</b></font>" ) );
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setHomeButtonEnabled(true);

        // Must run before the custom title and the query, because it sets typeface, followypID and
        // both label arrays.
        initialization();


        //customise action bar:
        getSupportActionBar().setDisplayShowTitleEnabled(false);
        getSupportActionBar().setDisplayShowCustomEnabled(true);
        // Replaces the HTML title set above with an inflated titleview, so the title can use the
        // locale's font.
        View v = LayoutInflater.from(this).inflate(R.layout.titleview, null);
        TextView tet = (TextView) v.findViewById(R.id.title);
        tet.setText(getResources().getString( R.string.followup2 ));
        tet.setTypeface(typeface);
        getSupportActionBar().setCustomView(v);


        LocalDBClass localDBClass = new LocalDBClass(this);
        // Only a non-empty result fills the views; otherwise they keep their layout defaults.
        Cursor cursor = localDBClass.getFollowUPFilesById(followypID, localDBClass);
            if (cursor.getCount() != 0) {
                cursor.moveToFirst();
                // Each row overwrites the fields, so with several rows the last one wins.
                do {

                    _eventID = cursor.getLong(2);
                    _followupDRname = cursor.getString(3);
                    _followuptime = cursor.getString(4);
                    _followupdate = cursor.getString(5);
                    _followupdurationpos = cursor.getInt(6);
                    _followupreminderpos = cursor.getInt(7);

                } while (cursor.moveToNext());

                cursor.close();


                // Each position must be within its array's bounds; for example, position 1 shows
                // the second entry of durationtypes.
                _followupduration = durationtimes[_followupdurationpos];
                _followupreminder = remindertimes[_followupreminderpos];


                followupdrnametext.setText(_followupDRname);
                followuptimetext.setText(_followuptime);
                followupdatetext.setText(_followupdate);
                followupdurationtext.setText(_followupduration);
                followupremindertext.setText(_followupreminder);

            }
    }

    /**
     * Must run after setContentView, because every findViewById call looks in that layout.
     */
    void initialization(){

        durationtimes = getResources().getStringArray(R.array.durationtypes);
        remindertimes = getResources().getStringArray(R.array.remindertypes);

        followupdrnametext = (TextView)findViewById(R.id.followupdrnameTEXT);

        followuptimetv = (TextView)findViewById(R.id.timeTV);
        followuptimetext = (TextView)findViewById(R.id.timeTEXT);

        followupdatetv = (TextView)findViewById(R.id.dateTV);
        followupdatetext = (TextView)findViewById(R.id.dateTEXT);

        followupdurationtv = (TextView)findViewById(R.id.durationTV);
        followupdurationtext = (TextView)findViewById(R.id.durationTEXT);

        followupremindertv = (TextView)findViewById(R.id.reminderTV);
        followupremindertext = (TextView)findViewById(R.id.reminderTEXT);

        editfollowupbtn = (ImageButton)findViewById(R.id.editfollowup);


        // Language and country must both match, so only en_US gets Myriad Pro; any other locale,
        // including plain "en" or "ar", gets Tahoma.
        Locale _Locale = new Locale("en", "US");
        if (getResources().getConfiguration().locale.equals(_Locale)) {
            typeface = Typeface.createFromAsset(getAssets(), "fonts/MYRIADPRO-REGULAR.OTF");

        }
        else {
            typeface = Typeface.createFromAsset(getAssets(), "fonts/tahoma.ttf");

        }


        followupdrnametext.setTypeface(typeface);
        followuptimetext.setTypeface(typeface);
        followuptimetv.setTypeface(typeface);
        followupdatetext.setTypeface(typeface);
        followupdatetv.setTypeface(typeface);
        followupdurationtext.setTypeface(typeface);
        followupdurationtv.setTypeface(typeface);
        followupremindertext.setTypeface(typeface);
        followupremindertv.setTypeface(typeface);

        editfollowupbtn.setOnClickListener(this);

        bun = getIntent().getExtras();
        // getInt returns 0 when "pos" is absent, which leads to id 1.
        followypID = bun.getInt("pos");

        // Turns the position into the queried row id; for example, pos 0 reads id 1 and pos 3
        // reads id 4.
        followypID++;

    }


    @Override
    public void onClick(View v) {

        // Sends the loaded values, "followupcount" -1 and the already incremented id as "pos",
        // then finishes so backing out of the editor does not return here. Duration and reminder
        // go as positions, so the editor must use the same array order.
        if (v.getId()==R.id.editfollowup){


            Intent in = new Intent(ShowItemFollowUp.this, AddFollowUp.class);
            in.putExtra("followupcount",-1);
            in.putExtra("pos",followypID);
            in.putExtra("drname",_followupDRname);
            in.putExtra("time",_followuptime);
            in.putExtra("date",_followupdate);
            in.putExtra("duration",_followupdurationpos);
            in.putExtra("reminder",_followupreminderpos);
            in.putExtra("eventid",_eventID);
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
                final Dialog dialog = new Dialog( ShowItemFollowUp.this );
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
                        // activity, so onCreate re-reads the strings, both label arrays, the font
                        // choice and the row.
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
                Intent inte = new Intent( ShowItemFollowUp.this, ip_setting.class );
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
        // Updates only the base context's resources; views already inflated keep their text until
        // recreate or a new screen loads them.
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
        // Defaults to "", which changeLang ignores.
        String language = prefs.getString( langPref, "" );

        changeLang( language );
    }


}
