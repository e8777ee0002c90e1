/*
 * Tests ValidationLoginClass against a patient stored by PersonalInfoTest.storePatient, including
 * the credentials and id it records in the "mypref" preferences, and checks that
 * FirstLunchActivity is declared and sets a single content view.
 */
package apps.dms.com.HealthHub;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.ComponentName;
import android.content.Context;
import android.content.SharedPreferences;
import android.view.ViewGroup;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import apps.dms.com.HealthHub.helper.LocalDBClass;
import apps.dms.com.HealthHub.helper.ValidationLoginClass;
import apps.dms.com.HealthHub.view.FirstLunchActivity;

/** The local login check and the first-launch screen. */
@RunWith(RobolectricTestRunner.class)
public class LocalLoginTest {

    /**
     * otherPairOrEmptyStoreIsRefused expects no stored patient when a test begins.
     */
    private final Context app = RuntimeEnvironment.getApplication();

    @Test
    public void storedPatientLogsInAndIsRemembered() {
        PersonalInfoTest.storePatient();
        SharedPreferences prefs = app.getSharedPreferences("mypref", Context.MODE_PRIVATE);
        // Cleared so that every value read below can only have been written by validateLogin.
        prefs.edit().clear().commit();
        assertTrue(new ValidationLoginClass(app).validateLogin("sara", "secret"));
        assertEquals("sara", prefs.getString("username", null));
        // Compared through LocalDBClass.checkPassword rather than equality, so the test holds
        // whatever form of the password validateLogin stores.
        assertTrue(LocalDBClass.checkPassword(prefs.getString("password", null), "secret"));
        assertEquals(1, prefs.getInt("ID", -1));
    }

    @Test
    public void otherPairOrEmptyStoreIsRefused() {
        // Before storePatient no row exists, so even the correct pair is refused.
        assertFalse(new ValidationLoginClass(app).validateLogin("sara", "secret"));
        PersonalInfoTest.storePatient();
        ValidationLoginClass check = new ValidationLoginClass(app);
        assertTrue(check.validateLogin("sara", "secret"));
        // One instance is reused, so a successful check does not make later wrong pairs pass.
        assertFalse(check.validateLogin("sara", "wrong"));
        assertFalse(check.validateLogin("omar", "secret"));
    }

    @Test
    public void firstLaunchScreenStartsWithItsLayout() throws Exception {
        FirstLunchActivity first = Robolectric.buildActivity(FirstLunchActivity.class).setup().get();
        // getActivityInfo throws when the activity is not declared in the manifest, which fails
        // the test.
        assertNotNull(app.getPackageManager().getActivityInfo(new ComponentName(app, FirstLunchActivity.class), 0));
        // Exactly one child under the content frame shows the screen set its layout once.
        assertEquals(1, ((ViewGroup) first.findViewById(android.R.id.content)).getChildCount());
    }
}
