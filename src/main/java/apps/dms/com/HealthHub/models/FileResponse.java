package apps.dms.com.HealthHub.models;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * An archived file as the server's GetArchive lists it; File is the URL the file is served from.
 */
public class FileResponse implements Serializable {

    @SerializedName("ID")
    private String ID;

    @SerializedName("Title")
    private String Title;

    @SerializedName("Comments")
    private String Comments;

    @SerializedName("FileName")
    private String FileName;

    @SerializedName("Date")
    private String Date;

    @SerializedName("Type")
    private String Type;

    @SerializedName("EXT")
    private String EXT;

    @SerializedName("File")
    private String File;

    public String getID() {
        return ID;
    }

    public void setID(String ID) {
        this.ID = ID;
    }

    public String getTitle() {
        return Title;
    }

    public void setTitle(String Title) {
        this.Title = Title;
    }

    public String getComments() {
        return Comments;
    }

    public void setComments(String Comments) {
        this.Comments = Comments;
    }

    public String getFileName() {
        return FileName;
    }

    public void setFileName(String FileName) {
        this.FileName = FileName;
    }

    public String getDate() {
        return Date;
    }

    public void setDate(String Date) {
        this.Date = Date;
    }

    public String getType() {
        return Type;
    }

    public void setType(String Type) {
        this.Type = Type;
    }

    public String getEXT() {
        return EXT;
    }

    public void setEXT(String EXT) {
        this.EXT = EXT;
    }

    public String getFile() {
        return File;
    }

    public void setFile(String File) {
        this.File = File;
    }
}
