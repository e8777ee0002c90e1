/*
 * Shows the stored diabetes readings as a list and opens separate screens to add a reading or view
 * one. The list is filled from the local database once, when the view is created. The add button
 * sends the current record count, position -1, empty value and date, and type -1. A row click
 * sends only the row position. Any result for request code 1 makes MainActivity switch to view 10,
 * and releasing the back key switches it to view 0.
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
import apps.dms.com.HealthHub.adapters.DiabetesListAdapter;
import apps.dms.com.HealthHub.helper.LocalDBClass;
import apps.dms.com.HealthHub.items.DiabetesListItem;

import java.util.ArrayList;

public class DiabetesFragment extends Fragment
{
    ImageButton
            addDiabetesBtn;
    /**
     * Stays 0 unless the query returns rows; onCreateView sets it to the row count, and the add
     * button passes it on.
     */
    int
            diabetesCount=0;
    ListView
            diabettesList;
    DiabetesListItem
            diabetesListItem;
    ArrayList<DiabetesListItem>
            diabetesListItems;
    String[]
            diabetesTypes;



    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.diabetes_list_layout, container, false);

        ((MainActivity)getActivity()).SetTitle(getResources().getString(R.string.diabetes2));
        ((ActionBarActivity) getActivity()).getSupportActionBar().setTitle(Html.fromHtml("<font color='#ffffff'><b>"+getResources().getString(R.string.diabetes2)+"</b></font>"));
        diabetesTypes=getResources().getStringArray(R.array.diabetesType);
        diabettesList=(ListView)view.findViewById(R.id.diabetes_list);
        addDiabetesBtn=(ImageButton)view.findViewById(R.id.add_diabetes_btn);


        addDiabetesBtn.setOnClickListener
                (new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent
                                in=new Intent(getActivity().getApplicationContext(), AddDiabetesActivity.class);
                        // Read when the button is clicked, so it carries the count loaded in
                        // onCreateView, not a later one.
                        in.putExtra("diabetesCount",diabetesCount);
                        // Position -1 and the empty or -1 fields below are what the add path
                        // sends; the row-click path sends a real list position instead.
                        in.putExtra("pos", -1);
                        in.putExtra("value","");
                        in.putExtra("date", "");
                        in.putExtra("type", -1);
                        // Request code 1 is shared with the row-click path, so onActivityResult
                        // handles both screens the same way.
                        startActivityForResult(in, 1);
                        getActivity().overridePendingTransition(R.anim.bottom_in, R.anim.top_out);

                    }
                });






        diabetesListItems = new ArrayList<DiabetesListItem>();
        LocalDBClass locDB = new LocalDBClass(getActivity().getApplicationContext());
        Cursor DiabeteC = locDB.getDiabete(locDB);
        // With no rows, neither the adapter nor the click listener is set, so the list stays empty
        // and nothing can be tapped.
        if(DiabeteC.getCount()!=0) {

            diabetesCount=DiabeteC.getCount();
            // The do-while reads before it advances, so the cursor must be on the first row first;
            // a nonzero count guarantees that row exists.
            DiabeteC.moveToFirst();
            do {
                // Columns are read by index, value from 1 and date from 3, so this depends on the
                // column order of the getDiabete query.
                String diabeteValue = DiabeteC.getString(1);
                String diabeteDate = DiabeteC.getString(3);
                diabetesListItem = new DiabetesListItem(diabeteValue, diabeteDate);
                diabetesListItems.add(diabetesListItem);
            } while (DiabeteC.moveToNext());

            DiabetesListAdapter diabetesListAdapter = new DiabetesListAdapter(getActivity().getApplicationContext(), diabetesListItems);
            diabettesList.setAdapter(diabetesListAdapter);

            diabettesList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    Intent
                            intent=new Intent(getActivity().getApplicationContext(), ShowItemDiabetesActivity.class);
                    // Items were added in cursor order, so the list position equals the cursor row
                    // index, for example the third row is position 2.
                    intent.putExtra("pos", position);
                    startActivityForResult(intent, 1);
                    getActivity().overridePendingTransition(R.anim.right_in, R.anim.left_out);
                }
            });

        }



        return view;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The result code and data are not checked, so a cancelled screen also triggers the switch
        // to view 10.
        if (requestCode == 1) {
            ((MainActivity)getActivity()).changeview(10);

        }
        super.onActivityResult(requestCode, resultCode, data);
    }


    @Override
    public void onResume() {
        super.onResume();

        // The view must be focusable and focused, or the key listener below never receives the
        // back key.
        getView().setFocusableInTouchMode(true);
        getView().requestFocus();
        getView().setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                // Only ACTION_UP is matched, so one press switches once. Returning true consumes
                // the key, so the default back handling does not run.
                if( event.getAction() == KeyEvent.ACTION_UP && keyCode == KeyEvent.KEYCODE_BACK ) {

                    ((MainActivity)getActivity()).changeview(0);

                    return true;

                }
                return false;
            }
        } );
    }
}
