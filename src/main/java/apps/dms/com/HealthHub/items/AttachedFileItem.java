/*
 * Holds a type string and a description string, plus a counter string and a flag saying whether
 * that counter is shown. The two-argument constructor keeps the counter at "0" and hidden, while
 * the four-argument one sets all four values; setters may change any of them later without checks.
 */
package apps.dms.com.HealthHub.items;

public class AttachedFileItem {
    /**
     * Kept as text, so callers pass "3" rather than 3; a new item starts at "0".
     */
    private String count = "0";
    private boolean isCounterVisible = false;
    String type,  descreption;

    public AttachedFileItem( String type, String descreption) {

        this.type = type;
        this.descreption = descreption;

    }

    public AttachedFileItem(String type, String descreption, boolean isCounterVisible, String count) {

        this.type = type;
        this.descreption = descreption;
        this.isCounterVisible = isCounterVisible;
        this.count = count;
    }
    public void settype(String  type) {
        this.type = type;
    }

    public void setdescreption(String  descreption) {
        this.descreption = descreption;
    }

    public String gettype() {
        return type;
    }
    public String getdescreption() {
        return descreption;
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
