package apps.dms.com.HealthHub.helper;

import android.content.Context;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.graphics.Typeface;

import java.util.ArrayList;

public class ValidationLoginClass {
    Context context;
    String usernameSt, passwordSt;
    int IDi;
    Typeface typeface;
    boolean iffound = false;
    ArrayList<String> usernames = new ArrayList<>();
    ArrayList<String> passwords = new ArrayList<>();
    ArrayList<Integer> ids = new ArrayList<>();

    public ValidationLoginClass(Context context) {
        this.context = context;
    }

    public boolean validateLogin(String username, String password) {
        LocalDBClass localDBClass = new LocalDBClass(context);
        Cursor cursor = localDBClass.getPatientInfo(localDBClass);
        cursor.moveToFirst();
        iffound = false;
        usernames.clear();
        passwords.clear();
        ids.clear();
        if (cursor.getCount() > 0) {
            do {
                IDi = cursor.getInt(1);
                usernameSt = cursor.getString(0);
                passwordSt = cursor.getString(8);
                usernames.add(usernameSt);
                passwords.add(passwordSt);
                ids.add(IDi);
            } while (cursor.moveToNext());
            for (int i = 0; i < ids.size(); i++) {
                if ((usernames.get(i).equals(username)) && LocalDBClass.checkPassword(passwords.get(i), password)) {
                    Context context = this.context;
                    SharedPreferences.Editor shared;
                    shared = this.context.getSharedPreferences("mypref", Context.MODE_PRIVATE).edit();
                    shared.putString("username", usernames.get(i));
                    shared.putString("password", passwords.get(i));
                    shared.putInt("ID", ids.get(i));
                    shared.commit();
                    IDi = ids.get(i);
                    iffound = true;
                }
            }
            return iffound;
        }
        return false;
    }
}
