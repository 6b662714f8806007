package qrsettings;

import android.content.Intent;

/**
 * The QR code reader settings an intent carries: the value of the code that was read.
 */
public class QrCodeSettings {

    private static final String KEY_QR_CODE_VALUE = "qrsettings.QR_CODE_VALUE";

    private String qrCodeValue;

    public QrCodeSettings() {
    }

    public QrCodeSettings(Intent intent) {
        if (intent != null) {
            qrCodeValue = intent.getStringExtra(KEY_QR_CODE_VALUE);
        }
    }

    public String getQrCodeValue() {
        return qrCodeValue;
    }

    public void setQrCodeValue(String qrCodeValue) {
        this.qrCodeValue = qrCodeValue;
    }

    public void saveToIntent(Intent intent) {
        intent.putExtra(KEY_QR_CODE_VALUE, qrCodeValue);
    }
}
