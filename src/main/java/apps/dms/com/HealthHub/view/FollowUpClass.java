/*
 * Fragment that lists the user's follow-up entries read from the local database. The add button
 * opens AddFollowUp, and tapping a row opens ShowItemFollowUp with its position; both use request
 * code 1. When either returns, the host MainActivity is told to switch to view 9, and a back key
 * press switches it to view 0. The host activity must be a MainActivity, because it is cast to
 * that type for the title and for view changes.
 */
package apps.dms.com.HealthHub.view;

import android.app.Fragment;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.ActionBarActivity;
import android.text.Html;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageButton;
import android.widget.ListView;

import apps.dms.com.HealthHub.R;
import apps.dms.com.HealthHub.adapters.FollowUpAdapter;
import apps.dms.com.HealthHub.helper.LocalDBClass;
import apps.dms.com.HealthHub.items.FollowUpListItem;

import java.util.ArrayList;

public class FollowUpClass extends Fragment{

    ListView followupList;
    FollowUpListItem followUpListItem;
    ArrayList<FollowUpListItem> followUpListItems;
    ImageButton addfollowup;
    String doctorname, time, date;
    int userid_;
    int followupCount = 0;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.followup_layout, container, false);


        ((ActionBarActivity) getActivity()).getSupportActionBar().setTitle(Html.fromHtml("<font color='#ffffff'><b>" +getResources().getString(R.string.followup2) + "</b></font>"));
        ((MainActivity) getActivity()).SetTitle(getResources().getString(R.string.followup2));
        followupList = (ListView)view.findViewById(R.id.followuplist);
        addfollowup=(ImageButton)view.findViewById(R.id.addfollowup);
        // Follow-up rows are stored under the "ID" preference, which is -1 when that preference is
        // missing.
        userid_ = getActivity().getSharedPreferences("mypref", Context.MODE_PRIVATE).getInt("ID", -1);

        addfollowup.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent in = new Intent(getActivity().getApplicationContext(), AddFollowUp.class);
                // The click happens after onCreateView has finished, so the count sent is the
                // number of rows read below, or 0 when the table is empty.
                in.putExtra("followupcount", followupCount);
                // Position -1, empty strings and -1 values fill every extra that AddFollowUp
                // reads, since a new entry has no existing data.
                in.putExtra("pos", -1);
                in.putExtra("drname", "");
                in.putExtra("time", "");
                in.putExtra("date", "");
                in.putExtra("duration", -1);
                in.putExtra("reminder", -1);
                in.putExtra("eventid", -1);
               // The fragment's own startActivityForResult is used so that onActivityResult below
               // receives the result.
               startActivityForResult(in, 1);
               getActivity().overridePendingTransition(R.anim.bottom_in, R.anim.top_out);
            }
        });

        followUpListItems = new ArrayList<FollowUpListItem>();
        final LocalDBClass locDB = new LocalDBClass(getActivity().getApplicationContext());
        Cursor cursor = locDB.getFollowUP(userid_, locDB);
        // An empty table leaves the list without an adapter or click listener, so only the add
        // button works.
        if (cursor.getCount() != 0) {
            followupCount = cursor.getCount();
            cursor.moveToFirst();
            do {
                // Columns 3, 4 and 5 are read as the doctor name, time and date, in that order.
                doctorname = cursor.getString(3);
                time = cursor.getString(4);
                date = cursor.getString(5);

                followUpListItem = new FollowUpListItem(doctorname, time, date);
                followUpListItems.add(followUpListItem);
            } while (cursor.moveToNext());
            FollowUpAdapter followUpAdapter = new FollowUpAdapter(getActivity().getApplicationContext(),followUpListItems);
            followupList.setAdapter(followUpAdapter);
            followupList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    Intent intent = new Intent(getActivity().getApplicationContext(), ShowItemFollowUp.class);
                    // Only the list position is passed, so ShowItemFollowUp has to look the entry
                    // up again itself.
                    intent.putExtra("pos", position);
                    startActivityForResult(intent, 1);
                    getActivity().overridePendingTransition(R.anim.right_in, R.anim.left_out);

                }
            });
        }
        cursor.close();

        return view;

    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The result code is not checked, so any return from request 1, including a cancel, makes
        // MainActivity rebuild view 9 and reload the list.
        if (requestCode == 1) {
            ((MainActivity)getActivity()).changeview(9);

        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onResume() {

        super.onResume();
        // The root view must be focusable in touch mode and hold focus, or its key listener will
        // not receive the back key.
        getView().setFocusableInTouchMode(true);
        getView().requestFocus();
        getView().setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                // Only the key-up event is handled, so one press triggers one change. Returning
                // true consumes the back key, so the activity's default back handling does not
                // run.
                if (event.getAction() == KeyEvent.ACTION_UP && keyCode == KeyEvent.KEYCODE_BACK) {
                    //to get back to main screen
                    ((MainActivity) getActivity()).changeview(0);
                    return true;
                }
                return false;
            }
        });
    }
    @Override
    public void onStart() {

        super.onStart();
    }
}
