/*
 * An Activity that lists the locally stored services of one type, given by the "type" intent
 * extra, sorted newest date first, and opens ServiceViewActivity for a tapped one. Before the rows
 * are read, UpdateFlagServer looks at the row from getLastServiceCode. If its active column is 1,
 * it sends a GET to the server's setServiceDeactive call with that code. Unless the reply status
 * is 2, it then updates the local flag. The back key and the home arrow both return RESULT_OK with
 * a "result" extra of 1.
 */
package apps.dms.com.HealthHub.view;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Typeface;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import apps.dms.com.HealthHub.R;
import apps.dms.com.HealthHub.adapters.ServiceListAdapter;
import apps.dms.com.HealthHub.helper.InputStreamVolleyRequest;
import apps.dms.com.HealthHub.helper.LocalDBClass;
import apps.dms.com.HealthHub.items.ServiceListItem;
import apps.dms.com.HealthHub.models.Services;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Locale;

import org.json.JSONException;
import org.json.JSONObject;

public class ServiceList extends AppCompatActivity {

    /**
     * lastCode stays -1 until UpdateFlagServer reads a row; both the request URL and the success
     * callback use it.
     */
    int code, active, lastCode = -1;
    String hospitalName, serviceName, description, comment, date, type;
    ListView serviceList;
    ArrayList<ServiceListItem> serviceListItems;
    ServiceListItem serviceListItem;
    LocalDBClass localDBClass;
    Bundle bundle;
    Services service;
    ProgressDialog pDialog;
    InputStreamVolleyRequest request;
    ArrayList<Services> services;
    boolean isActive;
    ArrayList<String> URLS;
    Typeface typeface;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.service_list);

        // The font chosen here is applied only to the custom title view.
        Locale locale = new Locale("en", "US");
        if (getResources().getConfiguration().locale.equals(locale)) {
            typeface = Typeface.createFromAsset(getAssets(), "fonts/MYRIADPRO-REGULAR.OTF");
        } else {
            typeface = Typeface.createFromAsset(getAssets(), "fonts/tahoma.ttf");
        }

        getSupportActionBar().setTitle(Html.fromHtml("<font color='#ffffff'>" + "<b>" +
                getResources().getString(R.string.eservices2) + "</b>" + "</font>"));
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setHomeButtonEnabled(true);

        // A custom action-bar view holding the attached-files title in the chosen font.
        View v = LayoutInflater.from(this).inflate(R.layout.titleview, null);
        TextView tet = (TextView) v.findViewById(R.id.title);
        tet.setText(getResources().getString(R.string.attached_files2));
        tet.setTypeface(typeface);

        getSupportActionBar().setCustomView(v);
        // The intent must carry extras with a "type" entry; if getExtras() returns null, the next
        // call throws.
        bundle = getIntent().getExtras();
        type = bundle.getString("type");

        serviceList = (ListView) findViewById(R.id.services_list);
        localDBClass = new LocalDBClass(getApplicationContext());
        Cursor cursor = localDBClass.getServiceByType(localDBClass, type);

        serviceListItems = new ArrayList<>();
        services = new ArrayList<>();

        // The server reply arrives later through the request queue, so the rows read below show
        // the active flags as they were during onCreate.
        UpdateFlagServer();

        if (cursor.getCount() != 0) {
            cursor.moveToFirst();
            do {
                // Columns are 0 code, 1 hospital, 2 service name, 3 description, 4 comment, 5 date
                // and 6 active.
                code = cursor.getInt(0);
                hospitalName = cursor.getString(1);
                serviceName = cursor.getString(2);
                description = cursor.getString(3);
                comment = cursor.getString(4);
                date = cursor.getString(5);
                active = cursor.getInt(6);

                // Only the exact value 1 counts as active; 0 or any other number gives false.
                if (active == 1)
                    isActive = true;
                else
                    isActive = false;

                service = new Services(code, hospitalName, serviceName, date, description, comment, isActive);
                services.add(service);

                serviceListItem = new ServiceListItem(hospitalName, serviceName, description, comment, date);
                serviceListItems.add(0, serviceListItem);

            } while (cursor.moveToNext());

            cursor.close();

            //sorting by date desc
            Collections.sort(services, new Comparator<Services>() {
                @Override
                public int compare(Services o1, Services o2) {
                    // Swapping o2 and o1 makes the order descending. The dates are compared as
                    // strings, so the order is chronological only when the strings sort that way,
                    // as with year-first, fixed-width text.
                    return o2.getDate().compareTo(o1.getDate());
                }
            });

            // The adapter gets the sorted services list, so the click index below maps into that
            // same sorted order.
            ServiceListAdapter serviceListAdapter = new ServiceListAdapter(this, services);
            serviceList.setAdapter(serviceListAdapter);

            serviceList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> adapterView, View view, int index, long l) {
                    Intent intent = new Intent(ServiceList.this, ServiceViewActivity.class);
                    // The detail screen receives the service code as "service_id".
                    intent.putExtra("service_id", services.get(index).getCode());
                    startActivity(intent);
                }
            });
        }
    }

    /**
     * Sends a request to deactivate the most recent service on the server when its local active
     * flag is 1, and clears the local flag once the server accepts it.
     */
    void UpdateFlagServer() {
        // Starting at -1 means that when there are no rows, no request is sent.
        int ifactive = -1;

        Cursor cursor = localDBClass.getLastServiceCode(localDBClass);

        if (cursor.getCount() != 0) {
            cursor.moveToFirst();
            // If the cursor holds several rows, the last one wins; column 6 is the active flag.
            do {
                lastCode = cursor.getInt(0);
                ifactive = cursor.getInt(6);

            } while (cursor.moveToNext());
            cursor.close();
        }

        if (ifactive == 1) {
            // Tag used to cancel the request
            String tag_json_obj = "json_obj_req";

            String url;
            // A non-empty AppController.domain replaces the base URL from the string resource;
            // either base must end so that appending the method name directly forms a valid path.
            String MainDomain = AppController.domain;
            if (MainDomain.length() > 0)
                url = MainDomain + "setServiceDeactive?arg0=" + lastCode;
            else
                url = getResources().getString(R.string.url) + "setServiceDeactive?arg0=" + lastCode;

            // Creating volley request obj
            final ProgressDialog pDialog = new ProgressDialog(this);
            // This local dialog hides the pDialog field, which is never assigned.
            pDialog.setMessage("Loading...");
            pDialog.show();


            JsonObjectRequest jsonObjReq = new JsonObjectRequest(Request.Method.GET,
                    url, null,
                    new Response.Listener<JSONObject>() {

                        @Override
                        public void onResponse(JSONObject response) {

                            try {
                                pDialog.hide();
                                // Status 2 shows the service-not-exist toast and leaves the local
                                // flag unchanged. Any other status updates the flag for lastCode.
                                // A reply without "status" throws JSONException, which is caught
                                // and printed, and the flag is left unchanged.
                                int status = response.getInt("status");
                                if (status == 2)
                                    Toast.makeText(getApplicationContext(), getApplicationContext().getResources()
                                            .getString(R.string.servicenotexist), Toast.LENGTH_LONG).show();
                                else {
                                    localDBClass.updateServiceFlag(localDBClass, lastCode);
                                }
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }
                    }, new Response.ErrorListener() {

                @Override
                public void onErrorResponse(VolleyError error) {
                    // On a network error, only the dialog is hidden; the local flag stays 1, so
                    // the next onCreate sends the request again.
                    pDialog.hide();
                }
            });

            // Adding request to request queue
            AppController.getInstance().addToRequestQueue(jsonObjReq,
                    tag_json_obj);
        }
    }

    private String fileExt(String url) {
        if (url.indexOf("?") > -1) {
            url = url.substring(0, url.indexOf("?"));
        }
        if (url.lastIndexOf(".") == -1) {
            return null;
        } else {
            String ext = url.substring(url.lastIndexOf("."));
            if (ext.indexOf("%") > -1) {
                ext = ext.substring(0, ext.indexOf("%"));
            }
            if (ext.indexOf("/") > -1) {
                ext = ext.substring(0, ext.indexOf("/"));
            }
            return ext.toLowerCase();
        }
    }

    @Override
    public void onBackPressed() {
        // The caller gets RESULT_OK with "result" set to 1, the same as when the home arrow is
        // used.
        Intent returnIntent = new Intent();
        returnIntent.putExtra("result", 1);
        setResult(Activity.RESULT_OK, returnIntent);
        overridePendingTransition(R.anim.left_in, R.anim.right_out);
        finish();
        super.onBackPressed();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        switch (item.getItemId()) {
            // The action-bar home arrow finishes with the same result as the back key, then
            // applies the slide-out transition.
            case android.R.id.home:
                Intent returnIntent = new Intent();
                returnIntent.putExtra("result", 1);
                setResult(Activity.RESULT_OK, returnIntent);
                finish();
                overridePendingTransition(R.anim.left_in, R.anim.right_out);
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }

    }
}
