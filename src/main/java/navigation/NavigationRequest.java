package navigation;

import android.os.Parcel;
import android.os.Parcelable;

import screens.FragmentType;

/**
 * What the dashboard host needs to open a screen: the screen to open (type), the screen it is
 * opened from (id), the data handed over (payload), whether the answer attachments start afresh,
 * where the request came from (action, e.g. "Tile_New", "Menu" or the response type name of the
 * payload) and a status of the item shown (e.g. "matched").
 * The screens read the same fields under several names; each getter below says which field it
 * returns.
 */
public class NavigationRequest implements Parcelable {
    private final FragmentType type;
    private FragmentType id;
    private final Parcelable payload;
    private boolean resetAttachments;
    private final String title;
    private String action;
    private final String status;
    private boolean discountApplied;

    public NavigationRequest(FragmentType type, FragmentType id, Parcelable payload,
                             boolean resetAttachments, String title) {
        this(type, id, payload, resetAttachments, title, null, null);
    }

    public NavigationRequest(FragmentType type, FragmentType id, Parcelable payload,
                             boolean resetAttachments, String title, String action) {
        this(type, id, payload, resetAttachments, title, action, null);
    }

    public NavigationRequest(FragmentType type, FragmentType id, Parcelable payload,
                             boolean resetAttachments, String title, String action, String status) {
        this.type = type;
        this.id = id;
        this.payload = payload;
        this.resetAttachments = resetAttachments;
        this.title = title;
        this.action = action;
        this.status = status;
    }

    protected NavigationRequest(Parcel in) {
        int t = in.readInt();
        type = t < 0 ? null : FragmentType.values()[t];
        int i = in.readInt();
        id = i < 0 ? null : FragmentType.values()[i];
        payload = in.readParcelable(NavigationRequest.class.getClassLoader());
        resetAttachments = in.readInt() != 0;
        title = in.readString();
        action = in.readString();
        status = in.readString();
        discountApplied = in.readInt() != 0;
    }

    /** The screen to open. */
    public FragmentType getType() {
        return type;
    }

    /** The screen the request comes from. */
    public FragmentType getId() {
        return id;
    }

    public void setId(FragmentType id) {
        this.id = id;
    }

    /** Same as {@link #getId()}. */
    public FragmentType getSourceFragment() {
        return id;
    }

    /** The data handed to the screen. */
    public Parcelable getPayload() {
        return payload;
    }

    /** Same as {@link #getPayload()}. */
    public Parcelable getParcel() {
        return payload;
    }

    /** Same as {@link #getPayload()}. */
    public Parcelable getParcelable() {
        return payload;
    }

    /** Same as {@link #getPayload()}. */
    public Parcelable getData() {
        return payload;
    }

    /** Same as {@link #getPayload()}. */
    public Parcelable getContainer() {
        return payload;
    }

    /** Same as {@link #getPayload()}. */
    public Parcelable getContent() {
        return payload;
    }

    /** Same as {@link #getPayload()}. */
    public Parcelable getExportData() {
        return payload;
    }

    public boolean getResetAttachments() {
        return resetAttachments;
    }

    public void setResetAttachments(boolean resetAttachments) {
        this.resetAttachments = resetAttachments;
    }

    public String getTitle() {
        return title;
    }

    /** Where the request came from. */
    public String getAction() {
        return action;
    }

    public void setAction(String action) {
        this.action = action;
    }

    /** Same as {@link #getAction()}. */
    public String getRequestSource() {
        return action;
    }

    /** Same as {@link #getAction()}. */
    public String getRequestType() {
        return action;
    }

    /** Same as {@link #getAction()}. */
    public String getName() {
        return action;
    }

    /** Same as {@link #getAction()}. */
    public String getDataType() {
        return action;
    }

    /** Same as {@link #getAction()}. */
    public String getSourceTag() {
        return action;
    }

    public String getStatus() {
        return status;
    }

    public boolean isDiscountApplied() {
        return discountApplied;
    }

    public void setDiscountApplied(boolean discountApplied) {
        this.discountApplied = discountApplied;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(type == null ? -1 : type.ordinal());
        dest.writeInt(id == null ? -1 : id.ordinal());
        dest.writeParcelable(payload, flags);
        dest.writeInt(resetAttachments ? 1 : 0);
        dest.writeString(title);
        dest.writeString(action);
        dest.writeString(status);
        dest.writeInt(discountApplied ? 1 : 0);
    }

    public static final Creator<NavigationRequest> CREATOR = new Creator<NavigationRequest>() {
        @Override
        public NavigationRequest createFromParcel(Parcel source) {
            return new NavigationRequest(source);
        }

        @Override
        public NavigationRequest[] newArray(int size) {
            return new NavigationRequest[size];
        }
    };
}
