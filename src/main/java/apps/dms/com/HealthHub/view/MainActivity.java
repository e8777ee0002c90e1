/*
 * Hosts the app's sections one at a time. onCreate sets the layout and, only on a fresh start,
 * shows the home section. Every later switch goes through changeview, which fragments such as
 * RecordListFragment call back into through getActivity(). Each call builds a new fragment
 * instance, so a section re-runs its own setup and queries whenever it is shown again.
 */
package apps.dms.com.HealthHub.view;

import android.app.Fragment;
import android.os.Bundle;
import android.support.v7.app.ActionBarActivity;

import apps.dms.com.HealthHub.R;

/**
 * The main screen: shows one section fragment at a time in R.id.content_frame.
 */
public class MainActivity extends ActionBarActivity {
    /**
     * Static, so the value is shared by all MainActivity instances and survives the activity being
     * recreated.
     */
    static boolean iffirst = true;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        // On a restore the fragment manager brings back the fragment that was shown, so replacing
        // it here would throw that section away.
        if (savedInstanceState == null) {
            changeview(0);
        }
    }

    /** Replaces the shown section with the one numbered n, as the home tiles number them. */
    public void changeview(int n) {
        Fragment fragment;
        switch (n) {
            case 0:
                fragment = new HomeClass();
                break;
            case 1:
                fragment = new PatientInfoClass();
                break;
            case 2:
                fragment = new AllergyClass();
                break;
            case 3:
                fragment = new ShowMedicalClass();
                break;
            case 4:
                fragment = new ContactClass();
                break;
            case 5:
                fragment = new FamilyHistoryClass();
                break;
            case 6:
                fragment = new ImmunizationClass();
                break;
            case 7:
                fragment = new InsurancePlanClass();
                break;
            case 8:
                fragment = new ProcdureClass();
                break;
            case 9:
                fragment = new FollowUpClass();
                break;
            case 10:
                fragment = new DiabetesFragment();
                break;
            case 11:
                fragment = new AttachedFilesClass();
                break;
            case 12:
                fragment = new GraphView();
                break;
            case 13:
                fragment = new ESerivcesClass();
                break;
            // A number outside 0 to 13 leaves the current section in place.
            default:
                return;
        }
        // replace removes the fragment now in the frame; with no back-stack entry added, the back
        // key does not step through earlier sections.
        getFragmentManager().beginTransaction().replace(R.id.content_frame, fragment).commit();
    }

    public void SetTitle(String title) {
        setTitle(title);
    }
}
