/*
 * Checks a username and password against the patient rows in the local database and, on a match,
 * saves that user in the "mypref" shared preferences. All rows are first copied into three
 * parallel lists of usernames, passwords and ids, which are then scanned for a match. found and
 * storedId keep the outcome of the latest call.
 */
package apps.dms.com.HealthHub.helper;

import android.content.Context;
import android.content.SharedPreferences;
import android.database.Cursor;

import java.util.ArrayList;

public class ValidationLoginClass {
    Context context;
    String storedUsername, storedPassword;
    int storedId;
    boolean found = false;
    ArrayList<String> usernames = new ArrayList<>();
    ArrayList<String> passwords = new ArrayList<>();
    ArrayList<Integer> ids = new ArrayList<>();

    public ValidationLoginClass(Context context) {
        this.context = context;
    }

    public boolean validateLogin(String username, String password) {
        LocalDBClass localDBClass = new LocalDBClass(context);
        Cursor cursor = localDBClass.getPatientInfo(localDBClass);
        // On an empty cursor this move fails harmlessly, and the count check returns false before
        // any column is read.
        cursor.moveToFirst();
        found = false;
        usernames.clear();
        passwords.clear();
        ids.clear();
        if (cursor.getCount() > 0) {
            do {
                // Positions 0, 1 and 8 depend on the column order of the getPatientInfo query;
                // changing that query shifts them.
                storedId = cursor.getInt(1);
                storedUsername = cursor.getString(0);
                storedPassword = cursor.getString(8);
                usernames.add(storedUsername);
                passwords.add(storedPassword);
                ids.add(storedId);
            } while (cursor.moveToNext());
            for (int i = 0; i < ids.size(); i++) {
                // The scan does not stop at a match, so if several rows match, each one writes the
                // preferences and the last one wins.
                if ((usernames.get(i).equals(username)) && LocalDBClass.checkPassword(passwords.get(i), password)) {
                    SharedPreferences.Editor shared;
                    shared = this.context.getSharedPreferences("mypref", Context.MODE_PRIVATE).edit();
                    shared.putString("username", usernames.get(i));
                    // Saves the password value stored in the row, not the text the user typed.
                    shared.putString("password", passwords.get(i));
                    shared.putInt("ID", ids.get(i));
                    // commit writes the preferences synchronously, so they are saved before the
                    // method returns true.
                    shared.commit();
                    storedId = ids.get(i);
                    found = true;
                }
            }
            return found;
        }
        return false;
    }
}
