/*
 * Builds the insurance-plan list screen. onCreateView reads plans from the local database and
 * turns each cursor row into an InsurancePlanListItem for InsurancePlanListAdapter. It also wires
 * the add button and row taps to the add and detail activities. Both are started with request code
 * 1, so RecordListFragment's result handler rebuilds view 7, which re-runs this query and shows
 * any change. insuranceCount is set while reading the rows and is read later by the add button's
 * listener, so the count sent is the one current when the button is tapped.
 */
package apps.dms.com.HealthHub.view;

import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.ActionBarActivity;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ListView;

import apps.dms.com.HealthHub.R;
import apps.dms.com.HealthHub.adapters.InsurancePlanListAdapter;
import apps.dms.com.HealthHub.helper.LocalDBClass;
import apps.dms.com.HealthHub.items.InsurancePlanListItem;

import java.util.ArrayList;

/**
 * Lists insurance plans by carrier, group number and account number, opening the add or detail
 * screen and returning to view 7 afterwards.
 */
public class InsurancePlanClass extends RecordListFragment
{
    /**
     * Scratch fields overwritten for each cursor row; after the loop they hold the last plan's
     * values.
     */
    String
            carrier,groupnumber,accountnumber;
    ImageButton
            addinsuranceplan;
    /**
     * Stays 0 when the query returns no rows, so the add screen then receives 0.
     */
    int
            insuranceCount=0;
    ListView
            insuranceplanList;
    InsurancePlanListItem
            insurancePlanListItem;
    ArrayList<InsurancePlanListItem>
            insurancePlanListItems;
    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.insurance_plan_layout, container, false);

        ((MainActivity)getActivity()).SetTitle(getResources().getString(R.string.insurancePlan2));
        ((ActionBarActivity) getActivity()).getSupportActionBar().setTitle(Html.fromHtml("<font color='#ffffff'><b>" + getResources().getString(R.string.insurancePlan2) +"</b></font>"));

        insuranceplanList=(ListView)view.findViewById(R.id.insuranceplanlist);
        addinsuranceplan=(ImageButton)view.findViewById(R.id.addinsuranceplan);

        addinsuranceplan.setOnClickListener
                (new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent
                                in=new Intent(getActivity().getApplicationContext(), AddInsurancePlanClass.class);
                        // A count of 0 or more opens the add screen; the new plan gets id count + 1.
                        in.putExtra("insurancecount",insuranceCount);
                        // Row positions sent by openDetails start at 0, so -1 cannot be taken for
                        // an existing row.
                        in.putExtra("pos", -1);
                        // Request code 1 is the code RecordListFragment.onActivityResult answers
                        // by rebuilding view 7.
                        startActivityForResult(in, 1);
                        getActivity().overridePendingTransition(R.anim.bottom_in, R.anim.top_out);

                    }
                });

        insurancePlanListItems=new ArrayList<InsurancePlanListItem>();
        LocalDBClass
                locDB=new LocalDBClass(getActivity().getApplicationContext());
        Cursor insuranceC=locDB.getInsurancePlan(1,locDB);
        // With no rows, neither the adapter nor the row-click listener is set, so the list stays
        // empty and only the add button does anything.
        if(insuranceC.getCount()!=0) {

            insuranceCount=insuranceC.getCount();
            // The cursor starts before its first row; the do-while is only reached when the count
            // is nonzero, so the first row is always read.
            insuranceC.moveToFirst();
            do
            {
                // Columns 2, 3 and 4 hold the carrier, group number and account number.
                carrier=insuranceC.getString(2);
                groupnumber=insuranceC.getString(3);
                accountnumber=insuranceC.getString(4);
                insurancePlanListItem=new InsurancePlanListItem(carrier,groupnumber,accountnumber);
                insurancePlanListItems.add(insurancePlanListItem);
            }while (insuranceC.moveToNext());

            InsurancePlanListAdapter insurancePlanListAdapter=new InsurancePlanListAdapter(getActivity().getApplicationContext(),insurancePlanListItems);
            insuranceplanList.setAdapter(insurancePlanListAdapter);

            // Row taps open ShowItemInsurancePlanClass with the tapped position, which matches the
            // cursor order used to fill the list.
            openDetails(insuranceplanList, ShowItemInsurancePlanClass.class);

        }

        return view;
    }

    @Override
    int viewNumber() {
        // Must match case 7 in MainActivity.changeview, so a returning add or detail screen
        // rebuilds this same list.
        return 7;
    }
}
