/*
 * Holds a title, a howoften text, a strength and a dose, plus a counter string and a flag for
 * whether that counter is visible. The four-argument constructor keeps the counter at "0" and
 * hidden. The six-argument one also sets the counter values, but in a different argument order, so
 * callers must match the constructor they use.
 */
package apps.dms.com.HealthHub.items;

public class MedicalListItem {

    private String count = "0";
    private boolean isCounterVisible = false;
    /**
     * Package-private, so code in this package can reach these fields directly, bypassing the
     * accessors.
     */
    String title,  howoften;
    String strength,  dose;

    public MedicalListItem( String title, String howoften,String Strength,String dose) {

        this.title = title;
        this.howoften = howoften;
        this.strength=Strength;
        this.dose=dose;

    }

    /**
     * Here isCounterVisible and count come between howoften and Strength, so a call like (title,
     * howoften, true, "2", "500", "1") stores "500" as strength and "1" as dose, not as the
     * counter.
     */
    public MedicalListItem(String title, String howoften, boolean isCounterVisible, String count,String Strength,String dose) {

        this.title = title;
        this.howoften = howoften;
        this.strength=Strength;
        this.dose=dose;
        this.isCounterVisible = isCounterVisible;
        this.count = count;
    }
    public String getDose() {
        return dose;
    }
    public String getStrength() {
        return strength;
    }
    public void setDose(String dose) {
        this.dose= dose;
    }
    public void setStrength(String strength) {
        this.strength = strength;
    }

    public String gethowoften() {
        return howoften;
    }

    public String getTitle() {
        return title;
    }
    public void sethowoften(String  howoften) {
        this.howoften = howoften;
    }
    public void setTitle(String  title) {
        this.title = title;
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
