/*
 * Binds attached-file items to list rows, each row showing the item's type and description. The
 * adapter reads from the list it was given on every call and reuses a recycled row when one is
 * passed in. It sets both text views to a font chosen from the device locale before filling them.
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
import apps.dms.com.HealthHub.items.AttachedFileItem;

import java.util.ArrayList;
import java.util.Locale;

public class AttachedFileAdapter extends BaseAdapter{

    private Context context;
    Typeface typeface;
    private ArrayList<AttachedFileItem> filesList;
    public AttachedFileAdapter(Context context, ArrayList<AttachedFileItem> filesList) {
        this.context=context;
        this.filesList =filesList;
    }

    @Override
    public int getCount() {
        return filesList.size();
    }

    @Override
    public Object getItem(int i) {
        return filesList.get(i);
    }

    @Override
    public long getItemId(int i) {
        // Position doubles as the row id and is not tied to any field of the item.
        return i;
    }

    @Override
    public View getView(int position, View view, ViewGroup viewGroup) {
        // A null view means there is nothing to recycle, so the layout is inflated for this row.
        if (view == null) {
            LayoutInflater mInflater = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            view = mInflater.inflate(R.layout.attached_files_list_item, null);
        }

        Locale _Locale = new Locale("en", "US");
        // Only the exact en_US locale gets the MYRIADPRO font; every other locale, including
        // en_GB, gets tahoma.
        if (context.getResources().getConfiguration().locale.equals(_Locale)) {
            typeface = Typeface.createFromAsset(context.getAssets(), "fonts/MYRIADPRO-REGULAR.OTF");
        } else {
            typeface = Typeface.createFromAsset(context.getAssets(), "fonts/tahoma.ttf");
        }
        TextView type = (TextView)view.findViewById(R.id.filestype);
        TextView description = (TextView)view.findViewById(R.id.filesdescription);

        type.setTypeface(typeface);
        description.setTypeface(typeface);


        type.setText(filesList.get(position).gettype());
        description.setText(filesList.get(position).getdescreption());

        return view;
    }
}
