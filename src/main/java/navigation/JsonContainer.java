package navigation;

import android.os.Parcel;
import android.os.Parcelable;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Carries one JSON object between screens (as a navigation payload) and on the event bus.
 * The object travels through a parcel as its JSON text.
 */
public class JsonContainer implements Parcelable {
    private JSONObject json;

    public JsonContainer(JSONObject json) {
        this.json = json;
    }

    protected JsonContainer(Parcel in) {
        String text = in.readString();
        try {
            json = text == null ? null : new JSONObject(text);
        } catch (JSONException e) {
            json = null;
        }
    }

    public JSONObject getJson() {
        return json;
    }

    /** Same object as {@link #getJson()}, under the name some screens read it by. */
    public JSONObject getJsonObject() {
        return json;
    }

    /** Same object as {@link #getJson()}, under the name some screens read it by. */
    public JSONObject getData() {
        return json;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(json == null ? null : json.toString());
    }

    public static final Creator<JsonContainer> CREATOR = new Creator<JsonContainer>() {
        @Override
        public JsonContainer createFromParcel(Parcel source) {
            return new JsonContainer(source);
        }

        @Override
        public JsonContainer[] newArray(int size) {
            return new JsonContainer[size];
        }
    };
}
