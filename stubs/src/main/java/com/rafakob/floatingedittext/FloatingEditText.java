// Stand-in for rafakob FloatingEditText (com.rafakob.floatingedittext), written for this app:
// only the members its files call.
package com.rafakob.floatingedittext;

import android.content.Context;
import android.text.TextWatcher;
import android.util.AttributeSet;

import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;

/** A TextInputLayout that makes its own edit field; the text is read and set as a String. */
public class FloatingEditText extends TextInputLayout {

    private TextInputEditText editText;

    public FloatingEditText(Context context) {
        super(context);
        setup(context);
    }

    public FloatingEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        setup(context);
    }

    public FloatingEditText(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setup(context);
    }

    private void setup(Context context) {
        editText = new TextInputEditText(context);
        addView(editText);
    }

    public String getText() {
        return editText.getText() != null ? editText.getText().toString() : "";
    }

    public void setText(String text) {
        editText.setText(text);
    }

    public void addTextChangedListener(TextWatcher textWatcher) {
        editText.addTextChangedListener(textWatcher);
    }
}
