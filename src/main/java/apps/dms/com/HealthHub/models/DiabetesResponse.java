/*
 * Maps a JSON object with keys ID, MR, Date, Notes, Type, TypeAr, GlucoseLevel and mDate onto
 * private String fields through Gson's SerializedName, and is Serializable so a whole instance can
 * be written by Java serialization. A key missing from the JSON leaves its field null.
 */
package apps.dms.com.HealthHub.models;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class DiabetesResponse implements Serializable {

    @SerializedName("ID")
    private String ID;
    @SerializedName("MR")
    private String MR;
    @SerializedName("Date")
    private String Date;
    @SerializedName("Notes")
    private String Notes;
    @SerializedName("Type")
    private String Type;
    @SerializedName("TypeAr")
    private String TypeAr;
    /**
     * Kept as a String, so a reading such as "110" arrives as text and must be parsed before any
     * comparison or arithmetic.
     */
    @SerializedName("GlucoseLevel")
    private String GlucoseLevel;
    /**
     * Separate key from "Date"; the two fields are filled independently and may differ.
     */
    @SerializedName("mDate")
    private String mDate;

    public String getID() {
        return ID;
    }

    public void setID(String ID) {
        this.ID = ID;
    }

    public String getMR() {
        return MR;
    }

    public void setMR(String MR) {
        this.MR = MR;
    }

    public String getDate() {
        return Date;
    }

    /**
     * The parameter is lower-case date while the field is Date, so the bare assignment reaches the
     * field; renaming the parameter to Date would make this a self-assignment that leaves the
     * field unchanged.
     */
    public void setDate(String date) {
        Date = date;
    }

    public String getNotes() {
        return Notes;
    }

    public void setNotes(String notes) {
        Notes = notes;
    }

    public String getType() {
        return Type;
    }

    public void setType(String type) {
        Type = type;
    }

    public String getTypeAr() {
        return TypeAr;
    }

    public void setTypeAr(String typeAr) {
        TypeAr = typeAr;
    }

    public String getGlucoseLevel() {
        return GlucoseLevel;
    }

    public void setGlucoseLevel(String glucoseLevel) {
        GlucoseLevel = glucoseLevel;
    }

    public String getmDate() {
        return mDate;
    }

    public void setmDate(String mDate) {
        this.mDate = mDate;
    }
}
