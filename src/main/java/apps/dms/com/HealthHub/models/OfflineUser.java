package apps.dms.com.HealthHub.models;

/**
 * A patient row of the local store, as LocalDBClass's offline logins read it.
 */
public class OfflineUser {
    private String id, fullName, userName, pass, phone, height, weight, email, address, dob, gender, occupation,
            maritalStatus;
    private long nationalId;

    public OfflineUser(String id, String fullName, String userName, String pass, String phone, String height,
                       String weight, String email, long nationalId, String address, String dob, String gender,
                       String occupation, String maritalStatus) {
        this.id = id;
        this.fullName = fullName;
        this.userName = userName;
        this.pass = pass;
        this.phone = phone;
        this.height = height;
        this.weight = weight;
        this.email = email;
        this.nationalId = nationalId;
        this.address = address;
        this.dob = dob;
        this.gender = gender;
        this.occupation = occupation;
        this.maritalStatus = maritalStatus;
    }

    public String getId() {
        return id;
    }

    public String getUserName() {
        return userName;
    }

    public String getPass() {
        return pass;
    }

    public String getPhone() {
        return phone;
    }

    public long getNationalId() {
        return nationalId;
    }
}
