/*
 * Home screen fragment that shows a grid of tiles and sends each tile tap to the hosting
 * MainActivity as a numeric view code. Tile labels get a font chosen by the device locale, and
 * three tiles are hidden when the preference mode flag is set. The panic tile opens a confirmation
 * dialog. On yes, it reads contacts from the local database and texts each stored number the
 * coordinates that were captured in onCreateView. Send and delivery outcomes come back as
 * broadcasts to receivers that are created and registered in onResume and unregistered in onPause,
 * so those two callbacks must stay paired.
 */
package apps.dms.com.HealthHub.view;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.Fragment;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.database.Cursor;
import android.graphics.Typeface;
import android.location.Criteria;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.ActionBarActivity;
import android.telephony.SmsManager;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import apps.dms.com.HealthHub.Preferences.AllPref;
import apps.dms.com.HealthHub.R;
import apps.dms.com.HealthHub.helper.GPSTracker;
import apps.dms.com.HealthHub.helper.LocalDBClass;

import com.google.android.gms.maps.model.LatLng;

import java.util.ArrayList;
import java.util.Locale;

/**
 * The fragment is its own click listener for every tile and implements LocationListener, but each
 * location callback below has an empty body.
 */
public class HomeClass extends Fragment implements View.OnClickListener,LocationListener {
    LinearLayout  personal,allergy,medication,contact,medicationtimelinelayout,
            nearby,paincbutton,aboutus,followup,eserivcestvlayout,familyhistory,immunization,insuranceplan,procedure,attachedfile,diabetesLayout;
    TextView  allergytv ,medicationtv,personaltv,contacttv,medicationtimelineTV,followuptv,nearbytv
            ,diabetesTV,eserivcestv,paincbuttontv,aboutustv,familyhistorytv,immunizationtv,insuranceplantv,proceduretv,attachedtv;
    ListView listView;
    private AllPref allPref;
    Typeface typeface;
    BroadcastReceiver smsSentReceiver;
    BroadcastReceiver smsDeliveredReceiver;
    GPSTracker gps;
    LatLng mylocation;
    /**
     * Coordinates are written only in onCreateView. They keep 0.0 until a GPS fix is read there,
     * and the panic SMS sends whatever values they hold at that moment.
     */
    double latd;
    double lngd;
    int contactCount;
    String phone,type;
    /**
     * Rebuilt on every confirmed panic press, so numbers never accumulate across presses.
     */
    ArrayList<String> phones;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the framework attaches the returned view to the container
        // itself.
        View view = inflater.inflate(R.layout.home_layout, container, false);
        // Built on the application context so the preferences object does not hold a reference to
        // the activity.
        allPref = new AllPref(getActivity().getApplicationContext());
        ((ActionBarActivity) getActivity()).getSupportActionBar().setTitle(Html.fromHtml("<font color='#ffffff'><b>"+getResources().getString(R.string.home2)+"</b></font>"));
        ((MainActivity) getActivity()).SetTitle(getResources().getString(R.string.home2));
        // Clears MainActivity's static first-launch flag, which is shared by everything that reads
        // it, once this screen is created.
        if(MainActivity.iffirst){
            MainActivity.iffirst = false ;
        }
        medicationtimelineTV = (TextView) view.findViewById(R.id.medicationtimelineTv);
        nearbytv = (TextView) view.findViewById(R.id.nearbytv);
        diabetesLayout = (LinearLayout) view.findViewById(R.id.diabetes_layout);
        eserivcestv = (TextView) view.findViewById(R.id.eserivcestv);
        diabetesTV = (TextView) view.findViewById(R.id.diabetestv);
        paincbuttontv = (TextView) view.findViewById(R.id.paincbuttontv);
        followuptv = (TextView) view.findViewById(R.id.followuptv);
        aboutustv = (TextView) view.findViewById(R.id.aboutustv);
        allergytv = (TextView) view.findViewById(R.id.alergytext);
        medicationtv = (TextView) view.findViewById(R.id.medicationtext);
        personaltv = (TextView) view.findViewById(R.id.personaltext);
        contacttv = (TextView) view.findViewById(R.id.contacttext);
        familyhistorytv = (TextView) view.findViewById(R.id.familyhistorytv);
        immunizationtv = (TextView) view.findViewById(R.id.immunizationtv);
        insuranceplantv = (TextView) view.findViewById(R.id.insuarancetv);
        proceduretv = (TextView) view.findViewById(R.id.proceduretv);
        attachedtv = (TextView) view.findViewById(R.id.attachedfiletv);
        personal = (LinearLayout) view.findViewById(R.id.personallayout);
        allergy = (LinearLayout) view.findViewById(R.id.allergylayout);
        medication = (LinearLayout) view.findViewById(R.id.medicationlayout);
        followup = (LinearLayout) view.findViewById(R.id.followuplayout);
        contact = (LinearLayout) view.findViewById(R.id.contactlayout);
        medicationtimelinelayout = (LinearLayout) view.findViewById(R.id.medicationtimelinelayout);
        nearby = (LinearLayout) view.findViewById(R.id.nearbylayout);
        eserivcestvlayout = (LinearLayout) view.findViewById(R.id.eserviceslayout);
        paincbutton = (LinearLayout) view.findViewById(R.id.paincbuttonlayout);
        aboutus = (LinearLayout) view.findViewById(R.id.aboutuslayout);
        familyhistory = (LinearLayout) view.findViewById(R.id.familyhistorylayout);
        immunization = (LinearLayout) view.findViewById(R.id.immunizationlayout);
        insuranceplan = (LinearLayout) view.findViewById(R.id.insuarancelayout);
        procedure = (LinearLayout) view.findViewById(R.id.procedurelayout);
        attachedfile = (LinearLayout) view.findViewById(R.id.attachedfilelayout);
        // The Myriad font is used only when the locale exactly equals en-US. Any other locale,
        // including other English variants, gets Tahoma.
        Locale locale = new Locale("en", "US");
        if(getResources().getConfiguration().locale.equals(locale))
            typeface = Typeface.createFromAsset(getActivity().getAssets(), "fonts/MYRIADPRO-REGULAR.OTF");
        else
            typeface = Typeface.createFromAsset(getActivity().getAssets(), "fonts/tahoma.ttf");
        // When getMode() is true, the e-services, nearby and attached-file tiles are removed from
        // layout. Their listeners are still set below, but a GONE view receives no taps.
        if(allPref.getMode()) {
            eserivcestvlayout.setVisibility(View.GONE);
            nearby.setVisibility(View.GONE);
            attachedfile.setVisibility(View.GONE);
        }
        paincbuttontv.setTypeface(typeface);
        personaltv.setTypeface(typeface);
        aboutustv.setTypeface(typeface);
        allergytv.setTypeface(typeface);
        medicationtimelineTV.setTypeface(typeface);
        followuptv.setTypeface(typeface);
        nearbytv.setTypeface(typeface);
        diabetesTV.setTypeface(typeface);
        medicationtv.setTypeface(typeface);
        contacttv.setTypeface(typeface);
        eserivcestv.setTypeface(typeface);
        familyhistorytv.setTypeface(typeface);
        immunizationtv.setTypeface(typeface);
        insuranceplantv.setTypeface(typeface);
        proceduretv.setTypeface(typeface);
        attachedtv.setTypeface(typeface);
        personal.setOnClickListener(this);
        allergy.setOnClickListener(this);
        medication.setOnClickListener(this);
        contact.setOnClickListener(this);
        followup.setOnClickListener(this);
        familyhistory.setOnClickListener(this);
        immunization.setOnClickListener(this);
        insuranceplan.setOnClickListener(this);
        procedure.setOnClickListener(this);
        paincbutton.setOnClickListener(this);
        attachedfile.setOnClickListener(this);
        aboutus.setOnClickListener(this);
        nearby.setOnClickListener(this);
        medicationtimelinelayout.setOnClickListener(this);
        eserivcestvlayout.setOnClickListener(this);
        diabetesLayout.setOnClickListener(this);
        // GPSTracker is built on the application context and queried once here, so coordinates
        // reflect where the device was when the view was created, not when panic is pressed.
        gps = new GPSTracker (getActivity().getApplicationContext());
        // Without a fix, latd and lngd keep their earlier values, 0.0 on a fresh instance, and
        // mylocation stays null.
        if (gps.canGetLocation())
        {
            latd = gps.getLatitude();
            lngd= gps.getLongitude();
            mylocation = new LatLng(latd, lngd);
        }
        return view;
    }
    /**
     * Returns the last known fix from the best matching provider, but only while the GPS provider
     * is enabled. Otherwise, or when no last fix exists, it returns null.
     */
    public Location getLocation() {
        LocationManager locationManager = (LocationManager)
                getActivity().getSystemService(Context.LOCATION_SERVICE);
        Location location;
        Double lati;
        Double longi;
        boolean isGPSEnabled = locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER);
        if (isGPSEnabled) {
            Criteria criteria = new Criteria();
            // Passing false lets getBestProvider pick a provider even if it is currently disabled.
            // An empty Criteria puts no requirements on accuracy or power.
            String bestProvider = locationManager.getBestProvider(criteria, false);
            location = locationManager.getLastKnownLocation(bestProvider);
            // Reading the coordinates throws when no last known location exists
            try {
                lati = location.getLatitude();
                longi = location.getLongitude();
            } catch (NullPointerException e) {
                e.printStackTrace();
                // Normalises the failed read to null, so callers only need one null check.
                location  = null;
            }
            return location;
        }
        else {
            location = null;
            return location;
        }
    }
    @Override
    public void onClick(View v) {
        // Every numeric code must match what MainActivity.changeview expects. The codes do not
        // follow layout order, for example attached file maps to 11 and about us to 15.
        switch (v.getId()) {
            case R.id.personallayout:
                ((MainActivity) getActivity()).changeview(1);
                break;
            case R.id.allergylayout:
                ((MainActivity) getActivity()).changeview(2);
                break;
            case R.id.medicationlayout:
                ((MainActivity) getActivity()).changeview(3);
                break;
            case R.id.contactlayout:
                ((MainActivity) getActivity()).changeview(4);
                break;
            case R.id.familyhistorylayout:
                ((MainActivity) getActivity()).changeview(5);
                break;
            case R.id.immunizationlayout:
                ((MainActivity) getActivity()).changeview(6);
                break;
            case R.id.insuarancelayout:
                ((MainActivity) getActivity()).changeview(7);
                break;
            case R.id.procedurelayout:
                ((MainActivity) getActivity()).changeview(8);
                break;
            case R.id.followuplayout:
                ((MainActivity) getActivity()).changeview(9);
                break;
            case R.id.diabetes_layout:
                ((MainActivity) getActivity()).changeview(10);
                break;
            case R.id.aboutuslayout:
                ((MainActivity) getActivity()).changeview(15);
                break;
            case R.id.medicationtimelinelayout:
                ((MainActivity) getActivity()).changeview(12);
                break;
            case R.id.nearbylayout:
                ((MainActivity) getActivity()).changeview(14);
                break;
            case R.id.attachedfilelayout:
                ((MainActivity) getActivity()).changeview(11);
                break;
            case R.id.eserviceslayout:
                ((MainActivity) getActivity()).changeview(13);
                break;
            case R.id.paincbuttonlayout:
                // A new dialog is built on each panic tap. It is final so both button listeners
                // can dismiss it.
                final Dialog dialog = new Dialog(getActivity());
                dialog.setContentView(R.layout.painc_dialog);
                dialog.setTitle(getActivity().getResources().getString(R.string.confirmation));
                Button yes = (Button) dialog.findViewById(R.id.yes);
                Button no = (Button) dialog.findViewById(R.id.no);
                yes.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        LocalDBClass locDB = new LocalDBClass(getActivity().getApplicationContext());
                        // The cursor comes straight from LocalDBClass.getContacts with argument 1.
                        // It is not closed afterwards.
                        Cursor cursor =  locDB.getContacts(1,locDB);
                        // When no contacts are returned, nothing is sent and no message is shown;
                        // the dialog is just dismissed below.
                        if(!(cursor.getCount() == 0)){
                            // Stores the row count in a field; the count is not read again in this
                            // method.
                            contactCount = cursor.getCount();
                            cursor.moveToFirst();
                            phones = new ArrayList<String>();
                            do{
                                // Columns 4 and 5 are read by index, so they depend on the column
                                // order of the query in LocalDBClass. Both branches add the
                                // number, so every row's number is collected whatever its type.
                                type=cursor.getString(4);
                                phone=cursor.getString(5);
                                if(type.equals("1")){
                                    phones.add(phone);
                                }
                                else
                                    phones.add(phone);
                            }while(cursor.moveToNext());
                            if (phones.size()>0){
                                try {
                                    SmsManager smsManager = SmsManager.getDefault();
                                    // Both PendingIntents use request code 0 and flags 0, so one
                                    // sent intent and one delivered intent are shared by all
                                    // messages. Their actions match the IntentFilters registered
                                    // in onResume, and each recipient still produces its own
                                    // result broadcast.
                                    PendingIntent sentPI = PendingIntent.getBroadcast(getActivity().getApplicationContext(), 0, new Intent("SMS_SENT"), 0);
                                    PendingIntent deliveredPI = PendingIntent.getBroadcast(getActivity().getApplicationContext(), 0, new Intent("SMS_DELIVERED"), 0);
                                    for(int i=0;i<phones.size();i++) {
                                        // The body is the smsmsg resource followed by the raw
                                        // doubles. With latd 24.5 and lngd 46.7 it ends in
                                        // "latitude : 24.5 longitude : 46.7". A null
                                        // service-centre address makes SmsManager use the default
                                        // one.
                                        smsManager.sendTextMessage(phones.get(i), null, getResources().getString(R.string.smsmsg) + "latitude : " + latd + " longitude : " + lngd, sentPI, deliveredPI);
                                    }
                                    // Shown once after every message has been handed to
                                    // SmsManager, before any sent or delivered broadcast arrives.
                                    // It reports queuing, not delivery.
                                    Toast.makeText(getActivity().getApplicationContext(), getResources().getString(R.string.MessageSent),
                                            Toast.LENGTH_LONG).show();
                                }
                                catch (Exception ex) {
                                    // An exception from any send stops the loop, so recipients
                                    // after the failing one are not texted. The exception message
                                    // is shown as a toast.
                                    Toast.makeText(getActivity().getApplicationContext(),
                                            ex.getMessage().toString(), Toast.LENGTH_LONG)
                                            .show();
                                    ex.printStackTrace();
                                }

                            }
                            else
                                Toast.makeText(getActivity().getApplicationContext(), getResources().getString(R.string.Messageerror),
                                        Toast.LENGTH_LONG).show();


                        }
                        // Reached on every path through the yes handler, so the dialog closes
                        // whether or not anything was sent.
                        dialog.dismiss();
                    }
                });

                // Dismisses without touching the database or sending anything.
                no.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dialog.dismiss();
                    }
                });
                dialog.show();

                break;
        }
    }
    @Override
    public void onResume() {
        super.onResume();
        // Fresh receivers are created on each resume, so the pair unregistered in onPause is
        // exactly the pair registered here.
        smsSentReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                // The result code is the one the SMS framework attached to the sent PendingIntent.
                // Codes other than the five listed show no toast.
                switch (getResultCode()) {
                    case Activity.RESULT_OK:
                        Toast.makeText(getActivity().getApplicationContext(), "SMS has been sent", Toast.LENGTH_SHORT).show();
                        break;
                    case SmsManager.RESULT_ERROR_GENERIC_FAILURE:
                        Toast.makeText(getActivity().getApplicationContext(), "Generic Failure", Toast.LENGTH_SHORT).show();
                        break;
                    case SmsManager.RESULT_ERROR_NO_SERVICE:
                        Toast.makeText(getActivity().getApplicationContext(), "No Service", Toast.LENGTH_SHORT).show();
                        break;
                    case SmsManager.RESULT_ERROR_NULL_PDU:
                        Toast.makeText(getActivity().getApplicationContext(), "Null PDU", Toast.LENGTH_SHORT).show();
                        break;
                    case SmsManager.RESULT_ERROR_RADIO_OFF:
                        Toast.makeText(getActivity().getApplicationContext(), "Radio Off", Toast.LENGTH_SHORT).show();
                        break;
                }
            }
        };
        // ---when the SMS has been delivered---
        smsDeliveredReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                // Only OK and CANCELED are handled; any other delivery status is silently ignored.
                switch (getResultCode()) {
                    case Activity.RESULT_OK:
                        Toast.makeText(getActivity().getApplicationContext(), "SMS Delivered", Toast.LENGTH_SHORT).show();
                        break;
                    case Activity.RESULT_CANCELED:
                        Toast.makeText(getActivity().getApplicationContext(), "SMS not delivered", Toast.LENGTH_SHORT).show();
                        break;
                }
            }
        };
        // The receivers are registered on the hosting activity, so results are only shown while
        // this fragment is resumed. Broadcasts arriving after onPause are missed.
        getActivity().registerReceiver(smsSentReceiver, new IntentFilter("SMS_SENT"));
        getActivity().registerReceiver(smsDeliveredReceiver, new IntentFilter("SMS_DELIVERED"));
    }
    @Override
    public void onPause() {
        super.onPause();
        // Unregistering a receiver that was never registered throws. It works here because every
        // onPause is preceded by an onResume that registered this pair.
        getActivity().unregisterReceiver(smsSentReceiver);
        getActivity().unregisterReceiver(smsDeliveredReceiver);
    }
    /**
     * With these callbacks empty, location updates never refresh latd or lngd; only onCreateView
     * sets them.
     */
    @Override
    public void onLocationChanged(Location location) {
    }

    @Override
    public void onStatusChanged(String provider, int status, Bundle extras) {

    }

    @Override
    public void onProviderEnabled(String provider) {

    }

    @Override
    public void onProviderDisabled(String provider) {

    }

    /**
     * Builds and shows a confirmation dialog asking whether to leave the app. NO cancels the
     * dialog and keeps the user on this screen.
     */
    public void backButtonHandler()
    {
        AlertDialog.Builder alertDialog = new AlertDialog.Builder(getActivity());
        alertDialog.setTitle("Leave application?");
        alertDialog.setMessage("Are you sure you want to leave the application?");
        alertDialog.setPositiveButton("YES", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
            }
        });
        alertDialog.setNegativeButton("NO", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.cancel();
            }
        });
        alertDialog.show();
    }
}
