/*
 * Displays immunization records as list rows showing the name, the date given and the number in
 * sequence. The adapter holds the caller's list by reference and answers count, item and id
 * queries from it, with the position serving as the id. Each getView call refills a reused or
 * newly inflated row, first setting a font chosen by comparing the device locale with en_US.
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
import apps.dms.com.HealthHub.items.ImmunizationListItem;

import java.util.ArrayList;
import java.util.Locale;

public class ImmunizationListAdapter extends BaseAdapter{

    private Context context;
    Typeface typeface;
    private ArrayList<ImmunizationListItem> immunizationList;
    /**
     * No copy is taken, so the caller's edits to the list change what the next layout pass shows.
     */
    public ImmunizationListAdapter(Context context, ArrayList<ImmunizationListItem> immunizationList) {
        this.context=context;
        this.immunizationList=immunizationList;
    }

    @Override
    public int getCount() {
        return immunizationList.size();
    }

    @Override
    public Object getItem(int i) {
        return immunizationList.get(i);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(int position, View view, ViewGroup viewGroup) {
        // A null view means there is no recycled row, so the layout is inflated here.
        if (view == null) {
            LayoutInflater mInflater = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            view = mInflater.inflate(R.layout.immunization_list_item, null);
        }

        Locale _Locale = new Locale("en", "US");
        // This is an exact-match check: only en_US uses MYRIADPRO, while fr_FR or en_AU loads
        // tahoma.
        if (context.getResources().getConfiguration().locale.equals(_Locale)) {
            typeface = Typeface.createFromAsset(context.getAssets(), "fonts/MYRIADPRO-REGULAR.OTF");
        } else {
            typeface = Typeface.createFromAsset(context.getAssets(), "fonts/tahoma.ttf");
        }
        TextView name = (TextView)view.findViewById(R.id.immunizationname);
        TextView dategiven = (TextView)view.findViewById(R.id.immunizationdategiven);
        TextView numberinsequance = (TextView)view.findViewById(R.id.immunizationnumberinsequance);

        name.setTypeface(typeface);
        dategiven.setTypeface(typeface);
        numberinsequance.setTypeface(typeface);


        name.setText(immunizationList.get(position).getName());
        dategiven.setText(immunizationList.get(position).getDategiven());
        numberinsequance.setText(immunizationList.get(position).getNumberinsequance());


        return view;
    }
}
