/*
 * Maps twenty-one private String fields to JSON keys through Gson's SerializedName: identifier and
 * login values, a name given as four NAME_ENG_ keys and four NAME_AR_ keys, then birth date, sex,
 * address, contact numbers, email, marital status, occupation and photo. It is Serializable so an
 * instance can be passed whole. Gson reads and writes the annotated fields directly, so the
 * accessors below take no part in JSON conversion. Each setter replaces one field without
 * validation, and fields never set stay null.
 */
package apps.dms.com.HealthHub.models;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class Register_obj implements Serializable {

    /**
     * PAT_ID_TYPE and PAT_ID are independent strings; nothing here checks that the id matches its
     * stated type.
     */
    @SerializedName("PAT_ID_TYPE")
    private String PAT_ID_TYPE;

    @SerializedName("PAT_ID")
    private String PAT_ID;

    @SerializedName("UserID")
    private String UserID;

    /**
     * Stored as a plain String field and handled by Gson exactly like every other field, under the
     * key "Password".
     */
    @SerializedName("Password")
    private String Password;

    /**
     * Each name part has its own key with suffix F, M, L or SUR; a caller that sets only some
     * parts leaves the others null.
     */
    @SerializedName("NAME_ENG_F")
    private String NAME_ENG_F;

    @SerializedName("NAME_ENG_M")
    private String NAME_ENG_M;

    @SerializedName("NAME_ENG_L")
    private String NAME_ENG_L;

    @SerializedName("NAME_ENG_SUR")
    private String NAME_ENG_SUR;

    @SerializedName("NAME_AR_F")
    private String NAME_AR_F;

    @SerializedName("NAME_AR_M")
    private String NAME_AR_M;

    @SerializedName("NAME_AR_L")
    private String NAME_AR_L;

    @SerializedName("NAME_AR_SUR")
    private String NAME_AR_SUR;

    /**
     * The key here is "mBirthDate", while LoginResponse reads "BirthDate", so a value copied
     * between the two classes has to go through the accessors by hand.
     */
    @SerializedName("mBirthDate")
    private String mBirthDate;

    /**
     * The key is lower-case "sex", matching LoginResponse; Gson compares keys case-sensitively.
     */
    @SerializedName("sex")
    private String sex;

    @SerializedName("Address")
    private String Address;

    /**
     * MOBILE and PhoneNo are separate keys with no fallback between them.
     */
    @SerializedName("MOBILE")
    private String MOBILE;

    @SerializedName("EMAIL")
    private String EMAIL;

    /**
     * Uses the key "MartialStatus", the same string LoginResponse reads, so the value keeps one
     * key in both classes.
     */
    @SerializedName("MartialStatus")
    private String MartialStatus;

    @SerializedName("PhoneNo")
    private String PhoneNo;

    @SerializedName("Occupation")
    private String Occupation;

    @SerializedName("mPhoto")
    private String mPhoto;

    /**
     * Accessors are not in field order; that order has no effect, because Gson serializes from the
     * fields.
     */
    public String getNAME_ENG_L() {
        return NAME_ENG_L;
    }

    public void setNAME_ENG_L(String NAME_ENG_L) {
        this.NAME_ENG_L = NAME_ENG_L;
    }

    public String getSex() {
        return sex;
    }

    public void setSex(String sex) {
        this.sex = sex;
    }

    public String getNAME_AR_SUR() {
        return NAME_AR_SUR;
    }

    public void setNAME_AR_SUR(String NAME_AR_SUR) {
        this.NAME_AR_SUR = NAME_AR_SUR;
    }

    public String getNAME_ENG_F() {
        return NAME_ENG_F;
    }

    public void setNAME_ENG_F(String NAME_ENG_F) {
        this.NAME_ENG_F = NAME_ENG_F;
    }

    public String getmBirthDate() {
        return mBirthDate;
    }

    public void setmBirthDate(String mBirthDate) {
        this.mBirthDate = mBirthDate;
    }

    public String getPassword() {
        return Password;
    }

    /**
     * Parameter password differs from field Password only in case, so the bare assignment reaches
     * the field; the same holds for every setter here that assigns without this.
     */
    public void setPassword(String password) {
        Password = password;
    }

    public String getUserID() {
        return UserID;
    }

    public void setUserID(String userID) {
        UserID = userID;
    }

    public String getMartialStatus() {
        return MartialStatus;
    }

    public void setMartialStatus(String martialStatus) {
        MartialStatus = martialStatus;
    }

    public String getPAT_ID() {
        return PAT_ID;
    }

    public void setPAT_ID(String PAT_ID) {
        this.PAT_ID = PAT_ID;
    }
    public String getNAME_AR_M() {
        return NAME_AR_M;
    }

    public void setNAME_AR_M(String NAME_AR_M) {
        this.NAME_AR_M = NAME_AR_M;
    }

    public String getNAME_ENG_SUR() {
        return NAME_ENG_SUR;
    }

    public void setNAME_ENG_SUR(String NAME_ENG_SUR) {
        this.NAME_ENG_SUR = NAME_ENG_SUR;
    }

    public String getNAME_AR_L() {
        return NAME_AR_L;
    }

    public void setNAME_AR_L(String NAME_AR_L) {
        this.NAME_AR_L = NAME_AR_L;
    }

    public String getNAME_ENG_M() {
        return NAME_ENG_M;
    }

    public void setNAME_ENG_M(String NAME_ENG_M) {
        this.NAME_ENG_M = NAME_ENG_M;
    }




    public String getPhoneNo() {
        return PhoneNo;
    }

    public void setPhoneNo(String phoneNo) {
        PhoneNo = phoneNo;
    }

    public String getNAME_AR_F() {
        return NAME_AR_F;
    }

    public void setNAME_AR_F(String NAME_AR_F) {
        this.NAME_AR_F = NAME_AR_F;
    }

    public String getMOBILE() {
        return MOBILE;
    }

    public void setMOBILE(String MOBILE) {
        this.MOBILE = MOBILE;
    }

    public String getOccupation() {
        return Occupation;
    }

    public void setOccupation(String occupation) {
        Occupation = occupation;
    }

    public String getAddress() {
        return Address;
    }

    public void setAddress(String address) {
        Address = address;
    }

    public String getEMAIL() {
        return EMAIL;
    }

    public void setEMAIL(String EMAIL) {
        this.EMAIL = EMAIL;
    }

    public String getPAT_ID_TYPE() {
        return PAT_ID_TYPE;
    }

    public void setPAT_ID_TYPE(String PAT_ID_TYPE) {
        this.PAT_ID_TYPE = PAT_ID_TYPE;
    }

    /**
     * Kept as a plain String; no method in this class decodes or checks its contents.
     */
    public String getmPhoto() {
        return mPhoto;
    }

    public void setmPhoto(String mPhoto) {
        this.mPhoto = mPhoto;
    }
}
