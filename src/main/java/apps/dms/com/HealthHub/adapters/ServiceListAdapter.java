/*
 * Binds a list of Services objects to list rows, showing hospital name, service type, description,
 * a reformatted date and a comment for each. The list handed to the constructor is read directly
 * by getCount, getItem and getView. A recycled row is reused when offered, and the layout is
 * inflated only when convertView is null. As in the procedure list, the font depends on whether
 * the device locale is exactly en_US.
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
import apps.dms.com.HealthHub.models.Services;

import java.util.ArrayList;
import java.util.Locale;

public class ServiceListAdapter extends BaseAdapter {
    private Context context;
    private ArrayList<Services> serviceListItems;
    /**
     * Overwritten on each getView call with the font chosen for that row.
     */
    Typeface typeface;
    public ServiceListAdapter(Context context, ArrayList<Services> serviceListItems) {
        this.context = context;
        this.serviceListItems = serviceListItems;
    }

    @Override
    public int getCount() {
        return serviceListItems.size();
    }

    @Override
    public Object getItem(int position) {
        return serviceListItems.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            LayoutInflater mInflater = (LayoutInflater)
                    context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            convertView = mInflater.inflate(R.layout.services_list_item,
                    null);
        }
        Locale locale = new Locale("en", "US");
        // Only an exact en_US locale gets the first asset font; every other locale gets the
        // second.
        if(context.getResources().getConfiguration().locale.equals(locale)) {
             typeface = Typeface.createFromAsset(context.getAssets(), "fonts/MYRIADPRO-REGULAR.OTF");
        }
        else
        {
            typeface = Typeface.createFromAsset(context.getAssets(), "fonts/tahoma.ttf");
        }
        TextView hName = (TextView) convertView.findViewById(R.id.hospital_name_tv);
        TextView sName = (TextView) convertView.findViewById(R.id.serv_name_tv);
        TextView Desc = (TextView) convertView.findViewById(R.id.serv_desc_tv);
        TextView Date = (TextView) convertView.findViewById(R.id.serv_date_tv);
        TextView comm = (TextView) convertView.findViewById(R.id.serv_comm_tv);


        hName.setTypeface(typeface);
        sName.setTypeface(typeface);
        Desc.setTypeface(typeface);
        Date.setTypeface(typeface);
        comm.setTypeface(typeface);

        hName.setText(serviceListItems.get(position).getHosbitalName());
        // The second text view, named for a service name, shows the service type value.
        sName.setText(serviceListItems.get(position).getServiceType());
        Desc.setText(serviceListItems.get(position).getDescription());
        // Keeps the first ten characters, skips the character at index 10 and appends the rest
        // after two spaces, so a value shaped YYYY-MM-DDThh:mm:ss shows as YYYY-MM-DD  hh:mm:ss.
        // The date string must have at least 11 characters.
        Date.setText(serviceListItems.get(position).getDate().substring(0,10)+"  "+serviceListItems.get(position).getDate().substring(11));
        comm.setText(serviceListItems.get(position).getComment());
        return convertView;
    }
}
