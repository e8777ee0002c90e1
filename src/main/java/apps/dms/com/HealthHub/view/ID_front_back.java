/*
 * Shows, takes and uploads photos of the two sides of an ID card for the user stored in shared
 * preferences. On creation it fetches the server archive for the front type and, only when that
 * list is not empty, for the back type, and loads the last entry of each into its image view. Each
 * button starts the camera writing into a new media store entry; onActivityResult reads that
 * photo, compresses it and keeps its Base64 text, name and extension for that side. Pressing the
 * home button uploads the front, then the back, records each result in the local database and
 * closes the screen once both sides are saved.
 */
package apps.dms.com.HealthHub.view;

import android.app.ProgressDialog;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.v7.app.AppCompatActivity;
import android.text.Html;
import android.util.Base64;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.Toast;

import apps.dms.com.HealthHub.R;
import apps.dms.com.HealthHub.helper.ApiClient;
import apps.dms.com.HealthHub.helper.LocalDBClass;
import apps.dms.com.HealthHub.models.AttechedFileRequest;
import apps.dms.com.HealthHub.models.FileRequest;
import apps.dms.com.HealthHub.models.FileResponse;

import com.squareup.picasso.MemoryPolicy;
import com.squareup.picasso.NetworkPolicy;
import com.squareup.picasso.Picasso;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

/**
 * Every field ending in back mirrors a front field for the second side, and the request code of
 * each camera launch decides which set a result fills.
 */
public class ID_front_back extends AppCompatActivity {

    Button Idfront, Idback;
    ImageView IVFront, IVBack;
    /**
     * These codes let onActivityResult tell a front capture from a back capture, since both
     * captures share one fileUri.
     */
    private final static int CAPTURE_IMAGE_ACTIVITY_REQUEST_CODE_Front = 100;
    private final static int CAPTURE_IMAGE_ACTIVITY_REQUEST_CODE_Back = 101;
    /**
     * The media store entry the camera writes into; whichever button was pressed last sets it, so
     * only the latest launch's photo can be read back.
     */
    private Uri fileUri;
    private static int RESULT_LOAD_IMAGE = 1;
    private String selectedImagePath = "", selectedImagePathback = "";
    /**
     * Base64 text of the quality-50 JPEG for each side; it stays empty, and the matching name and
     * extension stay null, until that side is captured, and the upload sends whatever these hold
     * at that moment.
     */
    String encodedImage = "", encodedImageback = "";
    /**
     * Queries for the archive lists, each carrying the MR and one side's type.
     */
    FileRequest fileRequestfront = new FileRequest();
    FileRequest fileRequestback = new FileRequest();
    /**
     * Upload bodies for the two sides, filled only when the home button is pressed.
     */
    AttechedFileRequest attechedFileRequest=new AttechedFileRequest();
    AttechedFileRequest attechedFileRequestback=new AttechedFileRequest();
    String extention,extentionback;
    String imagename, imagenameback;
    /**
     * Upload date as dd/MM/yyyy, used for the front request and for both local rows.
     */
    String formattedDate;
    /**
     * One dialog covers both the archive load and the upload, so every path that ends one of these
     * chains has to dismiss it.
     */
    ProgressDialog pDialog;
    /**
     * Both stay -1 when the preference is missing.
     */
    int userid, mr;
    /** The archive types of the two sides; Insurance_ID names its own. */
    String frontType = "IDFront", backType = "IDBack";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_id_front_back);
        // The camera app may outlive this activity; the capture's uri comes back with the state.
        if (savedInstanceState != null) {
            fileUri = savedInstanceState.getParcelable("fileUri");
        }
        pDialog = new ProgressDialog(this);
        pDialog.setMessage("Loading ...");
        pDialog.setCanceledOnTouchOutside(false);

        getSupportActionBar().setTitle(Html.fromHtml("<font color='#ffffff'><b>" + getResources().getString(R.string.diabetes2) + "</b></font>"));
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setHomeButtonEnabled(true);
        SharedPreferences mypref = getSharedPreferences("mypref", Context.MODE_PRIVATE);
        // Local rows are kept under the user id; the server gets the patient's MR.
        userid = mypref.getInt("ID", -1);
        mr = mypref.getInt("userID", -1);
        getSupportActionBar().setDisplayShowTitleEnabled(false);
        getSupportActionBar().setDisplayShowCustomEnabled(true);

        Idfront = (Button) findViewById(R.id.btn_frontID);
        Idback = (Button) findViewById(R.id.btn_backID);
        IVFront = (ImageView) findViewById(R.id.frontID);
        IVBack = (ImageView) findViewById(R.id.BackID);

        fileRequestfront.setMR(String.valueOf(mr));
        fileRequestfront.setType(frontType);

        SharedPreferences setting = getSharedPreferences("setting", Context.MODE_PRIVATE);
        // Base URL of the API, read from the setting preferences, with a fixed fallback when none
        // is stored.
        final String Domain = setting.getString("ip", "http://192.168.1.213/CMIS/PHRApi/api");

        // The dialog stays up across both nested archive calls and is dismissed at every end of
        // the chain: an empty front list, either back callback, or a front failure.
        pDialog.show();
        ApiClient.getClient(Domain).getApiHelper().GetArchive(fileRequestfront, new Callback<ArrayList<FileResponse>>() {
            @Override
            public void success(ArrayList<FileResponse> fileResponses, Response response) {
                // With no front archive, the back archive is never requested and the back view
                // stays empty.
                if (fileResponses.size() == 0) {
                    pDialog.dismiss();
                } else {
                    // The last element of the returned list is the one shown; of three entries,
                    // index 2 is loaded.
                    String file = fileResponses.get(fileResponses.size() - 1).getFile();
                    // The memory cache is neither read nor written and the network cache is
                    // skipped, so each visit loads the image from the server rather than from an
                    // earlier cached copy.
                    Picasso.with(getApplicationContext()).load(file)
                            .memoryPolicy(MemoryPolicy.NO_CACHE, MemoryPolicy.NO_STORE)
                            .networkPolicy(NetworkPolicy.NO_CACHE).into(IVFront);
                    fileRequestback.setMR(String.valueOf(mr));
                    fileRequestback.setType(backType);
                    ApiClient.getClient(Domain).getApiHelper().GetArchive(fileRequestback, new Callback<ArrayList<FileResponse>>() {
                        @Override
                        public void success(ArrayList<FileResponse> fileResponses, Response response) {
                            if (fileResponses.size() != 0) {
                                String file = fileResponses.get(fileResponses.size() - 1).getFile();
                                Picasso.with(getApplicationContext()).load(file)
                                        .memoryPolicy(MemoryPolicy.NO_CACHE, MemoryPolicy.NO_STORE)
                                        .networkPolicy(NetworkPolicy.NO_CACHE).into(IVBack);
                            }
                            pDialog.dismiss();

                        }

                        @Override
                        public void failure(RetrofitError error) {
                            pDialog.dismiss();

                        }
                    });
                }
            }

            @Override
            public void failure(RetrofitError error) {
                pDialog.dismiss();
            }
        });

        Idfront.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // onActivityResult reads the photo through fileUri, not through the returned
                // intent, so the entry is created and handed to the camera before it starts.
                Intent in = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                ContentValues values = new ContentValues();
                values.put(MediaStore.Images.Media.TITLE, "yahoo.jpg");

                fileUri = getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);

                in.putExtra(MediaStore.EXTRA_OUTPUT, fileUri);
                startActivityForResult(in, CAPTURE_IMAGE_ACTIVITY_REQUEST_CODE_Front);
            }
        });

        Idback.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Same steps as the front button; only the request code differs, and that code is
                // what routes the result to the back fields.
                Intent in = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                ContentValues values = new ContentValues();
                values.put(MediaStore.Images.Media.TITLE, "yahoo.jpg");

                fileUri = getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);

                in.putExtra(MediaStore.EXTRA_OUTPUT, fileUri);
                startActivityForResult(in, CAPTURE_IMAGE_ACTIVITY_REQUEST_CODE_Back);
            }
        });
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Pairs with the restore in onCreate, so a capture still resolves after the activity is
        // recreated.
        outState.putParcelable("fileUri", fileUri);
    }

    /**
     * Returns the DATA column of the query's first row for uri, or null when the query gives no
     * cursor.
     */
    public String getAbsolutePath(Uri uri) {
        String[] projection = {MediaStore.MediaColumns.DATA};
        Cursor cursor = managedQuery(uri, projection, null, null, null);
        if (cursor != null) {
            int column_index = cursor
                    .getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
            cursor.moveToFirst();
            return cursor.getString(column_index);
        } else
            return null;
    }

    /**
     * The path lookup used by onActivityResult: it reads the DATA column of the first row, and on
     * any exception, such as a null cursor or a missing column, it falls back to the uri's own
     * path.
     */
    public String getRealPathFromURI(Uri contentUri) {
        String res = null;
        try {
            String[] proj = {MediaStore.Images.Media.DATA};
            Cursor cursor = managedQuery(contentUri, proj, null, null, null);
            int column_index = cursor.
                    getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
            cursor.moveToFirst();
            res = cursor.getString(column_index);
        } catch (Exception e) {
            res = contentUri.getPath();
        }
        return res;
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only a successful capture is handled; a cancelled one leaves that side's image and
        // fields unchanged.
        if (requestCode == CAPTURE_IMAGE_ACTIVITY_REQUEST_CODE_Front && resultCode == RESULT_OK) {
            selectedImagePath = getRealPathFromURI(fileUri);
            // Name and extension are cut from the path, so /sdcard/DCIM/IMG_7.jpg gives IMG_7.jpg
            // and jpg; with no slash or no dot, lastIndexOf gives -1, the +1 makes it 0 and the
            // whole string is kept.
            imagename = selectedImagePath.substring(selectedImagePath.lastIndexOf("/") + 1);
            extention = imagename.substring(imagename.lastIndexOf(".") + 1);
            Bitmap myBitmap = null;
            File imgFile = new File(selectedImagePath);
            BitmapFactory.Options options = new BitmapFactory.Options();
            if (imgFile.exists()) {
                myBitmap = BitmapFactory.decodeFile(imgFile.getAbsolutePath(), options);
            }
            // A photo that cannot be read leaves the shown and encoded image as they were.
            if (myBitmap == null) {
                return;
            }

            ByteArrayOutputStream baos = new ByteArrayOutputStream();
            // The quality-50 JPEG is what gets uploaded, and decoding it back from the Base64 text
            // makes the preview show the same compressed image the server will receive.
            myBitmap.compress(Bitmap.CompressFormat.JPEG, 50, baos);
            byte[] byteArrayImage = baos.toByteArray();
            encodedImage = Base64.encodeToString(byteArrayImage, Base64.DEFAULT);
            byteArrayImage = Base64.decode(encodedImage, Base64.DEFAULT);
            Bitmap decodedImage = BitmapFactory.decodeByteArray(byteArrayImage, 0, byteArrayImage.length);
            IVFront.setImageBitmap(decodedImage);
        } else if (requestCode == CAPTURE_IMAGE_ACTIVITY_REQUEST_CODE_Back && resultCode == RESULT_OK) {

            // Same steps as the front branch, filling the back fields and the back view instead.
            selectedImagePathback = getRealPathFromURI(fileUri);
            imagenameback = selectedImagePathback.substring(selectedImagePathback.lastIndexOf("/") + 1);
            extentionback = imagenameback.substring(imagenameback.lastIndexOf(".") + 1);
            Bitmap myBitmap = null;
            File imgFile = new File(selectedImagePathback);
            BitmapFactory.Options options = new BitmapFactory.Options();
            if (imgFile.exists()) {
                myBitmap = BitmapFactory.decodeFile(imgFile.getAbsolutePath(), options);
            }
            if (myBitmap == null) {
                return;
            }

            ByteArrayOutputStream baos = new ByteArrayOutputStream();
            myBitmap.compress(Bitmap.CompressFormat.JPEG, 50, baos);
            byte[] byteArrayImage = baos.toByteArray();
            encodedImageback = Base64.encodeToString(byteArrayImage, Base64.DEFAULT);
            byteArrayImage = Base64.decode(encodedImageback, Base64.DEFAULT);
            Bitmap decodedImage = BitmapFactory.decodeByteArray(byteArrayImage, 0, byteArrayImage.length);
            IVBack.setImageBitmap(decodedImage);
        } else {
            // Any other request code goes to the superclass.
            super.onActivityResult(requestCode, resultCode, data);
        }

    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:


                final String Domain = getSharedPreferences("setting", Context.MODE_PRIVATE).getString("ip", "http://192.168.1.213/CMIS/PHRApi/api");
                // The date is taken once here and reused for the front request, the back request
                // and both local rows.
                final Calendar c = Calendar.getInstance();
                final SimpleDateFormat df = new SimpleDateFormat("dd/MM/yyyy");
                formattedDate = df.format(c.getTime());

                // The front type fills title, comments, provider and type alike.
                attechedFileRequest.setTitle(frontType);
                attechedFileRequest.setComments(frontType);
                attechedFileRequest.setmDate(formattedDate);
                attechedFileRequest.setMR(String.valueOf(mr));
                attechedFileRequest.setDeviceFlag("M");
                attechedFileRequest.setProvider(frontType);
                attechedFileRequest.setFile(encodedImage);
                attechedFileRequest.setFileName(imagename);
                attechedFileRequest.setEXT(extention);
                attechedFileRequest.setType(frontType);

                pDialog.show();
                // Upload the front first; the back is uploaded only after the front succeeds
                ApiClient.getClient(Domain).getApiHelper().SaveArchive(attechedFileRequest, new Callback<String>() {
                    @Override
                    public void success(String answer, Response response) {
                        LocalDBClass localDBClass = new LocalDBClass(getApplicationContext());
                        // The last argument is 0 after the server accepts a side and 1 after the
                        // request fails; the photo is stored locally either way.
                        localDBClass.putIDTables(localDBClass, userid, encodedImage, frontType, formattedDate, 0);
                        Toast.makeText(getApplicationContext(), "success id front add", Toast.LENGTH_LONG).show();

                        // Uses df and c from the outer scope, so the back's date always equals the
                        // front's.
                        String formattedDate1 = df.format(c.getTime());

                        attechedFileRequestback.setTitle(backType);
                        attechedFileRequestback.setComments(backType);
                        attechedFileRequestback.setmDate(formattedDate1);
                        attechedFileRequestback.setMR(String.valueOf(mr));
                        attechedFileRequestback.setDeviceFlag("M");
                        attechedFileRequestback.setProvider(backType);
                        attechedFileRequestback.setFile(encodedImageback);
                        attechedFileRequestback.setFileName(imagenameback);
                        attechedFileRequestback.setEXT(extentionback);
                        attechedFileRequestback.setType(backType);

                        ApiClient.getClient(Domain).getApiHelper().SaveArchive(attechedFileRequestback, new Callback<String>() {
                            @Override
                            public void success(String answer, Response response) {
                                LocalDBClass localDBClass = new LocalDBClass(getApplicationContext());
                                localDBClass.putIDTables(localDBClass, userid, encodedImageback, backType, formattedDate, 0);
                                Toast.makeText(getApplicationContext(), "success id back add", Toast.LENGTH_LONG).show();
                                pDialog.dismiss();
                                // finish runs only when both sides were saved; after any failure
                                // the screen stays open, and another press of home resends both
                                // sides, the front included.
                                finish();
                            }

                            @Override
                            public void failure(RetrofitError error) {
                                LocalDBClass localDBClass = new LocalDBClass(getApplicationContext());
                                // The back photo is kept locally with flag 1, and the screen stays
                                // open.
                                localDBClass.putIDTables(localDBClass, userid, encodedImageback, backType, formattedDate, 1);
                                Toast.makeText(getApplicationContext(), "fail id back add", Toast.LENGTH_LONG).show();
                                pDialog.dismiss();
                            }
                        });

                    }

                    @Override
                    public void failure(RetrofitError error) {
                        LocalDBClass localDBClass = new LocalDBClass(getApplicationContext());
                        // A failed front stores the front locally with flag 1 and never sends the
                        // back at all.
                        localDBClass.putIDTables(localDBClass, userid, encodedImage, frontType, formattedDate, 1);
                        Toast.makeText(getApplicationContext(), "fail id front add", Toast.LENGTH_LONG).show();
                        pDialog.dismiss();

                    }
                });

                break;
        }


        return true;
    }
}
