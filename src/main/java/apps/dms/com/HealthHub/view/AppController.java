package apps.dms.com.HealthHub.view;

import android.app.Application;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.toolbox.Volley;

/**
 * The application: holds the Volley queue and the server addresses saved by ip_setting.
 */
public class AppController extends Application {
    public static final String TAG = AppController.class.getSimpleName();
    public static String domain = "";
    public static String myFilesdomain = "";
    public static String MR = "";
    private static AppController mInstance;
    private RequestQueue mRequestQueue;

    @Override
    public void onCreate() {
        super.onCreate();
        mInstance = this;
        SharedPreferences setting = getSharedPreferences("setting", MODE_PRIVATE);
        domain = setting.getString("ip", "");
        myFilesdomain = setting.getString("myFilesIP", "");
    }

    public static synchronized AppController getInstance() {
        return mInstance;
    }

    public static void setDomain(String domain) {
        AppController.domain = domain;
    }

    public static void setMyFilesdomain(String myFilesdomain) {
        AppController.myFilesdomain = myFilesdomain;
    }

    public RequestQueue getRequestQueue() {
        if (mRequestQueue == null) {
            mRequestQueue = Volley.newRequestQueue(getApplicationContext());
        }
        return mRequestQueue;
    }

    public <T> void addToRequestQueue(Request<T> req, String tag) {
        req.setTag(TextUtils.isEmpty(tag) ? TAG : tag);
        getRequestQueue().add(req);
    }
}
