package apps.dms.com.HealthHub.view;

import android.app.Fragment;
import android.content.Intent;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import apps.dms.com.HealthHub.R;

/**
 * What the allergy, contact and insurance-plan lists share: a tapped row opens its detail screen, whatever the add
 * or detail screen (request 1) returns shows the list's view again, and the back key returns to the
 * home view 0.
 */
abstract class RecordListFragment extends Fragment
{
    /** This list's number in MainActivity.changeview. */
    abstract int viewNumber();

    /** A tapped row opens the detail screen, with the row's position as "pos". */
    void openDetails(ListView list, final Class<?> detail) {
        list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent
                        intent=new Intent(getActivity().getApplicationContext(), detail);
                intent.putExtra("pos", position);
                startActivityForResult(intent, 1);
                getActivity().overridePendingTransition(R.anim.right_in, R.anim.left_out);
            }
        });
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 1) {
            ((MainActivity)getActivity()).changeview(viewNumber());
        }
    }

    @Override
    public void onResume() {
        super.onResume();

        // Focus is needed for the key listener to see the back key; only its key-up is consumed.
        getView().setFocusableInTouchMode(true);
        getView().requestFocus();
        getView().setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                if( event.getAction() == KeyEvent.ACTION_UP && keyCode == KeyEvent.KEYCODE_BACK ) {
                    ((MainActivity)getActivity()).changeview(0);
                    return true;
                }
                return false;
            }
        } );
    }
}
