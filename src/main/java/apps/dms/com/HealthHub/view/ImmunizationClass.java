/*
 * Lists the current user's immunizations from the local database and opens screens to add or show
 * one. onCreateView reads the rows for the user id in preferences and builds list items from
 * columns 2 to 4; it sets the adapter and click handler only when there is at least one row. Both
 * launched screens use request code 1, and their result makes the host MainActivity switch views,
 * while a back key press switches it to view 0.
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
import apps.dms.com.HealthHub.adapters.ImmunizationListAdapter;
import apps.dms.com.HealthHub.helper.LocalDBClass;
import apps.dms.com.HealthHub.items.ImmunizationListItem;

import java.util.ArrayList;

public class ImmunizationClass extends Fragment {
    ImageButton addimmunization;
    ListView immunizationList;
    /**
     * Filled once in onCreateView; a clicked list position is the index into this list and is what
     * the show screen receives.
     */
    ArrayList<ImmunizationListItem> immunizationListItems;
    String name, dategiven, numberinsequance;
    ImmunizationListItem immunizationListItem;
    int userid_;
    /**
     * Row count passed to the add screen; it stays 0 when the user has no rows.
     */
    int immunizationCount = 0;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.immunization_layout, container, false);

        ((ActionBarActivity) getActivity()).getSupportActionBar().setTitle(Html.fromHtml("<font color='#ffffff'><b>" + getResources().getString(R.string.vaccines2) + "</b></font>"));

        ((MainActivity) getActivity()).SetTitle(getResources().getString(R.string.vaccines2));

        immunizationList = (ListView) view.findViewById(R.id.immunizationlist);
        addimmunization = (ImageButton) view.findViewById(R.id.addimmunization);
        // -1 when no ID is stored.
        userid_ = this.getActivity().getSharedPreferences("mypref", Context.MODE_PRIVATE).getInt("ID", -1);
        addimmunization.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A new entry is opened with pos -1 and empty text fields, whereas an item click
                // passes a real list position.
                Intent in = new Intent(ImmunizationClass.this.getActivity().getApplicationContext(), AddImmunizationClass.class);
                in.putExtra("immunizationcount", immunizationCount);
                in.putExtra("pos", -1);
                in.putExtra("name", "");
                in.putExtra("dategiven", "");
                in.putExtra("numberinsequance", "");
                in.putExtra("note", "");
                startActivityForResult(in, 1);
                ImmunizationClass.this.getActivity().overridePendingTransition(R.anim.bottom_in, R.anim.top_out);
            }
        });

        immunizationListItems = new ArrayList<>();
        LocalDBClass locDB = new LocalDBClass(getActivity().getApplicationContext());
        Cursor cursor = locDB.getImmunization(userid_, locDB);
        // With no rows the list gets no adapter and no click handler; moveToFirst is reached only
        // when a first row exists, so the do-while always starts on a row.
        if (cursor.getCount() != 0) {
            immunizationCount = cursor.getCount();
            cursor.moveToFirst();
            do {
                // Columns are read by index: 2 is the name, 3 the date given and 4 the number in
                // sequence; the values are copied into strings before the cursor is closed below.
                name = cursor.getString(2);
                dategiven = cursor.getString(3);
                numberinsequance = cursor.getString(4);
                immunizationListItem = new ImmunizationListItem(name, dategiven, numberinsequance);
                immunizationListItems.add(immunizationListItem);
            } while (cursor.moveToNext());
            final ImmunizationListAdapter immunizationListAdapter = new ImmunizationListAdapter(getActivity().getApplicationContext(), immunizationListItems);
            immunizationList.setAdapter(immunizationListAdapter);
            immunizationList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    Intent intent = new Intent(getActivity().getApplicationContext(), ShowItemImmunizationClass.class);
                    intent.putExtra("pos", position);
                    startActivityForResult(intent, 1);
                    getActivity().overridePendingTransition(R.anim.right_in, R.anim.left_out);
                }
            });
        }
        // Closed on both paths, after the items already hold their own strings.
        cursor.close();

        return view;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Both child screens were started with code 1, so returning from either one triggers
        // changeview(6), whatever the result code.
        if (requestCode == 1) {
            ((MainActivity) getActivity()).changeview(6);
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onResume() {
        super.onResume();

        // The root view has to take focus in touch mode, or the key listener never receives the
        // back key.
        this.getView().setFocusableInTouchMode(true);
        this.getView().requestFocus();
        this.getView().setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {

                // Acting only on ACTION_UP makes one press switch views once rather than on both
                // key down and key up.
                if (event.getAction() == KeyEvent.ACTION_UP && keyCode == KeyEvent.KEYCODE_BACK) {
                    ((MainActivity) ImmunizationClass.this.getActivity()).changeview(0);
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
