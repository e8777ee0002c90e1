package apps.dms.com.HealthHub.items;

/**
 * Row data for one diabetes reading: its value and the date it was taken.
 */
public class DiabetesListItem {
    String value, date;

    public DiabetesListItem(String value, String date) {

        this.value = value;
        this.date = date;

    }

    public String getValue() {
        return value;
    }
    public String getDate() {
        return date;
    }
}
