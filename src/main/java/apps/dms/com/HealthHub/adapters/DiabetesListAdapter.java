/*
 * Shows diabetes readings in a list, each row pairing a value with its date. getCount and getItem
 * read the supplied list directly. getView fills a recycled or newly inflated row after setting
 * both text views to a font that depends on whether the device locale is exactly en_US.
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
import apps.dms.com.HealthHub.items.DiabetesListItem;

import java.util.ArrayList;
import java.util.Locale;

public class DiabetesListAdapter extends BaseAdapter {
    private Context context;
    Typeface typeface;
    private ArrayList<DiabetesListItem> diabetesListItems;

    public DiabetesListAdapter(Context context, ArrayList<DiabetesListItem> diabetesListItems) {
        this.context = context;
        this.diabetesListItems = diabetesListItems;
    }

    @Override
    public int getCount() {
        return diabetesListItems.size();
    }

    @Override
    public Object getItem(int position) {
        return diabetesListItems.get(position);
    }

    @Override
    public long getItemId(int i) {
        // The id returned is the position itself, so it changes if items ahead of it are removed.
        return i;
    }

    @Override
    public View getView(int position, View view, ViewGroup viewGroup) {
        // Inflating only when view is null lets the list view hand back off-screen rows, so
        // findViewById runs on either a fresh row or a reused one.
        if (view == null) {
            LayoutInflater mInflater = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            view = mInflater.inflate(R.layout.diabetes_list_item, null);
        }

        Locale _Locale = new Locale("en", "US");
        if (context.getResources().getConfiguration().locale.equals(_Locale)) {
            typeface = Typeface.createFromAsset(context.getAssets(), "fonts/MYRIADPRO-REGULAR.OTF");
        } else {
            typeface = Typeface.createFromAsset(context.getAssets(), "fonts/tahoma.ttf");
        }
        TextView value = (TextView)view.findViewById(R.id.diabetes_value_tv);
        TextView date = (TextView)view.findViewById(R.id.diabetes_date_tv);

        value.setTypeface(typeface);
        date.setTypeface(typeface);


        value.setText(diabetesListItems.get(position).getValue());
        date.setText(diabetesListItems.get(position).getDate());

        return view;
    }
}
