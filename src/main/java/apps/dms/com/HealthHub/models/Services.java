/*
 * A plain data holder for one service record: a numeric code, hospital name, service type, date,
 * description and comment strings, an optional document byte array, and an active flag. The
 * constructor fills every field except the document, which stays null until setDoucmnet is called.
 * The active flag lives in isSeen and is read or written only through getIsActive and setIsActive.
 * The getters and setters pass values through unchecked, and the date is kept as text with no
 * parsing.
 */
package apps.dms.com.HealthHub.models;

public class Services
{

    /**
     * Not set by the constructor, so it is null until setDoucmnet runs.
     */
    byte [] doucmnet;
    String hosbitalName,serviceType,date,comment,description;
    int code;
    public  Services(int code,String hosbitalName,String serviceType,String date,String description,String comment,boolean isActive)
    {
        this.hosbitalName=hosbitalName;
        this.serviceType=serviceType;
        this.date=date;
        this.comment=comment;
        this.description=description;
        this.code=code;
        // The constructor's isActive argument is kept in isSeen, the same field the IsActive
        // accessors use.
        isSeen=isActive;
    }

    boolean isSeen;


    public void setIsActive(boolean isActive)
    {
        this.isSeen=isActive;
    }

    public boolean getIsActive()
    {
        return isSeen;
    }


    public String getComment() {
        return comment;
    }

    public void setComment(String comment) {
        this.comment = comment;
    }

    public String getServiceType() {
        return serviceType;
    }

    public String getHosbitalName() {
        return hosbitalName;
    }

    public String getDescription() {
        return description;
    }

    public String getDate() {
        return date;
    }

    /**
     * Returns the stored array itself, so a caller's changes to its contents show up in this
     * object.
     */
    public byte[] getDoucmnet() {
        return doucmnet;
    }

    public int getCode() {
        return code;
    }

    public void setServiceType(String serviceType) {
        this.serviceType = serviceType;
    }

    public void setHosbitalName(String hosbitalName) {
        this.hosbitalName = hosbitalName;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public void setDoucmnet(byte[] doucmnet) {
        this.doucmnet = doucmnet;
    }
}
