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
import apps.dms.com.HealthHub.adapters.AllergyListAdapter;
import apps.dms.com.HealthHub.helper.LocalDBClass;
import apps.dms.com.HealthHub.items.AllergyListItem;

import java.util.ArrayList;

/**
 * Lists allergies by name, type, level and first-observed date, opening the add or detail screen
 * and returning to view 2 afterwards.
 */
public class AllergyClass extends RecordListFragment
{
    String
            allergyname,allergytype,allergylevel,allergydate;
    ImageButton
            addallergy;
    int
            allergyCount=0;
    ListView
            allergyList;
    AllergyListItem
            allergyListItem;
    ArrayList<AllergyListItem>
            allergyListItems;
    String[]
            levels,types;
    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.allergy_list, container, false);

        ((MainActivity)getActivity()).SetTitle(getResources().getString(R.string.allergy2));
        ((ActionBarActivity) getActivity()).getSupportActionBar().setTitle(Html.fromHtml("<font color='#ffffff'><b>" + getResources().getString(R.string.allergy2) +"</b></font>"));

        levels=getResources().getStringArray(R.array.Levels);
        types=getResources().getStringArray(R.array.Types);
        allergyList=(ListView)view.findViewById(R.id.allergylist);
        addallergy=(ImageButton)view.findViewById(R.id.addallergy);

        addallergy.setOnClickListener
                (new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent
                                in=new Intent(getActivity().getApplicationContext(), AddAllergyClass.class);
                        // A count of 0 or more opens the empty form; the new row's id is count+1.
                        in.putExtra("allergycount",allergyCount);
                        in.putExtra("pos", -1);
                        startActivityForResult(in, 1);
                        getActivity().overridePendingTransition(R.anim.bottom_in, R.anim.top_out);
                    }
                });

        allergyListItems=new ArrayList<AllergyListItem>();
        LocalDBClass
                locDB=new LocalDBClass(getActivity().getApplicationContext());
        Cursor allergyC=locDB.getAllergy(1,locDB);
        if(allergyC.getCount()!=0) {

            allergyCount=allergyC.getCount();
            allergyC.moveToFirst();
            do
            {
                // Columns: 2 name, 4 type and 5 level (indexes into Types and Levels), 6 date.
                allergyname=allergyC.getString(2);
                allergytype=types[allergyC.getInt(4)];
                allergylevel=levels[allergyC.getInt(5)];
                allergydate=allergyC.getString(6);
                allergyListItem=new AllergyListItem(allergyname,allergytype,allergylevel,allergydate);
                allergyListItems.add(allergyListItem);
            }while (allergyC.moveToNext());

            AllergyListAdapter allergyListAdapter=new AllergyListAdapter(getActivity().getApplicationContext(),allergyListItems);
            allergyList.setAdapter(allergyListAdapter);

            openDetails(allergyList, ShowItemAllergy.class);

        }

        return view;
    }

    @Override
    int viewNumber() {
        return 2;
    }
}
