/*
 * Shows insurance plans in a list, each row holding the carrier, group number and account number
 * of one item. getCount and getItem read straight from the supplied list, and getItemId hands back
 * the position. getView recycles the row it is given, sets a locale-dependent font on all three
 * text views and then fills them from the item at that position.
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
import apps.dms.com.HealthHub.items.InsurancePlanListItem;

import java.util.ArrayList;
import java.util.Locale;

public class InsurancePlanListAdapter extends BaseAdapter{


    private Context context;
    Typeface typeface;
    private ArrayList<InsurancePlanListItem> insurancePlanList;

    /**
     * The list is kept by reference, so the caller remains owner of the data shown.
     */
    public InsurancePlanListAdapter(Context context, ArrayList<InsurancePlanListItem> insurancePlanList) {
        this.context = context;
        this.insurancePlanList = insurancePlanList;
    }

    @Override
    public int getCount() {
        return insurancePlanList.size();
    }

    @Override
    public Object getItem(int i) {
        return insurancePlanList.get(i);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(int position, View view, ViewGroup viewGroup) {
        // Only a null view triggers inflation; a recycled row already contains the three text
        // views looked up below.
        if (view == null) {
            LayoutInflater mInflater = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            view = mInflater.inflate(R.layout.insurance_list_item, null);
        }
        Locale _Locale = new Locale("en", "US");
        // Locale equality needs both language and country to match, so en_US picks MYRIADPRO and
        // every other locale picks tahoma.
        if (context.getResources().getConfiguration().locale.equals(_Locale)) {
            typeface = Typeface.createFromAsset(context.getAssets(), "fonts/MYRIADPRO-REGULAR.OTF");
        } else {
            typeface = Typeface.createFromAsset(context.getAssets(), "fonts/tahoma.ttf");
        }
        TextView carrier = (TextView)view.findViewById(R.id.insurancecarrier);
        TextView groupnumber = (TextView)view.findViewById(R.id.insurancegroupnumber);
        TextView accountnumber = (TextView)view.findViewById(R.id.insuranceaccountnumber);

        carrier.setTypeface(typeface);
        groupnumber.setTypeface(typeface);
        accountnumber.setTypeface(typeface);

        carrier.setText(insurancePlanList.get(position).getCarrier());
        groupnumber.setText(insurancePlanList.get(position).getGroupnumber());
        accountnumber.setText(insurancePlanList.get(position).getAccountnumber());


        return view;
    }
}
