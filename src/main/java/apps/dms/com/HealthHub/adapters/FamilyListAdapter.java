/*
 * Presents family relatives in a list, one row per item giving the relative's name and
 * relationship. The adapter is a thin view over the list passed to it: count and items come from
 * that list, and ids come from the position. getView reuses the row it receives when possible and
 * applies a locale-chosen font before setting the two texts.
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
import apps.dms.com.HealthHub.items.FamilyListItem;

import java.util.ArrayList;
import java.util.Locale;

public class FamilyListAdapter extends BaseAdapter{

    private Context context;
    Typeface typeface;
    private ArrayList<FamilyListItem> familyList;
    public FamilyListAdapter(Context context, ArrayList<FamilyListItem> familyList) {
        this.context=context;
        this.familyList=familyList;
    }

    @Override
    public int getCount() {
        return familyList.size();
    }

    @Override
    public Object getItem(int i) {
        return familyList.get(i);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(int position, View view, ViewGroup viewGroup) {
        // Recycled rows skip inflation; their text is overwritten below, so nothing from the
        // previous item remains.
        if (view == null) {
            LayoutInflater mInflater = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            view = mInflater.inflate(R.layout.family_list_item, null);
        }

        Locale _Locale = new Locale("en", "US");
        if (context.getResources().getConfiguration().locale.equals(_Locale)) {
            // Any locale other than exact en_US, such as ar or en_GB, selects tahoma.
            typeface = Typeface.createFromAsset(context.getAssets(), "fonts/MYRIADPRO-REGULAR.OTF");
        } else {
            typeface = Typeface.createFromAsset(context.getAssets(), "fonts/tahoma.ttf");
        }
        TextView name = (TextView)view.findViewById(R.id.familyreletivename);
        TextView relationship = (TextView)view.findViewById(R.id.relationship);

        name.setTypeface(typeface);
        relationship.setTypeface(typeface);


        name.setText(familyList.get(position).getName());
        relationship.setText(familyList.get(position).getReletionship());

        return view;
    }
}
