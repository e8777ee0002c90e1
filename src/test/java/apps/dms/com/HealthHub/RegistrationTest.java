/*
 * Runs the offline sign-up from start to finish in Robolectric. openForm clicks the login screen
 * button that starts RegistrationClass and builds that activity from the captured intent, fill
 * gives every field a value, and the sign-up click is then checked. With an eleven-digit phone,
 * the patient is stored with a hashed password, id 1 goes to "mypref", and the started intent
 * builds MainActivity showing HomeClass. With a ten-digit phone, no activity starts and no id is
 * stored.
 */
package apps.dms.com.HealthHub;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.drawable.GradientDrawable;
import android.widget.EditText;
import android.widget.Spinner;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import apps.dms.com.HealthHub.helper.LocalDBClass;
import apps.dms.com.HealthHub.helper.ValidationLoginClass;
import apps.dms.com.HealthHub.view.HomeClass;
import apps.dms.com.HealthHub.view.LoginClass;
import apps.dms.com.HealthHub.view.MainActivity;
import apps.dms.com.HealthHub.view.RegistrationClass;

/** Offline registration, from the login screen's "sign up" to MainActivity's home tiles. */
@RunWith(RobolectricTestRunner.class)
public class RegistrationTest {

    private static void fill(RegistrationClass form, String phone) {
        text(form, R.id.fullnameET, "Mona Adel");
        text(form, R.id.occupation_et, "Teacher");
        ((Spinner) form.findViewById(R.id.genderET)).setSelection(2);
        ((Spinner) form.findViewById(R.id.marital_status_et)).setSelection(1);
        // The national id is left empty, so the valid run shows the form accepts it blank.
        text(form, R.id.nationalidET, "");
        text(form, R.id.usernameET, "mona");
        text(form, R.id.dobET, "01/02/1990");
        text(form, R.id.phoneET, phone);
        // The address mixes case, a hyphen and a multi-part domain, and the valid run must still
        // accept it.
        text(form, R.id.emailET, "mona@Mail-2.example.co.uk");
        text(form, R.id.heightET, "165");
        text(form, R.id.weightET, "60");
        // Password and confirmation match; the stored value is later checked to differ from this
        // text.
        text(form, R.id.passwordET, "secret1");
        text(form, R.id.confirmpassET, "secret1");
    }

    private static void text(RegistrationClass form, int id, String value) {
        ((EditText) form.findViewById(id)).setText(value);
    }

    private static RegistrationClass openForm() {
        LoginClass login = Robolectric.buildActivity(LoginClass.class).setup().get();
        // The button with id loginbtn is the one that opens sign-up, as the next check confirms.
        login.findViewById(R.id.loginbtn).performClick();
        Intent signUp = shadowOf(login).getNextStartedActivity();
        assertEquals(RegistrationClass.class.getName(), signUp.getComponent().getClassName());
        return Robolectric.buildActivity(RegistrationClass.class, signUp).setup().get();
    }

    @Test
    public void validValuesStoreThePatientAndOpenHome() {
        RegistrationClass form = openForm();
        fill(form, "01012345678");
        form.findViewById(R.id.signUpbtn).performClick();

        Intent main = shadowOf(form).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), main.getComponent().getClassName());
        Context app = RuntimeEnvironment.getApplication();
        // The default of -1 tells "no id stored" apart from the expected id 1.
        assertEquals(1, app.getSharedPreferences("mypref", 0).getInt("ID", -1));
        LocalDBClass db = new LocalDBClass(app);
        Cursor patient = db.getPatientInfo(db);
        assertTrue(patient.moveToFirst());
        assertEquals("mona", patient.getString(patient.getColumnIndexOrThrow("UserName")));
        // The stored password must differ from the plain text, yet validateLogin must still accept
        // the plain one, so the stored form is one the login check can compare against.
        assertNotEquals("secret1", patient.getString(patient.getColumnIndexOrThrow("Password")));
        patient.close();
        assertTrue(new ValidationLoginClass(app).validateLogin("mona", "secret1"));

        // MainActivity is built from the intent the form started, so it gets the same extras the
        // app would pass.
        MainActivity home = Robolectric.buildActivity(MainActivity.class, main).setup().get();
        assertTrue(home.getFragmentManager().findFragmentById(R.id.content_frame) instanceof HomeClass);
        assertNotNull(home.findViewById(R.id.personallayout));
    }

    @Test
    public void aTenDigitPhoneKeepsTheFormOpenWithThePhoneMarked() {
        RegistrationClass form = openForm();
        // The ten-digit phone is the only change from the valid run, so the phone alone must block
        // sign-up.
        fill(form, "0101234567");
        form.findViewById(R.id.signUpbtn).performClick();

        // No started activity shows that the form stayed open.
        assertNull(shadowOf(form).getNextStartedActivity());
        GradientDrawable background = (GradientDrawable) form.findViewById(R.id.phoneET).getBackground();
        // The phone background must be a GradientDrawable, and its colour is compared as an ARGB
        // value.
        assertEquals(0xFFFFEBEE, background.getColor().getDefaultColor());
        // The id is still the -1 default, so no patient was recorded as signed in.
        assertEquals(-1, RuntimeEnvironment.getApplication().getSharedPreferences("mypref", 0).getInt("ID", -1));
    }
}
