/*
 * Pairs an MR string with a Type string, each bound by Gson to the JSON key of the same name, and
 * is Serializable so it can be passed as one object.
 */
package apps.dms.com.HealthHub.models;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class FileRequest implements Serializable {

    @SerializedName("MR")
    private String MR;

    @SerializedName("Type")
    private String Type;

    public String getMR() {
        return MR;
    }

    public void setMR(String MR) {
        this.MR = MR;
    }

    public String getType() {
        return Type;
    }

    public void setType(String type) {
        Type = type;
    }
}
