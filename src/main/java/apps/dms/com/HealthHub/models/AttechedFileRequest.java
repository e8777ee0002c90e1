package apps.dms.com.HealthHub.models;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * A file sent to the server's archive: the image as base64 in File, with its type and details.
 */
public class AttechedFileRequest implements Serializable {

    @SerializedName("Title")
    private String Title;

    @SerializedName("Comments")
    private String Comments;

    @SerializedName("mDate")
    private String mDate;

    @SerializedName("MR")
    private String MR;

    @SerializedName("DeviceFlag")
    private String DeviceFlag;

    @SerializedName("Provider")
    private String Provider;

    @SerializedName("File")
    private String File;

    @SerializedName("FileName")
    private String FileName;

    @SerializedName("EXT")
    private String EXT;

    @SerializedName("Type")
    private String Type;

    public void setTitle(String Title) {
        this.Title = Title;
    }

    public void setComments(String Comments) {
        this.Comments = Comments;
    }

    public void setmDate(String mDate) {
        this.mDate = mDate;
    }

    public void setMR(String MR) {
        this.MR = MR;
    }

    public void setDeviceFlag(String DeviceFlag) {
        this.DeviceFlag = DeviceFlag;
    }

    public void setProvider(String Provider) {
        this.Provider = Provider;
    }

    public void setFile(String File) {
        this.File = File;
    }

    public void setFileName(String FileName) {
        this.FileName = FileName;
    }

    public void setEXT(String EXT) {
        this.EXT = EXT;
    }

    public void setType(String Type) {
        this.Type = Type;
    }
}
