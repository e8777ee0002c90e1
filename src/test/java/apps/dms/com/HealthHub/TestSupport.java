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
        for (int i = 0; i < 1000; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Intent next = shadowOf(activity).getNextStartedActivity();
            if (next != null) {
                return next;
            }
            Thread.sleep(10);
        }
        throw new AssertionError("no activity was started");
    }
}
