/*
 * Loads the user's service transactions from a server into the local database and shows four
 * service categories, each of which opens ServiceList with a type string. onCreateView calls
 * getData, which queues a Volley GET request. Its response stores only transactions whose Code is
 * greater than the marker read from getLastServiceCode, along with their document links. Service
 * names other than RAD, LAB and Prescription are stored as "Others", which matches the type
 * strings the category buttons send. The discharge-summary button first checks for a connection
 * and then reads the patient number from the local patient record.
 */
package apps.dms.com.HealthHub.view;

import android.app.Fragment;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.graphics.Typeface;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.ActionBarActivity;
import android.text.Html;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import apps.dms.com.HealthHub.R;
import apps.dms.com.HealthHub.helper.LocalDBClass;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;

import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ESerivcesClass extends Fragment implements View.OnClickListener{
    LinearLayout
            labBtn,
            radBtn,
            precBtn,
            othersBtn,
            MyDischarge;
    TextView
            labTv,
            radTv,
            preTv,
            myDischargeSummary,
            othersTv;
    Typeface
            typeface;
    /**
     * Set by the discharge-summary click to column 4 of the last row of the patient-info query; it
     * keeps its old value if that query is empty.
     */
    String
            patientnumber;
    LocalDBClass
            localDBClass;
    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {



        localDBClass=new LocalDBClass(getActivity().getApplicationContext());


        // This only queues a network request; the response arrives later and, while the fragment
        // is still attached, writes to the local database, not to this view.
        getData();



        View view=inflater.inflate(R.layout.eserivces_layout, container, false);
        ((ActionBarActivity) getActivity()).getSupportActionBar().setTitle(Html.fromHtml("<font color='#ffffff'><b>" + getResources().getString(R.string.eservices2)+"</b></font>"));
        // Only an exact en_US locale gets the first font. Every other locale, including other
        // English ones such as en_GB, gets the second font, because Locale.equals compares both
        // language and country.
        Locale
                _Locale=new Locale("en", "US");
        if(getResources().getConfiguration().locale.equals(_Locale))
            typeface=Typeface.createFromAsset(getActivity().getAssets(),"fonts/MYRIADPRO-REGULAR.OTF");
        else
            typeface=Typeface.createFromAsset(getActivity().getAssets(),"fonts/tahoma.ttf");

        labBtn=(LinearLayout)view.findViewById(R.id.lab_btn);
        radBtn=(LinearLayout)view.findViewById(R.id.rad_btn);
        precBtn=(LinearLayout)view.findViewById(R.id.pre_btn);
        othersBtn=(LinearLayout)view.findViewById(R.id.others_btn);
        MyDischarge=(LinearLayout)view.findViewById(R.id.my_discharge_summary);



        // The four category layouts share this fragment's onClick, which tells them apart by view
        // id. MyDischarge gets its own listener below.
        labBtn.setOnClickListener(this);
        radBtn.setOnClickListener(this);
        precBtn.setOnClickListener(this);
        othersBtn.setOnClickListener(this);

        myDischargeSummary=(TextView)view.findViewById(R.id.mydischargesummary);
        labTv=(TextView)view.findViewById(R.id.lab_tv);
        radTv=(TextView)view.findViewById(R.id.rad_tv);
        preTv=(TextView)view.findViewById(R.id.pre_tv);
        othersTv=(TextView)view.findViewById(R.id.others_tv);

        labTv.setTypeface(typeface);
        radTv.setTypeface(typeface);
        preTv.setTypeface(typeface);
        othersTv.setTypeface(typeface);
        myDischargeSummary.setTypeface(typeface);

        MyDischarge.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {


                // haveNetworkConnection is true only if a Wi-Fi or mobile network is connected.
                if(haveNetworkConnection()==false){

                    Toast.makeText(getActivity().getApplicationContext(), getResources().getString(R.string.pleasecheckinternetconnectivity), Toast.LENGTH_LONG).show();

                }else {

                    // This local variable shadows the field of the same name, so the field is not
                    // used here.
                    LocalDBClass localDBClass=new LocalDBClass(getActivity().getApplicationContext());


                    // Queries the patient record with id 1. The loop keeps overwriting
                    // patientnumber, so it ends up holding column 4 of the last row.
                    Cursor patientinfoC = localDBClass.getPatientInfobyid(1,localDBClass);
                    if(patientinfoC.getCount()!=0)
                    {
                        patientinfoC.moveToFirst();
                        do{
                            patientnumber=patientinfoC.getString(4);
                        }while (patientinfoC.moveToNext());
                        patientinfoC.close();



                    }



                }

            }
        });

        return view;
    }



    @Override
    public void onClick(View v) {

        // The intent is built before the switch. An id that no case matches falls through, and
        // nothing is started.
        Intent
                intent=new Intent(getActivity().getApplicationContext(), ServiceList.class);
        switch (v.getId()){
            case R.id.lab_btn:
                // These four type strings are the same values getData writes as service names, so
                // ServiceList receives a category that the stored rows can match.
                intent.putExtra("type","LAB");
                startActivity(intent);
                break;

            case R.id.rad_btn:
                intent.putExtra("type","RAD");
                startActivity(intent);
                break;

            case R.id.pre_btn:
                intent.putExtra("type","Prescription");
                startActivity(intent);
                break;
            case R.id.others_btn:
                intent.putExtra("type","Others");
                startActivity(intent);
                break;
        }


    }

    @Override
    public void onResume() {
        super.onResume();

        getView().setFocusableInTouchMode(true);
        getView().requestFocus();
        getView().setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                if( event.getAction() == KeyEvent.ACTION_UP && keyCode == KeyEvent.KEYCODE_BACK ) {

                    ((MainActivity)getActivity()).changeview(0);

                    return true;

                }
                return false;
            }
        } );
    }


    /**
     * Walks every network the system reports and is true if any network whose type name is WIFI or
     * MOBILE, ignoring case, is connected. Any other type is ignored, so a device that is
     * connected only over Ethernet gets false.
     */
    private boolean haveNetworkConnection() {
        boolean haveConnectedWifi = false;
        boolean haveConnectedMobile = false;
        ConnectivityManager cm = (ConnectivityManager) getActivity().getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo[] netInfo = cm.getAllNetworkInfo();
        for (NetworkInfo ni : netInfo) {
            if (ni.getTypeName().equalsIgnoreCase("WIFI"))
                if (ni.isConnected())
                    haveConnectedWifi = true;
            if (ni.getTypeName().equalsIgnoreCase("MOBILE"))
                if (ni.isConnected())
                    haveConnectedMobile = true;
        }
        return haveConnectedWifi || haveConnectedMobile;
    }




    @Override
    public void onStart() {
        super.onStart();


    }


    /**
     * Returns true whenever there is an active network, whether or not it is actually connected.
     */
    private boolean isNetworkAvailable() {
        ConnectivityManager
                connectivityManager = (ConnectivityManager) getActivity().getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo activeNetworkInfo = connectivityManager.getActiveNetworkInfo();
        return activeNetworkInfo != null;
    }

    void getData() {



        // If no userID was ever stored, the default -1 is used, and the request path ends in
        // GetTransAction/-1.
        SharedPreferences myPref = getActivity().getSharedPreferences
                ("mypref", Context.MODE_PRIVATE);
        int
                userIDInt = myPref.getInt("userID", -1);

        String
                url = "",
                tag_json_obj = "json_obj_req",
                MainDomain=AppController.domain;
        // A nonempty AppController.domain takes priority over the url resource. The path is
        // appended directly, so any separator has to be part of the domain string.
        if(MainDomain.length()>0){
            url=MainDomain+"GetTransAction/"+userIDInt;
        }else{

            url = getResources().getString(R.string.url)+"GetTransAction/"+userIDInt;
        }
        JsonObjectRequest

                jsonObjReq = new JsonObjectRequest( Request.Method.GET,url, null,
                new Response.Listener <JSONObject> () {
                    @Override
                    public void onResponse(JSONObject response) {
                        // The fragment may have left its activity before the answer came.
                        if (getActivity() == null) {
                            return;
                        }
                        try{
                            LocalDBClass
                                    localDB = new LocalDBClass(getActivity().getApplicationContext());

                            JSONArray
                                    jsonArray = response.getJSONArray("TransactionArray");
                            int
                                        Code,lastTranscationCode=-1,
                                    value=-1;
                            // The marker stays -1 when the query returns no rows, so every code
                            // greater than -1 is stored.
                            Cursor lastServiceCodeC=localDB.getLastServiceCode(localDB);
                            if(lastServiceCodeC.getCount()!=0){
                                lastServiceCodeC.moveToFirst();
                                do{
                                    // The loop keeps overwriting the marker, so it holds column 0
                                    // of the last row returned.
                                    lastTranscationCode=lastServiceCodeC.getInt(0);
                                }while (lastServiceCodeC.moveToNext());
                                lastServiceCodeC.close();
                            }

                            for (int i = 0; i < jsonArray.length(); i++) {
                                JSONObject
                                        Jsonobj = jsonArray.getJSONObject(i);
                                String
                                        serviceComment = Jsonobj.getString("Comment");
                                String HosName = Jsonobj.getString("HospitalName");
                                String servicename = Jsonobj.getString("ServiceName");
                                // The empty branch keeps the three known names unchanged; any
                                // other name, such as "ECG", is stored as "Others".
                                if(servicename.equals("RAD") || servicename.equals("LAB") || servicename.equals("Prescription")){

                                }else{
                                    servicename="Others";
                                }
                                 Code = Jsonobj.getInt("Code");

                                boolean TranscationSeen = Jsonobj.getBoolean("Seen");

                                // Reset for each record so the previous record's value does not
                                // carry over: an unseen record gets 1 and a seen one gets -1.
                                value=-1;
                                if(TranscationSeen == false){
                                    value=1;

                                }
                                String Description = Jsonobj.getString("Description");
                                String TransactionDate1 = Jsonobj.getString("TransactionDate");
                                JSONArray
                                        myJsonArray = Jsonobj.getJSONArray("URL");
                                // The marker is read once before the loop and not raised as
                                // records are stored, so each Code is compared with the database
                                // as it was before this response. Records at or below the marker
                                // are skipped together with their documents.
                                if(Code>lastTranscationCode){
                                    localDB.putService(localDB,Code,HosName,servicename,Description,serviceComment,TransactionDate1,value);
                                    for (int x = 0; x < myJsonArray.length(); x++){
                                        JSONObject
                                                objUrl = myJsonArray.getJSONObject(x);
                                        String
                                                docurl = objUrl.getString("url");
                                                // Only spaces are encoded. For example, "lab
                                                // report.pdf" becomes "lab%20report.pdf"; all other
                                                // characters are kept as they are.
                                                docurl = docurl.replace(" ","%20");
                                        String
                                                docextent = objUrl.getString("extension");
                                        String
                                                docname = objUrl.getString("fileName");
                                        docname = docname.replace(" ","%20");
                                        // Each document is stored under its transaction Code,
                                        // which links it to the service row inserted above.
                                        localDB.putDocument(localDB,Code,docname,docextent,docurl);
                                    }
                                }

                            }
                        }catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                }, new Response.ErrorListener() {
            // Network and server errors are ignored, with no retry, so the local data stays as it
            // was.
            @Override
            public void onErrorResponse(VolleyError error) {
            }
        });

// Adding request to volley request queue
        AppController.getInstance().addToRequestQueue(jsonObjReq, tag_json_obj);
    }
}
