package apps.dms.com.HealthHub.Preferences;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Reads app settings from the "settingPref" preferences file, opened once per instance.
 */
public class AllPref
{
    // LogCat tag
    private static String TAG = AllPref.class.getSimpleName();

    // Shared Preferences
    SharedPreferences pref;

    SharedPreferences.Editor editor;
    Context _context;

    // Shared pref mode
    int PRIVATE_MODE = 0;

    // Shared preferences file name
    private static final String PREF_NAME = "settingPref";

    public static final String KEY_Mode = "KEY_Mode"; // editor key


    public AllPref(Context context){
        this._context = context;
        pref = _context.getSharedPreferences(PREF_NAME, PRIVATE_MODE);
        // The editor is created once here and kept for the life of this object.
        editor = pref.edit();
    }

    public Boolean getMode() {
        // Returns true when KEY_Mode has never been stored.
        Boolean Mode = pref.getBoolean(KEY_Mode, true);  // getting Boolean
        return Mode;
    }

}
