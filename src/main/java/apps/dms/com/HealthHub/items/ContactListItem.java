package apps.dms.com.HealthHub.items;

/**
 * Row data for one contact: the full name, the type text and the phone number.
 */
public class ContactListItem {
    String name, type, phone;

    public ContactListItem(String name, String type, String phone) {

        this.name = name;
        this.type = type;
        this.phone = phone;

    }

    public String getName() {
        return name;
    }
    public String getType() {
        return type;
    }
    public String getPhone() {
        return phone;
    }
}
