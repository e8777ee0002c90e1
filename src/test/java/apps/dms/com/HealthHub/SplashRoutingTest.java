/*
 * Checks where the splash screen sends the user. With no "ID" in "mypref" it must start
 * LoginClass, and after id 1 is committed a second splash must start MainActivity.
 * waitForStartedActivity idles the main looper in 10 ms steps for up to 10 s, so a start that the
 * splash delays still runs.
 */
package apps.dms.com.HealthHub;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import apps.dms.com.HealthHub.view.LoginClass;
import apps.dms.com.HealthHub.view.MainActivity;
import apps.dms.com.HealthHub.view.SplashClass;

@RunWith(RobolectricTestRunner.class)
public class SplashRoutingTest {

    @Test
    public void newUserGoesToLoginAndRegisteredUserToMain() throws Exception {
        SplashClass splash = Robolectric.buildActivity(SplashClass.class).setup().get();
        Intent next = TestSupport.waitForStartedActivity(splash);
        assertEquals(LoginClass.class.getName(), next.getComponent().getClassName());

        // commit() writes synchronously, so the id is there before the second splash reads it.
        RuntimeEnvironment.getApplication().getSharedPreferences("mypref", Context.MODE_PRIVATE)
                .edit().putInt("ID", 1).commit();
        splash = Robolectric.buildActivity(SplashClass.class).setup().get();
        next = TestSupport.waitForStartedActivity(splash);
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
    }
}
