/*
 * Holds hosbitalName, serviceType, description, comment and date strings, together with a private
 * counter string and visibility flag. Both constructors take hosbitalName first and date last,
 * even though date is declared first. The seven-argument constructor also sets the counter values.
 * Accessors exist only for the five text fields, so the counter values are fixed once the object
 * is built.
 */
package apps.dms.com.HealthHub.items;

public class ServiceListItem {

    private String count = "0";
    private boolean isCounterVisible = false;
    String  date, hosbitalName , serviceType,description,comment;

    /**
     * Five Strings given by position; passing date where comment is expected still compiles and
     * stores the values in each other's fields.
     */
    public ServiceListItem(String hosbitalName , String serviceType, String description, String comment, String date) {
        this.hosbitalName = hosbitalName;
        this.serviceType=serviceType;
        this.description = description;
        this.comment = comment;
        this.date = date;

    }

    public ServiceListItem(String hosbitalName, String serviceType, String description, String comment, String date, boolean isCounterVisible, String count) {

        this.hosbitalName = hosbitalName;
        this.serviceType=serviceType;
        this.description = description;
        this.date = date;
        this.comment = comment;
        this.isCounterVisible = isCounterVisible;
        this.count = count;
    }
    public String getComment() {
        return comment;
    }
    public void setComment(String comment) {
        this.comment = comment;
    }
    public String getDate() {return date;}
    public void setDate(String  date) {
        this.date =date;
    }
    public String getDescription() {
        return description;
    }
    public void setDescription(String  description) {
        this.description =description;
    }
    public String getHosbitalName() {
        return hosbitalName;
    }
    public void setHosbitalName(String  hosbitalName) {
        this.hosbitalName =hosbitalName;
    }
    public String getServiceType() {
        return serviceType;
    }
    public void setServiceType(String  serviceType) {
        this.serviceType =serviceType;
    }


}
