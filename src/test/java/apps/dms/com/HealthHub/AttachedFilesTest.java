/*
 * Robolectric tests of the attached-files section, view 11, run with the app in online mode
 * against PhrTestServer. startMain sets the local user id to 1 and the server MR to 2001,
 * registers the Media provider under the media store authority and builds MainActivity. open
 * clicks the home tile and one section row and returns the intent that row started, which
 * TestSupport.launch turns into the screen under test. Files are seeded with Archive/Save, counted
 * with Archive/GetArchive and checked locally through LocalDBClass. Tests that stop the server
 * restart it in a finally block, so later tests find it running.
 */
package apps.dms.com.HealthHub;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Looper;
import android.provider.MediaStore;
import android.util.Base64;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.Spinner;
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
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.file.Files;
import java.time.Duration;

import apps.dms.com.HealthHub.helper.LocalDBClass;
import apps.dms.com.HealthHub.view.AddAttachedFiles;
import apps.dms.com.HealthHub.view.FileDetails;
import apps.dms.com.HealthHub.view.FullScreenPreview;
import apps.dms.com.HealthHub.view.ID_front_back;
import apps.dms.com.HealthHub.view.Insurance_ID;
import apps.dms.com.HealthHub.view.MainActivity;
import apps.dms.com.HealthHub.view.RegistrationClass;
import apps.dms.com.HealthHub.view.ShowItemAttachedFiles;

/** Attached files (view 11) in the online mode against the PHR stand-in: categories, ID and insurance cards, add, show. */
@RunWith(RobolectricTestRunner.class)
public class AttachedFilesTest {
    /**
     * Robolectric gives each test a fresh application, so this LocalDBClass reads the same
     * database the screens under test write.
     */
    private final Context app = RuntimeEnvironment.getApplication();
    private final LocalDBClass db = new LocalDBClass(app);
    /** The patient's MR, which the server files under; local rows stay under user id 1. */
    private static final String MR = "2001";
    /**
     * Replaced by register in the two-patient test, because open clicks through whichever
     * MainActivity is stored here.
     */
    private MainActivity main;

    @Before
    public void startMain() throws Exception {
        // Done before MainActivity is built, so the screens created afterwards start in online
        // mode.
        PhrTestServer.online(app);
        // ID is the local user id and userID the server MR; commit writes synchronously, so the
        // activity built below reads both.
        app.getSharedPreferences("mypref", 0).edit().putInt("ID", 1).putInt("userID", Integer.parseInt(MR)).commit();
        // With Media registered under MediaStore.AUTHORITY, the camera and gallery uris the
        // screens use resolve to files written by photo.
        Robolectric.setupContentProvider(Media.class, MediaStore.AUTHORITY);
        // setup runs create, start and resume, so the home fragment is in content_frame before
        // open clicks its tile.
        main = Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    @Test
    public void categoryListsTheServersFilesThenStoredOnesWhenDown() throws Exception {
        // Seeds one Lab file on the server for this MR before the category screen asks for it.
        PhrTestServer.post("Archive/Save", "{\"MR\":\"" + MR + "\",\"Type\":\"Lab\",\"Title\":\"Blood count\",\"EXT\":\"jpg\","
                + "\"FileName\":\"cbc.jpg\",\"mDate\":\"2/3/2020\",\"File\":\"" + jpeg() + "\"}");
        Intent open = open(R.id.lab_btn);
        FileDetails details = TestSupport.launch(FileDetails.class, open);
        ListView list = (ListView) details.findViewById(R.id.attachedfileslist);
        // The adapter is only set once the server's answer has been handled, so this wait marks
        // the fetch as finished.
        PhrTestServer.waitUntil(() -> list.getAdapter() != null);
        View row = list.getAdapter().getView(0, null, list);
        assertEquals("Blood count", TestSupport.text(row, R.id.title));
        // The fetched file is also stored locally as Lab under user 1, and the offline run below
        // reads that stored row.
        assertEquals(1, db.getAttachedFilesbytype(1, db, "Lab").getCount());
        // A row tap opens a dialog whose image view loads the file through Picasso.
        list.performItemClick(row, 0, 0);
        ImageView image = (ImageView) ShadowDialog.getLatestDialog().findViewById(R.id.img_view);
        waitForPicasso(image);

        // With the server stopped, the same intent must fall back to the stored row, where the
        // resource field shows the file name.
        PhrTestServer.stop();
        try {
            ListView stored = (ListView) TestSupport.launch(FileDetails.class, open).findViewById(R.id.attachedfileslist);
            PhrTestServer.waitUntil(() -> stored.getAdapter() != null);
            assertEquals(1, stored.getAdapter().getCount());
            assertEquals("cbc.jpg", TestSupport.text(stored.getAdapter().getView(0, null, stored), R.id.resource));
        } finally {
            PhrTestServer.start();
        }
    }

    @Test
    public void idCardShowsTheArchivedSidesAndUploadsNewPhotos() throws Exception {
        // Seeds both sides, so the screen has an archived front and back to load on opening.
        for (String side : new String[]{"IDFront", "IDBack"}) {
            PhrTestServer.post("Archive/Save", "{\"MR\":\"" + MR + "\",\"Type\":\"" + side + "\",\"File\":\"" + jpeg() + "\"}");
        }
        ID_front_back screen = TestSupport.launch(ID_front_back.class, open(R.id.id_btn));
        ImageView back = (ImageView) screen.findViewById(R.id.BackID);
        waitForPicasso(back);
        takePhoto(screen, R.id.btn_frontID);
        takePhoto(screen, R.id.btn_backID);
        // The up arrow is what sends the two new photos; the screen finishes only after the
        // uploads.
        screen.onOptionsItemSelected(new RoboMenuItem(android.R.id.home));
        PhrTestServer.waitUntil(screen::isFinishing);
        // One seeded back plus the one just uploaded gives 2.
        assertEquals(2, archived(MR, "IDBack"));
        // After a successful upload the local rows carry TableID_Flag 0, compared with 1 in the
        // failed upload of the next test.
        assertSaved("IDFront", 0);
        assertSaved("IDBack", 0);
    }

    @Test
    public void insuranceCardUploadFailsWhileTheServerIsDownThenGoesUnderItsOwnTypes() throws Exception {
        Insurance_ID screen = TestSupport.launch(Insurance_ID.class, open(R.id.id_insurance_btn));
        // Waits for the loading dialog to close, so the capture clicks are not made while the
        // first fetch is running.
        PhrTestServer.waitUntil(() -> !ShadowDialog.getLatestDialog().isShowing());
        takePhoto(screen, R.id.btn_frontID);
        takePhoto(screen, R.id.btn_backID);
        PhrTestServer.stop();
        try {
            screen.onOptionsItemSelected(new RoboMenuItem(android.R.id.home));
            // The failed send shows this toast and keeps the screen open, so the user can try
            // again.
            PhrTestServer.waitUntil(() -> "fail id front add".equals(ShadowToast.getTextOfLatestToast()));
            assertFalse(screen.isFinishing());
            assertSaved("InsuranceFront", 1);
        } finally {
            PhrTestServer.start();
        }
        // With the server back, a second up arrow sends both sides; the counts show they were
        // filed as InsuranceFront and InsuranceBack rather than the ID types.
        screen.onOptionsItemSelected(new RoboMenuItem(android.R.id.home));
        PhrTestServer.waitUntil(screen::isFinishing);
        assertEquals(1, archived(MR, "InsuranceFront"));
        assertEquals(1, archived(MR, "InsuranceBack"));
    }

    @Test
    public void addFormNeedsImageAndTypeThenStoresSendsAndShowsTheFile() throws Exception {
        AddAttachedFiles form = TestSupport.launch(AddAttachedFiles.class, open(R.id.addattachedfile));
        // An empty form refuses to close and marks both the image and the type spinner with the
        // error background.
        assertFalse(form.onOptionsItemSelected(new RoboMenuItem(android.R.id.home)));
        assertFalse(form.isFinishing());
        for (int id : new int[]{R.id.attachedimg, R.id.filetypespin}) {
            assertEquals(R.drawable.edit_text_error, shadowOf(form.findViewById(id).getBackground()).getCreatedFromResId());
        }

        form.findViewById(R.id.attachedimg).performClick();
        Intent gallery = shadowOf(form).getNextStartedActivity();
        assertEquals(Intent.ACTION_PICK, gallery.getAction());
        Uri picked = Uri.parse("content://media/external/images/media/7");
        // Writes the picked image's file before the gallery result arrives, as a real gallery
        // would have it in place.
        photo(picked);
        shadowOf(form).receiveResult(gallery, Activity.RESULT_OK, new Intent().setData(picked));
        ((Spinner) form.findViewById(R.id.filetypespin)).setSelection(3);
        ((TextView) form.findViewById(R.id.attacheddateET)).setText("4/5/2021");
        ((TextView) form.findViewById(R.id.attacheddescET)).setText("Chest X-ray");
        // Position 3 of the type spinner shows up as "Rad" on the show screen below.
        assertTrue(form.onOptionsItemSelected(new RoboMenuItem(android.R.id.home)));

        // The form's save starts the show screen; launching that intent checks what the user lands
        // on.
        ShowItemAttachedFiles shown = TestSupport.launch(ShowItemAttachedFiles.class, TestSupport.waitForStartedActivity(form));
        assertEquals("Rad", TestSupport.text(shown.getWindow().getDecorView(), R.id.imagetypeTEXT));
        assertEquals("Chest X-ray", TestSupport.text(shown.getWindow().getDecorView(), R.id.imagedescriptionTEXT));
        assertEquals(1, archived(MR, "Rad"));
        Cursor row = db.getAttachedFilesbytype(1, db, "Rad");
        assertTrue(row.moveToFirst());
        assertEquals(0, row.getInt(8));
        assertTrue(row.getInt(9) > 0);
    }

    @Test
    public void storedFileShowsPreviewsAndEdits() throws Exception {
        // A placeholder first row, so the row under test sits at position 1 and "pos" 1 selects
        // it.
        db.putAttachedFiles(db, 1, "", 1, "1/1/2020", "", "Dis", "", 0, 0, "Dis", "jpg", "a.jpg", "");
        String path = photo(Uri.parse("content://media/external/images/media/9")).getPath();
        db.putAttachedFiles(db, 1, path, 2, "4/5/2021", "Knee", "Lab", "", 0, 0, "Lab", "jpg", "9.jpg", "");
        ShowItemAttachedFiles shown = TestSupport.launch(ShowItemAttachedFiles.class, new Intent(app, ShowItemAttachedFiles.class).putExtra("pos", 1));
        assertEquals("4/5/2021", TestSupport.text(shown.getWindow().getDecorView(), R.id.imagedateTEXT));
        assertEquals("Lab", TestSupport.text(shown.getWindow().getDecorView(), R.id.imagetypeTEXT));
        // The image is decoded from the stored path, so the photo file must exist before launch.
        assertNotNull(((ImageView) shown.findViewById(R.id.theimg)).getDrawable());

        shown.findViewById(R.id.theimg).performClick();
        Intent preview = shadowOf(shown).getNextStartedActivity();
        FullScreenPreview full = TestSupport.launch(FullScreenPreview.class, preview);
        // Tapping the full-size image finishes the preview and starts the show screen again with
        // the same image path in "img".
        full.findViewById(R.id.bigimg).performClick();
        assertTrue(full.isFinishing());
        Intent back = shadowOf(full).getNextStartedActivity();
        assertEquals(path, back.getStringExtra("img"));
        assertEquals("Knee", TestSupport.text(TestSupport.launch(ShowItemAttachedFiles.class, back)
                .getWindow().getDecorView(), R.id.imagedescriptionTEXT));
        full = TestSupport.launch(FullScreenPreview.class, preview);
        // Pressing back also returns to ShowItemAttachedFiles rather than just finishing.
        full.onBackPressed();
        assertEquals(ShowItemAttachedFiles.class.getName(), shadowOf(full).getNextStartedActivity().getComponent().getClassName());

        shown.findViewById(R.id.editattachedfile).performClick();
        AddAttachedFiles form = TestSupport.launch(AddAttachedFiles.class, shadowOf(shown).getNextStartedActivity());
        ((TextView) form.findViewById(R.id.attacheddescET)).setText("Left knee");
        // Saving an edit keeps the type and replaces only the description.
        assertTrue(form.onOptionsItemSelected(new RoboMenuItem(android.R.id.home)));
        shown = TestSupport.launch(ShowItemAttachedFiles.class, shadowOf(form).getNextStartedActivity());
        assertEquals("Left knee", TestSupport.text(shown.getWindow().getDecorView(), R.id.imagedescriptionTEXT));
        assertEquals("Lab", TestSupport.text(shown.getWindow().getDecorView(), R.id.imagetypeTEXT));
    }

    @Test
    public void idCardSkipsAnUnreadablePhotoAndKeepsItsCaptureOverARecreate() throws Exception {
        ActivityController<ID_front_back> card = Robolectric.buildActivity(ID_front_back.class, open(R.id.id_btn)).setup();
        // Each capture returns with nothing written at the uri, so the screen must skip the
        // unreadable photo instead of failing.
        for (int button : new int[]{R.id.btn_frontID, R.id.btn_backID}) {
            card.get().findViewById(button).performClick();
            shadowOf(card.get()).receiveResult(shadowOf(card.get()).getNextStartedActivity(), Activity.RESULT_OK, null);
        }
        card.get().findViewById(R.id.btn_frontID).performClick();
        photo((Uri) shadowOf(card.get()).getNextStartedActivity().getParcelableExtra(MediaStore.EXTRA_OUTPUT));
        // The result is delivered to the recreated instance, so the front image can only load if
        // the capture uri was kept across the recreate.
        card.recreate();
        shadowOf(card.get()).callOnActivityResult(100, Activity.RESULT_OK, null);
        assertNotNull(((ImageView) card.get().findViewById(R.id.frontID)).getDrawable());
    }

    @Test
    public void twoPatientsRegisteredInTurnEachSeeOnlyTheirOwnFiles() throws Exception {
        // Ann is registered first and uploads an ID front, then gets a Lab file on the server.
        String ann = register("files_ann");
        ID_front_back card = TestSupport.launch(ID_front_back.class, open(R.id.id_btn));
        PhrTestServer.waitUntil(() -> !ShadowDialog.getLatestDialog().isShowing());
        takePhoto(card, R.id.btn_frontID);
        takePhoto(card, R.id.btn_backID);
        card.onOptionsItemSelected(new RoboMenuItem(android.R.id.home));
        PhrTestServer.waitUntil(card::isFinishing);
        assertEquals(1, archived(ann, "IDFront"));
        PhrTestServer.post("Archive/Save", "{\"MR\":\"" + ann + "\",\"Type\":\"Lab\",\"Title\":\"Ann's CBC\",\"EXT\":\"jpg\",\"File\":\"" + jpeg() + "\"}");

        // Registering Bob switches the stored MR, so the Lab list must show only Bob's file.
        String bob = register("files_bob");
        PhrTestServer.post("Archive/Save", "{\"MR\":\"" + bob + "\",\"Type\":\"Lab\",\"Title\":\"Bob's CBC\",\"EXT\":\"jpg\",\"File\":\"" + jpeg() + "\"}");
        ListView list = (ListView) TestSupport.launch(FileDetails.class, open(R.id.lab_btn)).findViewById(R.id.attachedfileslist);
        PhrTestServer.waitUntil(() -> list.getAdapter() != null);
        assertEquals(1, list.getAdapter().getCount());
        assertEquals("Bob's CBC", TestSupport.text(list.getAdapter().getView(0, null, list), R.id.title));
        // A fresh MainActivity is built so open clicks through a live home screen for Bob.
        main = Robolectric.buildActivity(MainActivity.class).setup().get();
        card = TestSupport.launch(ID_front_back.class, open(R.id.id_btn));
        PhrTestServer.waitUntil(() -> !ShadowDialog.getLatestDialog().isShowing());
        // No front image and no archived front show that Ann's ID card is not carried over to Bob.
        assertNull(((ImageView) card.findViewById(R.id.frontID)).getDrawable());
        assertEquals(0, archived(bob, "IDFront"));
    }

    /** Signs a new patient up through the registration screen and opens MainActivity as the app does; returns the MR. */
    private String register(String userName) throws Exception {
        RegistrationClass reg = OnlineAccountTest.signUp(new Intent(app, RegistrationClass.class), userName);
        // Launches MainActivity from the intent the registration screen started, as the app does
        // after sign-up.
        main = TestSupport.launch(MainActivity.class, TestSupport.waitForStartedActivity(reg));
        // Returns "-1" if registration stored no userID.
        return String.valueOf(app.getSharedPreferences("mypref", 0).getInt("userID", -1));
    }

    /** Opens view 11 from its home tile and clicks one of its rows; returns the intent that row started. */
    private Intent open(int rowId) {
        main.getFragmentManager().findFragmentById(R.id.content_frame).getView()
                .findViewById(R.id.attachedfilelayout).performClick();
        // Runs the pending replace, so the view 11 fragment is in content_frame before its row is
        // looked up.
        main.getFragmentManager().executePendingTransactions();
        main.getFragmentManager().findFragmentById(R.id.content_frame).getView().findViewById(rowId).performClick();
        return shadowOf(main).getNextStartedActivity();
    }

    /** Picasso hands its results over in batches after a delay: the clock moves on while waiting. */
    private static void waitForPicasso(ImageView image) throws Exception {
        PhrTestServer.waitUntil(() -> {
            // Each poll moves the main looper's clock on by 50 ms, which lets Picasso's delayed
            // batch reach the image view.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            return image.getDrawable() != null;
        });
    }

    /** Clicks a capture button, lets the camera write its photo to the uri it was given and returns the result. */
    private static void takePhoto(Activity screen, int button) throws IOException {
        screen.findViewById(button).performClick();
        Intent camera = shadowOf(screen).getNextStartedActivity();
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.getAction());
        // The photo is written at the output uri before the result arrives, as a camera would do.
        photo((Uri) camera.getParcelableExtra(MediaStore.EXTRA_OUTPUT));
        shadowOf(screen).receiveResult(camera, Activity.RESULT_OK, null);
    }

    private void assertSaved(String type, int flag) {
        Cursor row = db.getIDbytype(db, type, 1);
        // moveToLast checks the newest row for the type; the assertion message names the type that
        // was missing.
        assertTrue(type, row.moveToLast());
        assertEquals(flag, row.getInt(row.getColumnIndex("TableID_Flag")));
    }

    private static int archived(String mr, String type) throws IOException {
        // Counts "ID" keys in the reply: a reply with two splits into three pieces, giving 2, and
        // a reply with none gives 0.
        return PhrTestServer.post("Archive/GetArchive", "{\"MR\":\"" + mr + "\",\"Type\":\"" + type + "\"}").split("\"ID\"").length - 1;
    }

    private static String jpeg() throws IOException {
        // NO_WRAP keeps line breaks out of the Base64 text, so it can sit inside a JSON string.
        return Base64.encodeToString(Files.readAllBytes(photo(Uri.parse("content://media/x/0")).toPath()), Base64.NO_WRAP);
    }

    /** A small JPEG at the file the media store keeps for the uri. */
    private static File photo(Uri uri) throws IOException {
        File file = Media.file(uri);
        try (FileOutputStream out = new FileOutputStream(file)) {
            // An 8 by 8 bitmap compressed at quality 90 is enough for the screens to decode an
            // image.
            Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        return file;
    }

    /** The phone's media store: a new entry gets the next number; each entry's DATA is a file in the app's files. */
    public static class Media extends ContentProvider {
        /**
         * Counts inserts, so the first insert returns the given uri with "/1" appended, the second
         * "/2", and so on.
         */
        private int entries;

        static File file(Uri uri) {
            return new File(RuntimeEnvironment.getApplication().getFilesDir(), uri.getLastPathSegment() + ".jpg");
        }

        @Override public boolean onCreate() { return true; }
        @Override public Uri insert(Uri uri, ContentValues values) { return Uri.withAppendedPath(uri, "" + ++entries); }
        @Override public Cursor query(Uri uri, String[] columns, String s, String[] a, String o) {
            MatrixCursor cursor = new MatrixCursor(columns);
            // Answers with a single-value row, which fits a query asking for one column such as
            // DATA.
            cursor.addRow(new Object[]{file(uri).getPath()});
            return cursor;
        }
        @Override public String getType(Uri uri) { return null; }
        @Override public int delete(Uri uri, String s, String[] a) { return 0; }
        @Override public int update(Uri uri, ContentValues v, String s, String[] a) { return 0; }
    }
}
