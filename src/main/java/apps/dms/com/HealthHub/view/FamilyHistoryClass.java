/*
 * Lists the family history entries from the local database, loaded once when the view is created.
 * Each entry shows the relative's name and a relationship label, looked up from the stored index
 * in the familyrelationship string array. The add button opens AddFamilyHistoryClass with the
 * current count and placeholder values, and a row click opens ShowItemFamilyClass with the
 * position. Any result for request code 1 makes MainActivity switch to view 5, and releasing the
 * back key switches it to view 0.
 */
package apps.dms.com.HealthHub.view;

import android.app.Fragment;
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
import apps.dms.com.HealthHub.adapters.FamilyListAdapter;
import apps.dms.com.HealthHub.helper.LocalDBClass;
import apps.dms.com.HealthHub.items.FamilyListItem;

import java.util.ArrayList;

public class FamilyHistoryClass extends Fragment
{
    /**
     * Hold the values of the row being read; after the loop they keep the last row's values.
     */
    String
            reletivename,reletionship,note;
    int reletionshippos;
    ImageButton
            addfamilycondition;
    /**
     * Stays 0 unless the query returns rows, and is passed to the add screen as familycount.
     */
    int
            familyCount=0;
    ListView
            familyhistoryList;
    FamilyListItem
            familyListItem;
    ArrayList<FamilyListItem>
            familyListItems;
    String[]
            relationships;
    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.family_list, container, false);

        ((MainActivity)getActivity()).SetTitle(getResources().getString(R.string.familyHistory2));
        ((ActionBarActivity) getActivity()).getSupportActionBar().setTitle(Html.fromHtml("<font color='#ffffff'><b>" + getResources().getString(R.string.familyHistory2) +"</b></font>"));

        relationships=getResources().getStringArray(R.array.familyrelationship);
        familyhistoryList=(ListView)view.findViewById(R.id.familyhistorylist);
        addfamilycondition=(ImageButton)view.findViewById(R.id.addfamilyhistory);




        addfamilycondition.setOnClickListener
                (new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent
                                in=new Intent(getActivity().getApplicationContext(), AddFamilyHistoryClass.class);
                        in.putExtra("familycount",familyCount);
                        // Position -1 with an empty name, note and case and relationship -1 is
                        // what the add path sends; the row-click path sends a real position
                        // instead.
                        in.putExtra("pos", -1);
                        in.putExtra("name", "");
                        in.putExtra("relationship", -1);
                        in.putExtra("note", "");
                        in.putExtra("case", "");
                        startActivityForResult(in, 1);
                        getActivity().overridePendingTransition(R.anim.bottom_in, R.anim.top_out);

                    }
                });




        familyListItems=new ArrayList<FamilyListItem>();
        LocalDBClass
                locDB=new LocalDBClass(getActivity().getApplicationContext());
        // Columns are read by index below, so the loop depends on the column order of this
        // getFamily query.
        Cursor familyC=locDB.getFamily(1,locDB);
        if(familyC.getCount()!=0) {

            familyCount=familyC.getCount();
            // The do-while reads before it advances, so the cursor must be on the first row first;
            // a nonzero count guarantees that row exists.
            familyC.moveToFirst();
            do
            {
                reletivename=familyC.getString(2);
                reletionshippos=familyC.getInt(3);
                note=familyC.getString(5);
                // The stored index is used directly as an array index. For example, a stored 2
                // picks the third label, and any value outside the array's range throws
                // ArrayIndexOutOfBoundsException.
                reletionship=relationships[reletionshippos];
                familyListItem=new FamilyListItem(reletivename,reletionship);
                familyListItems.add(familyListItem);
            }while (familyC.moveToNext());

            FamilyListAdapter familyListAdapter=new FamilyListAdapter(getActivity().getApplicationContext(),familyListItems);
            familyhistoryList.setAdapter(familyListAdapter);

            // The listener is set only when rows exist. Items were added in cursor order, so the
            // list position equals the cursor row index.
            familyhistoryList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {


                    Intent
                            intent=new Intent(getActivity().getApplicationContext(), ShowItemFamilyClass.class);
                    intent.putExtra("pos", position);
                    startActivityForResult(intent, 1);
                    getActivity().overridePendingTransition(R.anim.right_in, R.anim.left_out);

                }
            });

        }
        // Closed whether or not rows were found, after all reads are done.
        familyC.close();



        return view;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The add and view screens both use request code 1, and the result code is not checked, so
        // a cancelled screen also switches to view 5.
        if (requestCode == 1) {
            ((MainActivity)getActivity()).changeview(5);

        }
        super.onActivityResult(requestCode, resultCode, data);
    }


    @Override
    public void onResume() {
        super.onResume();

        // The view must be focusable and focused, or the key listener never receives the back key.
        getView().setFocusableInTouchMode(true);
        getView().requestFocus();
        getView().setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                // Matching only ACTION_UP switches once per press. Returning true consumes the
                // key, so the default back handling does not run.
                if( event.getAction() == KeyEvent.ACTION_UP && keyCode == KeyEvent.KEYCODE_BACK ) {

                    ((MainActivity)getActivity()).changeview(0);

                    return true;

                }
                return false;
            }
        } );
    }




    @Override
    public void onStart() {
        super.onStart();


    }
}
