package apps.dms.com.HealthHub;

import static org.robolectric.Shadows.shadowOf;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.app.Fragment;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import org.robolectric.Robolectric;

/** Waits for what the app hands to other threads and to the main looper. */
public final class TestSupport {
    private TestSupport() {
    }

    /** Runs the main looper until the activity has started another one (up to 10 s). */
    public static Intent waitForStartedActivity(Activity activity) throws InterruptedException {
        Intent next = startedWithin(activity, 10000);
        if (next == null) {
            throw new AssertionError("no activity was started");
        }
        return next;
    }

    /** The activity that this one starts while the main looper runs for up to the given time, or null. */
    public static Intent startedWithin(Activity activity, int millis) throws InterruptedException {
        for (int waited = 0; waited < millis; waited += 10) {
            shadowOf(Looper.getMainLooper()).idle();
            Intent next = shadowOf(activity).getNextStartedActivity();
            if (next != null) {
                return next;
            }
            Thread.sleep(10);
        }
        return null;
    }

    /** Opens the screen that the intent names, checking that it is the expected one. */
    public static <T extends Activity> T launch(Class<T> screen, Intent intent) {
        assertEquals(screen.getName(), intent.getComponent().getClassName());
        T activity = Robolectric.buildActivity(screen, intent).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        return activity;
    }

    /** The section fragment that MainActivity shows in R.id.content_frame. */
    public static Fragment section(Activity main) {
        main.getFragmentManager().executePendingTransactions();
        return main.getFragmentManager().findFragmentById(R.id.content_frame);
    }

    public static String text(View parent, int id) {
        return ((TextView) parent.findViewById(id)).getText().toString();
    }
}
