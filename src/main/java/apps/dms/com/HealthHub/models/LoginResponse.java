/*
 * Maps a JSON object onto thirteen private String fields through Gson's SerializedName, and is
 * Serializable so an instance can be passed whole. Gson fills the annotated fields directly, so
 * the accessors play no part in parsing and can be renamed without effect on it. Fields whose keys
 * are absent stay null.
 */
package apps.dms.com.HealthHub.models;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class LoginResponse implements Serializable {

    @SerializedName("MR")
    private String MR;

    @SerializedName("PAT_ID")
    private String PAT_ID;

    /**
     * The Java name UserID_name differs from the JSON key "UserID"; Gson matches on the
     * annotation, so renaming the field is harmless, but changing the annotation string leaves
     * this field null on every parse.
     */
    @SerializedName("UserID")
    private String UserID_name;

    @SerializedName("Name")
    private String Name;

    @SerializedName("Address")
    private String Address;

    @SerializedName("BirthDate")
    private String BirthDate;

    /**
     * This key is lower-case "sex", while most others here start upper-case; Gson matches keys
     * case-sensitively, so a payload sending "Sex" would leave this field null.
     */
    @SerializedName("sex")
    private String sex;

    @SerializedName("Occupation")
    private String Occupation;

    /**
     * PhoneNo and MOBILE are read from two distinct keys and stored separately; neither falls back
     * to the other.
     */
    @SerializedName("PhoneNo")
    private String PhoneNo;

    @SerializedName("MOBILE")
    private String MOBILE;

    @SerializedName("EMAIL")
    private String EMAIL;

    @SerializedName("MartialStatus")
    private String MartialStatus;

    /**
     * Kept as a plain String; nothing in this class decodes or checks its contents.
     */
    @SerializedName("mPhoto")
    private String mPhoto;


    public String getMR() {
        return MR;
    }

    public void setMR(String MR) {
        this.MR = MR;
    }

    public String getMOBILE() {
        return MOBILE;
    }

    public void setMOBILE(String MOBILE) {
        this.MOBILE = MOBILE;
    }

    public String getPAT_ID() {
        return PAT_ID;
    }

    public void setPAT_ID(String PAT_ID) {
        this.PAT_ID = PAT_ID;
    }

    public String getUserID_name() {
        return UserID_name;
    }

    /**
     * Parameter userID_name differs from field UserID_name only in its first letter, so the bare
     * assignment reaches the field; renaming the parameter to match would make it a
     * self-assignment.
     */
    public void setUserID_name(String userID_name) {
        UserID_name = userID_name;
    }

    public String getName() {
        return Name;
    }

    public void setName(String name) {
        Name = name;
    }

    public String getAddress() {
        return Address;
    }

    public void setAddress(String address) {
        Address = address;
    }

    public String getBirthDate() {
        return BirthDate;
    }

    public void setBirthDate(String birthDate) {
        BirthDate = birthDate;
    }

    public String getOccupation() {
        return Occupation;
    }

    public void setOccupation(String occupation) {
        Occupation = occupation;
    }

    public String getSex() {
        return sex;
    }

    public void setSex(String sex) {
        this.sex = sex;
    }

    public String getPhoneNo() {
        return PhoneNo;
    }

    public void setPhoneNo(String phoneNo) {
        PhoneNo = phoneNo;
    }

    public String getEMAIL() {
        return EMAIL;
    }

    public void setEMAIL(String EMAIL) {
        this.EMAIL = EMAIL;
    }

    public String getMartialStatus() {
        return MartialStatus;
    }

    public void setMartialStatus(String martialStatus) {
        MartialStatus = martialStatus;
    }

    public String getmPhoto() {
        return mPhoto;
    }

    public void setmPhoto(String mPhoto) {
        this.mPhoto = mPhoto;
    }
}
