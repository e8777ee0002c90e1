/*
 * Starts the app as a launcher tap would and reports where it ends up. It resolves the package's
 * MAIN/LAUNCHER activity, builds it, and keeps building each activity the current one starts
 * within 3 s until none does. It then prints the class of that last activity and walks its view
 * tree, printing visible texts and, for empty edit fields, their hints.
 */
package apps.dms.com.HealthHub;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The start (README): launches the manifest's launcher activity as a phone would, follows the
 * activities it opens until one stays (the splash waits 2 s), and prints that activity and the texts on its screen.
 * Run on its own: mvn -B test -Dtest=StartApp (add -Dmode=online for the online mode)
 */
@RunWith(RobolectricTestRunner.class)
public class StartApp {

    @Test
    public void start() throws Exception {
        if ("online".equals(System.getProperty("mode"))) {
            // KEY_Mode false in "settingPref" is the online mode, as PhrTestServer.online also
            // stores it; it must be written before the first activity reads it.
            RuntimeEnvironment.getApplication().getSharedPreferences("settingPref", 0).edit().putBoolean("KEY_Mode", false).commit();
        }
        Intent launch = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setPackage(RuntimeEnvironment.getApplication().getPackageName());
        // The package filter keeps other apps' launchers out, and only the first match is used.
        ResolveInfo launcher = RuntimeEnvironment.getApplication().getPackageManager()
                .queryIntentActivities(launch, 0).get(0);
        launch.setClassName(launcher.activityInfo.packageName, launcher.activityInfo.name);
        Activity activity = open(launch);
        // The 3 s window outlasts the splash's wait, so a delayed start is still caught, and a
        // null ends the chain.
        Intent next = TestSupport.startedWithin(activity, 3000);
        while (next != null) {
            activity = open(next);
            next = TestSupport.startedWithin(activity, 3000);
        }
        System.out.println("Landed on: " + activity.getClass().getName());
        print(activity.getWindow().getDecorView());
    }

    private static Activity open(Intent intent) throws ClassNotFoundException {
        System.out.println("Opening " + intent.getComponent().getClassName());
        // The class is loaded by name and narrowed to Activity so that buildActivity accepts it.
        Class<? extends Activity> type = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    private static void print(View view) {
        // Returning here skips the whole subtree, so nothing inside a hidden view is printed.
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView) {
            TextView text = (TextView) view;
            boolean empty = text.getText().length() == 0;
            // Empty edit fields print their hint in brackets, and empty plain text views print
            // nothing.
            if (view instanceof EditText && empty && text.getHint() != null) {
                System.out.println("  [" + text.getHint() + "]");
            } else if (!empty) {
                System.out.println("  " + text.getText());
            }
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                print(((ViewGroup) view).getChildAt(i));
            }
        }
    }
}
