package apps.dms.com.HealthHub.view;

import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.provider.ContactsContract;
import android.support.annotation.Nullable;
import android.support.v7.app.ActionBarActivity;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ListView;

import apps.dms.com.HealthHub.R;
import apps.dms.com.HealthHub.adapters.ContactListAdapter;
import apps.dms.com.HealthHub.helper.LocalDBClass;
import apps.dms.com.HealthHub.items.ContactListItem;

import java.util.ArrayList;

/**
 * Lists the emergency contacts by name, type and phone. The add button picks a phone contact and
 * opens the form with its name and number (the form's phone field is not editable); a row opens the
 * detail screen. Both return to view 4 afterwards.
 */
public class ContactClass extends RecordListFragment
{
    String
            contactname,contacttype,contactphone;
    ImageButton
            addcontact;
    int
            contactCount=0;
    ListView
            contactList;
    ContactListItem
            contactListItem;
    ArrayList<ContactListItem>
            contactListItems;
    String[]
            types;
    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.contact_list, container, false);

        ((MainActivity)getActivity()).SetTitle(getResources().getString(R.string.contact2));
        ((ActionBarActivity) getActivity()).getSupportActionBar().setTitle(Html.fromHtml("<font color='#ffffff'><b>" + getResources().getString(R.string.contact2) +"</b></font>"));

        types=getResources().getStringArray(R.array.contactypes);
        contactList=(ListView)view.findViewById(R.id.contactlist);
        addcontact=(ImageButton)view.findViewById(R.id.addcontact);

        addcontact.setOnClickListener
                (new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent
                                pick=new Intent(Intent.ACTION_PICK, ContactsContract.CommonDataKinds.Phone.CONTENT_URI);
                        startActivityForResult(pick, 2);
                    }
                });

        contactListItems=new ArrayList<ContactListItem>();
        LocalDBClass
                locDB=new LocalDBClass(getActivity().getApplicationContext());
        Cursor contactC=locDB.getContacts(1,locDB);
        if(contactC.getCount()!=0) {

            contactCount=contactC.getCount();
            contactC.moveToFirst();
            do
            {
                // Columns: 2 first name, 3 last name, 4 type (index into contactypes), 5 phone.
                contactname=contactC.getString(2)+" "+contactC.getString(3);
                contacttype=types[contactC.getInt(4)];
                contactphone=contactC.getString(5);
                contactListItem=new ContactListItem(contactname,contacttype,contactphone);
                contactListItems.add(contactListItem);
            }while (contactC.moveToNext());

            ContactListAdapter contactListAdapter=new ContactListAdapter(getActivity().getApplicationContext(),contactListItems);
            contactList.setAdapter(contactListAdapter);

            openDetails(contactList, ShowItemContact.class);

        }

        return view;
    }

    @Override
    int viewNumber() {
        return 4;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The picked phone entry gives the name (split at its first space) and the number.
        if (requestCode == 2 && resultCode == Activity.RESULT_OK && data != null) {
            Cursor picked = getActivity().getContentResolver().query(data.getData(), new String[]{
                    ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME, ContactsContract.CommonDataKinds.Phone.NUMBER}, null, null, null);
            if (picked.moveToFirst()) {
                String name = picked.getString(0).trim();
                int space = name.indexOf(" ");
                Intent
                        in=new Intent(getActivity().getApplicationContext(), AddContactClass.class);
                // A count of 0 or more opens the form in add mode; the new row's id is count+1.
                in.putExtra("contactcount", contactCount);
                in.putExtra("first", space < 0 ? name : name.substring(0, space));
                in.putExtra("last", space < 0 ? "" : name.substring(space + 1).trim());
                in.putExtra("phone", picked.getString(1));
                in.putExtra("email", "");
                startActivityForResult(in, 1);
                getActivity().overridePendingTransition(R.anim.bottom_in, R.anim.top_out);
            }
            picked.close();
        }
    }
}
