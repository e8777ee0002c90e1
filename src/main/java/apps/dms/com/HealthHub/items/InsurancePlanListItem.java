/*
 * Holds a carrier, a groupnumber and an accountnumber as strings, with a counter string and a flag
 * for whether that counter is visible. The three-argument constructor keeps the counter at "0" and
 * hidden, the five-argument one sets all values, and each setter replaces one field without
 * checks.
 */
package apps.dms.com.HealthHub.items;

public class InsurancePlanListItem {
    private String count = "0";
    private boolean isCounterVisible = false;
    /**
     * Declared accountnumber first, but both constructors take carrier, groupnumber,
     * accountnumber; the arguments are positional Strings, so a reordered call still compiles. As
     * text, a value like "00123" keeps its leading zeros, which an int would drop to 123.
     */
    String  accountnumber, carrier , groupnumber;

    public InsurancePlanListItem( String carrier, String groupnumber , String accountnumber) {

        this.carrier = carrier;
        this.groupnumber = groupnumber;
        this.accountnumber=accountnumber;

    }

    public InsurancePlanListItem(String carrier, String groupnumber, String accountnumber, boolean isCounterVisible, String count) {

        this.carrier = carrier;
        this.groupnumber = groupnumber;
        this.accountnumber=accountnumber;
        this.isCounterVisible = isCounterVisible;
        this.count = count;
    }
    public void setAccountnumber(String  accountnumber) {
        this.accountnumber = accountnumber;
    }

    public void setCarrier(String  carrier) {
        this.carrier = carrier;
    }
    public void setGroupnumber(String  groupnumber) {
        this.groupnumber = groupnumber;
    }

    public String getAccountnumber() {
        return accountnumber;
    }
    public String getCarrier() {
        return carrier;
    }
    public String getGroupnumber() {
        return groupnumber;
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
