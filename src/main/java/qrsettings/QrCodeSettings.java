/*
 * Moves QR reader settings between screens as Intent extras, together with the value of a code
 * once it has been read. The Intent constructor reads each of the ten keys, and saveToIntent
 * writes all ten back under the same keys. An object saved into an intent and rebuilt from it
 * therefore ends up with equal fields. Int and boolean fields keep their defaults when an extra is
 * missing, while string fields become null. The three invalid-code texts have getters only, so in
 * this class they are filled only from an intent.
 */
package qrsettings;

import android.content.Intent;

import com.google.android.gms.vision.barcode.Barcode;

/**
 * The QR code reader settings an intent carries: what the reader looks for and how it validates,
 * and the value of the code that was read.
 */
public class QrCodeSettings {

    /**
     * Intents built elsewhere must use these exact strings; a key that does not match reads back
     * as the field default or as null.
     */
    private static final String KEY_QR_CODE_VALUE = "qrsettings.QR_CODE_VALUE";
    private static final String KEY_BARCODE_FORMATS = "qrsettings.BARCODE_FORMATS";
    private static final String KEY_TIMEOUT_SECONDS = "qrsettings.TIMEOUT_SECONDS";
    private static final String KEY_ACTION_HANDLER = "qrsettings.ACTION_HANDLER";
    private static final String KEY_CONFIRM_ACTIVITY = "qrsettings.CONFIRM_ACTIVITY";
    private static final String KEY_SKIP_CONFIRM = "qrsettings.SKIP_CONFIRM";
    private static final String KEY_AUTO_FOCUS = "qrsettings.AUTO_FOCUS";
    private static final String KEY_INVALID_TITLE = "qrsettings.INVALID_TITLE";
    private static final String KEY_INVALID_MESSAGE = "qrsettings.INVALID_MESSAGE";
    private static final String KEY_INVALID_BUTTON = "qrsettings.INVALID_BUTTON";

    /**
     * Null until a setter or an intent supplies it.
     */
    private String qrCodeValue;
    /** Barcode formats to look for; 256 is QR code. */
    private int barcodeFormats = Barcode.QR_CODE;
    private int timeoutSeconds = 10;
    private String actionHandler;
    private String confirmActivity;
    private boolean skipConfirm;
    private boolean autoFocus = true;
    private String invalidTitle;
    private String invalidMessage;
    private String invalidButton;

    /**
     * Keeps every default: QR format only, 10 seconds, auto focus on, confirmation not skipped,
     * and all strings null.
     */
    public QrCodeSettings() {
    }

    /**
     * A null intent leaves the same defaults as the empty constructor.
     */
    public QrCodeSettings(Intent intent) {
        if (intent != null) {
            // A missing string extra gives null, which matches the field's starting value.
            qrCodeValue = intent.getStringExtra(KEY_QR_CODE_VALUE);
            // The field's own value is the fallback. For example, an intent carrying only
            // TIMEOUT_SECONDS of 5 gives formats Barcode.QR_CODE, timeout 5, auto focus true and
            // skipConfirm false.
            barcodeFormats = intent.getIntExtra(KEY_BARCODE_FORMATS, barcodeFormats);
            timeoutSeconds = intent.getIntExtra(KEY_TIMEOUT_SECONDS, timeoutSeconds);
            actionHandler = intent.getStringExtra(KEY_ACTION_HANDLER);
            confirmActivity = intent.getStringExtra(KEY_CONFIRM_ACTIVITY);
            skipConfirm = intent.getBooleanExtra(KEY_SKIP_CONFIRM, skipConfirm);
            autoFocus = intent.getBooleanExtra(KEY_AUTO_FOCUS, autoFocus);
            invalidTitle = intent.getStringExtra(KEY_INVALID_TITLE);
            invalidMessage = intent.getStringExtra(KEY_INVALID_MESSAGE);
            invalidButton = intent.getStringExtra(KEY_INVALID_BUTTON);
        }
    }

    public String getQrCodeValue() {
        return qrCodeValue;
    }

    public void setQrCodeValue(String qrCodeValue) {
        this.qrCodeValue = qrCodeValue;
    }

    public int getBarcodeFormats() {
        return barcodeFormats;
    }

    public void setBarcodeFormats(int barcodeFormats) {
        this.barcodeFormats = barcodeFormats;
    }

    /** How long the reader waits for its detector, in seconds. */
    public int getTimeoutSeconds() {
        return timeoutSeconds;
    }

    /**
     * Stored as given, with no range check, so zero or a negative number is kept.
     */
    public void setTimeoutSeconds(int timeoutSeconds) {
        this.timeoutSeconds = timeoutSeconds;
    }

    /** Class name of the handler that validates a read code. */
    public String getActionHandler() {
        return actionHandler;
    }

    public void setActionHandler(String actionHandler) {
        this.actionHandler = actionHandler;
    }

    /** Class name of the activity that confirms a valid code. */
    public String getConfirmActivity() {
        return confirmActivity;
    }

    public void setConfirmActivity(String confirmActivity) {
        this.confirmActivity = confirmActivity;
    }

    public boolean isSkipConfirm() {
        return skipConfirm;
    }

    public void setSkipConfirm(boolean skipConfirm) {
        this.skipConfirm = skipConfirm;
    }

    public boolean isAutoFocus() {
        return autoFocus;
    }

    public void setAutoFocus(boolean autoFocus) {
        this.autoFocus = autoFocus;
    }

    public String getInvalidTitle() {
        return invalidTitle;
    }

    public String getInvalidMessage() {
        return invalidMessage;
    }

    public String getInvalidButton() {
        return invalidButton;
    }

    /**
     * Every field is written, nulls included, and replaces any extra already under the same key.
     * The Intent constructor reads a null string back as null, the same as a missing one. The
     * intent itself must not be null.
     */
    public void saveToIntent(Intent intent) {
        intent.putExtra(KEY_QR_CODE_VALUE, qrCodeValue);
        intent.putExtra(KEY_BARCODE_FORMATS, barcodeFormats);
        intent.putExtra(KEY_TIMEOUT_SECONDS, timeoutSeconds);
        intent.putExtra(KEY_ACTION_HANDLER, actionHandler);
        intent.putExtra(KEY_CONFIRM_ACTIVITY, confirmActivity);
        intent.putExtra(KEY_SKIP_CONFIRM, skipConfirm);
        intent.putExtra(KEY_AUTO_FOCUS, autoFocus);
        intent.putExtra(KEY_INVALID_TITLE, invalidTitle);
        intent.putExtra(KEY_INVALID_MESSAGE, invalidMessage);
        intent.putExtra(KEY_INVALID_BUTTON, invalidButton);
    }
}
