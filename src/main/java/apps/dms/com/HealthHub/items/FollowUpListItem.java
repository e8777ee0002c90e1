/*
 * Holds a doctorname, a time and a date as plain strings, with a counter string and a flag for
 * whether that counter is visible. Both constructors take doctorname, time and date in that order,
 * even though the fields are declared date first. The longer constructor also sets the counter
 * values instead of keeping the "0" and false defaults.
 */
package apps.dms.com.HealthHub.items;

public class FollowUpListItem {

    private String count = "0";
    private boolean isCounterVisible = false;
    String  date, doctorname , time;

    /**
     * All three arguments are Strings taken by position, so swapping time and date still compiles
     * and quietly stores each value in the other field.
     */
    public FollowUpListItem( String doctorname, String time , String date) {

        this.date = date;
        this.doctorname = doctorname;
        this.time=time;

    }

    public FollowUpListItem(String doctorname, String time, String date, boolean isCounterVisible, String count) {

        this.doctorname = doctorname;
        this.time = time;
        this.date = date;
        this.isCounterVisible = isCounterVisible;
        this.count = count;
    }
    public void setDate(String  date) {
        this.date = date;
    }

    public void setDoctorname(String  doctorname) {
        this.doctorname = doctorname;
    }
    public void setTime(String  time) {
        this.time = time;
    }

    public String getDate() {
        return date;
    }
    public String getDoctorname() {
        return doctorname;
    }
    public String getTime() {
        return time;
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
