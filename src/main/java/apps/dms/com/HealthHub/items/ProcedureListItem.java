/*
 * Holds a name, a date, a bodylocation and a provider as strings, with a counter string and a flag
 * for whether that counter is visible. The four-argument constructor keeps the counter at "0" and
 * hidden. The six-argument one takes the same four values first and then the flag and count. Every
 * setter overwrites one field without checks.
 */
package apps.dms.com.HealthHub.items;

public class ProcedureListItem {
    private String count = "0";
    private boolean isCounterVisible = false;
    /**
     * Four Strings given by position; swapping bodylocation and provider in a call still compiles
     * and stores each in the wrong field.
     */
    String  name, date, bodylocation, provider;

    public ProcedureListItem( String name, String date, String bodylocation, String provider) {

        this.name = name;
        this.date = date;
        this.bodylocation=bodylocation;
        this.provider=provider;

    }

    /**
     * For example ("X", "d", "arm", "p", true, "4") keeps the four texts and shows a counter of
     * "4".
     */
    public ProcedureListItem(String name, String date, String bodylocation, String provider, boolean isCounterVisible, String count) {

        this.name = name;
        this.date = date;
        this.bodylocation=bodylocation;
        this.provider=provider;
        this.isCounterVisible = isCounterVisible;
        this.count = count;
    }
    public void setName(String  name) {
        this.name = name;
    }

    public void setBodylocation(String  bodylocation) {
        this.bodylocation = bodylocation;
    }
    public void setDate(String  date) {
        this.date = date;
    }
    public void setProvider(String  provider) {
        this.provider = provider;
    }

    public String getName() {
        return name;
    }
    public String getBodylocation() {
        return bodylocation;
    }
    public String getDate() {
        return date;
    }
    public String getProvider() {
        return provider;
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
