/*
 * Holds a name and a reletionship string together with a counter string and a flag for whether
 * that counter is visible. The two-argument constructor keeps the counter at "0" and hidden, the
 * four-argument one sets all four fields, and every setter overwrites its field without checks, so
 * a null argument is stored as given.
 */
package apps.dms.com.HealthHub.items;

public class FamilyListItem {
    private String count = "0";
    private boolean isCounterVisible = false;
    /**
     * Package-private, so classes in this package can read or change these without going through
     * the setters.
     */
    String  name, reletionship;

    public FamilyListItem( String name, String reletionship) {

        this.name = name;
        this.reletionship = reletionship;

    }

    public FamilyListItem(String name, String reletionship, boolean isCounterVisible, String count) {

        this.name = name;
        this.reletionship = reletionship;
        this.isCounterVisible = isCounterVisible;
        this.count = count;
    }
    public void setName(String  name) {
        this.name = name;
    }

    public void setReletionship(String  reletionship) {
        this.reletionship = reletionship;
    }

    public String getName() {
        return name;
    }
    public String getReletionship() {
        return reletionship;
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
