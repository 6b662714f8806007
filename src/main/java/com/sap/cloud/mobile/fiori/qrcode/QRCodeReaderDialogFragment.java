package com.sap.cloud.mobile.fiori.qrcode;

import com.sap.ariba.mint.R;

import android.app.Dialog;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.DialogFragment;


/**
 * A dialog used with the QRCodeReaderScreen component.
 */
public class QRCodeReaderDialogFragment extends DialogFragment {

    public static String REQUEST_KEY = "BARCODE_REQUEST_KEY";

    public static String RESULT_KEY = "BARCODE_RESULT_KEY";

    public static String DIALOG_TAG = "QRCodeReaderDialogFragment";

    private ScannerOptions config;
    private QRCodeReaderScreen readerScreen;

    /**
     * The reader is released before the dialog is dismissed.
     */
    private void dismissReader() {
        readerScreen.release();
        Dialog dialog = getDialog();
        if(dialog != null) {
            dialog.dismiss();
        }
    }

    /**
     * Null or empty results are ignored and scanning continues. The first non-empty value is
     * delivered and then the reader closes.
     */
    private void deliverResult (String result) {
        if(!TextUtils.isEmpty(result)) {
            Bundle scanResult = new Bundle();
            scanResult.putString(RESULT_KEY, result);
            getParentFragmentManager().setFragmentResult(REQUEST_KEY, scanResult);
            dismissReader();
        }
    }

    private void onCloseClicked(View view) {
        dismissReader();
    }

    /**
     * Create an instance of a QRCodeReaderDialogFragment.
     * After a valid QR code is found the fragment will dismiss itself and the valid code
     * will be delivered to a listener using Fragment Result API.
     *
     * To set the listener do a similar call from the hosting fragment:
     * <code>
     *     getParentFragmentManager().setFragmentResultListener(QRCodeReaderDialogFragment.REQUEST_KEY, this, (requestKey, result) -> {
     *         String barcode = result.getString(QRCodeReaderDialogFragment.RESULT_KEY);
     *     });
     * </code>
     * @return an instance of a QRCodeReaderDialogFragment.
     */
    public static QRCodeReaderDialogFragment newInstance(ScannerOptions config){
        QRCodeReaderDialogFragment fragment = new QRCodeReaderDialogFragment();
        Bundle args = new Bundle();
        args.putSerializable("ARG_CONFIG", config);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStyle(STYLE_NO_FRAME, R.style.QRCodeReaderDialogTheme);
        Bundle args = getArguments();
        if (args != null) {
            // setQRConfig needs a non-null config, so create this fragment through newInstance.
            config = (ScannerOptions)args.getSerializable("ARG_CONFIG");
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.qr_code_reader_dialog, container, false);
    }

    @Override
    public void onStart() {
        super.onStart();
        Dialog dialog = getDialog();
        if(dialog != null) {
            // Makes the dialog window full screen. This is done in onStart because the window
            // exists by then.
            dialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        }
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        readerScreen = view.findViewById(R.id.qr_code_reader_screen);
        readerScreen.setQRConfig(config);
        // This fragment is a DialogFragment, so its child fragment manager hosts the permission
        // fragment.
        readerScreen.attach(this, this::deliverResult);
        readerScreen.setCloseReaderButtonOnClickListener(this::onCloseClicked);
    }
}
