/*
 * Lists the user's saved medications and sends taps to the add and detail screens. onCreateView
 * reads rows from the local database, turns each row's stored unit indexes into labels from three
 * string arrays, and binds the resulting items to the list. Both the add button and a list tap
 * start an activity with request code 1; any result for that code makes onActivityResult ask the
 * host activity to switch to view 3. The fragment casts getActivity() to ActionBarActivity and
 * MainActivity, so it must be hosted by an activity of those types.
 */
package apps.dms.com.HealthHub.view;

import android.app.Fragment;
import android.app.FragmentManager;
import android.app.FragmentTransaction;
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
import apps.dms.com.HealthHub.adapters.MedicalListAdapter;
import apps.dms.com.HealthHub.helper.LocalDBClass;
import apps.dms.com.HealthHub.items.MedicalListItem;

import java.util.ArrayList;

public class ShowMedicalClass extends Fragment {
    ImageButton addmedication;
    ListView medicationList;
    /**
     * Per-row scratch values that each pass of the cursor loop overwrites; after the loop they
     * hold only the last row's data.
     */
    String title, howoften, strength, dose, strengthunit, doseunit, freqUnit;
    String[] strengthUnits;
    String[] doseUnits;
    String[] freqUnits;

    ArrayList<MedicalListItem> medicalListItems;
    MedicalListItem medicalListItem;
    /**
     * Number of saved medications, passed to the add screen as "mediccount"; stays 0 when the
     * cursor has no rows.
     */
    int medicationCount = 0;
    /**
     * Integer indexes stored in the database that pick labels from the unit arrays.
     */
    int strengthunitpos, doseunitpos, freqUnitpos;

    public ShowMedicalClass() {
    }

    @Nullable
    @Override
    public View onCreateView(final LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        final View view = inflater.inflate(R.layout.medication_list, container, false);
        ((ActionBarActivity) getActivity()).getSupportActionBar().setTitle(Html.fromHtml("<font color='#ffffff'><b>" + getResources().getString(R.string.medication2)+"<b></font>"));
        ((MainActivity) getActivity()).SetTitle(getResources().getString(R.string.medication2));
        // These arrays are indexed by integer columns of each medication row, so they must be
        // loaded before the cursor loop; a stored index outside an array's range throws.
        strengthUnits = getResources().getStringArray(R.array.stringthunit);
        doseUnits = getResources().getStringArray(R.array.doseunits);
        freqUnits = getResources().getStringArray(R.array.freqweather);
        medicationList = (ListView) view.findViewById(R.id.medicationlist);
        addmedication = (ImageButton) view.findViewById(R.id.addmedication);
        addmedication.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Open an empty form for a new medication
                Intent in = new Intent(getActivity().getApplicationContext(), AddMedicalClass.class);
                // Every field goes out blank (empty string or -1), and pos -1, unlike the list
                // position a tap sends to the detail screen, matches no row of the list.
                in.putExtra("mediccount", medicationCount);
                in.putExtra("pos", -1);
                in.putExtra("name", "");
                in.putExtra("howoften", -1);
                in.putExtra("strength", -1);
                in.putExtra("strengthunit", -1);
                in.putExtra("dose", -1);
                in.putExtra("doseunit", -1);
                in.putExtra("instraction", "");
                in.putExtra("reason", "");
                in.putExtra("datestart", "");
                in.putExtra("dateend", "");
                in.putExtra("notes", "");
                in.putExtra("frequnit", -1);
                // Request code 1 sends the return from this screen through onActivityResult.
                startActivityForResult(in, 1);
                getActivity().overridePendingTransition(R.anim.bottom_in, R.anim.top_out);

            }
        });

        medicalListItems = new ArrayList<MedicalListItem>();
        final LocalDBClass locDB = new LocalDBClass(getActivity().getApplicationContext());

        // Columns are read by position: 2 name, 3 how often, 4 strength, 5 strength unit index, 6
        // dose, 7 dose unit index, 13 frequency unit index.
        final Cursor myCursor = locDB.getMedication(1, locDB);
        // With no rows, neither an adapter nor an item click listener is set, so the list stays
        // empty and taps do nothing.
        if (myCursor.getCount() != 0) {
            medicationCount = myCursor.getCount();
            myCursor.moveToFirst();
            do {
                title = myCursor.getString(2);
                howoften = myCursor.getString(3);
                strength = myCursor.getString(4);
                strengthunitpos = myCursor.getInt(5);
                dose = myCursor.getString(6);
                doseunitpos = myCursor.getInt(7);
                freqUnitpos = myCursor.getInt(13);
                strengthunit = strengthUnits[strengthunitpos];
                doseunit = doseUnits[doseunitpos];
                freqUnit = freqUnits[freqUnitpos];
                // Each value is joined to its unit label with a space; for example, strength "500"
                // with unit index 0 becomes "500 " followed by the first label of the strength
                // unit array.
                medicalListItem = new MedicalListItem(title, howoften + " " + freqUnit, strength + " " + strengthunit, dose + " " + doseunit);

                medicalListItems.add(medicalListItem);
            } while (myCursor.moveToNext());

            MedicalListAdapter medicalListAdapter = new MedicalListAdapter(getActivity().getApplicationContext(), medicalListItems);

            medicationList.setAdapter(medicalListAdapter);
            medicationList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, final View view, final int position, final long id) {

                    Intent intent = new Intent(getActivity().getApplicationContext(), ShowItemMedication.class);
                    // Items were added in cursor order, so the list position sent here is also the
                    // row's position in that cursor.
                    intent.putExtra("pos", position);
                    startActivityForResult(intent, 1);
                    getActivity().overridePendingTransition(R.anim.right_in, R.anim.left_out);
                }
            });

        }

        // onResume later sets a new key listener on this same view, replacing this one, so this
        // HomeClass replacement only applies to back keys that arrive before resume.
        view.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {

                boolean handled = false;
                // Only ACTION_UP is acted on, so one back press, which sends both a down and an up
                // event, runs the replacement once.
                if (event.getAction() == KeyEvent.ACTION_UP && keyCode == KeyEvent.KEYCODE_BACK) {
                    handled = true;
                    Fragment newfragment = new HomeClass();
                    FragmentManager fragmentManager = getFragmentManager();
                    FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
                    fragmentTransaction.setCustomAnimations(R.anim.zoom_enter, R.anim.zoom_exit).replace(R.id.content_frame, newfragment).commit();
                }

                return handled;
            }
        });
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();

        // The view must be focusable in touch mode and hold focus, or it receives no key events
        // and the back listener never runs.
        View v = this.getView();
        v.setFocusableInTouchMode(true);
        v.requestFocus();
        v.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {

                boolean handled = false;
                // The back key asks MainActivity to switch to view 0 instead of popping the
                // fragment.
                if (event.getAction() == KeyEvent.ACTION_UP && keyCode == KeyEvent.KEYCODE_BACK) {
                    handled = true;
                    ((MainActivity) getActivity()).changeview(0);
                }
                return handled;
            }
        });

    }

    public void onBackPressed() {

    }

    @Override
    public void onActivityResult(final int requestCode, final int resultCode, final Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only the request code is checked, so any result code, including a cancel, triggers the
        // switch to view 3.
        if (requestCode == 1) {
            ((MainActivity) getActivity()).changeview(3);
        }
        super.onActivityResult(requestCode, resultCode, data);
    }
}
