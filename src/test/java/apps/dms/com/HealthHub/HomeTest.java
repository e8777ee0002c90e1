/*
 * Robolectric tests for the home section of MainActivity. They check that three tiles start
 * hidden, that a tile switches the current section and Back returns home, and that the panic
 * tile's yes and no buttons behave. Each test builds a fresh MainActivity and reaches the current
 * section through TestSupport.section. Results are read from Robolectric shadows: the latest
 * dialog, the last sent SMS and the latest toast. The SMS test seeds the GPS shadow and the local
 * contacts table before the dialog opens, since the yes button reads both.
 */
package apps.dms.com.HealthHub;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import android.telephony.SmsManager;
import android.view.KeyEvent;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLocationManager;
import org.robolectric.shadows.ShadowSmsManager;
import org.robolectric.shadows.ShadowToast;

import apps.dms.com.HealthHub.helper.LocalDBClass;
import apps.dms.com.HealthHub.view.HomeClass;
import apps.dms.com.HealthHub.view.MainActivity;
import apps.dms.com.HealthHub.view.PatientInfoClass;

/** The home tiles (view 0) and the panic tile. */
@RunWith(RobolectricTestRunner.class)
public class HomeTest {

    /**
     * Assigned by each test or by openPanicDialog, so a test can still resolve string resources
     * from the activity after the dialog has acted.
     */
    private MainActivity main;

    /**
     * Builds a new activity on every call, replacing main, and clicks the panic tile on its home
     * view. The dialog is found as the latest one shown, so no other dialog may open between the
     * click and the return.
     */
    private Dialog openPanicDialog() {
        main = Robolectric.buildActivity(MainActivity.class).setup().get();
        TestSupport.section(main).getView().findViewById(R.id.paincbuttonlayout).performClick();
        return ShadowDialog.getLatestDialog();
    }

    @Test
    public void tilesOpenTheirSectionsAndHiddenTilesStayHidden() {
        main = Robolectric.buildActivity(MainActivity.class).setup().get();
        View home = TestSupport.section(main).getView();
        assertTrue(TestSupport.section(main) instanceof HomeClass);
        assertEquals(View.GONE, home.findViewById(R.id.eserviceslayout).getVisibility());
        assertEquals(View.GONE, home.findViewById(R.id.nearbylayout).getVisibility());
        assertEquals(View.GONE, home.findViewById(R.id.attachedfilelayout).getVisibility());

        home.findViewById(R.id.personallayout).performClick();
        assertTrue(TestSupport.section(main) instanceof PatientInfoClass);
        // Runs pending main-looper work from the section switch before the Back key is sent.
        shadowOf(Looper.getMainLooper()).idle();
        // Only an ACTION_UP Back event is dispatched, and that alone is expected to bring
        // HomeClass back.
        main.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
        assertTrue(TestSupport.section(main) instanceof HomeClass);
    }

    @Test
    public void panicYesTextsEachContactWithTheLocation() throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        ShadowLocationManager gps = shadowOf((LocationManager) app.getSystemService(Context.LOCATION_SERVICE));
        Location here = new Location(LocationManager.GPS_PROVIDER);
        here.setLatitude(24.7);
        here.setLongitude(46.6);
        // Enabled provider and last known fix must be in place before the yes click, because the
        // coordinates 24.7 and 46.6 end up in the message text.
        gps.setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        gps.setLastKnownLocation(LocationManager.GPS_PROVIDER, here);
        // As AddContactClass saves contacts: row id = count + 1, user 1, type = spinner position.
        LocalDBClass db = new LocalDBClass(app);
        db.putContacts(db, 1, 1, "Omar", "", 1, "01011111111", "", "", "", "", "", "", "", -1);
        db.putContacts(db, 2, 1, "Mona", "", 2, "01022222222", "", "", "", "", "", "", "", -1);

        openPanicDialog().findViewById(R.id.yes).performClick();
        ShadowSmsManager.TextSmsParams sms = shadowOf(SmsManager.getDefault()).getLastSentTextMessageParams();
        // The shadow keeps only the most recent message, so with two contacts this checks the one
        // sent to Mona's number.
        assertEquals("01022222222", sms.getDestinationAddress());
        // Text is the smsmsg resource followed directly by "latitude : 24.7 longitude : 46.6",
        // with no separator between them.
        assertEquals(main.getString(R.string.smsmsg) + "latitude : 24.7 longitude : 46.6", sms.getText());
        assertEquals(main.getString(R.string.MessageSent), ShadowToast.getTextOfLatestToast());

        // Firing the sent PendingIntent with RESULT_OK reaches the app's receiver; idling the
        // looper lets its toast appear before the check.
        sms.getSentIntent().send(Activity.RESULT_OK);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("SMS has been sent", ShadowToast.getTextOfLatestToast());
        // RESULT_CANCELED on the delivery intent is expected to map to the "SMS not delivered"
        // toast.
        sms.getDeliveryIntent().send(Activity.RESULT_CANCELED);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("SMS not delivered", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void panicWithNoContactsSendsNothingAndNoCloses() {
        // Cleared first so that a null afterwards proves this click sent nothing.
        shadowOf(SmsManager.getDefault()).clearLastSentTextMessageParams();
        Dialog dialog = openPanicDialog();
        dialog.findViewById(R.id.yes).performClick();
        assertNull(shadowOf(SmsManager.getDefault()).getLastSentTextMessageParams());
        assertFalse(dialog.isShowing());

        // A second activity and dialog check that the no button also dismisses.
        dialog = openPanicDialog();
        dialog.findViewById(R.id.no).performClick();
        assertFalse(dialog.isShowing());
    }
}
