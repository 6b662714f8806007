// Stand-in for net.igenius customcheckbox, written for this app: only the members it calls
// (isChecked/setChecked and click listeners, inherited). As the library's box, a tap leaves the
// state to a click listener set on it, and toggles it only when none is set.
package net.igenius.customcheckbox;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatCheckBox;

public class CustomCheckBox extends AppCompatCheckBox {

    public CustomCheckBox(Context context) {
        super(context);
    }

    public CustomCheckBox(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CustomCheckBox(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public boolean performClick() {
        return hasOnClickListeners() ? callOnClick() : super.performClick();
    }
}
