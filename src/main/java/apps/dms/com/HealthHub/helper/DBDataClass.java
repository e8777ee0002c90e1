/*
 * Collects the names of a local database, its tables and their columns as string constants inside
 * the nested TableInfo class, so database code elsewhere can refer to them by field. Neither class
 * has state or logic. Many constants in different tables share one value, such as "ID", "Date",
 * "Notes", "Phone" or "Email", so a constant's table is known from its name prefix, not its value.
 */
package apps.dms.com.HealthHub.helper;

import android.provider.BaseColumns;

/**
 * Implementing BaseColumns here and again on TableInfo gives both classes the standard _ID and
 * _COUNT names.
 */
public class DBDataClass implements BaseColumns {
    /**
     * Abstract and static, so it is never instantiated and serves only as a namespace read as
     * DBDataClass.TableInfo.X.
     */
    public static abstract class TableInfo implements BaseColumns {
        /**
         * Patient table name; the columns down to userid belong to it.
         */
        public static final String TablePatient = "Patient";
        /**
         * The field UserID holds "Pk_ID", while userid below holds "userID", so the two fields
         * name different columns despite their names.
         */
        public static final String UserID = "Pk_ID";
        public static final String UserName = "UserName";
        public static final String fullname = "FullName";
        public static final String dob = "DateOfBirth";
        public static final String gender = "Gender";
        public static final String address = "Address";
        /**
         * The value is used exactly as written; changing either the field name or the value
         * changes what code refers to.
         */
        public static final String martialstatus = "MartialStatus";
        public static final String phone = "Phone";
        public static final String weight = "Weight";
        public static final String height = "Height";
        public static final String email = "Email";
        public static final String occupation = "Occupation";
        public static final String title = "Title";
        public static final String nationalID = "NationalID";
        public static final String ProfilePic = "ProfilePic";
        public static final String password = "Password";
        public static final String userid = "userID";

        /**
         * Contacts table; contactphone and contactemail reuse the patient values "Phone" and
         * "Email" because they name columns in another table.
         */
        public static final String TableContacts = "Contacts";
        public static final String contactID = "ID";
        public static final String contactfirstname = "FirstName";
        public static final String contactlastname = "LastName";
        public static final String contacttype = "Type";
        public static final String contactphone = "Phone";
        public static final String contactemail = "Email";
        public static final String contactstreetaddress1 = "StreetAddress1";
        public static final String contactstreetaddress2 = "StreetAddress2";
        public static final String contactstreetaddress3 = "StreetAddress3";
        public static final String contactcity = "City";
        public static final String contactstate = "State";
        public static final String contactcountry = "Country";
        public static final String contactpostalcode = "PostalCode";

        /**
         * Table names only; each table's column constants are grouped further down under their own
         * prefixes.
         */
        public static final String TableMedication = "Medication";
        public static final String TableAllergy = "Allergy";
        public static final String TableImmunization = "Immunization";
        public static final String TableDiabetes = "Diabetes";
        public static final String TableFamily = "Family";
        public static final String TableInsurancePlan = "InsurancePlan";
        public static final String TableProcedure = "Procedure";
        public static final String TableFollowUp = "FollowUp";
        public static final String TableServices = "Services";
        public static final String TableAttachedFiles = "AttachedFIles";
        public static final String TableDocument = "Documents";

        /**
         * Name of the database itself, not of a table.
         */
        public static final String DatabaseName = "dmshh";


        /**
         * Allergy columns; the key is the shared value "ID".
         */
        public static final String allergyID = "ID";
        public static final String allergyname = "Name";
        public static final String allergytype = "Type";
        public static final String allergylevel = "Level";
        public static final String allergyreaction = "Reaction";
        public static final String allergynotes = "Notes";
        public static final String allergydate = "Date";




        /**
         * Insurance plan columns.
         */
        public static final String insuranceplanID = "ID";
        public static final String insuranceplancarrier = "Carrier";
        public static final String insuranceplangroup = "GroupNumber";
        public static final String insuranceplanprefix = "Prefix";
        public static final String insuranceplansuffix = "Suffix";
        public static final String insuranceplanaccount = "AccountNumber";

        /**
         * Medication columns; field names such as medicationreson and medicationInstraction map to
         * the values "Reason" and "Instruction".
         */
        public static final String medicationID = "ID";
        public static final String medicationname = "Name";
        public static final String medicationfreqUnit = "FreqUnit";
        public static final String medicationreson = "Reason";
        public static final String medicationdose = "Dose";
        public static final String medicationdoseunit = "DoseUnit";
        /**
         * Unlike its neighbours, this value is lowercase: "freq".
         */
        public static final String medicationfreq = "freq";
        public static final String medicationTimes = "TimesNumber";
        public static final String medicationInstraction = "Instruction";
        public static final String medicationstrengthunit = "StrengthUnit";
        public static final String medicationstrength = "Strength";
        public static final String medicationdatestart = "DateStart";
        public static final String medicationdateend = "DateStopped";
        public static final String medicationnotes = "Notes";
        /**
         * midication holds "MedicationName", a different column from medicationname, which holds
         * "Name".
         */
        public static final String midication = "MedicationName";


        /**
         * Procedure columns.
         */
        public static final String procedureID = "ID";
        public static final String procedurename = "Name";
        public static final String proceduredate = "Date";
        public static final String procedurebodylocation = "BodyLocation";
        public static final String procedurenotes = "Notes";
        public static final String procedureprovider = "Provider";

        /**
         * Operation columns use "OperationID" as their key instead of the shared "ID".
         */
        public static final String operationID = "OperationID";
        public static final String operationsname = "OperationsName";
        public static final String operationdate = "Date";

        /**
         * Immunization columns.
         */
        public static final String immunizationID = "ID";
        public static final String immunizationname = "Name";
        public static final String immunizationdategiven = "DateGiven";
        public static final String immunizationnumberinsequance = "NumberInSequence";
        public static final String immunizationnotes = "Notes";

        /**
         * Family columns.
         */
        public static final String familyID = "ID";
        public static final String familyname = "Name";
        public static final String familycase = "TheCase";
        public static final String familyrelationship = "Relationship";
        /**
         * This value is the singular "Note", unlike the "Notes" used by the other tables.
         */
        public static final String familynotes = "Note";

        /**
         * Disease columns, keyed by "DiseasesID".
         */
        public static final String diseasesID = "DiseasesID";
        public static final String diseasesname = "DiseasesName";
        public static final String diseasesdate = "Date";



        public static final String TableID = "TableID";

        /**
         * Service columns; the comment column value is "Comment" without the service prefix.
         */
        public static final String serviceCode = "serviceCode";
        public static final String serviceName = "serviceName";
        public static final String serviceDescription = "serviceDescription";
        public static final String serviceComment = "Comment";
        public static final String serviceIsSeen = "IsSeen";
        public static final String serviceDate = "serviceDate";

        /**
         * Document columns.
         */
        public static final String DocServiceID = "DocServiceID";
        public static final String DocumentID = "DocumentID";
        public static final String DocumentName = "DocumentName";
        public static final String DocumentExt = "DocumentExt";
        public static final String DocumentURl = "DocumentURl";

        /**
         * Same value as procedureprovider, "Provider".
         */
        public static final String provider = "Provider";
        public static final String hospitalName = "hospitalName";


        /**
         * Follow-up columns.
         */
        public static final String followupID = "ID";
        public static final String followupdate = "Date";
        public static final String followuptime = "Time";
        public static final String followupduration = "Duration";

        public static final String followupreminder = "Reminder";
        public static final String followupeventID = "EventID";
        public static final String followupDRname = "DoctorName";
        /**
         * medicationIdRef and DiabetesIdRef below both hold "IDRef".
         */
        public static final String medicationIdRef = "IDRef";

        /**
         * Attached-file columns.
         */
        public static final String attachedID = "ID";
        public static final String attacheddesc = "Description";
        public static final String attachedtype = "Type";
        public static final String attachedimage = "Image";
        public static final String attachedfileDate = "DateOfFIle";

        public static final String medicationflag = "Flag";

        /**
         * Every constant in this group carries the TableID_ prefix in its value as well as its
         * name.
         */
        public static final String TableID_Date = "TableID_Date";
        public static final String TableID_type = "TableID_type";
        public static final String TableID_Flag = "TableID_Flag";
        public static final String TableID_userid = "TableID_userid";
        public static final String TableID_ID= "TableID_ID";
        public static final String TableID_image= "TableID_image";


        // Diabetes Table

        public static final String DiabetesID = "DiabetesID";
        /**
         * Diabetes columns, each value prefixed with "Diabetes".
         */
        public static final String DiabetesUserId = "DiabetesUserId";
        public static final String DiabetesValue = "DiabetesValue";
        public static final String DiabetesType = "DiabetesType";
        public static final String Diabetes_type_text = "Diabetes_type_text";

        public static final String DiabetesDate = "DiabetesDate";
        public static final String Diabetesflag = "Diabetesflag";
        public static final String DiabetesIdRef = "IDRef";
        /**
         * The M_ values carry their own prefix and share this block with the diabetes columns.
         */
        public static final String M_Fre_Value = "M_Fre_Value";
        public static final String M_StrengthPosflag = "M_StrengthPosflag";
        public static final String M_DosePosflag = "M_DosePosflag";
        public static final String M_FreqthPosflag = "M_FreqthPosflag";


        /**
         * Further attached-file columns, each value prefixed with "AttachedFiles".
         */
        public static final String AttachedFilesIDRef = "AttachedFilesIDRef";
        public static final String AttachedFilesName = "AttachedFilesName";
        public static final String AttachedFilesEncoded = "AttachedFilesEncoded";
        public static final String AttachedFilesTypetext = "AttachedFilesTypetext";
        public static final String AttachedFilesEXE = "AttachedFilesEXE";
        public static final String AttachedFilesFlag = "AttachedFilesFlag";


    }
}
