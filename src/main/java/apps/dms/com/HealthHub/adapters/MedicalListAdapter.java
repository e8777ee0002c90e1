/*
 * Lists medications, one row per item with title, how-often value, strength and dose. The adapter
 * reads count and items directly from the list given at construction and uses the position as the
 * id. getView reuses the row the list view passes back when there is one. It applies a font chosen
 * from the device locale to the four text views and then writes the item's four strings.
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
import apps.dms.com.HealthHub.items.MedicalListItem;

import java.util.ArrayList;
import java.util.Locale;

public class MedicalListAdapter extends BaseAdapter {
    private Context context;
    Typeface typeface;
    private ArrayList<MedicalListItem> medicalListItems;

    public MedicalListAdapter(Context context, ArrayList<MedicalListItem> medicalListItems) {
        this.context = context;
        this.medicalListItems = medicalListItems;
    }

    @Override
    public int getCount() {
        return medicalListItems.size();
    }

    @Override
    public Object getItem(int position) {
        return medicalListItems.get(position);
    }

    @Override
    public long getItemId(int i) {
        // Ids equal positions, so removing an earlier item shifts every later id down by one.
        return i;
    }

    @Override
    public View getView(int position, View view, ViewGroup viewGroup) {
        // Inflation runs only when no recycled row is supplied; reused rows keep their child
        // views.
        if (view == null) {
            LayoutInflater mInflater = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            view = mInflater.inflate(R.layout.medicallist_item, null);
        }

        Locale _Locale = new Locale("en", "US");
        // A device set to en_US gets MYRIADPRO, while en_GB or any non-English locale gets tahoma.
        if (context.getResources().getConfiguration().locale.equals(_Locale)) {
            typeface = Typeface.createFromAsset(context.getAssets(), "fonts/MYRIADPRO-REGULAR.OTF");
        } else {
            typeface = Typeface.createFromAsset(context.getAssets(), "fonts/tahoma.ttf");
        }
        TextView medicaltitle = (TextView)view.findViewById(R.id.medicationtitle);
        TextView medicalhowoften = (TextView)view.findViewById(R.id.medicationhowoften);
        TextView medicalstrength = (TextView)view.findViewById(R.id.medicationstrength);
        TextView medicaldose = (TextView)view.findViewById(R.id.medicationdose);

        medicaltitle.setTypeface(typeface);
        medicalhowoften.setTypeface(typeface);
        medicalstrength.setTypeface(typeface);
        medicaldose.setTypeface(typeface);

        medicaltitle.setText(medicalListItems.get(position).getTitle());
        medicalhowoften.setText(medicalListItems.get(position).gethowoften());
        medicalstrength.setText(medicalListItems.get(position).getStrength());
        medicaldose.setText(medicalListItems.get(position).getDose());

        return view;
    }
}
