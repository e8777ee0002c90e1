/*
 * Lists follow-up appointments, each row carrying a doctor name, time and date from the item at
 * that position. Size and item lookup delegate to the list supplied at construction, which stays
 * shared with the caller. getView reuses a recycled row when given one, then picks a font by
 * locale and writes the three fields into it.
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
import apps.dms.com.HealthHub.items.FollowUpListItem;

import java.util.ArrayList;
import java.util.Locale;

public class FollowUpAdapter extends BaseAdapter{

    private Context context;
    Typeface typeface;
    private ArrayList<FollowUpListItem> followUpListItems;

    public FollowUpAdapter(Context context, ArrayList<FollowUpListItem> followUpListItems) {
        this.context=context;
        this.followUpListItems=followUpListItems;
    }

    @Override
    public int getCount() {
        return followUpListItems.size();
    }

    @Override
    public Object getItem(int i) {
        return followUpListItems.get(i);
    }

    @Override
    public long getItemId(int i) {
        // Returns the position, so ids stay stable only while the list order is unchanged.
        return i;
    }

    @Override
    public View getView(int position, View view, ViewGroup viewGroup) {
        // Inflation happens only for a null view; otherwise the handed-back row is refilled.
        if (view == null) {
            LayoutInflater mInflater = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            view = mInflater.inflate(R.layout.follow_up_list_item, null);
        }

        Locale _Locale = new Locale("en", "US");
        // The locale is compared in full, so en_US matches but en or en_CA falls to tahoma.
        if (context.getResources().getConfiguration().locale.equals(_Locale)) {
            typeface = Typeface.createFromAsset(context.getAssets(), "fonts/MYRIADPRO-REGULAR.OTF");

        } else {
            typeface = Typeface.createFromAsset(context.getAssets(), "fonts/tahoma.ttf");
        }
        TextView drname = (TextView)view.findViewById(R.id.drname);
        TextView time = (TextView)view.findViewById(R.id.time);
        TextView date = (TextView)view.findViewById(R.id.date);

        drname.setTypeface(typeface);
        time.setTypeface(typeface);
        date.setTypeface(typeface);

        drname.setText(followUpListItems.get(position).getDoctorname());
        time.setText(followUpListItems.get(position).getTime());
        date.setText(followUpListItems.get(position).getDate());


        return view;
    }
}
