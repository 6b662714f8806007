package navigation;

import android.os.Parcel;
import android.os.Parcelable;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.List;

import attachment2.FileAttachment;

/**
 * The payload of the response / payment screens: the response details (with the card list under
 * "cList" when it was fetched) and the files attached to the response. Only the details go
 * through a parcel; after unparceling the attachments are null.
 */
public class CreditCardListPayload implements Parcelable {
    private JSONObject data;
    private List<FileAttachment> attachments;

    public CreditCardListPayload(JSONObject data, List<FileAttachment> attachments) {
        this.data = data;
        this.attachments = attachments;
    }

    protected CreditCardListPayload(Parcel in) {
        String text = in.readString();
        try {
            data = text == null ? null : new JSONObject(text);
        } catch (JSONException e) {
            data = null;
        }
    }

    public JSONObject getData() {
        return data;
    }

    /** Same object as {@link #getData()}, under the name the payment screen reads it by. */
    public JSONObject getDetails() {
        return data;
    }

    public List<FileAttachment> getAttachments() {
        return attachments;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(data == null ? null : data.toString());
    }

    public static final Creator<CreditCardListPayload> CREATOR = new Creator<CreditCardListPayload>() {
        @Override
        public CreditCardListPayload createFromParcel(Parcel source) {
            return new CreditCardListPayload(source);
        }

        @Override
        public CreditCardListPayload[] newArray(int size) {
            return new CreditCardListPayload[size];
        }
    };
}
