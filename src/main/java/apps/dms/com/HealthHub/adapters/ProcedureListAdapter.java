/*
 * Binds a list of ProcedureListItem objects to list rows, one row per element, showing each item's
 * name, date, body location and provider. getCount and getItem read the list passed to the
 * constructor directly, so the adapter shows whatever that list holds when the list view next asks
 * for rows. getView reuses a recycled row if it gets one and inflates the layout only when
 * convertView is null. It then picks a font from the current device locale and fills the four text
 * views.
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
import apps.dms.com.HealthHub.items.ProcedureListItem;

import java.util.ArrayList;
import java.util.Locale;

public class ProcedureListAdapter extends BaseAdapter {
    private Context context;
    private ArrayList<ProcedureListItem> procedureList;
    /**
     * Reassigned on every getView call, so it holds the font picked for the latest row drawn.
     */
    Typeface typeface;

    public ProcedureListAdapter(Context context, ArrayList<ProcedureListItem> procedureList) {
        this.context = context;
        this.procedureList = procedureList;
    }

    @Override
    public int getCount() {
        return procedureList.size();
    }

    @Override
    public Object getItem(int position) {
        return procedureList.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the id, so an item's id changes if the list is reordered.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            LayoutInflater mInflater = (LayoutInflater)
                    context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            // Inflating with a null parent means the layout parameters declared on the row's root
            // are not applied against the list.
            convertView = mInflater.inflate(R.layout.procedure_list_item,
                    null);
        }
        Locale locale = new Locale("en", "US");
         // Locale.equals compares language, country and variant, so only an exact en_US locale
         // gets the first asset font; en_GB or plain en falls to the second.
         if(context.getResources().getConfiguration().locale.equals(locale)) {
            // The font is loaded from assets again for every row drawn, not cached between calls.
            typeface = Typeface.createFromAsset(context.getAssets(), "fonts/MYRIADPRO-REGULAR.OTF");
         }
        else
        {
            typeface = Typeface.createFromAsset(context.getAssets(), "fonts/tahoma.ttf");
        }

        TextView name = (TextView) convertView.findViewById(R.id.procedurename);
        TextView date = (TextView) convertView.findViewById(R.id.proceduredate);
        TextView bodylocation = (TextView) convertView.findViewById(R.id.procedurebodylocation);
        TextView provider = (TextView) convertView.findViewById(R.id.procedureprovider);

        name.setTypeface(typeface);
        date.setTypeface(typeface);
        bodylocation.setTypeface(typeface);
        provider.setTypeface(typeface);
        
        name.setText(procedureList.get(position).getName());
        date.setText(procedureList.get(position).getDate());
        bodylocation.setText(procedureList.get(position).getBodylocation());
        provider.setText(procedureList.get(position).getProvider());
        return convertView;
    }
}
