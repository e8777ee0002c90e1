/*
 * Shows one scatter chart of the user's health records, chosen from a slide-out menu of chart
 * types, and rebuilds it from the local database each time an entry is picked. For the yearly
 * charts each record becomes its own one-point dataset, placed under its month on the x-axis at
 * the height of its year, with the record's title as its legend label. The diabetes charts instead
 * plot each reading's value against its position in the query, labelled by its date. The chart,
 * its left axis and the title view are set up once in onCreateView and then changed by every
 * loader, so axis bounds and legend state carry over between charts unless the menu resets them.
 * Every loader reads its date column as three slash-separated parts, with the month in the middle
 * and the year last.
 */
package apps.dms.com.HealthHub.view;

import android.app.Fragment;
import android.database.Cursor;
import android.os.Bundle;
import android.support.v7.app.ActionBarActivity;
import android.text.Html;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import apps.dms.com.HealthHub.R;
import apps.dms.com.HealthHub.helper.LocalDBClass;
import apps.dms.com.HealthHub.models.MainLayout;

import com.github.mikephil.charting.charts.ScatterChart;
import com.github.mikephil.charting.components.Legend;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.ScatterData;
import com.github.mikephil.charting.data.ScatterDataSet;
import com.github.mikephil.charting.utils.ColorTemplate;

import java.util.ArrayList;
import java.util.Collections;

public class GraphView extends Fragment {
    TextView grapgtitle;
    MainLayout mainLayout;
    ListView lvMenu;
    /**
     * lvMenuItems holds the menu labels whose positions drive the click handler; filestype maps
     * the attached-file type number read in setmyfiles to its display name.
     */
    String[] lvMenuItems, filestype;
    Button btMenu;

    /**
     * Text size for the value labels next to scatter points.
     */
    float charttextsize = 12;

    private ScatterChart mChart;
    /**
     * Left axis of mChart, kept as a field so the loaders and the menu handler can move its
     * minimum and maximum between charts.
     */
    YAxis yll;

    /**
     * X-axis labels for the yearly charts. A record's month number less one is its x index into
     * this list, so month 1 sits under "Jan".
     */
    protected String[] mMonths = new String[]{"Jan", "Feb", "Mar", "Apr", "May", "Jun", "Jul", "Aug", "Sep", "Okt", "Nov", "Dec"};

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // attachToRoot is false because the fragment returns the view and the system attaches it.
        View view = inflater.inflate(R.layout.draws, container, false);
        ((MainActivity) getActivity()).SetTitle(getResources().getString(R.string.medicationtimeline2));
        ((ActionBarActivity) getActivity()).getSupportActionBar().setTitle(Html.fromHtml("<font color='#ffffff'><b>" + getResources().getString(R.string.medicationtimeline2) + "</b></font>"));
        filestype = getActivity().getResources().getStringArray(R.array.files_types);
        grapgtitle = (TextView) view.findViewById(R.id.graph_title);

        mainLayout = (MainLayout) view.findViewById(R.id.right_menu);
        lvMenuItems = getResources().getStringArray(R.array.chart_types);
        lvMenu = (ListView) view.findViewById(R.id.activity_main_menu_listview);
        // Each chart_types string is shown with the silder_item row layout.
        lvMenu.setAdapter(new ArrayAdapter<String>(getActivity(), R.layout.silder_item, lvMenuItems));
        lvMenu.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
                // Positions follow the order of R.array.chart_types, so reordering that array
                // means reordering this chain too. The yearly charts' axis minimum and legend are
                // restored first, as setDiabetes changes both.
                yll.setAxisMinValue(1990);
                mChart.getLegend().setEnabled(true);
                if (position == 0) {
                    grapgtitle.setText(getResources().getString(R.string.allergy2));
                    setAllergy();
                } else if (position == 1) {
                    grapgtitle.setText(getResources().getString(R.string.medication2));
                    setData();
                } else if (position == 2) {
                    grapgtitle.setText(getResources().getString(R.string.procedure2));
                    setprocedure();
                } else if (position == 3) {
                    grapgtitle.setText(getResources().getString(R.string.followup2));
                    setfollowup();
                } else if (position == 4) {
                    grapgtitle.setText(getResources().getString(R.string.diabetes_result));
                    setDiabetes(1);
                } else if (position == 5) {
                    grapgtitle.setText(getResources().getString(R.string.diabetes_Prandial_result));
                    setDiabetes(2);
                }
                // Runs after the chart is rebuilt, so the menu that was open for the choice closes
                // again.
                mainLayout.toggleMenu();
            }
        });
        btMenu = (Button) view.findViewById(R.id.button_menu_slider);
        btMenu.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // Delegates to toggleMenu, which flips the slide-out menu open or shut.
                toggleMenu(view);
            }
        });

        mChart = (ScatterChart) view.findViewById(R.id.scatterChart1);
        mChart.setDescription("");
        mChart.setDrawGridBackground(false);
        mChart.setTouchEnabled(true);
        mChart.setHighlightEnabled(true);

        // These are plain View properties: the chart sits 1 pixel down in its parent, pivots at 1
        // pixel, and a scale of 1 leaves its height unchanged.
        mChart.setY(1);
        mChart.setPivotY(1);
        mChart.setScaleY(1);
        mChart.setScaleYEnabled(true);
        // enable draging
        mChart.setDragEnabled(true);
        mChart.setScaleEnabled(true);

        // Value labels beside points are drawn only while the visible entry count stays below 200.
        mChart.setMaxVisibleValueCount(200);
        mChart.setPinchZoom(true);

        Legend l = mChart.getLegend();
        l.setPosition(Legend.LegendPosition.RIGHT_OF_CHART);

        // Must be assigned before setAllergy below and before any menu click, as both use yll.
        yll = mChart.getAxisLeft();

        // One axis label, and 1 percent of the range kept free above the highest and below the
        // lowest value.
        yll.setLabelCount(1);
        yll.setSpaceTop(1);
        yll.setSpaceBottom(1);
        // The yearly charts plot the year as the y value, so the axis starts at 1990. setDiabetes
        // lowers this to 20, and the menu sets it back before building another chart.
        yll.setAxisMinValue(1990);
        // Keeps the axis from being forced down to zero, so the custom minimum can apply.
        yll.setStartAtZero(false);
        YAxis rightAxis = mChart.getAxisRight();
        // Hides the right axis, so only the left axis shows labels.
        rightAxis.setEnabled(false);

        XAxis xll = mChart.getXAxis();
        xll.setPosition(XAxis.XAxisPosition.BOTTOM);
        xll.setDrawGridLines(false);

        // The first chart is the allergy chart, matching menu position 0. It runs last because it
        // needs mChart and yll to be set up.
        setAllergy();
        grapgtitle.setText(getResources().getString(R.string.allergy2));

        return view;
    }

    public void toggleMenu(View v) {
        mainLayout.toggleMenu();
    }

    /**
     * Title and date lists from the last loader whose cursor had rows. Loaders replace them only
     * when rows come back, so after an empty query they still hold the previous chart's values.
     */
    ArrayList<String> title;
    ArrayList<String> medicationdatestart;
    ArrayList<String> diabetesdate;

    /**
     * Medication chart: column 2 gives each record's title and column 10 its date.
     */
    private void setData() {

        ArrayList<String> xVals = new ArrayList<String>();

        // Builds the twelve labels Jan to Dec; the modulo keeps the index inside mMonths.
        for (int i = 0; i < 12; i++) {
            xVals.add(mMonths[i % 12]);
        }

        ArrayList<ScatterDataSet> dataSets2 = new ArrayList<ScatterDataSet>();
        ArrayList<Float> years = new ArrayList<Float>();
        ArrayList<Integer> mon = new ArrayList<Integer>();

        // Each loader opens its own LocalDBClass and requests rows for argument 1.
        LocalDBClass locDB = new LocalDBClass(getActivity().getApplicationContext());


        Cursor cursor = locDB.getMedication(1, locDB);

        // An empty cursor leaves no datasets, so the chart shows only the month labels, and the
        // axis maximum stays at whatever the previous chart set.
        if (cursor.getCount() == 0) {

        } else {

            // moveToFirst is needed before the do-while reads its first row. The do-while is safe
            // here because this branch runs only when the count is above zero.
            cursor.moveToFirst();
            title = new ArrayList<String>();
            medicationdatestart = new ArrayList<String>();
            do {
                title.add(cursor.getString(2));
                medicationdatestart.add(cursor.getString(10));

            } while (cursor.moveToNext());

            // month is the part between the slashes, year the part after the last one
            for (int m = 0; m < medicationdatestart.size(); m++) {
                // For "15/3/2014" the first slash is at index 2 and the last at 4, so temp is "3"
                // and the year part is "2014". A date with fewer than two slashes makes substring
                // throw.
                String temp = medicationdatestart.get(m).substring(medicationdatestart.get(m).indexOf("/") + 1, medicationdatestart.get(m).lastIndexOf("/"));

                mon.add(Integer.parseInt(temp));
                years.add(Float.parseFloat(medicationdatestart.get(m).substring(medicationdatestart.get(m).lastIndexOf("/") + 1)));

            }
            for (int z = 0; z < title.size(); z++) {

                ArrayList<Entry> yVals32 = new ArrayList<Entry>();
                // Entry takes the value, then the x index: here the year is the height and the
                // month less one is the column, so month 3 lands at index 2, "Mar".
                yVals32.add(new Entry(years.get(z), mon.get(z) - 1));
                // One dataset per record gives each record its own legend entry and colour. Two
                // records with the same title still make two entries.
                dataSets2.add(new ScatterDataSet(yVals32, title.get(z)));
            }



            for (int zz = 0; zz < dataSets2.size(); zz++) {
                // Colours follow the dataset index and wrap around the palette length, so records
                // past the palette's size reuse its colours in order.
                dataSets2.get(zz).setColor(ColorTemplate.COLORFUL_COLORS[zz % ColorTemplate.COLORFUL_COLORS.length]);
                dataSets2.get(zz).setScatterShape(ScatterChart.ScatterShape.SQUARE);
                dataSets2.get(zz).setScatterShapeSize(10f);
                dataSets2.get(zz).setValueTextSize(charttextsize);
            }

            // Leaves four years of headroom: a latest year of 2014 sets the maximum to 2018, and
            // the minimum stays at 1990.
            yll.setAxisMaxValue(Collections.max(years) + 4);
        }

        // create a data object with the datasets
        ScatterData data2 = new ScatterData(xVals, dataSets2);

        // setData replaces the previous chart's data, and invalidate makes the view redraw.
        mChart.setData(data2);
        mChart.invalidate();


    }

    @Override
    public void onResume() {
        super.onResume();
        // The root view has to be focusable in touch mode and hold focus, or the key listener
        // below never receives the back key.
        getView().setFocusableInTouchMode(true);
        getView().requestFocus();
        getView().setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {


                // Only the key release acts, so one press of back triggers a single view change.
                // The down event is returned unhandled.
                if (event.getAction() != KeyEvent.ACTION_UP)
                    return false;


                if (keyCode == KeyEvent.KEYCODE_BACK) {

                    ((MainActivity) getActivity()).changeview(0);
                    // Returning true consumes the event, so the activity's own back handling does
                    // not also run.
                    return true;
                }
                return false;
            }
        });
    }

    /**
     * Attached-files chart: column 3 is an integer index into filestype, used as the title, and
     * column 4 is the date.
     */
    private void setmyfiles() {

        ArrayList<String> xVals = new ArrayList<String>();

        for (int i = 0; i < 12; i++) {
            xVals.add(mMonths[i % 12]);
        }

        ArrayList<ScatterDataSet> dataSets2 = new ArrayList<ScatterDataSet>();
        ArrayList<Float> years = new ArrayList<Float>();
        ArrayList<Integer> mon = new ArrayList<Integer>();

        LocalDBClass locDB = new LocalDBClass(getActivity().getApplicationContext());


        Cursor cursor = locDB.getAttachedFiles(1, locDB);
        if (cursor.getCount() == 0) {

        } else {

            cursor.moveToFirst();
            title = new ArrayList<String>();
            medicationdatestart = new ArrayList<String>();
            do {
                // A stored type number outside filestype's range throws
                // ArrayIndexOutOfBoundsException.
                title.add(filestype[cursor.getInt(3)]);
                medicationdatestart.add(cursor.getString(4));

            } while (cursor.moveToNext());

            for (int m = 0; m < medicationdatestart.size(); m++) {
                String temp = medicationdatestart.get(m).substring(medicationdatestart.get(m).indexOf("/") + 1, medicationdatestart.get(m).lastIndexOf("/"));

                mon.add(Integer.parseInt(temp));
                years.add(Float.parseFloat(medicationdatestart.get(m).substring(medicationdatestart.get(m).lastIndexOf("/") + 1)));

            }

            for (int z = 0; z < title.size(); z++) {

                ArrayList<Entry> yVals32 = new ArrayList<Entry>();
                yVals32.add(new Entry(years.get(z), mon.get(z) - 1));
                dataSets2.add(new ScatterDataSet(yVals32, title.get(z)));
            }

            // Unlike the other loaders, this one sets no value text size, so the library's default
            // applies.
            for (int zz = 0; zz < dataSets2.size(); zz++) {
                dataSets2.get(zz).setColor(ColorTemplate.COLORFUL_COLORS[zz % ColorTemplate.COLORFUL_COLORS.length]);
                dataSets2.get(zz).setScatterShape(ScatterChart.ScatterShape.SQUARE);
                dataSets2.get(zz).setScatterShapeSize(10f);
            }

            yll.setAxisMaxValue(Collections.max(years) + 4);
        }

        // create a data object with the datasets
        ScatterData data2 = new ScatterData(xVals, dataSets2);

        mChart.setData(data2);
        mChart.invalidate();


    }

    /**
     * Follow-up chart: column 3 gives the title and column 5 the date. The steps match setData.
     */
    private void setfollowup() {

        ArrayList<String> xVals = new ArrayList<String>();

        for (int i = 0; i < 12; i++) {
            xVals.add(mMonths[i % 12]);
        }

        ArrayList<ScatterDataSet> dataSets2 = new ArrayList<ScatterDataSet>();
        ArrayList<Float> years = new ArrayList<Float>();
        ArrayList<Integer> mon = new ArrayList<Integer>();

        LocalDBClass locDB = new LocalDBClass(getActivity().getApplicationContext());


        Cursor cursor = locDB.getFollowUP(1, locDB);
        if (cursor.getCount() == 0) {

        } else {

            cursor.moveToFirst();
            title = new ArrayList<String>();
            medicationdatestart = new ArrayList<String>();
            do {
                title.add(cursor.getString(3));
                medicationdatestart.add(cursor.getString(5));

            } while (cursor.moveToNext());

            for (int m = 0; m < medicationdatestart.size(); m++) {
                String temp = medicationdatestart.get(m).substring(medicationdatestart.get(m).indexOf("/") + 1, medicationdatestart.get(m).lastIndexOf("/"));

                mon.add(Integer.parseInt(temp));
                years.add(Float.parseFloat(medicationdatestart.get(m).substring(medicationdatestart.get(m).lastIndexOf("/") + 1)));

            }

            for (int z = 0; z < title.size(); z++) {

                ArrayList<Entry> yVals32 = new ArrayList<Entry>();
                yVals32.add(new Entry(years.get(z), mon.get(z) - 1));
                dataSets2.add(new ScatterDataSet(yVals32, title.get(z)));
            }

            for (int zz = 0; zz < dataSets2.size(); zz++) {
                dataSets2.get(zz).setColor(ColorTemplate.COLORFUL_COLORS[zz % ColorTemplate.COLORFUL_COLORS.length]);
                dataSets2.get(zz).setScatterShape(ScatterChart.ScatterShape.SQUARE);
                dataSets2.get(zz).setScatterShapeSize(10f);
                dataSets2.get(zz).setValueTextSize(charttextsize);
            }

            // With more than one record, the latest year sets the top of the axis, with four years
            // of headroom.
            yll.setAxisMaxValue(Collections.max(years) + 4);
        }

        // create a data object with the datasets
        ScatterData data2 = new ScatterData(xVals, dataSets2);

        mChart.setData(data2);
        mChart.invalidate();


    }

    /**
     * Procedure chart: column 2 gives the title and column 3 the date, parsed and plotted as in
     * setData.
     */
    private void setprocedure() {

        ArrayList<String> xVals = new ArrayList<String>();

        for (int i = 0; i < 12; i++) {
            xVals.add(mMonths[i % 12]);
        }

        ArrayList<ScatterDataSet> dataSets2 = new ArrayList<ScatterDataSet>();
        ArrayList<Float> years = new ArrayList<Float>();
        ArrayList<Integer> mon = new ArrayList<Integer>();

        LocalDBClass locDB = new LocalDBClass(getActivity().getApplicationContext());


        Cursor cursor = locDB.getProcedure(1, locDB);
        if (cursor.getCount() == 0) {

        } else {

            cursor.moveToFirst();
            title = new ArrayList<String>();
            medicationdatestart = new ArrayList<String>();
            do {
                title.add(cursor.getString(2));
                medicationdatestart.add(cursor.getString(3));

            } while (cursor.moveToNext());

            for (int m = 0; m < medicationdatestart.size(); m++) {
                String temp = medicationdatestart.get(m).substring(medicationdatestart.get(m).indexOf("/") + 1, medicationdatestart.get(m).lastIndexOf("/"));

                mon.add(Integer.parseInt(temp));
                years.add(Float.parseFloat(medicationdatestart.get(m).substring(medicationdatestart.get(m).lastIndexOf("/") + 1)));

            }

            for (int z = 0; z < title.size(); z++) {

                ArrayList<Entry> yVals32 = new ArrayList<Entry>();
                yVals32.add(new Entry(years.get(z), mon.get(z) - 1));
                dataSets2.add(new ScatterDataSet(yVals32, title.get(z)));
            }

            for (int zz = 0; zz < dataSets2.size(); zz++) {
                dataSets2.get(zz).setColor(ColorTemplate.COLORFUL_COLORS[zz % ColorTemplate.COLORFUL_COLORS.length]);
                dataSets2.get(zz).setScatterShape(ScatterChart.ScatterShape.SQUARE);
                dataSets2.get(zz).setScatterShapeSize(10f);
                dataSets2.get(zz).setValueTextSize(charttextsize);
            }

            yll.setAxisMaxValue(Collections.max(years) + 4);
        }

        // create a data object with the datasets
        ScatterData data2 = new ScatterData(xVals, dataSets2);

        mChart.setData(data2);
        mChart.invalidate();


    }

    /**
     * Immunization chart: column 2 gives the title and column 3 the date, with the same date
     * parsing and placement as the other yearly charts.
     */
    private void setimm() {

        ArrayList<String> xVals = new ArrayList<String>();

        for (int i = 0; i < 12; i++) {
            xVals.add(mMonths[i % 12]);
        }

        ArrayList<ScatterDataSet> dataSets2 = new ArrayList<ScatterDataSet>();
        ArrayList<Float> years = new ArrayList<Float>();
        ArrayList<Integer> mon = new ArrayList<Integer>();

        LocalDBClass locDB = new LocalDBClass(getActivity().getApplicationContext());


        Cursor cursor = locDB.getImmunization(1, locDB);
        if (cursor.getCount() == 0) {

        } else {

            cursor.moveToFirst();
            title = new ArrayList<String>();
            medicationdatestart = new ArrayList<String>();
            do {
                title.add(cursor.getString(2));
                medicationdatestart.add(cursor.getString(3));

            } while (cursor.moveToNext());

            for (int m = 0; m < medicationdatestart.size(); m++) {
                String temp = medicationdatestart.get(m).substring(medicationdatestart.get(m).indexOf("/") + 1, medicationdatestart.get(m).lastIndexOf("/"));

                mon.add(Integer.parseInt(temp));
                years.add(Float.parseFloat(medicationdatestart.get(m).substring(medicationdatestart.get(m).lastIndexOf("/") + 1)));

            }

            for (int z = 0; z < title.size(); z++) {

                ArrayList<Entry> yVals32 = new ArrayList<Entry>();
                yVals32.add(new Entry(years.get(z), mon.get(z) - 1));
                dataSets2.add(new ScatterDataSet(yVals32, title.get(z)));
            }

            for (int zz = 0; zz < dataSets2.size(); zz++) {
                dataSets2.get(zz).setColor(ColorTemplate.COLORFUL_COLORS[zz % ColorTemplate.COLORFUL_COLORS.length]);
                dataSets2.get(zz).setScatterShape(ScatterChart.ScatterShape.SQUARE);
                dataSets2.get(zz).setScatterShapeSize(10f);
                dataSets2.get(zz).setValueTextSize(charttextsize);
            }

            // Axis top is the latest year plus four, as in the other yearly loaders.
            yll.setAxisMaxValue(Collections.max(years) + 4);
        }

        // create a data object with the datasets
        ScatterData data2 = new ScatterData(xVals, dataSets2);

        mChart.setData(data2);
        mChart.invalidate();


    }

    /**
     * Runs the same diabetes query twice. The first pass collects the date labels and reading
     * types, and the second builds one point per reading. DiabetesType is passed through to
     * getDiabetes, and the menu sends 1 or 2.
     */
    private void setDiabetes(int DiabetesType) {

        // The menu sets it back to 1990 for the other charts.
        yll.setAxisMinValue(20);
        ArrayList<String> xVals = new ArrayList<String>();
        ArrayList<Integer> readingTypes = new ArrayList<Integer>();
        LocalDBClass locDBDiabetes = new LocalDBClass(getActivity().getApplicationContext());
        // With no rows, xVals stays empty, the chart gets no data, the legend stays off, the axis
        // minimum stays 20 and the maximum keeps its previous value.
        Cursor DiabetesCursor = locDBDiabetes.getDiabetes(locDBDiabetes, DiabetesType);
        if (DiabetesCursor.getCount() == 0) {
        } else {
            DiabetesCursor.moveToFirst();
            title = new ArrayList<String>();
            medicationdatestart = new ArrayList<String>();
            do {
                // Each reading's raw date string becomes its own x label, in cursor order, so
                // label z belongs to point z.
                xVals.add(DiabetesCursor.getString(3));
                // Column 2 is the reading type that later picks each point's colour.
                readingTypes.add(DiabetesCursor.getInt(2));
                title.add(DiabetesCursor.getString(1));
                medicationdatestart.add(DiabetesCursor.getString(3));
            } while (DiabetesCursor.moveToNext());
        }



        ArrayList<ScatterDataSet> dataSets2 = new ArrayList<ScatterDataSet>();
        ArrayList<Float> years = new ArrayList<Float>();
        ArrayList<Integer> mon = new ArrayList<Integer>();

        LocalDBClass locDB = new LocalDBClass(getActivity().getApplicationContext());


        // readingTypes is indexed by the datasets built from this cursor, so both queries must
        // return the same rows in the same order.
        Cursor cursor = locDB.getDiabetes(locDB, DiabetesType);

        if (cursor.getCount() == 0) {

        } else {

            cursor.moveToFirst();
            title = new ArrayList<String>();
            medicationdatestart = new ArrayList<String>();
            do {
                title.add(cursor.getString(1));
                medicationdatestart.add(cursor.getString(3));

            } while (cursor.moveToNext());

            for (int m = 0; m < medicationdatestart.size(); m++) {
                // Month and year come out as in the yearly charts, so these dates also need two
                // slashes or substring throws.
                mon.add(Integer.parseInt(medicationdatestart.get(m).substring(medicationdatestart.get(m).indexOf("/") + 1, medicationdatestart.get(m).lastIndexOf("/"))));
                years.add(Float.parseFloat(medicationdatestart.get(m).substring(medicationdatestart.get(m).lastIndexOf("/") + 1)));

            }
            // one point per reading: the value on the y-axis, its position as x index
            for (int z = 0; z < title.size(); z++) {
                ArrayList<Entry> yVals32 = new ArrayList<Entry>();
                // Column 1 must hold an integer string, or parseInt throws. Readings "110" and
                // "180" become points at x index 0 and 1 with heights 110 and 180.
                yVals32.add(new Entry(Integer.parseInt(title.get(z)), z));
                dataSets2.add(new ScatterDataSet(yVals32, title.get(z)));
            }

            for (int zz = 0; zz < dataSets2.size(); zz++) {
                // Type 1 readings use palette colour 1 and every other type uses colour 3. Shape,
                // size and text size are the same for both.
                if (readingTypes.get(zz) == 1) {
                    dataSets2.get(zz).setColor(ColorTemplate.COLORFUL_COLORS[1]);
                    dataSets2.get(zz).setScatterShape(ScatterChart.ScatterShape.SQUARE);
                    dataSets2.get(zz).setScatterShapeSize(10f);
                    dataSets2.get(zz).setValueTextSize(charttextsize);
                } else {
                    dataSets2.get(zz).setColor(ColorTemplate.COLORFUL_COLORS[3]);
                    dataSets2.get(zz).setScatterShape(ScatterChart.ScatterShape.SQUARE);
                    dataSets2.get(zz).setScatterShapeSize(10f);
                    dataSets2.get(zz).setValueTextSize(charttextsize);
                }

            }

            // A fixed top of 700, with the minimum of 20 set above, gives every diabetes chart the
            // same value range.
            yll.setAxisMaxValue(700);
        }

        // create a data object with the datasets
        ScatterData data2 = new ScatterData(xVals, dataSets2);
        // The legend is hidden because every reading is its own dataset. The menu turns it back on
        // for the other charts.
        mChart.getLegend().setEnabled(false);

        mChart.setData(data2);
        mChart.invalidate();


    }

    /**
     * Allergy chart, which onCreateView shows first: column 2 gives the title and column 6 the
     * date.
     */
    private void setAllergy() {

        ArrayList<String> xVals = new ArrayList<String>();

        for (int i = 0; i < 12; i++) {
            xVals.add(mMonths[i % 12]);
        }

        ArrayList<ScatterDataSet> dataSets2 = new ArrayList<ScatterDataSet>();
        ArrayList<Float> years = new ArrayList<Float>();
        ArrayList<Integer> mon = new ArrayList<Integer>();

        LocalDBClass locDB = new LocalDBClass(getActivity().getApplicationContext());


        Cursor cursor = locDB.getAllergy(1, locDB);
        if (cursor.getCount() == 0) {

        } else {

            cursor.moveToFirst();
            title = new ArrayList<String>();
            medicationdatestart = new ArrayList<String>();
            do {
                title.add(cursor.getString(2));
                medicationdatestart.add(cursor.getString(6));

            } while (cursor.moveToNext());

            for (int m = 0; m < medicationdatestart.size(); m++) {
                String temp = medicationdatestart.get(m).substring(medicationdatestart.get(m).indexOf("/") + 1, medicationdatestart.get(m).lastIndexOf("/"));

                mon.add(Integer.parseInt(temp));
                years.add(Float.parseFloat(medicationdatestart.get(m).substring(medicationdatestart.get(m).lastIndexOf("/") + 1)));

            }

            for (int z = 0; z < title.size(); z++) {

                ArrayList<Entry> yVals32 = new ArrayList<Entry>();
                // A record dated "2/11/2013" gives month 11 and year 2013, so it sits at x index
                // 10, "Nov", at height 2013.
                yVals32.add(new Entry(years.get(z), mon.get(z) - 1));
                dataSets2.add(new ScatterDataSet(yVals32, title.get(z)));
            }

            for (int zz = 0; zz < dataSets2.size(); zz++) {
                dataSets2.get(zz).setColor(ColorTemplate.COLORFUL_COLORS[zz % ColorTemplate.COLORFUL_COLORS.length]);
                dataSets2.get(zz).setScatterShape(ScatterChart.ScatterShape.SQUARE);
                dataSets2.get(zz).setScatterShapeSize(10f);
                dataSets2.get(zz).setValueTextSize(charttextsize);
            }

            // Axis top is the latest allergy year plus four, so with a single record from 2013 the
            // axis runs from 1990 to 2017.
            yll.setAxisMaxValue(Collections.max(years) + 4);
        }

        // create a data object with the datasets
        ScatterData data2 = new ScatterData(xVals, dataSets2);

        mChart.setData(data2);
        mChart.invalidate();


    }


}
