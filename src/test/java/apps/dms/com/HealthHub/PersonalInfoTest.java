/*
 * Drives the personal-information screens under Robolectric against a patient row written straight
 * into the local database. setUp stores that row and user id 1 in "mypref", then builds the edit
 * activity over it. The tests read results back through the database helper rather than the
 * screens, so storedFullName shows whether an edit reached storage. The flow test runs
 * MainActivity, opens the editor from the intent that view 1's edit button starts, and hands the
 * editor's result intent back to MainActivity by hand.
 */
package apps.dms.com.HealthHub;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowDialog;

import apps.dms.com.HealthHub.helper.LocalDBClass;
import apps.dms.com.HealthHub.view.EditPesonalInfoClass;
import apps.dms.com.HealthHub.view.MainActivity;
import apps.dms.com.HealthHub.view.ip_setting;

/** Personal information (view 1), its editing screen and the menu that screen inflates. */
@RunWith(RobolectricTestRunner.class)
public class PersonalInfoTest {

    /** Stores the patient as RegistrationClass.workOffline does: user id 1, no photo. */
    static void storePatient() {
        Context app = RuntimeEnvironment.getApplication();
        // commit() writes synchronously, unlike apply(), so the id is in place before any activity
        // built afterwards reads it.
        app.getSharedPreferences("mypref", Context.MODE_PRIVATE).edit().putInt("ID", 1).commit();
        LocalDBClass db = new LocalDBClass(app);
        // The password goes in only as the value LocalDBClass.hashPassword returns.
        db.putPatientInfo(db, 1, "01012345678", "sara", 165, 60, "sara@mail.com", "", "05/03/1990",
                LocalDBClass.hashPassword("secret"), "Sara Ali", 0, "Female", "Teacher", "Single", "");
    }

    /** The full name in the Patient row that view 1 reads (user id 1). */
    static String storedFullName() {
        LocalDBClass db = new LocalDBClass(RuntimeEnvironment.getApplication());
        Cursor c = db.getPatientInfobyid(1, db);
        // A new cursor sits before its first row, so moveToFirst is needed before reading; column
        // 1 is read as the full name.
        c.moveToFirst();
        return c.getString(1);
    }

    private ActivityController<EditPesonalInfoClass> editor;

    @Before
    public void setUp() {
        storePatient();
        // setup() takes the editor through create, start and resume, so its views are inflated
        // before a test touches them.
        editor = Robolectric.buildActivity(EditPesonalInfoClass.class).setup();
    }

    /**
     * Always looks up views in the current editor, so reassigning editor changes which activity
     * this reads.
     */
    private EditText field(int id) {
        return (EditText) editor.get().findViewById(id);
    }

    @Test
    public void showsPatientAndEditSavesAndReturnsToView1() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // The fragment swap stays pending until executePendingTransactions runs; before that,
        // findFragmentById would not return the new fragment.
        main.changeview(1);
        main.getFragmentManager().executePendingTransactions();
        View info = main.getFragmentManager().findFragmentById(R.id.content_frame).getView();
        assertEquals("Sara Ali", ((TextView) info.findViewById(R.id.fullnameET2)).getText().toString());
        assertEquals("165", ((TextView) info.findViewById(R.id.heightET2)).getText().toString());
        assertEquals(View.GONE, info.findViewById(R.id.addresstv2).getVisibility());
        assertEquals(View.GONE, info.findViewById(R.id.nationalidET2).getVisibility());

        info.findViewById(R.id.edit_info).performClick();
        // The click only records the intent in the shadow, and the editor is then built from that
        // same intent, so it gets whatever extras view 1 put in.
        Intent open = shadowOf(main).getNextStartedActivity();
        assertEquals(EditPesonalInfoClass.class.getName(), open.getComponent().getClassName());
        editor = Robolectric.buildActivity(EditPesonalInfoClass.class, open).setup();
        assertEquals("sara@mail.com", field(R.id.emailET3).getText().toString());

        field(R.id.fullnameET3).setText("Sara Hassan");
        // An address with upper case, a hyphen and a multi-part domain must still pass the
        // editor's checks for the save to go through.
        field(R.id.emailET3).setText("sara@Mail-2.example.co.uk");
        // The home item acts as save here: it must return true, finish the editor and change the
        // stored full name.
        assertTrue(editor.get().onOptionsItemSelected(new RoboMenuItem(android.R.id.home)));
        assertTrue(editor.get().isFinishing());
        assertEquals("Sara Hassan", storedFullName());

        // Robolectric does not pass results between activities, so the editor's result intent is
        // delivered with receiveResult, together with the request intent it belongs to.
        shadowOf(main).receiveResult(open, Activity.RESULT_OK, shadowOf(editor.get()).getResultIntent());
        main.getFragmentManager().executePendingTransactions();
        info = main.getFragmentManager().findFragmentById(R.id.content_frame).getView();
        assertEquals("Sara Hassan", ((TextView) info.findViewById(R.id.fullnameET2)).getText().toString());
    }

    @Test
    public void wrongFieldStaysMarkedAndNothingIsSaved() {
        field(R.id.fullnameET3).setText("Sara Hassan");
        // Eleven digits like the stored phone, but with a different start, so the form must reject
        // it.
        field(R.id.phoneET3).setText("12345678901");
        // Rejection shows as a false return and an open activity, and the full-name change made
        // just before must not be stored either.
        assertFalse(editor.get().onOptionsItemSelected(new RoboMenuItem(android.R.id.home)));
        assertFalse(editor.get().isFinishing());
        // getCreatedFromResId gives the drawable resource that the phone field's background was
        // built from.
        assertEquals(R.drawable.edit_text_error,
                shadowOf(field(R.id.phoneET3).getBackground()).getCreatedFromResId());
        assertEquals("Sara Ali", storedFullName());
    }

    @Test
    public void birthDatePickerTakesAnyPastDateAndOpensOnAnEmptyField() {
        field(R.id.datetv3).performClick();
        DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
        // DatePicker months count from zero, so 5 is June, and the field is expected to read
        // 10/06/1995, day first.
        picker.updateDate(1995, 5, 10);
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Idling the main looper runs anything the click posted before the field is read.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("10/06/1995", field(R.id.datetv3).getText().toString());

        // A fresh editor with the date cleared checks that the picker still opens when the field
        // holds no date.
        editor = Robolectric.buildActivity(EditPesonalInfoClass.class).setup();
        field(R.id.datetv3).setText("");
        field(R.id.datetv3).performClick();
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void cancelLeavesWithoutSaving() {
        field(R.id.fullnameET3).setText("Sara Hassan");
        // The return value is not checked for cancel; only finishing and the unchanged stored name
        // are.
        editor.get().onOptionsItemSelected(new RoboMenuItem(R.id.action_cancel));
        assertTrue(editor.get().isFinishing());
        assertEquals("Sara Ali", storedFullName());
    }

    @Test
    public void languageItemStoresChoiceAndRecreates() {
        EditPesonalInfoClass before = editor.get();
        before.onOptionsItemSelected(new RoboMenuItem(R.id.changelanguage));
        // The language dialog has a custom layout, and clicking its arabic view is the choice.
        ShadowDialog.getLatestDialog().findViewById(R.id.arabic).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("ar", before.getSharedPreferences("mypref", Context.MODE_PRIVATE).getString("Language", ""));
        // Recreating replaces the controller's activity instance, so a different object shows that
        // the screen was rebuilt.
        assertNotSame(before, editor.get());
    }

    @Test
    public void setIpItemOpensServerSettings() {
        // The settings screen is only started, not built, so it is read from the shadow's queue of
        // started activities.
        editor.get().onOptionsItemSelected(new RoboMenuItem(R.id.SetIp));
        assertEquals(ip_setting.class.getName(),
                shadowOf(editor.get()).getNextStartedActivity().getComponent().getClassName());
    }
}
