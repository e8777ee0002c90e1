/*
 * Lets the user enter a server address and a file-server address, saves them, and moves on to the
 * main or login screen. On save, a non-empty first field is written together with the second to
 * the "setting" preferences, with firstRun set to false. Both values are then pushed into
 * AppController, and the saved userID in "mypref" chooses the next activity. An empty first field
 * only shows a toast, while the back key applies the same userID check without saving.
 */
package apps.dms.com.HealthHub.view;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.text.Html;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import apps.dms.com.HealthHub.R;

public class ip_setting extends AppCompatActivity {
    EditText IpEdit;
    EditText myFilesDomain;
    Button SaveIp;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ip_setup);
        IpEdit = (EditText) findViewById(R.id.ip_et);
        SaveIp = (Button) findViewById(R.id.ip_config_btn);
        myFilesDomain = (EditText) findViewById(R.id.ip_myfiles_et);
        this.setTitle(Html.fromHtml("<font color='#ffffff'><b>" + getResources().getString(R.string.config) + "</b></font>"));
        SaveIp.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String ip = IpEdit.getText().toString().trim();
                String myFilesIP = myFilesDomain.getText().toString().trim();
                // Only the first field is required; the second is saved even when it is empty.
                if (ip.length() > 0) {
                    SharedPreferences getprefs = ip_setting.this.getSharedPreferences("setting", MODE_PRIVATE);
                    SharedPreferences.Editor editor = getprefs.edit();
                    editor.putString("ip", ip);
                    editor.putString("myFilesIP", myFilesIP);
                    editor.putBoolean("firstRun", false);
                    // commit() writes synchronously, so the values are stored before the next
                    // activity starts.
                    editor.commit();

                    // Setting AppController as well as the preferences makes the new addresses
                    // available in this process at once.
                    AppController.setDomain(ip);
                    AppController.setMyFilesdomain(myFilesIP);

                    SharedPreferences share = getSharedPreferences("mypref", MODE_PRIVATE);
                    // A stored userID of 0 or more opens MainActivity; a missing key gives -1 and
                    // opens LoginClass.
                    int userID = share.getInt("userID", -1);
                    if(userID>-1)
                    {
                        Intent in = new Intent(ip_setting.this, MainActivity.class);
                        startActivity(in);
                        finish();
                    }
                    else {
                        Intent in = new Intent(ip_setting.this, LoginClass.class);
                        startActivity(in);
                        finish();
                    }
                } else {
                    String domain = getApplicationContext().getResources().getString(R.string.newdomain);
                    Toast.makeText(getApplicationContext(), "" + domain, Toast.LENGTH_LONG).show();

                }
            }
        });

    }

    @Override
    public void onBackPressed() {
        // super.onBackPressed() finishes this activity by default, but the chosen activity is
        // still started below.
        super.onBackPressed();
        SharedPreferences share = getSharedPreferences("mypref", MODE_PRIVATE);
        int userID = share.getInt("userID", -1);
        if(userID>-1)
        {
            Intent in = new Intent(ip_setting.this, MainActivity.class);
            startActivity(in);
            finish();
        }
        else {
            Intent in = new Intent(ip_setting.this, LoginClass.class);
            startActivity(in);
            finish();
        }
    }


}
