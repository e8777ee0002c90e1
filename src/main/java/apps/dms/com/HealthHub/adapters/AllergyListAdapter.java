/*
 * Binds a list of allergy items to the rows of a list view, each row showing title, type, level
 * and first-observed date from the item at that position. The list passed in is held by reference,
 * so count and rows follow whatever it holds when the view asks again. Row views are reused when
 * the list view hands one back, and the font is picked on each call from the device locale.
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
import apps.dms.com.HealthHub.items.AllergyListItem;

import java.util.ArrayList;
import java.util.Locale;

public class AllergyListAdapter extends BaseAdapter{

    private Context context;
    private ArrayList<AllergyListItem> allergylist;

    Typeface typeface;
    public AllergyListAdapter(Context context, ArrayList<AllergyListItem> allergylist) {
        this.context=context;
        this.allergylist=allergylist;
    }

    @Override
    public int getCount() {
        return allergylist.size();
    }

    @Override
    public Object getItem(int i) {
        return allergylist.get(i);
    }

    @Override
    public long getItemId(int i) {
        // Uses the position as the id, so ids shift when items are inserted or removed.
        return i;
    }

    @Override
    public View getView(int position, View view, ViewGroup viewGroup) {
        // Inflates only when no recycled row is given; a reused row keeps its child views and just
        // gets new text below.
        if (view == null) {
            LayoutInflater mInflater = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            view = mInflater.inflate(R.layout.allergylist_item, null);
        }

        Locale _Locale = new Locale("en", "US");
        // This is an exact match on en_US, so en_GB or plain en falls to the tahoma branch.
        if (context.getResources().getConfiguration().locale.equals(_Locale)) {
            typeface = Typeface.createFromAsset(context.getAssets(), "fonts/MYRIADPRO-REGULAR.OTF");
        } else {
            typeface = Typeface.createFromAsset(context.getAssets(), "fonts/tahoma.ttf");
        }
        TextView allergytitle = (TextView)view.findViewById(R.id.allergytitle);
        TextView allergytype = (TextView)view.findViewById(R.id.allergytype);
        TextView allergylevel = (TextView)view.findViewById(R.id.allergylevel);
        TextView allergydate = (TextView)view.findViewById(R.id.allergyfirstobserv);

        allergytitle.setTypeface(typeface);
        allergytype.setTypeface(typeface);
        allergylevel.setTypeface(typeface);
        allergydate.setTypeface(typeface);

        allergytitle.setText(allergylist.get(position).getTitle());
        allergytype.setText(allergylist.get(position).getType());
        allergylevel.setText(allergylist.get(position).getLevel());
        allergydate.setText(allergylist.get(position).getFirstobserv());


        return view;
    }
}
