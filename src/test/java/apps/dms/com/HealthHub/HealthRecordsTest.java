/*
 * Walks allergy, medication, contact and family-history records through MainActivity: home tile,
 * list fragment, add form, list row, detail screen, edit form and the detail again. Forms are
 * launched from the intent the list started, saved through the home menu item, and their result is
 * handed back to main with receiveResult so the list refreshes as after a real return. Each test
 * starts with ID 1 in "mypref", a fresh MainActivity and a LocalDBClass for reading stored rows.
 * requiredFieldsCancelAndBack checks that empty forms are not saved, and PhoneBook answers the
 * contact picker.
 */
package apps.dms.com.HealthHub;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Fragment;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.fakes.RoboMenuItem;

import apps.dms.com.HealthHub.helper.LocalDBClass;
import apps.dms.com.HealthHub.view.AddAllergyClass;
import apps.dms.com.HealthHub.view.AddContactClass;
import apps.dms.com.HealthHub.view.AddFamilyHistoryClass;
import apps.dms.com.HealthHub.view.AddMedicalClass;
import apps.dms.com.HealthHub.view.HomeClass;
import apps.dms.com.HealthHub.view.MainActivity;
import apps.dms.com.HealthHub.view.ShowItemAllergy;
import apps.dms.com.HealthHub.view.ShowItemContact;
import apps.dms.com.HealthHub.view.ShowItemFamilyClass;
import apps.dms.com.HealthHub.view.ShowItemMedication;

/** Allergies, medications, contacts and family history: home tile, list, add, detail, edit. */
@RunWith(RobolectricTestRunner.class)
public class HealthRecordsTest {
    private MainActivity main;
    private LocalDBClass db;

    @Before
    public void startMain() {
        // ID 1 is the user whose records the screens show and the getX(1, db) queries read.
        RuntimeEnvironment.getApplication().getSharedPreferences("mypref", Context.MODE_PRIVATE)
                .edit().putInt("ID", 1).commit();
        db = new LocalDBClass(RuntimeEnvironment.getApplication());
        main = Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    @Test
    public void allergy() {
        Intent add = openAdd(R.id.allergylayout, R.id.addallergy);
        Activity form = TestSupport.launch(AddAllergyClass.class, add);
        type(form, R.id.allergynameET, "Peanut");
        type(form, R.id.firstobserverET, "5/3/2014");
        pick(form, R.id.typespin, 1);
        pick(form, R.id.levelspin, 3);
        View row = saveAndRow(add, form, R.id.allergylist);
        assertEquals("Peanut", TestSupport.text(row, R.id.allergytitle));
        // Type position 1 is shown as "Food" and level position 3 as "Severe".
        assertEquals("Food", TestSupport.text(row, R.id.allergytype));
        assertEquals("Severe", TestSupport.text(row, R.id.allergylevel));
        assertEquals("5/3/2014", TestSupport.text(row, R.id.allergyfirstobserv));

        Activity shown = openRow(R.id.allergylist, ShowItemAllergy.class);
        form = edit(shown, R.id.editallergy, AddAllergyClass.class);
        type(form, R.id.allergynameET, "Pollen");
        // pickDate is shared with HealthRecordsTwoTest; month 0 is January, written back in d/m/y
        // form.
        assertEquals("1/1/2015", HealthRecordsTwoTest.pickDate(form, R.id.firstobserverET, 2015, 0, 1));
        shown = saveEdit(form, ShowItemAllergy.class);
        assertEquals("Pollen", TestSupport.text(shown.getWindow().getDecorView(), R.id.allergynameTEXT));
        // The edit changed only the name; the type is kept.
        assertEquals("Food", TestSupport.text(shown.getWindow().getDecorView(), R.id.allergytypeTEXT));
    }

    @Test
    public void medication() {
        Intent add = openAdd(R.id.medicationlayout, R.id.addmedication);
        Activity form = TestSupport.launch(AddMedicalClass.class, add);
        type(form, R.id.medicationnameET, "Aspirin");
        type(form, R.id.howoftenET, "2");
        type(form, R.id.strengthET, "500");
        type(form, R.id.doseET, "1");
        pick(form, R.id.strengthSpin, 1);
        pick(form, R.id.dosespin, 1);
        pick(form, R.id.frequaancySpin, 1);
        // 10000000000 is above Integer.MAX_VALUE (2147483647), and save must refuse it; the single
        // row found later shows nothing was stored.
        type(form, R.id.doseET, "10000000000");
        assertFalse(form.onOptionsItemSelected(new RoboMenuItem(android.R.id.home)));
        type(form, R.id.doseET, "1");
        View row = saveAndRow(add, form, R.id.medicationlist);
        assertEquals("Aspirin", TestSupport.text(row, R.id.medicationtitle));
        // Frequency position 1 shows as "Daily", strength unit position 1 as "mg", dose unit
        // position 1 as "Tablet".
        assertEquals("2 Daily", TestSupport.text(row, R.id.medicationhowoften));
        assertEquals("500 mg", TestSupport.text(row, R.id.medicationstrength));
        assertEquals("1 Tablet", TestSupport.text(row, R.id.medicationdose));

        Activity shown = openRow(R.id.medicationlist, ShowItemMedication.class);
        form = edit(shown, R.id.editmedication, AddMedicalClass.class);
        type(form, R.id.doseET, "3");
        shown = saveEdit(form, ShowItemMedication.class);
        assertEquals("Aspirin", TestSupport.text(shown.getWindow().getDecorView(), R.id.medicationnameTEXT));
        assertEquals("3", TestSupport.text(shown.getWindow().getDecorView(), R.id.medicdoseTEXT));
    }

    @Test
    public void contact() {
        // Registers PhoneBook under the contacts authority so the picked data URI resolves to it.
        Robolectric.setupContentProvider(PhoneBook.class, "com.android.contacts");
        Intent pick = openAdd(R.id.contactlayout, R.id.addcontact);
        // The contact list's add button opens the system contact picker rather than the form.
        assertEquals(Intent.ACTION_PICK, pick.getAction());
        shadowOf(main).receiveResult(pick, Activity.RESULT_OK,
                new Intent().setData(Uri.parse("content://com.android.contacts/data/7")));
        // Returning a picked contact makes the list start AddContactClass with the contact's
        // details.
        Intent add = shadowOf(main).getNextStartedActivity();
        Activity form = TestSupport.launch(AddContactClass.class, add);
        // The first name is filled in from the picker's answer.
        assertEquals("Sara", TestSupport.text(form.getWindow().getDecorView(), R.id.contactfirstnameET));
        pick(form, R.id.contacttypespin, 1);
        // A mixed-case address with digits and a hyphen in the domain must be accepted.
        type(form, R.id.contactemailET, "Sara.Ali@mail-2.Example.com");
        View row = saveAndRow(add, form, R.id.contactlist);
        assertEquals("Sara Ali", TestSupport.text(row, R.id.contactname));
        assertEquals("Family", TestSupport.text(row, R.id.contacttype));
        // The phone shown is the number PhoneBook returned.
        assertEquals("01012345678", TestSupport.text(row, R.id.contactphone));

        Activity shown = openRow(R.id.contactlist, ShowItemContact.class);
        form = edit(shown, R.id.editcontact, AddContactClass.class);
        type(form, R.id.contactlastnameET, "Hassan");
        shown = saveEdit(form, ShowItemContact.class);
        assertEquals("Sara Hassan", TestSupport.text(shown.getWindow().getDecorView(), R.id.contactnameTEXT));
        Cursor stored = db.getContacts(1, db);
        assertTrue(stored.moveToFirst());
        // Column 5 of the stored contact holds the phone, which survives an edit of only the last
        // name.
        assertEquals("01012345678", stored.getString(5));
    }

    @Test
    public void familyHistory() {
        Intent add = openAdd(R.id.familyhistorylayout, R.id.addfamilyhistory);
        Activity form = TestSupport.launch(AddFamilyHistoryClass.class, add);
        type(form, R.id.familynameET, "Omar");
        type(form, R.id.familycaseET, "Diabetes");
        pick(form, R.id.relationshipspin, 1);
        View row = saveAndRow(add, form, R.id.familyhistorylist);
        assertEquals("Omar", TestSupport.text(row, R.id.familyreletivename));
        // Relationship position 1 shows as "Father".
        assertEquals("Father", TestSupport.text(row, R.id.relationship));

        Activity shown = openRow(R.id.familyhistorylist, ShowItemFamilyClass.class);
        form = edit(shown, R.id.editfamily, AddFamilyHistoryClass.class);
        type(form, R.id.familycaseET, "Asthma");
        shown = saveEdit(form, ShowItemFamilyClass.class);
        assertEquals("Asthma", TestSupport.text(shown.getWindow().getDecorView(), R.id.familycaseTEXT));
    }

    /** Empty forms stay with their required fields marked; cancel leaves; back returns home. */
    @Test
    public void requiredFieldsCancelAndBack() {
        Intent add = openAdd(R.id.allergylayout, R.id.addallergy);
        assertRequired(TestSupport.launch(AddAllergyClass.class, add), R.id.allergynameET, R.id.firstobserverET, R.id.typespin, R.id.levelspin);
        back();
        add = openAdd(R.id.medicationlayout, R.id.addmedication);
        assertRequired(TestSupport.launch(AddMedicalClass.class, add), R.id.medicationnameET, R.id.howoftenET, R.id.frequaancySpin);
        back();
        add = openAdd(R.id.familyhistorylayout, R.id.addfamilyhistory);
        assertRequired(TestSupport.launch(AddFamilyHistoryClass.class, add), R.id.familynameET, R.id.familycaseET, R.id.relationshipspin);
        back();
        // Builds the picker's result by hand: empty names and email, and a phone "0101" that is
        // marked as an error like the empty fields.
        add = new Intent(main, AddContactClass.class).putExtra("contactcount", 0)
                .putExtra("first", "").putExtra("last", "").putExtra("phone", "0101").putExtra("email", "");
        assertRequired(TestSupport.launch(AddContactClass.class, add), R.id.contactfirstnameET, R.id.contactphoneET, R.id.contacttypespin);
        // None of the refused forms stored anything.
        assertEquals(0, db.getAllergy(1, db).getCount() + db.getMedication(1, db).getCount()
                + db.getFamily(1, db).getCount() + db.getContacts(1, db).getCount());
    }

    private void assertRequired(Activity form, int... fields) {
        // Save (home item) answers false and the form stays open.
        assertFalse(form.onOptionsItemSelected(new RoboMenuItem(android.R.id.home)));
        assertFalse(form.isFinishing());
        for (int id : fields) {
            int drawn = shadowOf(form.findViewById(id).getBackground()).getCreatedFromResId();
            // Each required field's background must be the edit_text_error drawable; the field's
            // resource name is the failure message.
            assertEquals(form.getResources().getResourceEntryName(id), R.drawable.edit_text_error, drawn);
        }
        // Cancel is handled and finishes the form without saving.
        assertTrue(form.onOptionsItemSelected(new RoboMenuItem(R.id.action_cancel)));
        assertTrue(form.isFinishing());
    }

    private void back() {
        View list = current().getView();
        // A back key released on the list's view returns to the home section.
        list.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
        assertTrue(current() instanceof HomeClass);
    }

    private Fragment current() {
        // Runs pending main-looper work so the section read next is the one after any view change.
        shadowOf(Looper.getMainLooper()).idle();
        return TestSupport.section(main);
    }

    /** Clicks the home tile, then the list's add button; returns the intent the list started. */
    private Intent openAdd(int tile, int addButton) {
        current().getView().findViewById(tile).performClick();
        current().getView().findViewById(addButton).performClick();
        return shadowOf(main).getNextStartedActivity();
    }

    /** Saves the add form, hands its result to the list and returns the list's first row. */
    private View saveAndRow(Intent add, Activity form, int list) {
        assertTrue(form.onOptionsItemSelected(new RoboMenuItem(android.R.id.home)));
        assertTrue(form.isFinishing());
        shadowOf(main).receiveResult(add, shadowOf(form).getResultCode(), shadowOf(form).getResultIntent());
        ListView rows = (ListView) current().getView().findViewById(list);
        // Exactly one row: the saved record.
        assertEquals(1, rows.getAdapter().getCount());
        return rows.getAdapter().getView(0, null, rows);
    }

    private <T extends Activity> T openRow(int list, Class<T> detail) {
        ListView rows = (ListView) current().getView().findViewById(list);
        rows.performItemClick(rows.getAdapter().getView(0, null, rows), 0, 0);
        return TestSupport.launch(detail, shadowOf(main).getNextStartedActivity());
    }

    private <T extends Activity> T edit(Activity shown, int button, Class<T> form) {
        // The edit button starts the form from the detail screen, so its intent is taken from that
        // screen.
        shown.findViewById(button).performClick();
        return TestSupport.launch(form, shadowOf(shown).getNextStartedActivity());
    }

    private <T extends Activity> T saveEdit(Activity form, Class<T> detail) {
        assertTrue(form.onOptionsItemSelected(new RoboMenuItem(android.R.id.home)));
        // Saving an edit opens the detail screen again from the form.
        return TestSupport.launch(detail, shadowOf(form).getNextStartedActivity());
    }

    private static void type(Activity form, int id, String value) {
        ((TextView) form.findViewById(id)).setText(value);
    }

    private static void pick(Activity form, int id, int position) {
        ((Spinner) form.findViewById(id)).setSelection(position);
        // Runs the spinner's selection callback, which is posted to the main looper.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The phone's contacts as the picker's answer reads them: one phone entry. */
    public static class PhoneBook extends ContentProvider {
        @Override public boolean onCreate() { return true; }
        @Override public Cursor query(Uri uri, String[] columns, String s, String[] a, String o) {
            MatrixCursor cursor = new MatrixCursor(columns);
            cursor.addRow(new Object[]{"Sara Ali", "01012345678"});
            return cursor;
        }
        @Override public String getType(Uri uri) { return null; }
        @Override public Uri insert(Uri uri, ContentValues values) { return null; }
        @Override public int delete(Uri uri, String s, String[] a) { return 0; }
        @Override public int update(Uri uri, ContentValues v, String s, String[] a) { return 0; }
    }
}
