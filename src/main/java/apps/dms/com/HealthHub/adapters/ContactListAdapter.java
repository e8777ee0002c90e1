/*
 * Feeds contact items into a list view, one row per item with name, type and phone. Counting and
 * lookup go straight to the list supplied at construction, so changes to that list show up on the
 * next redraw. getView recycles the row it is handed, swaps in a locale-dependent font and then
 * writes the three strings.
 */
package apps.dms.com.HealthHub.adapters;

import android.content.Context;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import apps.dms.com.HealthHub.R;
import apps.dms.com.HealthHub.items.ContactListItem;

import java.util.ArrayList;
import java.util.Locale;

public class ContactListAdapter extends BaseAdapter{

    private Context context;
    private ArrayList<ContactListItem> contactlist;
    Typeface typeface;

    /**
     * Keeps the caller's list rather than a copy, so the caller still owns it and may change it.
     */
    public ContactListAdapter(Context context, ArrayList<ContactListItem> contactlist) {
        this.context=context;
        this.contactlist=contactlist;
    }

    @Override
    public int getCount() {
        return contactlist.size();
    }

    @Override
    public Object getItem(int i) {
        return contactlist.get(i);
    }

    @Override
    public long getItemId(int i) {
        // Row ids are just positions.
        return i;
    }

    @Override
    public View getView(int position, View view, ViewGroup viewGroup) {
        if (view == null) {
            LayoutInflater mInflater = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            view = mInflater.inflate(R.layout.contact_list_item, null);
        }

        Locale _Locale = new Locale("en", "US");
        // The typeface field is reassigned on each call, so it holds the font for the locale seen
        // when the last row was drawn.
        if (context.getResources().getConfiguration().locale.equals(_Locale)) {
            typeface = Typeface.createFromAsset(context.getAssets(), "fonts/MYRIADPRO-REGULAR.OTF");
        } else {
            typeface = Typeface.createFromAsset(context.getAssets(), "fonts/tahoma.ttf");
        }
        TextView contactname = (TextView)view.findViewById(R.id.contactname);
        TextView contacttype = (TextView)view.findViewById(R.id.contacttype);
        TextView contactphone = (TextView)view.findViewById(R.id.contactphone);


        contactname.setTypeface(typeface);
        contacttype.setTypeface(typeface);
        contactphone.setTypeface(typeface);

        contactname.setText(contactlist.get(position).getName());
        contacttype.setText(contactlist.get(position).getType());
        contactphone.setText(contactlist.get(position).getPhone());


        return view;
    }
}
