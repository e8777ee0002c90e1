/*
 * Robolectric tests that drive the login, server settings (ip_setting) and registration screens
 * against PhrTestServer. They then check the "mypref" preferences, the local Patient row and the
 * personal-info view. Server replies arrive asynchronously, so outcomes are awaited through
 * PhrTestServer.waitUntil, either in waitForToast or in TestSupport.waitForStartedActivity, rather
 * than asserted right after a click. registerOnServer creates an account directly on the server,
 * signUp fills the registration form, and two helpers check what a successful login or sign-up
 * leaves behind. Server-down cases stop the server and restart it in a finally block, so later
 * steps and tests find it running.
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
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.view.View;
import android.widget.EditText;
import android.widget.Spinner;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import apps.dms.com.HealthHub.helper.LocalDBClass;
import apps.dms.com.HealthHub.view.AppController;
import apps.dms.com.HealthHub.view.EditPesonalInfoClass;
import apps.dms.com.HealthHub.view.LoginClass;
import apps.dms.com.HealthHub.view.MainActivity;
import apps.dms.com.HealthHub.view.RegistrationClass;
import apps.dms.com.HealthHub.view.ip_setting;

/** Server settings, online registration and server login against the PHR server stand-in. */
@RunWith(RobolectricTestRunner.class)
public class OnlineAccountTest {
    private final Context app = RuntimeEnvironment.getApplication();

    @Test
    public void serverSettingsAreSavedThenLoginOrMainOpens() throws Exception {
        // The account is created first so the login below with set_amy and secret1 has a match.
        String mr = registerOnServer("set_amy");
        // Set before any screen starts. With it false, saving settings opens LoginClass; after the
        // successful login below, saving opens MainActivity instead.
        app.getSharedPreferences("settingPref", 0).edit().putBoolean("KEY_Mode", false).commit();
        LoginClass login = Robolectric.buildActivity(LoginClass.class).setup().get();
        login.findViewById(R.id.setting_img_btn).performClick();
        // Built from the intent the login screen started, so it receives whatever that intent
        // carries.
        ip_setting settings = Robolectric.buildActivity(ip_setting.class,
                shadowOf(login).getNextStartedActivity()).setup().get();

        // An empty address is refused with the newdomain toast, and the screen stays open.
        settings.findViewById(R.id.ip_config_btn).performClick();
        assertEquals(app.getString(R.string.newdomain), ShadowToast.getTextOfLatestToast());
        assertFalse(settings.isFinishing());

        // Port 1 on the loopback address is expected to refuse connections, which drives the
        // connection-failure path.
        String unused = "http://127.0.0.1:1/CMIS/PHRApi/api/";
        ((EditText) settings.findViewById(R.id.ip_et)).setText(unused);
        settings.findViewById(R.id.ip_config_btn).performClick();
        // The address is both saved under "setting"/"ip" and copied to the static
        // AppController.domain. This lets the corrected address reach the still-open login dialog
        // below.
        assertEquals(unused, app.getSharedPreferences("setting", 0).getString("ip", null));
        assertEquals(unused, AppController.domain);
        assertStarted(settings, LoginClass.class);
        login = Robolectric.buildActivity(LoginClass.class).setup().get();
        login.findViewById(R.id.loginbtn_real).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.username)).setText("set_amy");
        ((EditText) dialog.findViewById(R.id.password)).setText("secret1");
        // Against the unreachable address, the login ends with the connection toast, awaited
        // rather than checked at once.
        dialog.findViewById(R.id.login).performClick();
        waitForToast("Please Check Internet Connection");

        // the corrected address serves the next login in the same running app
        String url = PhrTestServer.start();
        settings = Robolectric.buildActivity(ip_setting.class).setup().get();
        ((EditText) settings.findViewById(R.id.ip_et)).setText(url);
        settings.findViewById(R.id.ip_config_btn).performClick();
        assertStarted(settings, LoginClass.class);
        // The same dialog is clicked again, with its fields still holding set_amy and secret1.
        dialog.findViewById(R.id.login).performClick();
        assertStarted(login, MainActivity.class);
        // userID holds the MR the server returned from registerOnServer, as an int.
        assertEquals(Integer.parseInt(mr), app.getSharedPreferences("mypref", 0).getInt("userID", -1));

        // Saving settings again after a successful login now opens MainActivity.
        settings = Robolectric.buildActivity(ip_setting.class).setup().get();
        ((EditText) settings.findViewById(R.id.ip_et)).setText(url);
        settings.findViewById(R.id.ip_config_btn).performClick();
        assertStarted(settings, MainActivity.class);
    }

    @Test
    public void onlineRegistrationKeepsTheServersMrAndShowsThePatientInView1() throws Exception {
        PhrTestServer.online(app);
        LoginClass login = Robolectric.buildActivity(LoginClass.class).setup().get();
        login.findViewById(R.id.loginbtn).performClick();
        // One intent is kept and reused for all three sign-ups below.
        Intent toRegistration = shadowOf(login).getNextStartedActivity();

        RegistrationClass reg = signUp(toRegistration, "reg_ann");
        // The registration screen starting its next screen marks a successful sign-up.
        PhrTestServer.waitUntil(() -> shadowOf(reg).getNextStartedActivity() != null);
        SharedPreferences mypref = app.getSharedPreferences("mypref", 0);
        // userID carries the server's MR, asserted only as above 1, while ID stays at the local
        // value 1.
        assertTrue(mypref.getInt("userID", -1) > 1);
        assertEquals(1, mypref.getInt("ID", -1));
        assertStoredPatient("reg_ann");
        assertView1ShowsAndEditSaves("Ann Lee");

        // A second sign-up under the same user name is expected to be rejected with a toast and to
        // start nothing.
        RegistrationClass again = signUp(toRegistration, "reg_ann");
        waitForToast("Please , Select another User name ");
        assertNull(shadowOf(again).getNextStartedActivity());

        // Stopped to reach the "Check Internet Connection" branch; restarted in finally, so other
        // tests still find it running if the wait fails.
        PhrTestServer.stop();
        try {
            signUp(toRegistration, "reg_bob");
            waitForToast("Check Internet Connection");
        } finally {
            PhrTestServer.start();
        }
    }

    @Test
    public void serverLoginLandsOnMainWithThePatientStored() throws Exception {
        PhrTestServer.online(app);
        String mr = registerOnServer("log_amy");
        LoginClass login = Robolectric.buildActivity(LoginClass.class).setup().get();
        login.findViewById(R.id.loginbtn_real).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();

        // With both fields empty the toast appears at once, so no wait is needed.
        dialog.findViewById(R.id.login).performClick();
        assertEquals("Please Enter UserName And Password", ShadowToast.getTextOfLatestToast());

        ((EditText) dialog.findViewById(R.id.username)).setText("log_amy");
        ((EditText) dialog.findViewById(R.id.password)).setText("wrong1");
        dialog.findViewById(R.id.login).performClick();
        // A wrong password for an existing user yields "invalid user".
        waitForToast("invalid user");

        ((EditText) dialog.findViewById(R.id.password)).setText("secret1");
        // Correct credentials with the server down isolate the connection-failure toast.
        PhrTestServer.stop();
        try {
            dialog.findViewById(R.id.login).performClick();
            waitForToast("Please Check Internet Connection");
        } finally {
            PhrTestServer.start();
        }

        // After the restart, the same dialog and credentials succeed.
        dialog.findViewById(R.id.login).performClick();
        assertStarted(login, MainActivity.class);
        assertEquals(Integer.parseInt(mr), app.getSharedPreferences("mypref", 0).getInt("userID", -1));
        assertStoredPatient("log_amy");
        assertView1ShowsAndEditSaves("Amy Poe");
    }

    /** Registers Amy Poe on the stand-in under this user name; returns her MR. */
    private static String registerOnServer(String userName) throws Exception {
        // Posts JSON to Patient/Register. Quotes are stripped from the reply, so a quoted number
        // such as "57" becomes 57 for Integer.parseInt.
        return PhrTestServer.post("Patient/Register", "{\"UserID\":\"" + userName + "\",\"Password\":\"secret1\","
                + "\"PAT_ID\":\"0\",\"NAME_ENG_SUR\":\"Amy Poe\",\"MOBILE\":\"01234567890\",\"PhoneNo\":\"01234567890\","
                + "\"EMAIL\":\"amy@mail.com\",\"mBirthDate\":\"03/04/1985\","
                + "\"sex\":\"Female\",\"Occupation\":\"Nurse\",\"MartialStatus\":\"Single\"}").replace("\"", "");
    }

    /**
     * Fills ten EditTexts from two parallel arrays paired by index, then picks spinner positions 2
     * (gender) and 1 (marital status). It clicks sign-up and returns without waiting for the
     * server.
     */
    static RegistrationClass signUp(Intent intent, String userName) {
        RegistrationClass reg = Robolectric.buildActivity(RegistrationClass.class, intent).setup().get();
        int[] ids = {R.id.fullnameET, R.id.occupation_et, R.id.usernameET, R.id.passwordET, R.id.confirmpassET,
                R.id.phoneET, R.id.emailET, R.id.dobET, R.id.heightET, R.id.weightET};
        String[] values = {"Ann Lee", "Teacher", userName, "secret1", "secret1",
                "01234567890", "ann@mail.com", "01/02/1990", "170", "60"};
        for (int i = 0; i < ids.length; i++) {
            ((EditText) reg.findViewById(ids[i])).setText(values[i]);
        }
        ((Spinner) reg.findViewById(R.id.genderET)).setSelection(2);
        ((Spinner) reg.findViewById(R.id.marital_status_et)).setSelection(1);
        reg.findViewById(R.id.signUpbtn).performClick();
        return reg;
    }

    /** The one Patient row, under user id 1 as its readers take it. */
    private void assertStoredPatient(String userName) {
        // Column 0 is the user name and column 1 the user id. A count of 1 makes any duplicate
        // Patient row fail the test.
        LocalDBClass db = new LocalDBClass(app);
        Cursor patient = db.getPatientInfo(db);
        patient.moveToFirst();
        assertEquals(userName, patient.getString(0));
        assertEquals(1, patient.getInt(1));
        assertEquals(1, patient.getCount());
    }

    private void assertView1ShowsAndEditSaves(String fullName) throws Exception {
        // changeview(1) switches MainActivity to the personal-info section.
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.changeview(1);
        View info = TestSupport.section(main).getView();
        assertEquals(fullName, TestSupport.text(info, R.id.fullnameET2));
        info.findViewById(R.id.edit_info).performClick();
        // The edit screen is built from the intent the edit_info click started, so it sees the
        // same extras.
        EditPesonalInfoClass edit = TestSupport.launch(EditPesonalInfoClass.class, shadowOf(main).getNextStartedActivity());
        ((EditText) edit.findViewById(R.id.fullnameET3)).setText(fullName + " Lee");
        // the server keeps no height or weight, so a patient from server login enters them here
        ((EditText) edit.findViewById(R.id.heightET3)).setText("170");
        ((EditText) edit.findViewById(R.id.weightET3)).setText("60");
        // The home menu item saves and closes the edit screen. The saved name is then read back
        // from the local store through PersonalInfoTest.storedFullName.
        assertTrue(edit.onOptionsItemSelected(new RoboMenuItem(android.R.id.home)));
        assertEquals(fullName + " Lee", PersonalInfoTest.storedFullName());
    }

    private static void assertStarted(Activity from, Class<?> screen) throws Exception {
        // Waits for the next activity started by from, then compares its component class name with
        // the expected screen.
        assertEquals(screen.getName(), TestSupport.waitForStartedActivity(from).getComponent().getClassName());
    }

    private static void waitForToast(String text) throws Exception {
        // Polls until the latest toast equals text, since it appears only after the server reply
        // is handled.
        PhrTestServer.waitUntil(() -> text.equals(ShadowToast.getTextOfLatestToast()));
    }
}
