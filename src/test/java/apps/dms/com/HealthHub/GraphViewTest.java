/*
 * Checks the medication timeline screen, GraphView, which draws LocalDBClass records of user 1 on
 * a ScatterChart. For allergies, medications, procedures and follow-ups each record becomes its
 * own data set with one point: x is the month index (0 for January) of its d/m/y date and y is the
 * year. The glucose picks instead plot each reading with its value as y and its date as its own x
 * label, on a different axis range with the legend off. openTimeline signs in and opens the
 * screen, pick switches kind through the slide menu, and shown flattens title and points into
 * comparable strings.
 */
package apps.dms.com.HealthHub;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.github.mikephil.charting.charts.ScatterChart;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.ScatterDataSet;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import apps.dms.com.HealthHub.helper.LocalDBClass;
import apps.dms.com.HealthHub.view.GraphView;
import apps.dms.com.HealthHub.view.MainActivity;

@RunWith(RobolectricTestRunner.class)
public class GraphViewTest {
    private final Context app = RuntimeEnvironment.getApplication();
    private final LocalDBClass db = new LocalDBClass(app);

    /** From the home screen of a signed-in user, taps the medication-timeline tile. */
    private MainActivity openTimeline() {
        // User 1 is the one whose records are plotted; every put call in these tests uses user 1.
        app.getSharedPreferences("mypref", Context.MODE_PRIVATE).edit().putInt("ID", 1).commit();
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.medicationtimelinelayout).performClick();
        // Attaches the fragment now, so findFragmentById sees the GraphView.
        main.getFragmentManager().executePendingTransactions();
        assertTrue(main.getFragmentManager().findFragmentById(R.id.content_frame) instanceof GraphView);
        return main;
    }

    /** Opens the slide menu with its button and picks the row labelled label; the menu closes. */
    private static void pick(Activity main, String label) {
        main.findViewById(R.id.button_menu_slider).performClick();
        ListView menu = (ListView) main.findViewById(R.id.activity_main_menu_listview);
        assertEquals(View.VISIBLE, menu.getVisibility());
        int i = 0;
        // The label must be one of the menu's rows; the search walks the rows in order.
        while (!label.equals(menu.getItemAtPosition(i))) {
            i++;
        }
        // Clicks with the row's own view, passing i as both position and id.
        menu.performItemClick(menu.getAdapter().getView(i, null, menu), i, i);
        assertEquals(View.GONE, menu.getVisibility());
    }

    private static ScatterChart chart(Activity main) {
        return (ScatterChart) main.findViewById(R.id.scatterChart1);
    }

    /** The title, then each data set as "label value@xIndex". */
    private static List<String> shown(Activity main) {
        List<String> shown = new ArrayList<>();
        shown.add(((TextView) main.findViewById(R.id.graph_title)).getText().toString());
        for (ScatterDataSet set : chart(main).getData().getDataSets()) {
            for (Entry e : set.getYVals()) {
                // E.g. an allergy "Peanut" dated 7/3/2014 gives "Peanut 2014.0@2": year 2014 as y,
                // March as x index 2.
                shown.add(set.getLabel() + " " + e.getVal() + "@" + e.getXIndex());
            }
        }
        return shown;
    }

    @Test
    public void timelineShowsAllergiesByMonthAndYearAndEachPickedKind() {
        db.putAllergy(db, 1, 1, "Peanut", "Rash", 1, 2, "7/3/2014", "");
        db.putAllergy(db, 2, 1, "Dust", "Cough", 3, 1, "2/11/2015", "");
        db.putMedication(db, 1, 1, "Aspirin", 1, 100, 1, 1, 1, "After meals", "Pain", "5/7/2013", "5/8/2013", "", 1);
        db.putProcedure(db, 1, 1, "X-ray", "9/4/2012", "Chest", "Clinic", "");
        db.putFollowUP(db, 1, 1, 0, "Dr Sami", "10:30", "1/6/2015", 1, 1);

        MainActivity main = openTimeline();
        // "2/11/2015" is November, so Dust sits at x index 10.
        assertEquals(Arrays.asList("Allergies", "Peanut 2014.0@2", "Dust 2015.0@10"), shown(main));
        assertEquals("Jan", chart(main).getData().getXVals().get(0));
        assertEquals(2019f, chart(main).getAxisLeft().getAxisMaxValue(), 0f);

        pick(main, "Medications");
        // "5/7/2013" is July, x index 6.
        assertEquals(Arrays.asList("Medications", "Aspirin 2013.0@6"), shown(main));
        pick(main, "Procedures");
        // "9/4/2012" is April, x index 3.
        assertEquals(Arrays.asList("Procedures", "X-ray 2012.0@3"), shown(main));
        pick(main, "Follow ups");
        // "1/6/2015" is June, x index 5; the title differs from the menu label in case.
        assertEquals(Arrays.asList("Follow Ups", "Dr Sami 2015.0@5"), shown(main));
        pick(main, "Allergies");
        assertEquals(Arrays.asList("Allergies", "Peanut 2014.0@2", "Dust 2015.0@10"), shown(main));
    }

    @Test
    public void recordsSitUnderTheLabelOfTheirMonth() {
        db.putAllergy(db, 1, 1, "Pollen", "Sneeze", 1, 1, "3/6/2014", "");
        // Day 20 cannot be a month, so this date also proves the day/month/year order: December,
        // not a day in month 20.
        db.putAllergy(db, 2, 1, "Cat", "Rash", 1, 1, "20/12/2015", "");

        ScatterChart chart = chart(openTimeline());
        List<String> months = new ArrayList<>();
        for (ScatterDataSet set : chart.getData().getDataSets()) {
            // Looks up the x label of each set's single point.
            months.add(chart.getData().getXVals().get(set.getYVals().get(0).getXIndex()));
        }
        assertEquals(Arrays.asList("Jun", "Dec"), months);
    }

    @Test
    public void glucosePicksPlotEachReadingOnItsOwnDateLabel() {
        db.putDiabetes(db, 1, "140", 1, "3/2/2015");
        db.putDiabetes(db, 2, "95", 1, "4/2/2015");
        // Type 1 is fasting and type 2 postprandial, as the picks below show.
        db.putDiabetes(db, 3, "180", 2, "5/2/2015");

        MainActivity main = openTimeline();
        pick(main, "Fasting glucose");
        // Each reading's value is its label and its y; x is its position in the picks' own date
        // labels, 0 and 1.
        assertEquals(Arrays.asList("Blood glucose", "140 140.0@0", "95 95.0@1"), shown(main));
        assertEquals(Arrays.asList("3/2/2015", "4/2/2015"), chart(main).getData().getXVals());
        YAxis axis = chart(main).getAxisLeft();
        assertEquals(20f, axis.getAxisMinValue(), 0f);
        assertEquals(700f, axis.getAxisMaxValue(), 0f);
        assertFalse(chart(main).getLegend().isEnabled());

        pick(main, "Postprandial glucose");
        assertEquals(Arrays.asList("Postprandial blood glucose", "180 180.0@0"), shown(main));
        // Only the type 2 reading is plotted, with its own date as the one label.
        assertEquals(Arrays.asList("5/2/2015"), chart(main).getData().getXVals());

        pick(main, "Allergies");
        // The axis object fetched before is checked again: switching back restores the year range
        // and the legend.
        assertEquals(1990f, axis.getAxisMinValue(), 0f);
        assertTrue(chart(main).getLegend().isEnabled());
    }
}
