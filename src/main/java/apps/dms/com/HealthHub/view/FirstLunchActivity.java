/*
 * An activity that only inflates the activity_first_lunch layout and adds no logic of its own.
 */
package apps.dms.com.HealthHub.view;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

import apps.dms.com.HealthHub.R;

public class FirstLunchActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_first_lunch);
    }
}
