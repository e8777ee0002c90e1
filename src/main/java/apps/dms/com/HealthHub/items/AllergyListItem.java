package apps.dms.com.HealthHub.items;

/**
 * Row data for one allergy: its title, the type and level texts and the first-observed date.
 */
public class AllergyListItem {
    String title, type, level, firstobserv;

    public AllergyListItem(String title, String type, String level, String firstobserv) {

        this.title = title;
        this.type = type;
        this.level = level;
        this.firstobserv = firstobserv;

    }

    public String getTitle() {
        return title;
    }
    public String getType() {
        return type;
    }
    public String getLevel() {
        return level;
    }
    public String getFirstobserv() {
        return firstobserv;
    }
}
