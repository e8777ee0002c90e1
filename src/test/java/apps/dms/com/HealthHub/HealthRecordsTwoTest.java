/*
 * Drives immunization, insurance plan, procedure, follow-up and diabetes records from
 * MainActivity's home tiles through list, add form, detail and edit. WRITE_CALENDAR is granted,
 * and the ShadowContentResolver in calendar records the events and reminders the forms insert and
 * the events they delete. Lists start forms and details for a result: next() stores each request
 * in lastRequest, and back() hands a finished screen's result for such a request to main, so
 * callers copy lastRequest before a later start replaces it. detailScreensReturnTheirResultOnBack
 * runs with ResultBeforeFinish, which drops any result set after the screen began finishing.
 */
package apps.dms.com.HealthHub;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.app.DatePickerDialog;
import android.app.TimePickerDialog;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.os.Looper;
import android.provider.CalendarContract.Events;
import android.provider.CalendarContract.Reminders;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowContentResolver;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;
import java.util.Arrays;
import java.util.GregorianCalendar;
import java.util.List;

import apps.dms.com.HealthHub.helper.LocalDBClass;
import apps.dms.com.HealthHub.view.AddDiabetesActivity;
import apps.dms.com.HealthHub.view.AddFollowUp;
import apps.dms.com.HealthHub.view.AddImmunizationClass;
import apps.dms.com.HealthHub.view.AddInsurancePlanClass;
import apps.dms.com.HealthHub.view.AddProcedureClass;
import apps.dms.com.HealthHub.view.HomeClass;
import apps.dms.com.HealthHub.view.MainActivity;
import apps.dms.com.HealthHub.view.ServiceList;
import apps.dms.com.HealthHub.view.ShowItemAllergy;
import apps.dms.com.HealthHub.view.ShowItemAttachedFiles;
import apps.dms.com.HealthHub.view.ShowItemContact;
import apps.dms.com.HealthHub.view.ShowItemDiabetesActivity;
import apps.dms.com.HealthHub.view.ShowItemFamilyClass;
import apps.dms.com.HealthHub.view.ShowItemFollowUp;
import apps.dms.com.HealthHub.view.ShowItemImmunizationClass;
import apps.dms.com.HealthHub.view.ShowItemInsurancePlanClass;
import apps.dms.com.HealthHub.view.ShowItemMedication;
import apps.dms.com.HealthHub.view.ShowItemProcedureClass;

/** Immunizations, insurance plans, procedures, follow-ups and diabetes readings, from the home tiles. */
@RunWith(RobolectricTestRunner.class)
public class HealthRecordsTwoTest {
    private MainActivity main;
    /**
     * Kept for the whole test, so it collects every calendar insert and delete made through the
     * application's resolver.
     */
    private ShadowContentResolver calendar;

    @Before
    public void startApp() {
        Application app = RuntimeEnvironment.getApplication();
        app.getSharedPreferences("mypref", Context.MODE_PRIVATE).edit().putInt("ID", 1).commit();
        // Lets the forms write to the calendar; requiredFieldsBlockSaving still expects no
        // inserts.
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_CALENDAR);
        calendar = shadowOf(app.getContentResolver());
        main = Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    @Test
    public void immunizationIsAddedWithCalendarReminderShownAndEdited() {
        AddImmunizationClass form = openAdd(R.id.immunizationlayout, R.id.addimmunization, AddImmunizationClass.class);
        fill(form, R.id.immunizationnameET, "Tetanus", R.id.immunizationdategivenET, "5/3/2024 9:30");
        // Reminder position 9 gives 1440 minutes, one day (24 × 60).
        select(form, R.id.reminderET, 9);
        saveAndReturn(form);
        List<ShadowContentResolver.InsertStatement> inserts = calendar.getInsertStatements();
        // The first insert is the calendar event, titled with the immunization name, and the
        // second is its reminder.
        assertEquals("Tetanus", inserts.get(0).getContentValues().getAsString(Events.TITLE));
        assertEquals(1440, (int) inserts.get(1).getContentValues().getAsInteger(Reminders.MINUTES));
        assertEquals("Tetanus", row(R.id.immunizationlist, R.id.immunizationname));

        ShowItemImmunizationClass shown = tapFirstRow(R.id.immunizationlist, ShowItemImmunizationClass.class);
        assertEquals("5/3/2024 9:30", text(shown, R.id.immunizationdategivenTEXT));
        shown = edit(shown, R.id.editimmunization, AddImmunizationClass.class, R.id.immunizationnameET, "Tetanus booster");
        assertEquals("Tetanus booster", text(shown, R.id.immunizationnameTEXT));
    }

    @Test
    public void insurancePlanIsAddedShownEditedAndBackReturnsHome() {
        AddInsurancePlanClass form = openAdd(R.id.insuarancelayout, R.id.addinsuranceplan, AddInsurancePlanClass.class);
        fill(form, R.id.healthinsurancecarrierET, "Acme Health", R.id.groupnumberET, "4455", R.id.accountnumberET, "778899");
        saveAndReturn(form);
        assertEquals("778899", row(R.id.insuranceplanlist, R.id.insuranceaccountnumber));

        ShowItemInsurancePlanClass shown = tapFirstRow(R.id.insuranceplanlist, ShowItemInsurancePlanClass.class);
        assertEquals("4455", text(shown, R.id.insurancegroupnumberTEXT));
        shown = edit(shown, R.id.editinsuranceplan, AddInsurancePlanClass.class, R.id.groupnumberET, "4456");
        assertEquals("4456", text(shown, R.id.insurancegroupnumberTEXT));

        TestSupport.section(main).getView().dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
        assertTrue(TestSupport.section(main) instanceof HomeClass);
    }

    @Test
    public void procedureIsAddedShownEditedAndCancelLeavesNothing() {
        AddProcedureClass form = openAdd(R.id.procedurelayout, R.id.addprocedure, AddProcedureClass.class);
        // Cancel finishes the form without saving.
        form.onOptionsItemSelected(new RoboMenuItem(R.id.action_cancel));
        back(lastRequest, form);
        // With nothing stored the procedure list gets no adapter at all.
        assertEquals(null, ((ListView) TestSupport.section(main).getView().findViewById(R.id.procedurelist)).getAdapter());

        // Tile 0 because the procedure list is already showing.
        form = openAdd(0, R.id.addprocedure, AddProcedureClass.class);
        fill(form, R.id.procedurenameET, "Appendectomy", R.id.proceduredateET, "5/3/2024",
                R.id.procedurebodylocationET, "Abdomen", R.id.procedureproviderET, "City Hospital");
        saveAndReturn(form);
        assertEquals("Abdomen", row(R.id.procedurelist, R.id.procedurebodylocation));

        ShowItemProcedureClass shown = tapFirstRow(R.id.procedurelist, ShowItemProcedureClass.class);
        assertEquals("City Hospital", text(shown, R.id.procedureproviderTEXT));
        form = openEdit(shown, R.id.editprocedure, AddProcedureClass.class);
        // Month 0 is January, written back as 1/1/2025.
        assertEquals("1/1/2025", pickDate(form, R.id.proceduredateET, 2025, 0, 1));
        fill(form, R.id.procedureproviderET, "Central Clinic");
        shown = saveEdit(shown, form);
        assertEquals("Central Clinic", text(shown, R.id.procedureproviderTEXT));
    }

    @Test
    public void followUpGoesIntoTheCalendarAndEditingReplacesItsEvent() {
        AddFollowUp form = openAdd(R.id.followuplayout, R.id.addfollowup, AddFollowUp.class);
        fill(form, R.id.drnameET, "Dr. Salem");
        // Tapping the time field shows a time picker with a date picker above it, so the date is
        // confirmed first.
        form.findViewById(R.id.timeET).performClick();
        List<android.app.Dialog> dialogs = ShadowDialog.getShownDialogs();
        TimePickerDialog time = (TimePickerDialog) dialogs.get(dialogs.size() - 2);
        DatePickerDialog date = (DatePickerDialog) dialogs.get(dialogs.size() - 1);
        date.updateDate(2030, 2, 5);
        date.onClick(date, DialogInterface.BUTTON_POSITIVE);
        time.updateTime(9, 30);
        time.onClick(time, DialogInterface.BUTTON_POSITIVE);
        // The field reads d/m/yyyy h:mm; month 2 from the picker is March, written as 3.
        assertEquals("5/3/2030 9:30", text(form, R.id.timeET));
        // Duration position 3 is one hour and reminder position 5 is 60 minutes, as the event and
        // reminder checks below show.
        select(form, R.id.durationET, 3);
        select(form, R.id.reminderET, 5);
        saveAndReturn(form);

        ContentValues event = calendar.getInsertStatements().get(0).getContentValues();
        // Month 2 is March; the start is in the default time zone, as the form computes it.
        long start = new GregorianCalendar(2030, 2, 5, 9, 30).getTimeInMillis();
        assertEquals(start, (long) event.getAsLong(Events.DTSTART));
        // One hour later: 60 × 60 × 1000 ms.
        assertEquals(start + 60 * 60 * 1000, (long) event.getAsLong(Events.DTEND));
        assertEquals(60, (int) calendar.getInsertStatements().get(1).getContentValues().getAsInteger(Reminders.MINUTES));
        assertEquals("9:30", row(R.id.followuplist, R.id.time));

        ShowItemFollowUp shown = tapFirstRow(R.id.followuplist, ShowItemFollowUp.class);
        assertEquals("1 hour", text(shown, R.id.durationTEXT));
        // Column 2 of the follow-up row holds the calendar event id.
        long firstEvent = storedEventId();
        shown = edit(shown, R.id.editfollowup, AddFollowUp.class, R.id.drnameET, "Dr. Noor");
        assertEquals("Dr. Noor", text(shown, R.id.followupdrnameTEXT));
        // Editing deletes the old event by its id.
        assertEquals(ContentUris.withAppendedId(Events.CONTENT_URI, firstEvent), calendar.getDeletedUris().get(0));
        // Then inserts a replacement (the third insert) with the new name and the same start, and
        // stores its new id.
        ContentValues moved = calendar.getInsertStatements().get(2).getContentValues();
        assertEquals("Dr. Noor", moved.getAsString(Events.TITLE));
        assertEquals(start, (long) moved.getAsLong(Events.DTSTART));
        assertTrue(storedEventId() != firstEvent);
    }

    @Test
    public void diabetesReadingIsAddedShownAndEdited() {
        AddDiabetesActivity form = openAdd(R.id.diabetes_layout, R.id.add_diabetes_btn, AddDiabetesActivity.class);
        fill(form, R.id.diabetes_value_ET, "110");
        select(form, R.id.diabetes_type_spin, 1);
        // No date picked yet, so save is refused.
        assertFalse(save(form));
        assertEquals("5/3/2024", pickDate(form, R.id.diabetes_date_ET, 2024, 2, 5));
        saveAndReturn(form);
        assertEquals("110", row(R.id.diabetes_list, R.id.diabetes_value_tv));

        ShowItemDiabetesActivity shown = tapFirstRow(R.id.diabetes_list, ShowItemDiabetesActivity.class);
        assertEquals("Fasting", text(shown, R.id.diabesestypeText));
        // The diabetes edit form does not start a new detail screen; the detail's own request is
        // kept to hand its result back.
        IntentForResult detail = lastRequest;
        shown.findViewById(R.id.editdiabeses).performClick();
        form = open(shadowOf(main).getNextStartedActivity(), AddDiabetesActivity.class);
        fill(form, R.id.diabetes_value_ET, "140");
        assertEquals("1/1/2025", pickDate(form, R.id.diabetes_date_ET, 2025, 0, 1));
        assertTrue(save(form));
        assertTrue(form.isFinishing());
        // The detail screen must be finishing as well once the edit is saved.
        back(detail, shown);
        assertEquals("140", row(R.id.diabetes_list, R.id.diabetes_value_tv));
    }

    @Test
    public void requiredFieldsBlockSaving() {
        AddInsurancePlanClass plan = openAdd(R.id.insuarancelayout, R.id.addinsuranceplan, AddInsurancePlanClass.class);
        fill(plan, R.id.healthinsurancecarrierET, "Acme Health", R.id.groupnumberET, "4455");
        // Missing account number blocks saving.
        assertFalse(save(plan));
        fill(plan, R.id.accountnumberET, "12345678901234567890");
        // A 20-digit account number blocks saving too.
        assertFalse(save(plan));
        assertFalse(plan.isFinishing());

        // Switches main straight to the follow-up list, which is why the add below passes tile 0.
        main.changeview(9);
        AddFollowUp followUp = openAdd(0, R.id.addfollowup, AddFollowUp.class);
        fill(followUp, R.id.drnameET, "Dr. Salem", R.id.timeET, "5/3/2030 9:30");
        select(followUp, R.id.durationET, 3);
        // With the reminder left unselected, save is refused.
        assertFalse(save(followUp));
        assertFalse(followUp.isFinishing());
        LocalDBClass db = new LocalDBClass(main);
        assertEquals(0, db.getInsurancePlan(1, db).getCount() + db.getFollowUP(1, db).getCount());
        // Refused saves wrote no calendar event.
        assertTrue(calendar.getInsertStatements().isEmpty());
    }

    /** Back on each detail screen, and on the service list, hands its caller RESULT_OK with result 1. */
    @Test
    // The screens' own package is named so that this runs in a sandbox of its own: one that already
    // made these screens with the usual shadow would not take this one.
    @Config(shadows = ResultBeforeFinish.class, instrumentedPackages = "apps.dms.com.HealthHub.view")
    public void detailScreensReturnTheirResultOnBack() {
        for (Class<? extends Activity> screen : Arrays.asList(ShowItemAllergy.class, ShowItemContact.class,
                ShowItemFamilyClass.class, ShowItemMedication.class, ShowItemDiabetesActivity.class, ShowItemFollowUp.class,
                ShowItemImmunizationClass.class, ShowItemInsurancePlanClass.class, ShowItemProcedureClass.class,
                ShowItemAttachedFiles.class, ServiceList.class)) {
            // Each screen gets both extras it may read: a row position 0 and the "LAB" type.
            Activity shown = Robolectric.buildActivity(screen, new Intent().putExtra("pos", 0).putExtra("type", "LAB")).setup().get();
            shown.onBackPressed();
            // The screen's simple name is the failure message, so a failure names the screen.
            assertEquals(screen.getSimpleName(), Activity.RESULT_OK, shadowOf(shown).getResultCode());
            assertEquals(1, shadowOf(shown).getResultIntent().getIntExtra("result", 0));
        }
    }

    /** Android hands the caller the result set before the activity starts finishing: one set later is lost. */
    @Implements(Activity.class)
    public static class ResultBeforeFinish extends ShadowActivity {
        /**
         * The activity this shadow belongs to, used to ask whether it is already finishing.
         */
        @RealObject private Activity real;

        @Implementation
        @Override
        protected void setResult(int resultCode, Intent data) {
            // A result set once finishing has begun is dropped, so a screen that sets it after
            // finish() fails the test.
            if (!real.isFinishing()) {
                super.setResult(resultCode, data);
            }
        }
    }

    private long storedEventId() {
        LocalDBClass db = new LocalDBClass(main);
        Cursor row = db.getFollowUP(1, db);
        row.moveToFirst();
        // Column 2 of the first follow-up row is its calendar event id.
        return row.getLong(2);
    }

    /** What the shown list last started for its result. */
    private IntentForResult lastRequest;

    private void click(int id) {
        TestSupport.section(main).getView().findViewById(id).performClick();
        // Lets the click's view change settle, as the other calls do.
        TestSupport.section(main);
    }

    private IntentForResult next() {
        // Records the request so back() can later hand the started screen's result to the list.
        lastRequest = shadowOf(main).getNextStartedActivityForResult();
        return lastRequest;
    }

    /** Clicks the home tile (unless 0) and the list's add button, and opens the form it starts. */
    private <T extends Activity> T openAdd(int tile, int addButton, Class<T> form) {
        // Tile 0 means the list is already showing and only its add button is clicked.
        if (tile != 0) {
            click(tile);
        }
        click(addButton);
        return open(next().intent, form);
    }

    private static <T extends Activity> T open(Intent intent, Class<T> screen) {
        // Checks the target first, so a wrong destination fails with both class names.
        assertEquals(screen.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(screen, intent).setup().get();
    }

    /** Hands a closed screen's result back to the list that opened it. */
    private void back(IntentForResult request, Activity closed) {
        // Only a finishing screen hands back a result; what it set is passed on as it stands.
        assertTrue(closed.isFinishing());
        shadowOf(main).receiveResult(request.intent, shadowOf(closed).getResultCode(), shadowOf(closed).getResultIntent());
        TestSupport.section(main);
    }

    private static boolean save(Activity form) {
        // The home menu item is the forms' save action; it answers false when the form refuses to
        // save.
        return form.onOptionsItemSelected(new RoboMenuItem(android.R.id.home));
    }

    private void saveAndReturn(Activity form) {
        assertTrue(save(form));
        back(lastRequest, form);
    }

    /** Types into fields given as id, text, id, text... */
    private static void fill(Activity screen, Object... idsAndTexts) {
        // Pairs must be complete: an odd count would read past the array, and every id must be an
        // Integer.
        for (int i = 0; i < idsAndTexts.length; i += 2) {
            ((TextView) screen.findViewById((Integer) idsAndTexts[i])).setText((String) idsAndTexts[i + 1]);
        }
    }

    private static String text(Activity screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    private static void select(Activity screen, int id, int position) {
        ((Spinner) screen.findViewById(id)).setSelection(position);
        // Runs main-looper work due within the next 100 ms, including the spinner's selection
        // callback.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
    }

    private String row(int listId, int textId) {
        ListView list = (ListView) TestSupport.section(main).getView().findViewById(listId);
        // Builds row 0's view from the adapter and reads one of its text fields.
        return ((TextView) list.getAdapter().getView(0, null, list).findViewById(textId)).getText().toString();
    }

    private <T extends Activity> T tapFirstRow(int listId, Class<T> screen) {
        ListView list = (ListView) TestSupport.section(main).getView().findViewById(listId);
        // Clicks with row 0's own view, position and id both 0.
        list.performItemClick(list.getAdapter().getView(0, null, list), 0, 0);
        return open(next().intent, screen);
    }

    /**
     * Changes one field through the detail screen's edit button, saves, and returns the detail
     * screen the form opens afterwards.
     */
    private <T extends Activity> T edit(T detail, int editButton, Class<? extends Activity> formClass, int field, String value) {
        // The form is opened from the intent the edit button started.
        Activity form = openEdit(detail, editButton, formClass);
        fill(form, field, value);
        return saveEdit(detail, form);
    }

    private <F extends Activity> F openEdit(Activity detail, int editButton, Class<F> formClass) {
        detail.findViewById(editButton).performClick();
        return open(shadowOf(main).getNextStartedActivity(), formClass);
    }

    @SuppressWarnings("unchecked")
    private <T extends Activity> T saveEdit(T detail, Activity form) {
        // Copied before saving, since opening the new detail goes through open and does not change
        // lastRequest.
        IntentForResult request = lastRequest;
        assertTrue(save(form));
        // The new detail is of the same class as the old one.
        T updated = open(shadowOf(main).getNextStartedActivity(), (Class<T>) detail.getClass());
        // The old detail must already be finishing; its result goes to the list that started it.
        back(request, detail);
        return updated;
    }

    /** Touches a date field, picks the date (month from 0) in the picker it opens; returns the field's text. */
    static String pickDate(Activity form, int field, int year, int month, int day) {
        // A date field opens its picker on a touch release, not on a click.
        form.findViewById(field).dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 0, 0, 0));
        DatePickerDialog date = (DatePickerDialog) ShadowDialog.getLatestDialog();
        // The month counts from 0, so (2015, 0, 1) gives "1/1/2015".
        date.updateDate(year, month, day);
        date.onClick(date, DialogInterface.BUTTON_POSITIVE);
        return text(form, field);
    }
}
