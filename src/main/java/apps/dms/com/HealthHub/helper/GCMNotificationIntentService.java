/*
 * Handles push messages from Google Cloud Messaging. Each message becomes a text; the service then
 * fetches the user's transactions from the server with Volley, stores those newer than the last
 * stored service code in the local database and posts a notification that opens ServiceList. The
 * user id comes from the "mypref" shared preferences, and the server address comes from
 * AppController.domain or a string resource. Storing and notifying happen later in the Volley
 * callbacks, after onHandleIntent has queued the request and returned. Every notification uses the
 * same id, so each new one replaces the one before.
 */
package apps.dms.com.HealthHub.helper;

import android.app.ActivityManager;
import android.app.IntentService;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.os.Bundle;
import android.support.v4.app.NotificationCompat;

import apps.dms.com.HealthHub.R;
import apps.dms.com.HealthHub.view.AppController;
import apps.dms.com.HealthHub.view.ServiceList;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.google.android.gms.gcm.GoogleCloudMessaging;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class GCMNotificationIntentService extends IntentService {
    // Sets an ID for the notification, so it can be updated
    public static final int notifyID = 9001;

    public GCMNotificationIntentService() {
        // The string names the worker thread that IntentService runs onHandleIntent on.
        super("GcmIntentService");
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        Bundle extras = intent.getExtras();
        GoogleCloudMessaging gcm = GoogleCloudMessaging.getInstance(this);
        String messageType = gcm.getMessageType(intent);


        // An intent without extras posts nothing and queues no request, but still reaches
        // completeWakefulIntent below.
        if (!extras.isEmpty()) {
            if (GoogleCloudMessaging.MESSAGE_TYPE_SEND_ERROR.equals(messageType)) {
                sendNotification("Send error: " + extras.toString());
            } else if (GoogleCloudMessaging.MESSAGE_TYPE_DELETED.equals(messageType)) {
                sendNotification("Deleted messages on server: " + extras.toString());

            } else if (GoogleCloudMessaging.MESSAGE_TYPE_MESSAGE.equals(messageType)) {
                sendNotification("Message Received from Google GCM Server:nn" + extras.getString("alert"));

            }
        }
        // Runs for every intent as soon as the request is queued; it does not wait for the fetch
        // to finish.
        GcmBroadcastReceiver.completeWakefulIntent(intent);
    }

    public boolean isForeground(String myPackage) {
        ActivityManager manager = (ActivityManager) getSystemService(ACTIVITY_SERVICE);
        // Asks only for the most recent task, and get(0) presumes at least one is returned.
        List<ActivityManager.RunningTaskInfo> runningTaskInfo = manager.getRunningTasks(1);
        ComponentName componentInfo = runningTaskInfo.get(0).topActivity;

        // True only when the top activity of that task belongs to the given package.
        return componentInfo.getPackageName().equals(myPackage);
    }

    /**
     * Every message type goes through getData; the text only becomes the notification body and the
     * "msg" extra.
     */
    private void sendNotification(String msg) {
        getData(msg);
    }
    void getData(final String msg)
    {
        SharedPreferences sharedpreferences;
        sharedpreferences = getSharedPreferences("mypref", Context.MODE_PRIVATE);
        // With no stored id, -1 is used, so the URL ends in GetTransAction/-1.
        final int userID = sharedpreferences.getInt("userID", -1);
        String tag_json_obj = "json_obj_req";
        // A one-element array lets the anonymous listener, which can only capture final locals,
        // write back the service type it picks.
        final String[] type = new String[1];
        String MainDomain = AppController.domain;
        String url;
        // No separator is added, so the domain must end with one: domain "X/" and userID 42 give
        // "X/GetTransAction/42".
        if ((MainDomain.length() > 0)) {
            url = MainDomain +"GetTransAction/"+userID;

        } else {
            url = getResources().getString(R.string.url)+"GetTransAction/"+userID;
        }

        final JsonObjectRequest jsonObjReq = new JsonObjectRequest(Request.Method.GET,
                url, null,
                new Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject response) {
                        try {
                            LocalDBClass localDBClass = new LocalDBClass(getApplicationContext());
                            int Code = -1;
                            // 1 for a transaction reported unseen, else -1
                            int unseen = -1;
                            JSONArray jsonArrayService = response.getJSONArray("TransactionArray");
                            String fileURL;
                            String filename;
                            String fileextension;
                            String TransactionDate,comment,hospitalname,servicename,Description;
                            // The loop leaves Code at column 0 of the last row. With no rows, Code
                            // stays -1, so every transaction with a code above -1 is treated as
                            // new.
                            Cursor cursorS = localDBClass.getLastServiceCode(localDBClass);
                            if (cursorS.getCount() != 0) {
                                cursorS.moveToFirst();
                                do {
                                    Code = cursorS.getInt(0);
                                } while (cursorS.moveToNext());
                                cursorS.close();
                            }
                            for (int i = 0; i < jsonArrayService.length(); i++) {
                                JSONObject temp = jsonArrayService.getJSONObject(i);
                                comment = temp.getString("Comment");
                                hospitalname = temp.getString("HospitalName");
                                servicename = temp.getString("ServiceName");
                                String serviceType = "";
                                // Only these three exact names pass through; any other name,
                                // including a different case, becomes "Others".
                                if ((servicename.equals("RAD")) || (servicename.equals("LAB")) ||
                                        (servicename.equals("Prescription"))) {
                                    serviceType = servicename;

                                } else {
                                    serviceType = "Others";
                                }
                                int CodeNew = temp.getInt("Code");
                                Description = temp.getString("Description");
                                // Reset for each transaction so a previous item's flag does not
                                // carry over.
                                unseen = -1;
                                if (!temp.getBoolean("Seen")) {
                                    unseen = 1;
                                }
                                TransactionDate = temp.getString("TransactionDate");
                                // Read before the code check, so a transaction without a URL array
                                // throws even when it is old, and processing stops there.
                                JSONArray documents = temp.getJSONArray("URL");
                                // Only codes above the stored one are saved, documents first and
                                // then the service row. With stored code 15 and codes 14, 16, 17,
                                // items 16 and 17 are saved and type ends as 17's type; if nothing
                                // is new, type stays null.
                                if (CodeNew > Code) {
                                    type[0] = serviceType;
                                    for (int j = 0; j < documents.length(); j++) {
                                        JSONObject oneDoc = documents.getJSONObject(j);
                                        fileURL = oneDoc.getString("url");
                                        fileextension = oneDoc.getString("extension");
                                        filename = oneDoc.getString("fileName");
                                        localDBClass.putDocument(localDBClass, CodeNew, filename, fileextension, fileURL);
                                    }
                                    localDBClass.putService(localDBClass, CodeNew, hospitalname, serviceType, Description, comment, TransactionDate, unseen);
                                }
                            }
                        } catch (JSONException e) {
                            // The loop stops at the first bad field; rows already stored stay, and
                            // the notification below is still posted.
                            e.printStackTrace();
                        }

                        Intent resultIntent = new Intent(GCMNotificationIntentService.this, ServiceList.class);

                        resultIntent.putExtra("msg", msg);
                        // Null when no new transaction was found.
                        resultIntent.putExtra("type", type[0]);

                        // FLAG_ONE_SHOT lets this pending intent be sent only once, so a tap opens
                        // ServiceList a single time.
                        PendingIntent resultPendingIntent = PendingIntent.getActivity(GCMNotificationIntentService.this,
                                0, resultIntent, PendingIntent.FLAG_ONE_SHOT);
                        //Get an instance of NotificationManager//
                        NotificationManager mNotificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);

                        // Build the notification//
                        NotificationCompat.Builder mNotifyBuilder = new NotificationCompat.Builder(GCMNotificationIntentService.this).setContentTitle("ENotify").setContentText(msg).setSmallIcon(R.mipmap.ic_launcher);

                        //Set the intent that will fire when the user taps the notification//
                        mNotifyBuilder.setContentIntent(resultPendingIntent);

                        // Use the default lights, vibration and sound
                        int defaults = 0;
                        // The three default flags are bits, combined with OR so lights, vibration
                        // and sound all apply.
                        defaults = defaults | Notification.DEFAULT_LIGHTS;
                        defaults = defaults | Notification.DEFAULT_VIBRATE;
                        defaults = defaults | Notification.DEFAULT_SOUND;

                        mNotifyBuilder.setDefaults(defaults);
                        mNotifyBuilder.setContentText(msg);
                        // The notification disappears after the user taps it
                        mNotifyBuilder.setAutoCancel(true);

                        //Pass the notification to the system //
                        mNotificationManager.notify(notifyID, mNotifyBuilder.build());
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // The message is still shown when its transactions can't be fetched; e-services fetches them again.
                ((NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE)).notify(notifyID, new NotificationCompat.Builder(GCMNotificationIntentService.this)
                        .setContentTitle("ENotify").setContentText(msg).setSmallIcon(R.mipmap.ic_launcher).setAutoCancel(true).build());
            }
        });
        // Adding request to requestqueue
        AppController.getInstance().addToRequestQueue(jsonObjReq, tag_json_obj);
    }

}
