/*
 * Reads a boolean mode flag from a private shared-preferences file. The constructor opens the file
 * and its editor, after which getMode can be called.
 */
package apps.dms.com.HealthHub.Preferences;

import android.content.Context;
import android.content.SharedPreferences;

public class AllPref
{
    // LogCat tag
    private static String TAG = AllPref.class.getSimpleName();

    // Shared Preferences
    SharedPreferences pref;

    SharedPreferences.Editor editor;
    Context _context;

    // Shared preferences file name
    private static final String PREF_NAME = "settingPref";

    public static final String KEY_Mode = "KEY_Mode"; // editor key


    public AllPref(Context context){
        this._context = context;
        pref = _context.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE);
        editor = pref.edit();
    }

    /**
     * Returns true when KEY_Mode has never been stored, so a fresh preferences file yields true.
     */
    public Boolean getMode() {
        return pref.getBoolean(KEY_Mode, true);
    }

}
