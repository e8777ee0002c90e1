/*
 * Gathers eleven String values, each bound by Gson's SerializedName to one JSON key, and is
 * Serializable so the whole object can be passed along. Callers fill it through the setters; any
 * field left unset stays null. No method checks formats or relations between fields, such as dates
 * or units.
 */
package apps.dms.com.HealthHub.models;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class MedicationRequest implements Serializable {

    @SerializedName("MR")
    private String MR;

    @SerializedName("Name")
    private String Name;

    /**
     * Strength and Dosage each have a matching unit field, so a value like 500 plus its unit
     * travels as two keys, "Strength" and "StrengthUnit", both as text.
     */
    @SerializedName("Strength")
    private String Strength;

    /**
     * Dosage is text, so a value such as "1.5" must be parsed by whoever needs a number.
     */
    @SerializedName("Dosage")
    private String Dosage;

    @SerializedName("DosageUnit")
    private String DosageUnit;

    /**
     * The JSON key is exactly "mStarDate"; Gson writes whatever string the annotation holds, so
     * editing it changes the key the receiver sees.
     */
    @SerializedName("mStarDate")
    private String mStarDate;

    /**
     * Start and end dates are independent strings; nothing here stops an end date earlier than the
     * start.
     */
    @SerializedName("mEndDate")
    private String mEndDate;

    /**
     * Frequency, Reason and Instruction are free text with no length or format limit in this
     * class.
     */
    @SerializedName("Frequency")
    private String Frequency;

    @SerializedName("Reason")
    private String Reason;

    @SerializedName("Instruction")
    private String Instruction;

    @SerializedName("StrengthUnit")
    private String StrengthUnit;


    public String getMR() {
        return MR;
    }

    public void setMR(String MR) {
        this.MR = MR;
    }

    public String getName() {
        return Name;
    }

    public void setName(String name) {
        Name = name;
    }

    public String getStrength() {
        return Strength;
    }

    public void setStrength(String strength) {
        Strength = strength;
    }

    public String getDosage() {
        return Dosage;
    }

    /**
     * Parameter dosage differs from field Dosage only in case, so the bare assignment reaches the
     * field; renaming the parameter to Dosage would turn it into a self-assignment.
     */
    public void setDosage(String dosage) {
        Dosage = dosage;
    }

    public String getDosageUnit() {
        return DosageUnit;
    }

    public void setDosageUnit(String dosageUnit) {
        DosageUnit = dosageUnit;
    }

    public String getmStarDate() {
        return mStarDate;
    }

    public void setmStarDate(String mStarDate) {
        this.mStarDate = mStarDate;
    }

    public String getmEndDate() {
        return mEndDate;
    }

    public void setmEndDate(String mEndDate) {
        this.mEndDate = mEndDate;
    }

    public String getFrequency() {
        return Frequency;
    }

    public void setFrequency(String frequency) {
        Frequency = frequency;
    }

    public String getReason() {
        return Reason;
    }

    public void setReason(String reason) {
        Reason = reason;
    }

    public String getInstruction() {
        return Instruction;
    }

    public void setInstruction(String instruction) {
        Instruction = instruction;
    }

    public String getStrengthUnit() {
        return StrengthUnit;
    }

    public void setStrengthUnit(String strengthUnit) {
        StrengthUnit = strengthUnit;
    }
}
