/*
 * Shows a splash layout for about two seconds, then opens the login screen or the main screen
 * depending on whether a user ID is saved in the "mypref" preferences. The preferences are read on
 * the main thread in onCreate, while a background thread sleeps, starts the next activity and
 * finishes this one.
 */
package apps.dms.com.HealthHub.view;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;

import apps.dms.com.HealthHub.R;

public class SplashClass extends Activity {
    static int lastselected = -1;
    int IDi;
    SharedPreferences share;
    String userNmae, passWord;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.splash_layout);

        share = getSharedPreferences("mypref", MODE_PRIVATE);
        userNmae = share.getString("username", "");
        passWord = share.getString("password", "");
        // The default -1 applies when no "ID" key exists, and it sends the user to the login
        // screen.
        IDi = share.getInt("ID", -1);
        Thread timer = new Thread() {

            public void run() {

                try {
                    sleep(2000);

                } catch (InterruptedException e) {
                    e.printStackTrace();
                } finally {

                    // This runs in finally, so the next screen still opens if the sleep is
                    // interrupted.
                    if (IDi == -1) {

                        Intent openstartingpoint = new Intent(getApplicationContext(), LoginClass.class);
                        startActivity(openstartingpoint);
                        finish();
                    } else {

                        Intent openstartingpoint = new Intent(getApplicationContext(), MainActivity.class);
                        startActivity(openstartingpoint);
                        finish();
                    }

                }

            }
        };
        timer.start();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    @Override
    protected void onPause() {
        super.onPause();
    }
}
