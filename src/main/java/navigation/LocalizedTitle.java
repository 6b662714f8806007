/*
 * A single nullable string is written to the parcel and read back; it can also be replaced later
 * through setMsg.
 */
package navigation;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * A navigation payload holding the (already localized) title or menu text a screen was opened with.
 */
public class LocalizedTitle implements Parcelable {
    private String msg;

    public LocalizedTitle(String msg) {
        this.msg = msg;
    }

    /**
     * Reads the one string that writeToParcel wrote; a null msg comes back as null.
     */
    protected LocalizedTitle(Parcel in) {
        msg = in.readString();
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    @Override
    public int describeContents() {
        // Holds no file descriptors, so no content flags are reported.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(msg);
    }

    public static final Creator<LocalizedTitle> CREATOR = new Creator<LocalizedTitle>() {
        @Override
        public LocalizedTitle createFromParcel(Parcel source) {
            return new LocalizedTitle(source);
        }

        @Override
        public LocalizedTitle[] newArray(int size) {
            return new LocalizedTitle[size];
        }
    };
}
