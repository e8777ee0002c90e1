/*
 * Lists the current user's procedures from the local database in a Fragment hosted by
 * MainActivity. onCreateView reads the user id from shared preferences, turns each row into a
 * ProcedureListItem and shows the list through ProcedureListAdapter. The add button opens
 * AddProcedureClass and a tapped row opens ShowItemProcedureClass, both with request code 1. Any
 * result for that code asks MainActivity for view 8, and the back key asks for view 0.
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
import apps.dms.com.HealthHub.adapters.ProcedureListAdapter;
import apps.dms.com.HealthHub.helper.LocalDBClass;
import apps.dms.com.HealthHub.items.ProcedureListItem;

import java.util.ArrayList;

public class ProcdureClass extends Fragment
{
    ListView procedureList;
    ImageButton addprocedure;
    int userid_;
    /**
     * Stays 0 when there are no rows, and is passed to the add screen as "procedurecount".
     */
    int procedureCount=0;
    ArrayList<ProcedureListItem> procedureListItems;
    ProcedureListItem procedureListItem;
    /**
     * Overwritten for each cursor row, so after loading they hold the last row's values.
     */
    String name,provider,bodylocation,date;
    @Override
    @Nullable
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        View v= inflater.inflate(R.layout.procedure_layout, container, false);
        ((ActionBarActivity) getActivity()).getSupportActionBar().setTitle(Html.fromHtml("<font color='#ffffff'>" + "<b>" +
                getResources().getString(R.string.procedure2) + "</b>" + "</font>"));
        ((MainActivity)getActivity()).SetTitle(getResources().getString(R.string.procedure2));
        procedureList=(ListView)v.findViewById(R.id.procedurelist);
        addprocedure=(ImageButton)v.findViewById(R.id.addprocedure);


        // Becomes -1 when no "ID" is stored.
        userid_= getActivity().getSharedPreferences("mypref", Context.MODE_PRIVATE).getInt("ID", -1);
        addprocedure.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                Intent in=new Intent(getActivity().getApplicationContext(),AddProcedureClass.class);
                in.putExtra("procedurecount",procedureCount);
                // The add screen receives pos -1 and an empty string for every field, while a row
                // tap sends only its position.
                in.putExtra("pos",-1);
                in.putExtra("name","");
                in.putExtra("date","");
                in.putExtra("bodylocation","");
                in.putExtra("provider","");
                in.putExtra("notes","");
                startActivityForResult(in,1);
                getActivity().overridePendingTransition(R.anim.bottom_in, R.anim.top_out);
            }
        });

        procedureListItems=new ArrayList<ProcedureListItem>();
        LocalDBClass locDB=new LocalDBClass(getActivity().getApplicationContext());
        // Columns 2 to 5 are read as name, date, body location and provider.
        Cursor cursor=locDB.getProcedure(userid_,locDB);
        if (cursor.getCount() != 0)
        {
            // The row count is taken before iterating; for example, 3 rows give procedureCount 3.
            procedureCount=cursor.getCount();
            cursor.moveToFirst();
            do
            {
                name = cursor.getString(2);
                date=cursor.getString(3);
                bodylocation = cursor.getString(4);
                provider = cursor.getString(5);

                procedureListItem = new ProcedureListItem(name, date, bodylocation,provider);
                procedureListItems.add(procedureListItem);
            }
            while (cursor.moveToNext());
            // The adapter and the click listener are attached only when rows exist, so an empty
            // result leaves the list without an adapter.
            ProcedureListAdapter procedureListAdapter =new ProcedureListAdapter(getActivity().getApplicationContext(),procedureListItems);
            procedureList.setAdapter(procedureListAdapter);

            procedureList.setOnItemClickListener(new AdapterView.OnItemClickListener()
            {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id)
                {
                    Intent intent = new Intent(getActivity().getApplicationContext(), ShowItemProcedureClass.class);
                    // The position is the row's index in procedureListItems, which follows the
                    // cursor's order.
                    intent.putExtra("pos", position);
                    startActivityForResult(intent,1);
                    getActivity().overridePendingTransition(R.anim.right_in, R.anim.left_out);

                }
            });
        }
        // Runs in both branches, so the cursor is closed whether or not it had rows.
        cursor.close();

        return v;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        super.onActivityResult(requestCode, resultCode, data);
        // Only the request code is checked, so both the add screen and the detail screen, even
        // when cancelled, lead to view 8.
        switch(requestCode)
        {
            case 1:
                ((MainActivity)getActivity()).changeview(8);
                break;
        }
        super.onActivityResult(requestCode, resultCode, data);
    }


    @Override
    public void onResume() {
        super.onResume();
        // Focus is required for the root view's key listener to receive the back key.
        getView().setFocusableInTouchMode(true);
        getView().requestFocus();
        getView().setOnKeyListener( new View.OnKeyListener()
        {

            @Override
            public boolean onKey( View v, int keyCode, KeyEvent event )
            {

                // Only the key release of back is consumed and sends the host to view 0; other
                // keys return false and pass on.
                if( event.getAction() == KeyEvent.ACTION_UP && keyCode == KeyEvent.KEYCODE_BACK )
                {
                    ((MainActivity)getActivity()).changeview(0);
                    return true;
                }
                return false;
            }
        } );
    }
    @Override
    public void onStart()
    {
        super.onStart();
    }


}
