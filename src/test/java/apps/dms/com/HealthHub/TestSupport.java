package apps.dms.com.HealthHub;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;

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
}
