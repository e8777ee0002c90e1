/*
 * Drives the e-services screen (view 13), the service list, the service detail screen and the GCM
 * push path under Robolectric against PhrTestServer, then reads back what LocalDBClass stored.
 * Before each test, patientOnline writes a document file, loads three transactions into the server
 * (two for MR 501, one for 777), brings the server online and stores userID 501 in "mypref".
 * serverHas can be called again mid-test to change what later requests return. Volley answers
 * arrive asynchronously, so assertions wait through PhrTestServer.waitUntil or waitForVolley.
 * Tests that stop the server restart it in finally so later tests find it running.
 */
package apps.dms.com.HealthHub;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Intent;
import android.database.Cursor;
import android.os.Looper;
import android.os.PowerManager;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPowerManager;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import apps.dms.com.HealthHub.helper.GCMNotificationIntentService;
import apps.dms.com.HealthHub.helper.LocalDBClass;
import apps.dms.com.HealthHub.view.AppController;
import apps.dms.com.HealthHub.view.ESerivcesClass;
import apps.dms.com.HealthHub.view.MainActivity;
import apps.dms.com.HealthHub.view.ServiceList;
import apps.dms.com.HealthHub.view.ServiceViewActivity;

/** E-services (view 13), the service list and view, and push messages, against the PHR server stand-in. */
@RunWith(RobolectricTestRunner.class)
public class EServicesTest {
    /**
     * Belongs to MR 501 and carries one attached document, cbc.txt; patientOnline writes that
     * file, and the first test expects its stored URL to be the server base URL plus Docs/cbc.txt.
     */
    private static final String LAB = "{'MR':'501','Code':1,'ServiceName':'LAB','HospitalName':'City Hospital',"
            + "'Description':'CBC','Comment':'normal','TransactionDate':'2024-01-05T09:30:00',"
            + "'URL':[{'url':'cbc.txt','extension':'txt','fileName':'cbc.txt'}]}";
    /**
     * Also MR 501. Its service name Dental is stored under the type "Others" (column 2 of service
     * 2 in the first test), and it has no documents.
     */
    private static final String DENTAL = "{'MR':'501','Code':2,'ServiceName':'Dental','HospitalName':'Care Clinic',"
            + "'Description':'Filling','Comment':'','TransactionDate':'2024-03-01T08:00:00','URL':[]}";
    /**
     * Its MR differs from the signed-in userID 501, so the first load stores only two rows; the
     * first test later rewrites it into a 501 record with Code 4.
     */
    private static final String OTHER_PATIENT = "{'MR':'777','Code':3,'ServiceName':'RAD','HospitalName':'X',"
            + "'Description':'','Comment':'','TransactionDate':'2024-03-02T08:00:00','URL':[]}";

    /**
     * A new folder per test, so transactions.json and cbc.txt never carry over between tests.
     */
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();
    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * Opened on the same application the screens use, so rows the app writes are read back here.
     */
    private final LocalDBClass db = new LocalDBClass(app);

    @Before
    public void patientOnline() throws Exception {
        // The content "Hb 14" is what serviceViewShowsTheServiceAndOpensItsDownloadedDocument
        // reads back from the downloaded copy.
        Files.write(folder.newFile("cbc.txt").toPath(), "Hb 14".getBytes(StandardCharsets.UTF_8));
        serverHas(LAB, DENTAL, OTHER_PATIENT);
        PhrTestServer.online(app);
        // 501 matches the MR of LAB and DENTAL; the row counts the tests expect depend on that
        // match.
        app.getSharedPreferences("mypref", 0).edit().putInt("userID", 501).commit();
    }

    @Test
    public void eServicesStoreThePatientsNewTransactionsAndOpenTheirTypes() throws Exception {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        TestSupport.section(main).getView().findViewById(R.id.eserviceslayout).performClick();
        assertTrue(TestSupport.section(main) instanceof ESerivcesClass);
        // Only the two MR 501 transactions arrive; the 777 one must never be stored, so the count
        // settles at 2.
        PhrTestServer.waitUntil(() -> count(db.getService(db)) == 2);
        assertEquals("Others", column(db.getServiceById(db, 2), 2));
        // Column 3 of a document row holds the full download URL: server base URL, then Docs/,
        // then the file name.
        assertEquals(PhrTestServer.server().baseUrl() + "Docs/cbc.txt", column(db.getDocumentByService(1, db), 3));

        TestSupport.section(main).getView().findViewById(R.id.lab_btn).performClick();
        Intent list = shadowOf(main).getNextStartedActivity();
        assertEquals(ServiceList.class.getName(), list.getComponent().getClassName());
        // The lab button opens the list filtered by the "type" extra, here "LAB".
        assertEquals("LAB", list.getStringExtra("type"));

        // Turns the third transaction into patient 501, Code 4, flagged Seen, so the reload adds
        // exactly one new row (3 in all).
        serverHas(LAB, DENTAL, OTHER_PATIENT.replace("'777','Code':3", "'501','Code':4,'Seen':true"));
        main.changeview(13);
        PhrTestServer.waitUntil(() -> count(db.getService(db)) == 3);
        // Lets any document request from the reload finish before documents are counted.
        waitForVolley();
        // LAB was fetched again but still has one document, so reloading a stored transaction does
        // not duplicate its documents.
        assertEquals(1, count(db.getDocumentByService(1, db)));
        // Column 6 is the seen flag: "1" for unseen, "-1" for a transaction the server marked
        // Seen.
        assertEquals("-1", column(db.getServiceById(db, 4), 6));
    }

    @Test
    public void eServicesLeftBeforeTheAnswerComesStoreNothing() throws Exception {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.changeview(13);
        // Each TestSupport.section call lets the view change settle before the next step.
        TestSupport.section(main);
        main.changeview(0);
        TestSupport.section(main);
        waitForVolley();
        // Leaving the screen before the answer arrives must leave the table empty even after the
        // queue drains.
        assertEquals(0, count(db.getService(db)));
    }

    @Test
    public void eServicesWithTheServerDownStoreNothing() throws Exception {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        PhrTestServer.stop();
        try {
            main.changeview(13);
            TestSupport.section(main);
            waitForVolley();
            // With no server to answer, the request fails and nothing is stored.
            assertEquals(0, count(db.getService(db)));
        } finally {
            PhrTestServer.start();
        }
    }

    @Test
    public void serviceListShowsItsTypeNewestFirstAndReportsTheUnseenLast() throws Exception {
        // The last argument 1 stores each row unseen ("1" in column 6); two rows are LAB and one
        // is RAD.
        db.putService(db, 1, "City Hospital", "LAB", "CBC", "normal", "2024-05-01T09:30:00", 1);
        db.putService(db, 2, "Care Clinic", "LAB", "Lipids", "high", "2024-03-01T08:00:00", 1);
        db.putService(db, 3, "X", "RAD", "", "", "2024-01-01T08:00:00", 1);
        ServiceList screen = openList();
        ListView rows = (ListView) screen.findViewById(R.id.services_list);
        // Only the two LAB rows are listed, and row 0 is the newest (2024-05-01), which is why its
        // hospital is checked first.
        assertEquals(2, rows.getAdapter().getCount());
        TextView first = (TextView) rows.getAdapter().getView(0, null, rows).findViewById(R.id.hospital_name_tv);
        assertEquals("City Hospital", first.getText().toString());
        // Waits until service 3 no longer holds "1" in column 6, then checks below that service 2
        // still does.
        PhrTestServer.waitUntil(() -> !"1".equals(column(db.getServiceById(db, 3), 6)));
        assertEquals("1", column(db.getServiceById(db, 2), 6));

        rows.performItemClick(null, 0, 0);
        Intent view = shadowOf(screen).getNextStartedActivity();
        assertEquals(ServiceViewActivity.class.getName(), view.getComponent().getClassName());
        // Tapping row 0 opens the detail for service_id 1, the newest LAB record.
        assertEquals(1, view.getIntExtra("service_id", -1));
    }

    @Test
    public void serviceListKeepsAnUnknownOrUnreportedServiceUnseen() throws Exception {
        // Code 9 is not among the server's transactions (codes 1 to 3).
        db.putService(db, 9, "City Hospital", "LAB", "CBC", "normal", "2024-01-05T09:30:00", 1);
        PhrTestServer.stop();
        try {
            openList();
            waitForVolley();
            // With the server down, no dialog may be left showing once the queue has drained.
            assertFalse(ShadowDialog.getLatestDialog().isShowing());
        } finally {
            PhrTestServer.start();
        }
        openList();
        // With the server back, it does not know service 9, so the list shows the servicenotexist
        // toast.
        PhrTestServer.waitUntil(() -> app.getString(R.string.servicenotexist).equals(ShadowToast.getTextOfLatestToast()));
        // The unknown service keeps its unseen flag.
        assertEquals("1", column(db.getServiceById(db, 9), 6));
    }

    @Test
    public void serviceViewShowsTheServiceAndOpensItsDownloadedDocument() throws Exception {
        db.putService(db, 1, "City Hospital", "LAB", "CBC", "normal", "2024-01-05T09:30:00", 1);
        // The document row points at the file the server serves, so opening it needs the server.
        db.putDocument(db, 1, "cbc.txt", "txt", PhrTestServer.server().baseUrl() + "Docs/cbc.txt");
        ServiceViewActivity screen = Robolectric.buildActivity(ServiceViewActivity.class,
                new Intent(app, ServiceViewActivity.class).putExtra("service_id", 1)).setup().get();
        assertEquals("City Hospital", ((TextView) screen.findViewById(R.id.service_hospital_tv)).getText().toString());
        assertEquals("normal", ((TextView) screen.findViewById(R.id.service_comment_tv)).getText().toString());
        ListView documents = (ListView) screen.findViewById(R.id.documents_list);

        PhrTestServer.stop();
        try {
            documents.performItemClick(null, 0, 0);
            // A tap with the server down ends in the connectivity toast instead of opening
            // anything.
            PhrTestServer.waitUntil(() -> app.getString(R.string.pleasecheckinternetconnectivity)
                    .equals(ShadowToast.getTextOfLatestToast()));
        } finally {
            PhrTestServer.start();
        }
        documents.performItemClick(null, 0, 0);
        Intent open = TestSupport.waitForStartedActivity(screen);
        assertEquals(Intent.ACTION_VIEW, open.getAction());
        // The MIME type comes from the document's txt extension.
        assertEquals("text/plain", open.getType());
        // The file is downloaded into the app's files directory under its own name before being
        // opened.
        assertEquals(new File(app.getFilesDir(), "cbc.txt").getPath(), open.getData().getPath());
        assertEquals("Hb 14", new String(Files.readAllBytes(new File(open.getData().getPath()).toPath())));
    }

    @Test
    public void pushStoresTheNewTransactionsAndNotifies() throws Exception {
        // Inserts 'Seen':true before the URL key of DENTAL, so the push stores it as seen (-1) and
        // LAB as unseen (1).
        serverHas(LAB, DENTAL.replace("'URL'", "'Seen':true,'URL'"));
        push();
        NotificationManager notifications = app.getSystemService(NotificationManager.class);
        // The push both stores transactions and posts exactly one notification.
        PhrTestServer.waitUntil(() -> shadowOf(notifications).size() == 1);
        assertEquals(2, count(db.getService(db)));
        assertEquals("1", column(db.getServiceById(db, 1), 6));
        assertEquals("-1", column(db.getServiceById(db, 2), 6));
        Notification notification = shadowOf(notifications).getNotification(GCMNotificationIntentService.notifyID);
        assertEquals("ENotify", shadowOf(notification).getContentTitle());
        assertEquals("Message Received from Google GCM Server:nnNew result", shadowOf(notification).getContentText());
        Intent tap = shadowOf(notification.contentIntent).getSavedIntent();
        assertEquals(ServiceList.class.getName(), tap.getComponent().getClassName());
        // The notification tap opens the service list for the "Others" type.
        assertEquals("Others", tap.getStringExtra("type"));

        // Clears the first notification so the second push can be counted on its own.
        notifications.cancelAll();
        push();
        PhrTestServer.waitUntil(() -> shadowOf(notifications).size() == 1);
        assertEquals(2, count(db.getService(db)));
        // Pushing the same transactions again adds no rows and no second document for LAB.
        assertEquals(1, count(db.getDocumentByService(1, db)));
    }

    @Test
    public void pushWithTheServerDownStoresNothingButStillNotifies() throws Exception {
        PhrTestServer.stop();
        try {
            push();
            waitForVolley();
        } finally {
            PhrTestServer.start();
        }
        // The failed fetch stores nothing, yet the notification below is still posted with the
        // alert text.
        assertEquals(0, count(db.getService(db)));
        Notification notification = shadowOf(app.getSystemService(NotificationManager.class))
                .getNotification(GCMNotificationIntentService.notifyID);
        assertEquals("Message Received from Google GCM Server:nnNew result", shadowOf(notification).getContentText());
    }

    /** Delivers a push message as GCM does, and runs the service the receiver starts. */
    private void push() {
        // An ordered broadcast with the GCM receive action, limited to this package, carrying the
        // alert text the notification shows.
        app.sendOrderedBroadcast(new Intent("com.google.android.c2dm.intent.RECEIVE")
                .setPackage(app.getPackageName()).putExtra("alert", "New result"), null);
        // Runs the receiver, which is expected to start GCMNotificationIntentService.
        shadowOf(Looper.getMainLooper()).idle();
        Intent started = shadowOf(app).getNextStartedService();
        assertEquals(GCMNotificationIntentService.class.getName(), started.getComponent().getClassName());
        PowerManager.WakeLock wakeLock = ShadowPowerManager.getLatestWakeLock();
        // The receiver holds a wake lock until the service has done its work.
        assertTrue(wakeLock.isHeld());
        // Runs the service's work synchronously on the test thread.
        Robolectric.buildIntentService(GCMNotificationIntentService.class, started).handleIntent();
        // The service must release the wake lock when it finishes.
        assertFalse(wakeLock.isHeld());
    }

    private void serverHas(String... transactions) throws Exception {
        File file = new File(folder.getRoot(), "transactions.json");
        // Joins the transaction objects into one JSON array, e.g. serverHas(LAB, DENTAL) writes
        // [LAB,DENTAL].
        Files.write(file.toPath(), ("[" + String.join(",", transactions) + "]").getBytes(StandardCharsets.UTF_8));
        PhrTestServer.server().loadTransactions(file);
    }

    private ServiceList openList() {
        return Robolectric.buildActivity(ServiceList.class,
                new Intent(app, ServiceList.class).putExtra("type", "LAB")).setup().get();
    }

    /**
     * Closes the cursor after reading its size so no test leaks cursors; an empty cursor gives 0.
     */
    private static int count(Cursor cursor) {
        int n = cursor.getCount();
        cursor.close();
        return n;
    }

    /**
     * Reads the first row only; callers pass ids they expect to exist, since an empty cursor would
     * fail at getString.
     */
    private static String column(Cursor cursor, int index) {
        cursor.moveToFirst();
        String value = cursor.getString(index);
        cursor.close();
        return value;
    }

    /** Runs the main looper until the app's Volley queue has delivered every request it was given. */
    private static void waitForVolley() throws Exception {
        // Polls the main looper until no request is left in the app's Volley queue.
        PhrTestServer.waitUntil(() -> {
            int[] pending = {0};
            // The filter counts every queued request and always answers false (the old count is
            // never below 0), so nothing is cancelled and only the count is taken.
            AppController.getInstance().getRequestQueue().cancelAll(request -> pending[0]++ < 0);
            return pending[0] == 0;
        });
    }
}
