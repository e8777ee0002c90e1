/*
 * Keeps the app's health records in a local SQLite database and offers insert, query and update
 * helpers for each table, plus offline sign-in against stored patient rows. The helper creates
 * fourteen tables in onCreate and, when the version number rises, drops and rebuilds all of them,
 * so stored rows do not survive an upgrade. Most data methods take a LocalDBClass argument and
 * work through that instance's database rather than through this one. Inserts close the database
 * when done, updates leave it open, and query methods return open cursors that the caller must
 * close. checkPassword verifies the "salt:hash" strings that hashPassword builds, and loginOffline
 * uses it while scanning the Patient table.
 */
package apps.dms.com.HealthHub.helper;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Base64;
import android.util.Log;

import apps.dms.com.HealthHub.models.OfflineUser;

import java.security.GeneralSecurityException;
import java.security.MessageDigest;
import java.security.SecureRandom;

import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.PBEKeySpec;

/**
 * SQLiteOpenHelper subclass holding the schema strings as constants; tables are only ever created
 * or dropped through onCreate and onUpgrade, so a schema change means editing a constant here and
 * raising database_version.
 */
public class LocalDBClass extends SQLiteOpenHelper {

    /**
     * The surrounding spaces keep each type separate from the next token when the column strings
     * are concatenated, giving text such as "Name TEXT  ," in the final SQL.
     */
    private static final String TEXT_TYPE = " TEXT ";
    private static final String COMMA_SEP = " ,";

    /**
     * SQLiteOpenHelper compares this number with the one stored in the database file; raising it,
     * say from 63 to 64, runs onUpgrade on the next open and erases every stored row.
     */
    public static final int database_version = 63;

    /**
     * TableID_ID uses AUTOINCREMENT, so putIDTables leaves it out and SQLite assigns increasing
     * ids that are not reused after deletes.
     */
    private static final String _SQL_CREATE_ENTRIES_ID =
            "CREATE TABLE TableID (" +
                    "TableID_ID" + " INTEGER PRIMARY KEY AUTOINCREMENT" + "," +
                    "TableID_userid" + " INTEGER NOT NULL" + COMMA_SEP +
                    "TableID_image" + TEXT_TYPE + COMMA_SEP +
                    "TableID_type" + TEXT_TYPE + COMMA_SEP +
                    "TableID_Date" + TEXT_TYPE + COMMA_SEP +
                    "TableID_Flag" + " INTEGER " +
                    " );";
    private static final String _SQL_DELETE_ENTRIES_ID =
            "DROP TABLE IF EXISTS " + "TableID";

    /**
     * Column order matters: externalLoginOffline and loginOffline read "select *" results by
     * position, so Pk_ID is 0, UserName 2, Password 3, Email 7 and NationalID 9; inserting or
     * reordering a column here shifts those indexes.
     */
    private static final String _SQL_CREATE_ENTRIES_PATIENT =
            "CREATE TABLE Patient (" +
                    "Pk_ID" + " INTEGER PRIMARY KEY" + "," +
                    "FullName" + TEXT_TYPE + COMMA_SEP +
                    "UserName" + TEXT_TYPE + COMMA_SEP +
                    "Password" + TEXT_TYPE + COMMA_SEP +
                    "Phone" + TEXT_TYPE + COMMA_SEP +
                    "Height" + " INTEGER" + COMMA_SEP +
                    "Weight" + " INTEGER" + COMMA_SEP +
                    "Email" + TEXT_TYPE + COMMA_SEP +
                    "Address" + TEXT_TYPE + COMMA_SEP +
                    "NationalID" + TEXT_TYPE + COMMA_SEP +
                    "DateOfBirth" + TEXT_TYPE + COMMA_SEP +
                    "Gender" + TEXT_TYPE + COMMA_SEP +
                    "Occupation" + TEXT_TYPE + COMMA_SEP +
                    "MartialStatus" + TEXT_TYPE + COMMA_SEP +
                    "ProfilePic" + TEXT_TYPE +
                    " );";
    private static final String _SQL_DELETE_ENTRIES_PATIENT =
            "DROP TABLE IF EXISTS " + "Patient";

    /**
     * ID is a plain INTEGER PRIMARY KEY that putAllergy fills from its argument; a second insert
     * with the same ID is rejected by SQLite.
     */
    private static final String _SQL_CREATE_ENTRIES_ALLERGY =
            "CREATE TABLE " + "Allergy" + " (" +
                    "ID" + " INTEGER PRIMARY KEY" + "," +
                    "userID" + " INTEGER NOT NULL" + COMMA_SEP +
                    "Name" + TEXT_TYPE + COMMA_SEP +
                    "Reaction" + TEXT_TYPE + COMMA_SEP +
                    "Type" + " INTEGER " + COMMA_SEP +
                    "Level" + " INTEGER " + COMMA_SEP +
                    "Date" + TEXT_TYPE + COMMA_SEP +
                    "Notes" + TEXT_TYPE +
                    " );";
    private static final String _SQL_DELETE_ENTRIES_ALLERGY =
            "DROP TABLE IF EXISTS " + "Allergy";

    /**
     * Flag and IDRef are not written by putMedication, so new rows hold NULL there until
     * UpdateMedicationFlag or UpdateMedicationIDRef sets them.
     */
    private static final String _SQL_CREATE_ENTRIES_MEDICATION =
            "CREATE TABLE " + "Medication" + " (" +
                    "ID" + " INTEGER PRIMARY KEY" + "," +
                    "userID" + " INTEGER NOT NULL" + COMMA_SEP +
                    "Name" + TEXT_TYPE + COMMA_SEP +
                    "TimesNumber" + " INTEGER" + COMMA_SEP +
                    "Strength" + " INTEGER" + COMMA_SEP +
                    "StrengthUnit" + " INTEGER" + COMMA_SEP +
                    "Dose" + " INTEGER" + COMMA_SEP +
                    "DoseUnit" + " INTEGER" + COMMA_SEP +
                    "Instruction" + TEXT_TYPE + COMMA_SEP +
                    "Reason" + TEXT_TYPE + COMMA_SEP +
                    "DateStart" + TEXT_TYPE + COMMA_SEP +
                    "DateStopped" + TEXT_TYPE + COMMA_SEP +
                    "Notes" + TEXT_TYPE + COMMA_SEP +
                    "FreqUnit" + " INTEGER" + COMMA_SEP +
                    "Flag" + " INTEGER" + COMMA_SEP +
                    "IDRef" + " INTEGER" +
                    " );";

    private static final String _SQL_DELETE_ENTRIES_MEDICATION =
            "DROP TABLE IF EXISTS " + "Medication";


    /**
     * PostalCode is an INTEGER column fed from an int, so a code typed with a leading zero, such
     * as 01234, comes back as 1234.
     */
    private static final String _SQL_CREATE_ENTRIES_CONTACT =
            "CREATE TABLE Contacts (" +
                    "ID" + " INTEGER PRIMARY KEY" + "," +
                    "userID" + " INTEGER NOT NULL" + COMMA_SEP +
                    "FirstName" + TEXT_TYPE + COMMA_SEP +
                    "LastName" + TEXT_TYPE + COMMA_SEP +
                    "Type" + " INTEGER" + COMMA_SEP +
                    "Phone" + TEXT_TYPE + COMMA_SEP +
                    "Email" + TEXT_TYPE + COMMA_SEP +
                    "StreetAddress1" + TEXT_TYPE + COMMA_SEP +
                    "StreetAddress2" + TEXT_TYPE + COMMA_SEP +
                    "StreetAddress3" + TEXT_TYPE + COMMA_SEP +
                    "City" + TEXT_TYPE + COMMA_SEP +
                    "Country" + TEXT_TYPE + COMMA_SEP +
                    "State" + TEXT_TYPE + COMMA_SEP +
                    "PostalCode" + " INTEGER" +
                    " );";
    private static final String _SQL_DELETE_ENTRIES_CONTACT =
            "DROP TABLE IF EXISTS " + "Contacts";


    /**
     * Relationship is stored as an integer code, while TheCase and Note are free text.
     */
    private static final String _SQL_CREATE_ENTRIES_FAMILY =
            "CREATE TABLE Family (" +
                    "ID" + " INTEGER PRIMARY KEY" + "," +
                    "userID" + " INTEGER NOT NULL" + COMMA_SEP +
                    "Name" + TEXT_TYPE + COMMA_SEP +
                    "Relationship" + " INTEGER" + COMMA_SEP +
                    "TheCase" + TEXT_TYPE + COMMA_SEP +
                    "Note" + TEXT_TYPE +
                    " );";

    private static final String _SQL_DELETE_ENTRIES_FAMILY =
            "DROP TABLE IF EXISTS " + "Family";


    /**
     * NumberInSequence is declared TEXT, so values such as "2" compare and sort as strings, not
     * numbers.
     */
    private static final String _SQL_CREATE_ENTRIES_IMMUNIZATION =
            "CREATE TABLE " + "Immunization" + " (" +
                    "ID" + " INTEGER PRIMARY KEY" + "," +
                    "userID" + " INTEGER NOT NULL" + COMMA_SEP +
                    "Name" + TEXT_TYPE + COMMA_SEP +
                    "DateGiven" + TEXT_TYPE + COMMA_SEP +
                    "NumberInSequence" + TEXT_TYPE + COMMA_SEP +
                    "Notes" + TEXT_TYPE +
                    " );";
    private static final String _SQL_DELETE_ENTRIES_IMMUNIZATION =
            "DROP TABLE IF EXISTS " + "Immunization";


    /**
     * SQLite gives a declared type of "LONG" NUMERIC affinity, since it contains none of the INT,
     * CHAR, CLOB, TEXT, BLOB, REAL, FLOA or DOUB markers; the long values written by
     * putInsurancePlan are kept as integers.
     */
    private static final String _SQL_CREATE_ENTRIES_INSURANCEPLAN =
            "CREATE TABLE " + "InsurancePlan" + " (" +
                    "ID" + " INTEGER PRIMARY KEY" + "," +
                    "userID" + " INTEGER " + " NOT NULL" + COMMA_SEP +
                    "Carrier" + TEXT_TYPE + COMMA_SEP +
                    "GroupNumber" + " LONG" + COMMA_SEP +
                    "AccountNumber" + " LONG" + COMMA_SEP +
                    "Prefix" + TEXT_TYPE + COMMA_SEP +
                    "Suffix" + TEXT_TYPE +
                    " );";
    private static final String _SQL_DELETE_ENTRIES_INSURANCEPLAN =
            "DROP TABLE IF EXISTS " + "InsurancePlan";


    /**
     * Same pattern as the other per-user tables: caller-supplied ID as key and userID for
     * filtering in getProcedure.
     */
    private static final String _SQL_CREATE_ENTRIES_PROCEDURE =
            "CREATE TABLE " + "Procedure" + " (" +
                    "ID" + " INTEGER PRIMARY KEY" + "," +
                    "userID" + " INTEGER " + " NOT NULL" + COMMA_SEP +
                    "Name" + TEXT_TYPE + COMMA_SEP +
                    "Date" + TEXT_TYPE + COMMA_SEP +
                    "BodyLocation" + TEXT_TYPE + COMMA_SEP +
                    "Provider" + TEXT_TYPE + COMMA_SEP +
                    "Notes" + TEXT_TYPE +
                    " );";
    private static final String _SQL_DELETE_ENTRIES_PROCEDURE =
            "DROP TABLE IF EXISTS " + "Procedure";


    /**
     * EventID receives a long from putFollowUP; SQLite INTEGER columns hold 64-bit values, so the
     * full range fits.
     */
    private static final String _SQL_CREATE_ENTRIES_FOLLOW_UP =
            "CREATE TABLE " + "FollowUp" + " (" +
                    "ID" + " INTEGER PRIMARY KEY" + "," +
                    "userID" + " INTEGER NOT NULL" + COMMA_SEP +
                    "EventID" + " INTEGER " + COMMA_SEP +
                    "DoctorName" + TEXT_TYPE + COMMA_SEP +
                    "Time" + TEXT_TYPE + COMMA_SEP +
                    "Date" + TEXT_TYPE + COMMA_SEP +
                    "Duration" + " INTEGER " + COMMA_SEP +
                    "Reminder" + " INTEGER " +
                    " );";
    private static final String _SQL_DELETE_ENTRIES_FOLLOW_UP =
            "DROP TABLE IF EXISTS " + "FollowUp";


    /**
     * This table's ID uses AUTOINCREMENT, so putAttachedFiles does not pass one; the table name is
     * spelled "AttachedFIles" and every query in this class uses that same spelling.
     */
    private static final String _SQL_CREATE_ENTRIES_ATTACHED_FILES =
            "CREATE TABLE " + "AttachedFIles" + " (" +
                    "ID" + " INTEGER PRIMARY KEY AUTOINCREMENT" + "," +
                    "userID" + " INTEGER NOT NULL" + COMMA_SEP +
                    "Image" + TEXT_TYPE + COMMA_SEP +
                    "Type" + " INTEGER " + COMMA_SEP +
                    "DateOfFIle" + TEXT_TYPE + COMMA_SEP +
                    "Description" + TEXT_TYPE + COMMA_SEP +
                    "Title" + TEXT_TYPE + COMMA_SEP +
                    "Provider" + TEXT_TYPE + COMMA_SEP +
                    "AttachedFilesFlag" + " INTEGER " + COMMA_SEP +
                    "AttachedFilesIDRef" + " INTEGER " + COMMA_SEP +
                    "AttachedFilesTypetext" + TEXT_TYPE + COMMA_SEP +
                    "AttachedFilesEXE" + TEXT_TYPE + COMMA_SEP +
                    "AttachedFilesName" + TEXT_TYPE + COMMA_SEP +
                    "AttachedFilesEncoded" + TEXT_TYPE +
                    " );";
    private static final String _SQL_DELETE_ENTRIES_ATTACHED_FILES =
            "DROP TABLE IF EXISTS " + "AttachedFIles";


    /**
     * serviceCode is the key and is supplied by the caller; getLastServiceCode reads the largest
     * one, and IsSeen is the column updateServiceFlag resets.
     */
    private static final String _SQL_CREATE_ENTRIES_SERVICES =
            "CREATE TABLE " + "Services" + " (" +
                    "serviceCode" + " INTEGER PRIMARY KEY" + "," +
                    "hospitalName" + TEXT_TYPE + COMMA_SEP +
                    "serviceName" + TEXT_TYPE + COMMA_SEP +
                    "serviceDescription" + TEXT_TYPE + COMMA_SEP +
                    "Comment" + TEXT_TYPE + COMMA_SEP +
                    "serviceDate" + TEXT_TYPE + COMMA_SEP +
                    "IsSeen" + " INTEGER " +
                    " );";
    private static final String _SQL_DELETE_ENTRIES_SERVICES =
            "DROP TABLE IF EXISTS " + "Services";

    /**
     * Documents has no primary key, so the same document can be inserted twice; rows are tied to a
     * service only through DocServiceID, with no foreign-key constraint.
     */
    private static final String _SQL_CREATE_ENTRIES_DOCUMENTS =
            "CREATE TABLE " + "Documents" + " (" +
                    "DocServiceID" + " INTEGER NOT NULL" + COMMA_SEP +
                    "DocumentName" + TEXT_TYPE + COMMA_SEP +
                    "DocumentExt" + TEXT_TYPE + COMMA_SEP +
                    "DocumentURl" + TEXT_TYPE +
                    " );";
    private static final String _SQL_DELETE_ENTRIES_DOCUMENTS =
            "DROP TABLE IF EXISTS " + "Documents";


    /**
     * DiabetesUserId and Diabetesflag are not written by putDiabetes, so they start as NULL for
     * rows added through it.
     */
    private static final String _SQL_CREATE_ENTRIES_DIABETES =
            "CREATE TABLE " + "Diabetes" + " (" +
                    "DiabetesID" + " INTEGER PRIMARY KEY " + COMMA_SEP +
                    "DiabetesValue" + TEXT_TYPE + COMMA_SEP +
                    "DiabetesType" + " INTEGER " + COMMA_SEP +
                    "DiabetesDate" + TEXT_TYPE + COMMA_SEP +
                    "DiabetesUserId" + " INTEGER " + COMMA_SEP +
                    "Diabetesflag" + " INTEGER " + COMMA_SEP +
                    "IDRef" + " INTEGER " +
                    " );";
    private static final String _SQL_DELETE_ENTRIES_DIABETES =
            "DROP TABLE IF EXISTS " + "Diabetes";

    /**
     * Opens or creates the database file named "dmshh" with the default cursor factory; the file
     * is opened lazily by the first getReadableDatabase or getWritableDatabase call.
     */
    public LocalDBClass(Context context) {
        super(context, "dmshh", null, database_version);
    }

    /**
     * Called once when the file has no tables; none of the tables declare foreign keys, so the
     * order of these statements carries no dependency.
     */
    @Override
    public void onCreate(SQLiteDatabase db) {

        db.execSQL(_SQL_CREATE_ENTRIES_PATIENT);
        db.execSQL(_SQL_CREATE_ENTRIES_ALLERGY);
        db.execSQL(_SQL_CREATE_ENTRIES_MEDICATION);
        db.execSQL(_SQL_CREATE_ENTRIES_CONTACT);
        db.execSQL(_SQL_CREATE_ENTRIES_FAMILY);
        db.execSQL(_SQL_CREATE_ENTRIES_IMMUNIZATION);
        db.execSQL(_SQL_CREATE_ENTRIES_INSURANCEPLAN);
        db.execSQL(_SQL_CREATE_ENTRIES_PROCEDURE);
        db.execSQL(_SQL_CREATE_ENTRIES_ATTACHED_FILES);
        db.execSQL(_SQL_CREATE_ENTRIES_FOLLOW_UP);
        db.execSQL(_SQL_CREATE_ENTRIES_SERVICES);
        db.execSQL(_SQL_CREATE_ENTRIES_DOCUMENTS);
        db.execSQL(_SQL_CREATE_ENTRIES_DIABETES);
        db.execSQL(_SQL_CREATE_ENTRIES_ID);
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // Drop every table and recreate the schema from scratch
        db.execSQL(_SQL_DELETE_ENTRIES_PATIENT);
        db.execSQL(_SQL_DELETE_ENTRIES_ALLERGY);
        db.execSQL(_SQL_DELETE_ENTRIES_MEDICATION);
        db.execSQL(_SQL_DELETE_ENTRIES_CONTACT);
        db.execSQL(_SQL_DELETE_ENTRIES_FAMILY);
        db.execSQL(_SQL_DELETE_ENTRIES_IMMUNIZATION);
        db.execSQL(_SQL_DELETE_ENTRIES_INSURANCEPLAN);
        db.execSQL(_SQL_DELETE_ENTRIES_PROCEDURE);
        db.execSQL(_SQL_DELETE_ENTRIES_ATTACHED_FILES);
        db.execSQL(_SQL_DELETE_ENTRIES_FOLLOW_UP);
        db.execSQL(_SQL_DELETE_ENTRIES_SERVICES);
        db.execSQL(_SQL_DELETE_ENTRIES_DOCUMENTS);
        db.execSQL(_SQL_DELETE_ENTRIES_DIABETES);
        db.execSQL(_SQL_DELETE_ENTRIES_ID);
        // Rebuilding is only possible after the drops, because the CREATE TABLE statements lack IF
        // NOT EXISTS and would fail on a table that still exists.
        onCreate(db);
    }


    /** A password as the Patient row and the preferences keep it: "salt:hash" (PBKDF2), never as typed. */
    public static String hashPassword(String password) {
        // A fresh 16-byte random salt per call means hashing the same password twice gives two
        // different strings, so stored values must be checked with checkPassword rather than
        // compared as strings.
        byte[] salt = new byte[16];
        new SecureRandom().nextBytes(salt);
        // The 16-byte salt encodes to 24 Base64 characters and the 32-byte derived key to 44, so a
        // result is 69 characters: 24, then the colon, then 44.
        return Base64.encodeToString(salt, Base64.NO_WRAP) + ":" + Base64.encodeToString(pbkdf2(password, salt), Base64.NO_WRAP);
    }

    /** Whether the typed password is the one that hashPassword gave the stored value for. */
    public static boolean checkPassword(String stored, String password) {
        // A null value gives -1, and so does a string without a colon; colon > 0 also rejects a
        // string that starts with the colon, since its salt part would be empty.
        int colon = stored == null ? -1 : stored.indexOf(':');
        // The && stops before substring or decode when the format check fails, so malformed values
        // return false without an exception; a part that is not valid Base64 makes Base64.decode
        // throw IllegalArgumentException instead.
        return colon > 0 && MessageDigest.isEqual(Base64.decode(stored.substring(colon + 1), Base64.NO_WRAP),
                pbkdf2(password, Base64.decode(stored.substring(0, colon), Base64.NO_WRAP)));
    }

    /**
     * Shared by hashPassword and checkPassword, so changing the algorithm, iteration count or key
     * length here makes every stored value fail to verify.
     */
    private static byte[] pbkdf2(String password, byte[] salt) {
        try {
            // PBEKeySpec takes the iteration count (10000) and the key length in bits (256, giving
            // 32 bytes); a null password throws NullPointerException at toCharArray.
            return SecretKeyFactory.getInstance("PBKDF2WithHmacSHA1")
                    .generateSecret(new PBEKeySpec(password.toCharArray(), salt, 10000, 256)).getEncoded();
        } catch (GeneralSecurityException e) {
            // Wraps the checked exception so that the callers need no throws clause; it only fires
            // if the platform lacks the algorithm.
            throw new IllegalStateException(e);
        }
    }

    /**
     * Stores the password argument as given; loginOffline verifies it with checkPassword, so it
     * only accepts a stored value in the "salt:hash" form that hashPassword returns.
     */
    public void putPatientInfo(LocalDBClass dop, int ID, String Phone, String username, int Height, int Weight, String Email, String address, String Dateofbirth, String password, String fullname, long NationalID, String gender, String occ, String martiatl, String ProfilePic) {

        // Uses the helper passed in, not this, so the row lands in whichever database dop opened.
        SQLiteDatabase sqldb = dop.getWritableDatabase();
        ContentValues cv = new ContentValues();
        cv.put("Pk_ID", ID);
        cv.put("Phone", Phone);
        cv.put("Password", password);
        cv.put("FullName", fullname);
        cv.put("UserName", username);
        cv.put("Height", Height);
        cv.put("Weight", Weight);
        cv.put("Email", Email);
        cv.put("Address", address);
        cv.put("Gender", gender);
        cv.put("Occupation", occ);
        cv.put("MartialStatus", martiatl);
        cv.put("DateOfBirth", Dateofbirth);
        cv.put("NationalID", NationalID);
        cv.put("ProfilePic", ProfilePic);
        // Pk_ID is the primary key and comes from the caller; a repeated ID makes insert return -1
        // without adding a row, and that result is not checked here.
        sqldb.insert("Patient", null, cv);
        // Closing here means the next call on dop reopens the database; a cursor still open on the
        // same connection may be affected.
        sqldb.close();

    }

    /**
     * The cursor's column order follows this array rather than the table, so UserName is index 0
     * and Pk_ID index 1; ProfilePic is not included.
     */
    public Cursor getPatientInfo(LocalDBClass dop) {
        SQLiteDatabase sql = dop.getReadableDatabase();

        String[] columns = {"UserName", "Pk_ID", "Email", "Phone", "Weight", "Height", "Address", "DateOfBirth", "Password", "FullName", "NationalID", "Gender", "Occupation", "MartialStatus"};
        return sql.query("Patient", columns, null, null, null, null, null);

    }

    /**
     * Returns every column in table order, including ProfilePic at index 14; an unknown id gives
     * an empty cursor.
     */
    public Cursor getPatientInfobyid(int userid, LocalDBClass dop) {
        SQLiteDatabase sql = dop.getReadableDatabase();
        return sql.rawQuery("select * from Patient where Pk_ID=" + userid, null);
    }

    /**
     * Removes only the patient whose Pk_ID is 1; other patient rows stay.
     */
    public void delete(LocalDBClass dop) {
        SQLiteDatabase sqldb = dop.getWritableDatabase();
        sqldb.execSQL("delete from Patient where Pk_ID=1");
        sqldb.close();
    }

    /**
     * Empties thirteen tables whatever the userid argument holds, since no statement filters on
     * it; TableID is not touched.
     */
    public void DeleteAllData(LocalDBClass dop, int userid) {
        SQLiteDatabase sqldb = dop.getWritableDatabase();
        sqldb.execSQL("delete from Patient");
        sqldb.execSQL("delete from Medication");
        sqldb.execSQL("delete from Diabetes");
        sqldb.execSQL("delete from AttachedFIles");
        sqldb.execSQL("delete from Allergy");
        sqldb.execSQL("delete from Contacts");
        sqldb.execSQL("delete from Family");
        sqldb.execSQL("delete from Immunization");
        sqldb.execSQL("delete from InsurancePlan");
        sqldb.execSQL("delete from Procedure");
        sqldb.execSQL("delete from FollowUp");
        sqldb.execSQL("delete from Services");
        sqldb.execSQL("delete from Documents");
        sqldb.close();
    }

    /**
     * The != -1 filter keeps any row whose key is exactly -1, so these deletes can differ from
     * DeleteAllData; TableID is again left as it is.
     */
    public void deleteAllRows(LocalDBClass dop) {
        SQLiteDatabase sqldb = dop.getWritableDatabase();
        sqldb.execSQL("delete from Services where serviceCode!=-1");
        sqldb.execSQL("delete from Documents where DocServiceID!=-1");
        sqldb.execSQL("delete from Patient where Pk_ID!=-1");
        sqldb.execSQL("delete from AttachedFIles where ID!=-1");
        sqldb.execSQL("delete from Contacts where ID!=-1");
        sqldb.execSQL("delete from Procedure where ID!=-1");
        sqldb.execSQL("delete from InsurancePlan where ID!=-1");
        sqldb.execSQL("delete from Immunization where ID!=-1");
        sqldb.execSQL("delete from Family where ID!=-1");
        sqldb.execSQL("delete from Diabetes where DiabetesID!=-1");
        sqldb.execSQL("delete from FollowUp where ID!=-1");
        sqldb.execSQL("delete from Allergy where ID!=-1");
        sqldb.execSQL("delete from Medication where ID!=-1");
        sqldb.close();
    }

    /**
     * The caller supplies ID, so getAllergyById and UpdateOneRow find this row only by that same
     * value.
     */
    public void putAllergy(LocalDBClass dop, int ID, int userid, String allergyname, String reaction, int type, int level, String date, String notes) {
        SQLiteDatabase sqldb = dop.getWritableDatabase();
        ContentValues cv = new ContentValues();
        cv.put("ID", ID);
        cv.put("userID", userid);
        cv.put("Name", allergyname);
        cv.put("Reaction", reaction);
        cv.put("Type", type);
        cv.put("Level", level);
        cv.put("Date", date);
        cv.put("Notes", notes);
        sqldb.insert("Allergy", null, cv);
        sqldb.close();
    }

    /**
     * Lists all allergy rows for one user in "select *" column order: ID, userID, Name, Reaction,
     * Type, Level, Date, Notes.
     */
    public Cursor getAllergy(int userid, LocalDBClass dop) {
        SQLiteDatabase sql = dop.getReadableDatabase();
        return sql.rawQuery("select * from Allergy where userID=" + userid, null);
    }

    public Cursor getAllergyById(int allergyId, LocalDBClass dop) {
        SQLiteDatabase sql = dop.getReadableDatabase();
        return sql.rawQuery("select * from Allergy where ID=" + allergyId, null);
    }

    /**
     * Rewrites every column but ID in the Allergy row with that ID, including userID; an ID with
     * no row changes nothing and raises no error.
     */
    public void UpdateOneRow(LocalDBClass DB, int ID, int userid, String name, String reaction, int type, int level, String date, String notes) {
        ContentValues data = new ContentValues();
        SQLiteDatabase sql = DB.getWritableDatabase();
        data.put("userID", userid);
        data.put("Name", name);
        data.put("Reaction", reaction);
        data.put("Type", type);
        data.put("Level", level);
        data.put("Date", date);
        data.put("Notes", notes);
        // Unlike the insert methods, the database is left open after the update.
        sql.update("Allergy", data, "ID=" + ID, null);

    }

    /**
     * Sets only Flag; after this call the row can be found by getMedicationbyflag with the same
     * flag value.
     */
    public void UpdateMedicationFlag(LocalDBClass DB, int ID, int flag) {
        ContentValues data = new ContentValues();
        SQLiteDatabase sql = DB.getWritableDatabase();
        data.put("Flag", flag);

        sql.update("Medication", data, "ID=" + ID, null);

    }

    /**
     * Sets only IDRef and leaves every other Medication column as it was.
     */
    public void UpdateMedicationIDRef(LocalDBClass DB, int ID, int ref) {
        ContentValues data = new ContentValues();
        SQLiteDatabase sql = DB.getWritableDatabase();
        data.put("IDRef", ref);

        sql.update("Medication", data, "ID=" + ID, null);

    }

    /**
     * Diabetes rows are keyed by DiabetesID, not by an ID column as the other tables are.
     */
    public void UpdateDiabetesFlag(LocalDBClass DB, int ID, int flag) {
        ContentValues data = new ContentValues();
        SQLiteDatabase sql = DB.getWritableDatabase();
        data.put("Diabetesflag", flag);

        sql.update("Diabetes", data, "DiabetesID=" + ID, null);

    }

    /**
     * IDRef here is the Diabetes table's own column of that name, separate from the Medication
     * one.
     */
    public void UpdateDiabetesIDref(LocalDBClass DB, int ID, int idref) {
        ContentValues data = new ContentValues();
        SQLiteDatabase sql = DB.getWritableDatabase();
        data.put("IDRef", idref);

        sql.update("Diabetes", data, "DiabetesID=" + ID, null);

    }

    /**
     * Flag and IDRef are left out, so they stay NULL until one of the update methods sets them.
     */
    public void putMedication(LocalDBClass dop, int ID, int userid, String name, int Times, int strength, int strengthunit, int dose, int doseunit, String Instraction, String reason, String datestart, String dateend, String notes, int freq) {
        SQLiteDatabase sqldb = dop.getWritableDatabase();
        ContentValues cv = new ContentValues();
        cv.put("ID", ID);
        cv.put("userID", userid);
        cv.put("Name", name);
        cv.put("TimesNumber", Times);
        cv.put("Strength", strength);
        cv.put("StrengthUnit", strengthunit);
        cv.put("Dose", dose);
        cv.put("DoseUnit", doseunit);
        cv.put("Instruction", Instraction);
        cv.put("Reason", reason);
        cv.put("DateStart", datestart);
        cv.put("DateStopped", dateend);
        cv.put("Notes", notes);
        cv.put("FreqUnit", freq);
        sqldb.insert("Medication", null, cv);
        sqldb.close();
    }

    public Cursor getMedication(int userid, LocalDBClass dop) {
        SQLiteDatabase sql = dop.getReadableDatabase();
        return sql.rawQuery("select * from Medication where userID=" + userid, null);
    }

    /**
     * A NULL Flag never equals a number in SQL, so rows never given a flag do not match even when
     * flag is 0.
     */
    public Cursor getMedicationbyflag(int userid, int flag, LocalDBClass dop) {
        SQLiteDatabase sql = dop.getReadableDatabase();
        return sql.rawQuery("select * from Medication where userID=" + userid + " and Flag=" + flag, null);
    }

    public Cursor getMedicationById(int medicationId, LocalDBClass dop) {
        SQLiteDatabase sql = dop.getReadableDatabase();
        return sql.rawQuery("select * from Medication where ID=" + medicationId, null);
    }

    /**
     * Writes the same columns as putMedication except ID, and leaves Flag and IDRef as they were.
     */
    public void UpdateOneRowMedication(LocalDBClass DB, int ID, int userid, String name, int Times, int strength, int strengthunit, int dose, int doseunit, String Instraction, String reason, String datestart, String dateend, String notes, int freq) {
        ContentValues cv = new ContentValues();
        SQLiteDatabase sql = DB.getWritableDatabase();
        cv.put("userID", userid);
        cv.put("Name", name);
        cv.put("TimesNumber", Times);
        cv.put("Strength", strength);
        cv.put("StrengthUnit", strengthunit);
        cv.put("Dose", dose);
        cv.put("DoseUnit", doseunit);
        cv.put("Instruction", Instraction);
        cv.put("Reason", reason);
        cv.put("DateStart", datestart);
        cv.put("DateStopped", dateend);
        cv.put("Notes", notes);
        cv.put("FreqUnit", freq);
        sql.update("Medication", cv, "ID=" + ID, null);
    }

    /**
     * Links a document to a service through DocServiceID; since Documents has no key, calling this
     * twice with the same values stores two rows.
     */
    public void putDocument(LocalDBClass dop, int servID, String name, String ext, String url) {
        SQLiteDatabase sqldb = dop.getWritableDatabase();
        ContentValues cv = new ContentValues();
        cv.put("DocServiceID", servID);
        cv.put("DocumentName", name);
        cv.put("DocumentExt", ext);
        cv.put("DocumentURl", url);
        sqldb.insert("Documents", null, cv);
        sqldb.close();
    }

    /**
     * Returns all documents for one service code, in DocServiceID, DocumentName, DocumentExt,
     * DocumentURl order.
     */
    public Cursor getDocumentByService(int servID, LocalDBClass dop) {
        SQLiteDatabase sql = dop.getReadableDatabase();
        return sql.rawQuery("select * from Documents where DocServiceID=" + servID, null);
    }

    /**
     * PostalCode is taken as an int, so a postal code with letters cannot be stored through this
     * method.
     */
    public void putContacts(LocalDBClass dop, int ID, int userid, String firstname, String lastname, int type, String phohne, String email, String streetaddress1, String streetaddress2, String streetaddress3, String city, String country, String state, int postelcode) {
        SQLiteDatabase sqldb = dop.getWritableDatabase();
        ContentValues cv = new ContentValues();
        cv.put("ID", ID);
        cv.put("userID", userid);
        cv.put("FirstName", firstname);
        cv.put("LastName", lastname);
        cv.put("Type", type);
        cv.put("Phone", phohne);
        cv.put("Email", email);
        cv.put("StreetAddress1", streetaddress1);
        cv.put("StreetAddress2", streetaddress2);
        cv.put("StreetAddress3", streetaddress3);
        cv.put("City", city);
        cv.put("Country", country);
        cv.put("State", state);
        cv.put("PostalCode", postelcode);
        sqldb.insert("Contacts", null, cv);
        sqldb.close();
    }

    /**
     * Filters by userID and returns the columns in table order, starting with ID and userID.
     */
    public Cursor getContacts(int userid, LocalDBClass dop) {
        SQLiteDatabase sql = dop.getReadableDatabase();
        return sql.rawQuery("select * from Contacts where userID=" + userid, null);
    }

    public Cursor getContactById(int contactId, LocalDBClass dop) {
        SQLiteDatabase sql = dop.getReadableDatabase();
        return sql.rawQuery("select * from Contacts where ID=" + contactId, null);
    }

    /**
     * Rewrites every Contacts column except ID for the row with that ID, userID included.
     */
    public void UpdateOneRowContacts(LocalDBClass DB, int ID, int userid, String firstname, String lastname, int type, String phohne, String email, String streetaddress1, String streetaddress2, String streetaddress3, String city, String country, String state, int postelcode) {
        ContentValues cv = new ContentValues();
        SQLiteDatabase sql = DB.getWritableDatabase();
        cv.put("userID", userid);
        cv.put("FirstName", firstname);
        cv.put("LastName", lastname);
        cv.put("Type", type);
        cv.put("Phone", phohne);
        cv.put("Email", email);
        cv.put("StreetAddress1", streetaddress1);
        cv.put("StreetAddress2", streetaddress2);
        cv.put("StreetAddress3", streetaddress3);
        cv.put("City", city);
        cv.put("Country", country);
        cv.put("State", state);
        cv.put("PostalCode", postelcode);
        sql.update("Contacts", cv, "ID=" + ID, null);
    }

    /**
     * The isActive argument is written to the IsSeen column; updateServiceFlag later sets it to 0.
     */
    public void putService(LocalDBClass dop, int code, String hospitalName, String serviceName, String description, String comment, String date, int isActive) {
        SQLiteDatabase sqldb = dop.getWritableDatabase();
        ContentValues cv = new ContentValues();
        cv.put("serviceCode", code);
        cv.put("hospitalName", hospitalName);
        cv.put("serviceName", serviceName);
        cv.put("serviceDescription", description);
        cv.put("Comment", comment);
        cv.put("serviceDate", date);
        cv.put("IsSeen", isActive);
        sqldb.insert("Services", null, cv);
        sqldb.close();
    }

    /**
     * Returns every service regardless of user, since the Services table has no user column.
     */
    public Cursor getService(LocalDBClass dop) {
        SQLiteDatabase sql = dop.getReadableDatabase();
        return sql.rawQuery("select * from Services", null);
    }

    /**
     * Matches on serviceName and passes the value as a bound argument, so quotes in it need no
     * escaping.
     */
    public Cursor getServiceByType(LocalDBClass dop, String serviceType) {
        SQLiteDatabase sql = dop.getReadableDatabase();
        return sql.rawQuery("select * from Services where serviceName = ?", new String[]{String.valueOf(serviceType)});
    }

    public Cursor getServiceById(LocalDBClass dop, int id) {
        SQLiteDatabase sql = dop.getReadableDatabase();
        return sql.rawQuery("select * from Services where serviceCode=" + id, null);
    }

    /**
     * The subquery picks the largest serviceCode; an empty table makes max() NULL, no row matches,
     * and the cursor is empty.
     */
    public Cursor getLastServiceCode(LocalDBClass dop) {
        SQLiteDatabase sql = dop.getReadableDatabase();
        return sql.rawQuery("select * from Services where serviceCode =(select max(serviceCode) from Services)", null);
    }

    /**
     * Marks a single service by writing 0 into IsSeen; the database stays open afterwards.
     */
    public void updateServiceFlag(LocalDBClass dop, int ID) {
        SQLiteDatabase sqldb = dop.getWritableDatabase();
        // Which row to update, based on the ID
        String selection = "serviceCode = ?";
        String[] selectionArgs = {String.valueOf(ID)};
        ContentValues cv = new ContentValues();
        cv.put("IsSeen", 0);
        sqldb.update("Services", cv, selection, selectionArgs);
    }

    /**
     * Stores one family-history entry with a caller-chosen ID and a numeric Relationship code.
     */
    public void putFamily(LocalDBClass dop, int ID, int userid, String name, int relationship, String thecase, String note) {
        SQLiteDatabase sqldb = dop.getWritableDatabase();
        ContentValues cv = new ContentValues();
        cv.put("ID", ID);
        cv.put("userID", userid);
        cv.put("Name", name);
        cv.put("Relationship", relationship);
        cv.put("TheCase", thecase);
        cv.put("Note", note);
        sqldb.insert("Family", null, cv);
        sqldb.close();
    }

    public Cursor getFamily(int userid, LocalDBClass dop) {
        SQLiteDatabase sql = dop.getReadableDatabase();
        return sql.rawQuery("select * from Family where userID=" + userid, null);
    }

    public Cursor getFamilyById(int familyId, LocalDBClass dop) {
        SQLiteDatabase sql = dop.getReadableDatabase();
        return sql.rawQuery("select * from Family where ID=" + familyId, null);
    }

    /**
     * Rewrites userID, Name, Relationship, TheCase and Note for the row with that ID.
     */
    public void UpdateOneRowFamily(LocalDBClass DB, int ID, int userid, String name, int relationship, String thecase, String note) {
        ContentValues cv = new ContentValues();
        SQLiteDatabase sql = DB.getWritableDatabase();
        cv.put("userID", userid);
        cv.put("Name", name);
        cv.put("Relationship", relationship);
        cv.put("TheCase", thecase);
        cv.put("Note", note);
        sql.update("Family", cv, "ID=" + ID, null);
    }

    public void putImmunization(LocalDBClass dop, int ID, int userid, String name, String dategiven, String numberinsequance, String notes) {
        // Strips leading and trailing whitespace from the date before storing; a null dategiven
        // throws NullPointerException before the database is opened.
        dategiven = dategiven.trim();
        SQLiteDatabase sqldb = dop.getWritableDatabase();
        ContentValues cv = new ContentValues();
        cv.put("ID", ID);
        cv.put("userID", userid);
        cv.put("Name", name);
        cv.put("DateGiven", dategiven);
        cv.put("NumberInSequence", numberinsequance);
        cv.put("Notes", notes);
        sqldb.insert("Immunization", null, cv);
        sqldb.close();
    }
    public Cursor getImmunization(int userid, LocalDBClass dop) {
        SQLiteDatabase sql = dop.getReadableDatabase();
        return sql.rawQuery("select * from Immunization where userID="+userid,null);
    }
    public Cursor getImmunizationById(int ImmunizationId,LocalDBClass dop) {
        SQLiteDatabase sql = dop.getReadableDatabase();
        return sql.rawQuery("select * from Immunization where ID="+ImmunizationId,null);
    }
    /**
     * Unlike putImmunization, this stores dategiven without trimming, so an edited date can keep
     * surrounding spaces.
     */
    public void UpdateOneRowImmunization(LocalDBClass DB,int ID,int userid,String name,String dategiven,String numberinsequance,String notes){
        ContentValues cv = new ContentValues();
        SQLiteDatabase sql = DB.getWritableDatabase();
        cv.put("userID", userid);
        cv.put("Name", name);
        cv.put("DateGiven", dategiven);
        cv.put("NumberInSequence", numberinsequance);
        cv.put("Notes", notes);
        sql.update("Immunization",cv,"ID="+ID,null);
    }



    /**
     * group and account are long values so that numbers beyond the int range can be kept.
     */
    public void putInsurancePlan(LocalDBClass dop, int ID, int userid, String carrier, long group, long account, String prefix, String suffix) {
        SQLiteDatabase sqldb = dop.getWritableDatabase();
        ContentValues cv = new ContentValues();
        cv.put("ID", ID);
        cv.put("userID", userid);
        cv.put("Carrier", carrier);
        cv.put("GroupNumber", group);
        cv.put("AccountNumber", account);
        cv.put("Prefix", prefix);
        cv.put("Suffix", suffix);
        sqldb.insert("InsurancePlan", null, cv);
        sqldb.close();
    }
    public Cursor getInsurancePlan(int userid, LocalDBClass dop) {
        SQLiteDatabase sql = dop.getReadableDatabase();
        return sql.rawQuery("select * from InsurancePlan where userID="+userid,null);
    }
    public Cursor getInsurancePlanById(int InsurancePlanId,LocalDBClass dop) {
        SQLiteDatabase sql = dop.getReadableDatabase();
        return sql.rawQuery("select * from InsurancePlan where ID="+InsurancePlanId,null);
    }
    /**
     * Rewrites all InsurancePlan columns except ID for the matching row.
     */
    public void UpdateOneRowInsurancePlan(LocalDBClass DB,int ID,int userid,String carrier,long group,long account,String prefix,String suffix){
        ContentValues cv = new ContentValues();
        SQLiteDatabase sql = DB.getWritableDatabase();
        cv.put("userID", userid);
        cv.put("Carrier", carrier);
        cv.put("GroupNumber", group);
        cv.put("AccountNumber", account);
        cv.put("Prefix", prefix);
        cv.put("Suffix", suffix);
        sql.update("InsurancePlan",cv,"ID="+ID,null);
    }


    /**
     * Stores one procedure record with a caller-chosen ID; the date is free text, not checked for
     * any format.
     */
    public void putProcedure(LocalDBClass dop, int ID, int userid, String name, String date, String bodylocation, String provider, String notes) {
        SQLiteDatabase sqldb = dop.getWritableDatabase();

        ContentValues cv = new ContentValues();
        cv.put("ID", ID);
        cv.put("userID", userid);
        cv.put("Name", name);
        cv.put("Date", date);
        cv.put("BodyLocation", bodylocation);
        cv.put("Provider", provider);
        cv.put("Notes", notes);
        sqldb.insert("Procedure", null, cv);
        sqldb.close();

    }
    /**
     * Returns all procedures for one user in table column order.
     */
    public Cursor getProcedure(int userid, LocalDBClass dop) {
        SQLiteDatabase sql = dop.getReadableDatabase();
        return sql.rawQuery("select * from Procedure where userID="+userid,null);
    }
    public Cursor getProcedureById(int ProcedureId,LocalDBClass dop) {
        SQLiteDatabase sql = dop.getReadableDatabase();
        return sql.rawQuery("select * from Procedure where ID="+ProcedureId,null);
    }
    public void UpdateOneRowProcedure(LocalDBClass DB,int ID,int userid,String name,String date,String bodylocation,String provider, String notes){
        ContentValues cv = new ContentValues();
        SQLiteDatabase sql = DB.getWritableDatabase();
        cv.put("userID",userid);
        cv.put("Name",name);
        cv.put("Date",date);
        cv.put("BodyLocation",bodylocation);
        cv.put("Provider",provider);
        cv.put("Notes",notes);
        sql.update("Procedure",cv,"ID="+ID,null);
    }



    /**
     * No ID is passed because the column autoincrements; flag, IdRef, type text, extension, file
     * name and encoded content go into the AttachedFiles-prefixed columns.
     */
    public void putAttachedFiles(LocalDBClass dop, int userid, String img, int type, String date, String desc, String title, String provider,int flag,int IdRef,String type_text,String Exe,String filename,String encoded) {
        SQLiteDatabase sqldb = dop.getWritableDatabase();
        ContentValues cv = new ContentValues();
        cv.put("userID", userid);
        cv.put("Image", img);
        cv.put("Type", type);
        cv.put("DateOfFIle", date);
        cv.put("Description", desc);
        cv.put("Title", title);
        cv.put("Provider",provider);
        cv.put("AttachedFilesFlag", flag);
        cv.put("AttachedFilesIDRef", IdRef);
        cv.put("AttachedFilesTypetext",type_text);
        cv.put("AttachedFilesEXE", Exe);
        cv.put("AttachedFilesName",filename);
        cv.put("AttachedFilesEncoded",encoded);
        sqldb.insert("AttachedFIles", null, cv);
        sqldb.close();
    }

    public Cursor getAttachedFiles(int userid, LocalDBClass dop) {
        SQLiteDatabase sql = dop.getReadableDatabase();
        return sql.rawQuery("select * from AttachedFIles where userID="+userid,null);
    }
    /**
     * Filters on the text column AttachedFilesTypetext, not on the integer Type column; type is
     * bound as an argument while userid is spliced into the SQL.
     */
    public Cursor getAttachedFilesbytype(int userid, LocalDBClass dop,String type) {
        SQLiteDatabase sql = dop.getReadableDatabase();
        return sql.rawQuery("select * from AttachedFIles where userID="+userid+" and AttachedFilesTypetext=?",new String[]{String.valueOf(type)});
    }
    /**
     * Rows whose AttachedFilesFlag was never set hold NULL and do not match any flag value.
     */
    public Cursor getAttachedFilesByFlag(int userid,int flag, LocalDBClass dop) {
        SQLiteDatabase sql = dop.getReadableDatabase();
        return sql.rawQuery("select * from AttachedFIles where userID="+userid+" and AttachedFilesFlag="+flag,null);
    }
    public Cursor getAttachedFilesById(int AttachedFilesId,LocalDBClass dop) {
        SQLiteDatabase sql = dop.getReadableDatabase();
        return sql.rawQuery("select * from AttachedFIles where ID="+AttachedFilesId,null);
    }
    /**
     * Updates only the first seven data columns; flag, IDRef, type text, extension, file name and
     * encoded content keep their stored values.
     */
    public void UpdateOneRowAttachedFiles(LocalDBClass DB,int ID,int userid,String img,int type,String date,String desc,String title,String provider){
        ContentValues cv = new ContentValues();
        SQLiteDatabase sql = DB.getWritableDatabase();
        cv.put("userID",userid);
        cv.put("Image",img);
        cv.put("Type",type);
        cv.put("DateOfFIle",date);
        cv.put("Description",desc);
        cv.put("Title",title);
        cv.put("Provider",provider);
        sql.update("AttachedFIles",cv,"ID="+ID,null);
    }
    /**
     * Sets only the flag of the row with that ID; the name describes the column written, not the
     * selection.
     */
    public void UpdateAttachedFilesByFlag(LocalDBClass DB,int ID,int flag){
        ContentValues cv = new ContentValues();
        SQLiteDatabase sql = DB.getWritableDatabase();
        cv.put("AttachedFilesFlag",flag);
        sql.update("AttachedFIles",cv,"ID="+ID,null);
    }
    /**
     * Sets only AttachedFilesIDRef for the row with that ID.
     */
    public void UpdateAttachedFilesByIdRef(LocalDBClass DB,int ID,int IdRef){
        ContentValues cv = new ContentValues();
        SQLiteDatabase sql = DB.getWritableDatabase();
        cv.put("AttachedFilesIDRef",IdRef);
        sql.update("AttachedFIles",cv,"ID="+ID,null);
    }

    /**
     * Stores a follow-up appointment; Time and Date are kept as separate text values.
     */
    public void putFollowUP(LocalDBClass dop, int ID, int userid, long eventid, String drname, String time, String date, int duration, int reminder) {
        SQLiteDatabase sqldb = dop.getWritableDatabase();
        ContentValues cv = new ContentValues();
        cv.put("ID", ID);
        cv.put("userID", userid);
        cv.put("EventID", eventid);
        cv.put("DoctorName", drname);
        cv.put("Time", time);
        cv.put("Date", date);
        cv.put("Duration", duration);
        cv.put("Reminder", reminder);
        sqldb.insert("FollowUp", null, cv);
        sqldb.close();
    }

    /**
     * Returns all follow-ups for one user in table column order.
     */
    public Cursor getFollowUP(int userid, LocalDBClass dop) {
        SQLiteDatabase sql = dop.getReadableDatabase();
        return sql.rawQuery("select * from FollowUp where userID="+userid,null);
    }
    public Cursor getFollowUPFilesById(int FollowUPId,LocalDBClass dop) {
        SQLiteDatabase sql = dop.getReadableDatabase();
        return sql.rawQuery("select * from FollowUp where ID="+FollowUPId,null);
    }
    /**
     * Rewrites every FollowUp column except ID, EventID included.
     */
    public void UpdateOneRowFollowUP(LocalDBClass DB,int ID,int userid,long eventid,String drname,String time,String date, int duration,int reminder){
        ContentValues cv = new ContentValues();
        SQLiteDatabase sql = DB.getWritableDatabase();
        cv.put("userID", userid);
        cv.put("EventID", eventid);
        cv.put("DoctorName", drname);
        cv.put("Time", time);
        cv.put("Date", date);
        cv.put("Duration", duration);
        cv.put("Reminder", reminder);
        sql.update("FollowUp",cv,"ID="+ID,null);
    }

    /**
     * Only the key, value, type and date are written; DiabetesUserId, Diabetesflag and IDRef stay
     * NULL for the new row.
     */
    public void putDiabetes(LocalDBClass dop, int id, String value, int type, String date) {
        SQLiteDatabase sqldb = dop.getWritableDatabase();
        ContentValues cv = new ContentValues();
        cv.put("DiabetesID", id);
        cv.put("DiabetesValue", value);
        cv.put("DiabetesType", type);
        cv.put("DiabetesDate", date);
        sqldb.insert("Diabetes", null, cv);
        sqldb.close();
    }

    /**
     * Returns every Diabetes row with no filter by user or type.
     */
    public Cursor getDiabete(LocalDBClass dop) {
        SQLiteDatabase sql = dop.getReadableDatabase();
        return sql.rawQuery("select * from Diabetes", null);
    }

    /**
     * Both columns must already hold values for a row to match, because NULL compared with a
     * number is never true.
     */
    public Cursor getDiabeteByflag(LocalDBClass dop, int userId, int flag) {
        SQLiteDatabase sql = dop.getReadableDatabase();
        return sql.rawQuery("select * from Diabetes where DiabetesUserId=" + userId + " and Diabetesflag=" + flag, null);
    }
    /**
     * Filters by reading type alone, across all users.
     */
    public Cursor getDiabetes(LocalDBClass dop, int Type) {
        SQLiteDatabase sql = dop.getReadableDatabase();
        return sql.rawQuery("select * from Diabetes where DiabetesType="+Type,null);
    }
    /**
     * No ID is passed because TableID_ID autoincrements; the same user and type can be inserted
     * more than once.
     */
    public void putIDTables(LocalDBClass dop, int user_id, String file, String type, String date, int flag) {

        SQLiteDatabase sqldb = dop.getWritableDatabase();
        ContentValues cv = new ContentValues();
        cv.put("TableID_userid", user_id);
        cv.put("TableID_image", file);
        cv.put("TableID_Flag", flag);
        cv.put("TableID_Date", date);
        cv.put("TableID_type", type);
        sqldb.insert("TableID", null, cv);
        sqldb.close();

    }

    /**
     * Sets the flag on every TableID row of that user, whatever its type.
     */
    public void UpdateIDTableByFlag(LocalDBClass DB, int userid, int flag) {
        ContentValues cv = new ContentValues();
        SQLiteDatabase sql = DB.getWritableDatabase();
        cv.put("TableID_Flag", flag);
        sql.update("TableID", cv, "TableID_userid=" + userid, null);
    }

    /**
     * Replaces the stored file for all rows of that user and type; if none exist, nothing is
     * inserted.
     */
    public void UpdateIDTableByuserid_type(LocalDBClass DB, int userid, String type, String new_file) {
        ContentValues cv = new ContentValues();
        SQLiteDatabase sql = DB.getWritableDatabase();
        cv.put("TableID_image", new_file);
        sql.update("TableID", cv, "TableID_userid=" + userid + " and TableID_type=?", new String[]{String.valueOf(type)});
    }

    /**
     * The user id is spliced into the SQL while the type is bound as an argument.
     */
    public Cursor getIDbytype(LocalDBClass dop, String Type, int user_id) {
        SQLiteDatabase sql = dop.getReadableDatabase();
        return sql.rawQuery("select * from TableID where TableID_userid="+user_id+" and TableID_type=?", new String[]{String.valueOf(Type)});
    }

    /**
     * DiabetesID is written back with the value it is selected by, so the key does not change.
     */
    public void UpdateOneRowDibetes(LocalDBClass DB, int ID, String value, int type, String date) {
        ContentValues cv = new ContentValues();
        SQLiteDatabase sql = DB.getWritableDatabase();
        cv.put("DiabetesID", ID);
        cv.put("DiabetesValue", value);
        cv.put("DiabetesType", type);
        cv.put("DiabetesDate", date);
        sql.update("Diabetes", cv, "DiabetesID=" + ID, null);
    }

    /**
     * Returns at most one row, since DiabetesID is the primary key.
     */
    public Cursor getDiabetesByID(LocalDBClass dop, int id) {
        SQLiteDatabase sql = dop.getReadableDatabase();
        return sql.rawQuery("select * from Diabetes where DiabetesID=" + id, null);
    }

    /**
     * Removes every Diabetes row except one whose key is exactly -1, and closes the database
     * afterwards.
     */
    public void deleteAllDiabetes(LocalDBClass dop) {
        SQLiteDatabase sqldb = dop.getWritableDatabase();
        sqldb.execSQL("delete from Diabetes where DiabetesID!=-1");
        sqldb.close();
    }

    /**
     * Finds a patient by the email column alone, with no password check; returns null when no row
     * matches.
     */
    public OfflineUser externalLoginOffline(String name)
    {
        OfflineUser user=null;
        // Uses this helper's own database, not a passed-in one, and leaves it open after
        // returning.
        SQLiteDatabase sqldb=this.getWritableDatabase();
        Cursor cursor=sqldb.rawQuery("select * from Patient",null);
        // The loop does not stop at a match, so with several rows sharing an email the last one
        // wins.
        while (cursor.moveToNext())
        {
            // Column 7 is Email
            if(name.equals(cursor.getString(7)))
            {
                String id=cursor.getString(0);
                String fullName=cursor.getString(1);
                String userName=cursor.getString(2);
                String pass=cursor.getString(3);
                String phone=cursor.getString(4);
                String height=cursor.getString(5);
                String weight=cursor.getString(6);
                String email=cursor.getString(7);
                String address=cursor.getString(8);
                // NationalID must be stored as digits; a NULL or non-numeric value makes
                // Long.parseLong throw NumberFormatException and ends the scan.
                long nationalID=Long.parseLong(cursor.getString(9));
                String dob=cursor.getString(10);
                String gender=cursor.getString(11);
                String occ=cursor.getString(12);
                String mStatus=cursor.getString(13);

                // The constructor takes NationalID before the address, unlike the table's column
                // order.
                user=new OfflineUser(id,fullName,userName,pass,phone,height,weight,email,nationalID,address,dob,gender,occ,mStatus);
            }
            else
            {
                // Logged once for each non-matching row, so a table of five rows with one match
                // logs four lines.
                Log.d("TEST_NO","NO ACCOUNT");
            }
        }
        // The cursor is closed here, but the database stays open for later calls.
        cursor.close();
        return user;
    }

    /**
     * Finds the patient whose UserName equals name and whose stored hash accepts pass; returns
     * null when none does.
     */
    public OfflineUser loginOffline(String name,String pass)
    {
        OfflineUser user=null;
        SQLiteDatabase sqldb=this.getWritableDatabase();
        Cursor cursor=sqldb.rawQuery("select * from Patient",null);
        while (cursor.moveToNext())
        {
            // The && short-circuit means PBKDF2 runs only for rows whose user name matches, so a
            // table of many users costs one key derivation per matching row.
            if(name.equals(cursor.getString(2))&&checkPassword(cursor.getString(3), pass))
            {
                String id=cursor.getString(0);
                String fullName=cursor.getString(1);
                String userName=cursor.getString(2);
                String phone=cursor.getString(4);
                String height=cursor.getString(5);
                String weight=cursor.getString(6);
                String email=cursor.getString(7);
                String address=cursor.getString(8);
                // As in externalLoginOffline, a NationalID that is not digits throws here and
                // aborts the login.
                long nationalID=Long.parseLong(cursor.getString(9));
                String dob=cursor.getString(10);
                String gender=cursor.getString(11);
                String occ=cursor.getString(12);
                String mStatus=cursor.getString(13);

                // The user object receives the stored "salt:hash" string from column 3, not the
                // password that was typed.
                user=new OfflineUser(id,fullName,userName,cursor.getString(3),phone,height,weight,email,nationalID,address,dob,gender,occ,mStatus);
            }
        }
        // If several rows match name and password, the last one read is the one returned.
        cursor.close();
        return user;
    }

}
