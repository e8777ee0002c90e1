/*
 * Lists a patient's archived files of one type and keeps a local copy of them for offline use. It
 * maps the "Type" extra to a heading and asks the server for that type's files. On success it
 * shows the server list and stores in the local table any server file whose ID is not already
 * there. On failure it shows the rows stored locally for that type instead. In both cases, tapping
 * a non-PDF item opens a full-screen dialog that loads the item's file URL with Picasso.
 */
package apps.dms.com.HealthHub.view;

import android.app.Dialog;
import android.content.Context;
import android.database.Cursor;
import android.graphics.Rect;
import android.os.Bundle;
import android.support.v7.app.ActionBarActivity;
import android.text.Html;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;

import apps.dms.com.HealthHub.R;
import apps.dms.com.HealthHub.adapters.FileAdapter;
import apps.dms.com.HealthHub.helper.ApiClient;
import apps.dms.com.HealthHub.helper.LocalDBClass;
import apps.dms.com.HealthHub.models.FileRequest;
import apps.dms.com.HealthHub.models.FileResponse;

import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.List;

import retrofit.RetrofitError;
import retrofit.client.Response;

public class FileDetails extends ActionBarActivity {
    ListView listView;

    Bundle bun;
    String Type;
    int userid;
    FileAdapter fileAdapter;
    List<FileResponse> files_response = new ArrayList<>();
    FileRequest fileRequest = new FileRequest();
    ImageView image_viwer;
    String header;
    String[] filetypes;
    int typepos;
    /**
     * The offline loop writes these fields for each row. The success loop declares its own locals
     * with the same names, so these fields are not touched on that path.
     */
    String titleSQL, DateSql, CommentSql,desc,type;
    FileAdapter attachedFileAdapter;
    int attachedfilesCount = 0;
    int filesCount = 0;
    @Override

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_file_details);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setHomeButtonEnabled(true);

        listView=(ListView)findViewById(R.id.attachedfileslist);
        getSupportActionBar().setDisplayShowTitleEnabled(true);
        getSupportActionBar().setDisplayShowCustomEnabled(false);

        bun = getIntent().getExtras();
        // The launching intent must carry a "Type" extra. The same code is sent to the server and
        // used to filter local rows when offline.
        Type = bun.getString("Type");

        // Rad, Lab, Pres, other, Med and Dis are matched case-sensitively, so "other" must arrive
        // in lower case while the rest are capitalised.
        if (Type.equals("Rad")) {
            header = "Rad";
        } else if (Type.equals("Lab")) {
            header = "Lab";

        } else if (Type.equals("Pres")) {
            header = "Prescription";

        }else if (Type.equals("other")) {
            header = "Others";

        } else if (Type.equals("Med")) {
            header = "Medication";

        } else if (Type.equals("Dis")) {
            header = "Discharge Summary";

        }
        // The heading is wrapped in an HTML font tag so the action-bar title shows in white bold
        // text.
        getSupportActionBar().setTitle(Html.fromHtml("<font color='#ffffff'><b>" +header + "</b></font>"));
        // Local rows are kept under the user id; the server is asked with the patient's MR.
        userid = getSharedPreferences("mypref", Context.MODE_PRIVATE).getInt("ID", -1);
        // A missing "userID" preference gives -1, which is sent as the text "-1".
        fileRequest.setMR(String.valueOf(getSharedPreferences("mypref", Context.MODE_PRIVATE).getInt("userID", -1)));
        fileRequest.setType(Type);
        // The server base URL comes from the "ip" setting and falls back to a built-in URL when
        // that setting was never saved.
        String Domain = getSharedPreferences("setting", Context.MODE_PRIVATE).getString("ip", "http://192.168.1.213/CMIS/PHRApi/api");
        // The call is asynchronous, so onCreate returns first and the list stays empty until
        // success or failure fills it.
        ApiClient.getClient(Domain).getApiHelper().GetArchive(fileRequest, new retrofit.Callback<ArrayList<FileResponse>>() {

            @Override
            public void success(ArrayList<FileResponse> fileResponses, Response response) {
                // The list shows exactly what the server returned. The local rows read below are
                // used only to decide what to store and are not displayed.
                fileAdapter = new FileAdapter(getApplication(), android.R.layout.simple_list_item_1, R.id.text, fileResponses);
                listView.setAdapter(fileAdapter);
                LocalDBClass localDBClass = new LocalDBClass(getApplicationContext());
                ArrayList<FileResponse> files_list_server_getall = new ArrayList<>();
                // This reads every stored file for the user across all types, so the ID check
                // below compares against the whole local table rather than only the current type.
                Cursor cursorgetFilesdallinsql = localDBClass.getAttachedFiles(userid,localDBClass);
                // An empty cursor skips the loop and leaves the local list empty, which sends
                // every server file into the store-all branch below.
                if (cursorgetFilesdallinsql.getCount() != 0) {
                    filesCount = cursorgetFilesdallinsql.getCount();
                    cursorgetFilesdallinsql.moveToFirst();
                    do {
                        // Columns are read by fixed position: 9 is the ID, 12 the file name, 13 the
                        // encoded file and 4 the date.
                        int id = cursorgetFilesdallinsql.getInt(9);
                        String titleSQL = cursorgetFilesdallinsql.getString(6);
                        String CommentSql = cursorgetFilesdallinsql.getString(5);
                        String DateSql = cursorgetFilesdallinsql.getString(4);
                        String filename = cursorgetFilesdallinsql.getString(12);
                        String fileencoded = cursorgetFilesdallinsql.getString(13);
                        FileResponse attachedFileItem = new FileResponse();
                        attachedFileItem.setTitle(titleSQL);
                        attachedFileItem.setComments(CommentSql);
                        attachedFileItem.setFileName(filename);
                        attachedFileItem.setDate(DateSql);
                        // The ID is stored as a string so that it can be compared with the
                        // server's getID by equals.
                        attachedFileItem.setID(String.valueOf(id));
                        attachedFileItem.setFile(fileencoded);

                        files_list_server_getall.add(attachedFileItem);
                    } while (cursorgetFilesdallinsql.moveToNext());
                }
                cursorgetFilesdallinsql.close();
                // With no local rows, each server file is inserted without any comparison.
                if (files_list_server_getall.size()==0){
                    for (int counter_add1=0;counter_add1<fileResponses.size();counter_add1++){


                        // Integer.parseInt throws NumberFormatException for a non-numeric server
                        // ID. The file name is passed twice, and the other values are copied from
                        // the response.
                        localDBClass.putAttachedFiles(localDBClass, userid, fileResponses.get(counter_add1).getFileName(), 2, fileResponses.get(counter_add1).getDate(), fileResponses.get(counter_add1).getComments(), fileResponses.get(counter_add1).getTitle(), "", 0,Integer.parseInt(fileResponses.get(counter_add1).getID()),fileResponses.get(counter_add1).getType(),fileResponses.get(counter_add1).getEXT(),fileResponses.get(counter_add1).getFileName(),fileResponses.get(counter_add1).getFile());

                    }



                }
                else{
                    // Each server file is checked against the local list and inserted only when
                    // the last local entry is reached without a match. For example, with local IDs
                    // [5, 7] and server ID 9, index 0 does not match and is not last, so the loop
                    // continues; index 1 does not match and is last, so 9 is inserted. With server
                    // ID 7, index 1 matches and the loop breaks, so nothing is stored.
                    for (int counter_add=0;counter_add<fileResponses.size();counter_add++){
                        for ( int counterforsql=0;counterforsql<files_list_server_getall.size() ;counterforsql++){
                            if (fileResponses.get(counter_add).getID().equals(files_list_server_getall.get(counterforsql).getID())){
                                break;
                            }else{
                                if(fileResponses.get(counter_add).getID().equals(files_list_server_getall.get(counterforsql).getID())){
                                    continue;
                                }else if(counterforsql==files_list_server_getall.size()-1){
                                    // there is an item does not exist in the sql table so add it to sql

                                    localDBClass.putAttachedFiles(localDBClass, userid, fileResponses.get(counter_add).getFileName(), 2, fileResponses.get(counter_add).getDate(), fileResponses.get(counter_add).getComments(), fileResponses.get(counter_add).getTitle(), "", 0,Integer.parseInt(fileResponses.get(counter_add).getID()),fileResponses.get(counter_add).getType(),fileResponses.get(counter_add).getEXT(),fileResponses.get(counter_add).getFileName(),fileResponses.get(counter_add).getFile());
                                }else{
                                    continue;
                                }
                            }



                        }
                    }

                }

                // The listener reads from fileAdapter, so position i refers to the server list
                // shown above.
                listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

                    @Override
                    public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                        FileResponse objc = fileAdapter.getItem(i);
                        String ext = objc.getEXT();
                        // Only an extension other than exactly "pdf" opens the viewer; tapping a
                        // PDF item does nothing.
                        if (!ext.equals("pdf")) {
                            String imageurl = objc.getFile();

                            final Dialog g = new Dialog(view.getRootView().getContext());
                             Window window;
                            g.requestWindowFeature(Window.FEATURE_NO_TITLE);
                            g.setContentView(R.layout.imageviewer);
                            window  = g.getWindow();
                            WindowManager.LayoutParams lp = new WindowManager.LayoutParams();

                            // The dialog's current attributes are copied first, so only width,
                            // height and gravity are changed.
                            lp.copyFrom(g.getWindow().getAttributes());
                            Rect displayRectangle = new Rect();
                            window.getDecorView().getWindowVisibleDisplayFrame(displayRectangle);

                            lp.width = WindowManager.LayoutParams.MATCH_PARENT;
                            lp.height = WindowManager.LayoutParams.MATCH_PARENT;
                            lp.gravity = Gravity.CENTER;

                            g.show();
                            // The full-screen size and centring are applied to the window after
                            // the dialog is shown.
                            window.setAttributes(lp);

                            image_viwer=(ImageView)g.findViewById(R.id.img_view);
                            // The file value is used as an image URL, with its "dmsdemo" text
                            // replaced by a fixed host before loading.
                            String loadUrl =imageurl.replace("dmsdemo","192.168.1.213");
                            // Picasso loads the image in the background into the dialog's image
                            // view. The image_viwer field is reassigned on every tap.
                            Picasso.with(getApplicationContext()).load(loadUrl).into(image_viwer);
                        }


                    }
                });

            }

            @Override
            public void failure(RetrofitError error) {

                // Offline path: the list is rebuilt only from local rows whose type matches the
                // current Type.
                ArrayList<FileResponse> fileResponses = new ArrayList<FileResponse>();
                final LocalDBClass locDB = new LocalDBClass(getApplicationContext());
                Cursor cursor = locDB.getAttachedFilesbytype(userid, locDB, Type);
                // With no matching rows, no adapter or click listener is set, so the screen stays
                // blank.
                if (cursor.getCount() != 0) {
                    attachedfilesCount = cursor.getCount();
                    cursor.moveToFirst();
                    do {
                        // Columns are read by fixed position: 3 into typepos, 4 into both desc and
                        // DateSql, 5 into the comment, 6 into the title, 10 into the type text and
                        // 11 into the extension.
                        typepos = cursor.getInt(3);
                        desc = cursor.getString(4);
                        titleSQL = cursor.getString(6);
                        CommentSql = cursor.getString(5);
                        DateSql = cursor.getString(4);
                        String type_text = cursor.getString(10);
                        int IDofFile = cursor.getInt(9);
                        String Exe = cursor.getString(11);
                        String filename = cursor.getString(12);
                        String fileencoded = cursor.getString(13);
                        FileResponse attachedFileItem = new FileResponse();
                        attachedFileItem.setTitle(titleSQL);
                        attachedFileItem.setComments(CommentSql);
                        attachedFileItem.setFileName(filename);
                        attachedFileItem.setDate(DateSql);
                        attachedFileItem.setType(type_text);
                        attachedFileItem.setFile(fileencoded);
                        attachedFileItem.setID(String.valueOf(IDofFile));
                        attachedFileItem.setEXT(Exe);
                        fileResponses.add(attachedFileItem);
                    } while (cursor.moveToNext());
                    // A separate adapter is used so that the listener below maps taps to the local
                    // list rather than to fileAdapter, which is unset on this path.
                    attachedFileAdapter = new FileAdapter(getApplication(), android.R.layout.simple_list_item_1, R.id.text, fileResponses);
                    listView.setAdapter(attachedFileAdapter);
                    listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

                        @Override
                        public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                            // This opens the same full-screen image dialog as the online path,
                            // built from the locally stored file value.
                            FileResponse objc = attachedFileAdapter.getItem(i);
                            String ext = objc.getEXT();
                            if (!ext.equals("pdf")) {
                                String imageurl = objc.getFile();

                                final Dialog g = new Dialog(view.getRootView().getContext());
                                Window window;
                                g.requestWindowFeature(Window.FEATURE_NO_TITLE);
                                g.setContentView(R.layout.imageviewer);
                                window = g.getWindow();
                                WindowManager.LayoutParams lp = new WindowManager.LayoutParams();

                                lp.copyFrom(g.getWindow().getAttributes());
                                Rect displayRectangle = new Rect();
                                window.getDecorView().getWindowVisibleDisplayFrame(displayRectangle);

                                lp.width = WindowManager.LayoutParams.MATCH_PARENT;
                                lp.height = WindowManager.LayoutParams.MATCH_PARENT;
                                lp.gravity = Gravity.CENTER;

                                g.show();
                                window.setAttributes(lp);

                                image_viwer = (ImageView) g.findViewById(R.id.img_view);
                                String loadUrl = imageurl.replace("dmsdemo", "192.168.1.213");
                                Picasso.with(getApplicationContext()).load(loadUrl).into(image_viwer);
                            }


                        }
                    });

                }
                // The cursor is closed whether or not any rows were read.
                cursor.close();




            }

        });

    }

}
