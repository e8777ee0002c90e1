/*
 * Holds a name, a dategiven and a numberinsequance string, with a counter string and a flag for
 * whether that counter is visible. The three-argument constructor keeps the counter at "0" and
 * hidden, and the five-argument one sets everything. Setters replace single fields without checks.
 */
package apps.dms.com.HealthHub.items;

public class ImmunizationListItem {
    private String count = "0";
    private boolean isCounterVisible = false;
    /**
     * numberinsequance is text, not a number, so any ordering or arithmetic on it needs parsing by
     * the caller; a non-numeric value is stored as given.
     */
    String name, dategiven, numberinsequance;

    public ImmunizationListItem( String name, String dategiven, String numberinsequance) {

        this.name = name;
        this.dategiven = dategiven;
        this.numberinsequance = numberinsequance;

    }

    /**
     * Same order as the shorter constructor with the flag and count appended; for example (name,
     * date, "2", true, "5") stores sequence "2" and a visible counter of "5".
     */
    public ImmunizationListItem(String name, String dategiven, String numberinsequance, boolean isCounterVisible, String count) {

        this.name = name;
        this.dategiven = dategiven;
        this.numberinsequance = numberinsequance;
        this.isCounterVisible = isCounterVisible;
        this.count = count;
    }
    public void setName(String  name) {
        this.name = name;
    }

    public void setDategiven(String  dategiven) {
        this.dategiven = dategiven;
    }
    public void setNumberinsequance(String  numberinsequance) {
        this.numberinsequance = numberinsequance;
    }

    public String getDategiven() {
        return dategiven;
    }
    public String getNumberinsequance() {
        return numberinsequance;
    }
    public String getName() {
        return name;
    }

    public String getCount() {
        return count;
    }
    public boolean getCounterVisibility() {
        return isCounterVisible;
    }
    public void setCount(String  count) {
        this.count = count;
    }
    public void setCounterVisibility(boolean  isCounterVisible) {
        this.isCounterVisible = isCounterVisible;
    }
}
