/*
 * Shows one e-service record and opens its attached documents. onCreate looks the service up by
 * its extra and fills five text views from cursor columns 1 to 5. It then reads the service's
 * documents into three parallel lists of names, extensions and URLs that share indexes with the
 * list view's rows. A tap hands the row's entries to download, which fetches the bytes through the
 * app's Volley queue, writes them to a file named after the document and starts a viewer chosen by
 * the extension's MIME type.
 */
package apps.dms.com.HealthHub.view;

import android.app.ProgressDialog;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.text.Html;
import android.view.MenuItem;
import android.view.View;
import android.webkit.MimeTypeMap;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import apps.dms.com.HealthHub.R;
import apps.dms.com.HealthHub.helper.InputStreamVolleyRequest;
import apps.dms.com.HealthHub.helper.LocalDBClass;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;

import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;

/**
 * Shows one stored service (the "service_id" extra is its code) and its documents; a tapped document
 * is downloaded into the app's files and opened with a viewer for its type.
 */
public class ServiceViewActivity extends AppCompatActivity {

    TextView hospitalTv, typeTv, descriptionTv, commentTv, dateTv;
    ListView documentsList;
    LocalDBClass localDBClass;
    /**
     * The three lists are filled together in one loop, so index i in each refers to the same
     * document and to row i of documentsList.
     */
    ArrayList<String> documentNames = new ArrayList<>();
    ArrayList<String> documentExts = new ArrayList<>();
    ArrayList<String> documentUrls = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.service_view);
        getSupportActionBar().setTitle(Html.fromHtml("<font color='#ffffff'>" + "<b>" +
                getResources().getString(R.string.eservices2) + "</b>" + "</font>"));
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        hospitalTv = (TextView) findViewById(R.id.service_hospital_tv);
        typeTv = (TextView) findViewById(R.id.service_type_tv);
        descriptionTv = (TextView) findViewById(R.id.service_desc_tv);
        commentTv = (TextView) findViewById(R.id.service_comment_tv);
        dateTv = (TextView) findViewById(R.id.service_date_tv);
        documentsList = (ListView) findViewById(R.id.documents_list);

        // getInt returns 0 when the key is absent.
        int serviceId = getIntent().getExtras().getInt("service_id");
        localDBClass = new LocalDBClass(getApplicationContext());
        Cursor cursor = localDBClass.getServiceById(localDBClass, serviceId);
        // Only the first matching row is shown; with no match, the text views keep their layout
        // text.
        if (cursor.moveToFirst()) {
            hospitalTv.setText(cursor.getString(1));
            typeTv.setText(cursor.getString(2));
            descriptionTv.setText(cursor.getString(3));
            commentTv.setText(cursor.getString(4));
            dateTv.setText(cursor.getString(5));
        }
        cursor.close();

        // On a fresh cursor, moveToNext goes to the first row, so this loop visits every document
        // and does nothing when there are none.
        Cursor documents = localDBClass.getDocumentByService(serviceId, localDBClass);
        while (documents.moveToNext()) {
            documentNames.add(documents.getString(1));
            documentExts.add(documents.getString(2));
            documentUrls.add(documents.getString(3));
        }
        documents.close();

        // ArrayAdapter shows each name through toString in the platform's single-line row layout.
        documentsList.setAdapter(new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, documentNames));
        documentsList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int index, long l) {
                // The tapped row's index picks the matching name, extension and URL, because the
                // lists were filled in the same order as the adapter's rows.
                download(documentNames.get(index), documentExts.get(index), documentUrls.get(index));
            }
        });
    }

    /** Downloads the document, saves it under its name in the app's files and opens it. */
    void download(final String name, final String ext, String url) {
        // The dialog stays up until one of the two callbacks below hides it.
        final ProgressDialog pDialog = new ProgressDialog(this);
        pDialog.setMessage(getResources().getString(R.string.loading));
        pDialog.show();

        // Volley delivers both listeners on the main thread, so the dialog, files and toasts are
        // handled there.
        InputStreamVolleyRequest request = new InputStreamVolleyRequest(Request.Method.GET, url,
                new Response.Listener<byte[]>() {
                    @Override
                    public void onResponse(byte[] response) {
                        pDialog.hide();
                        try {
                            // World-readable, so that the viewer app can read it (allowed below API 24 targets).
                            FileOutputStream out = openFileOutput(name, MODE_WORLD_READABLE);
                            out.write(response);
                            out.close();
                            Intent intent = new Intent(Intent.ACTION_VIEW);
                            // getFileStreamPath resolves the same name inside the app's files
                            // directory that openFileOutput just wrote. Two documents with the
                            // same name share one saved copy, and the later download replaces the
                            // earlier.
                            intent.setDataAndType(Uri.fromFile(getFileStreamPath(name)),
                                    MimeTypeMap.getSingleton().getMimeTypeFromExtension(ext));
                            startActivity(intent);
                        } catch (IOException | ActivityNotFoundException e) {
                            Toast.makeText(getApplicationContext(), getResources().getString(R.string.cannotopendocument),
                                    Toast.LENGTH_LONG).show();
                        }
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                pDialog.hide();
                Toast.makeText(getApplicationContext(), getResources().getString(R.string.pleasecheckinternetconnectivity),
                        Toast.LENGTH_LONG).show();
            }
        });
        AppController.getInstance().addToRequestQueue(request, "download_document");
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // android.R.id.home is the up arrow enabled in onCreate; finishing returns to the screen
        // that started this one.
        if (item.getItemId() == android.R.id.home) {
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
