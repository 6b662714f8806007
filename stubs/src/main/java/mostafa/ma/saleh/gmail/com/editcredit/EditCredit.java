// Stand-in for the EditCredit credit-card field library (not served by the registry): a digits-only
// text field that tells the card type from the number's prefix and whether the number fits it.
package mostafa.ma.saleh.gmail.com.editcredit;

import android.content.Context;
import android.text.InputFilter;
import android.text.InputType;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatEditText;

import java.util.regex.Pattern;

public class EditCredit extends AppCompatEditText {

    /** Card types by number prefix, with the number lengths each allows. */
    public enum Card {
        VISA("^4", 13, 19),
        MASTERCARD("^(5[1-5]|2[2-7])", 16, 16),
        AMERICAN_EXPRESS("^3[47]", 15, 15),
        DISCOVER("^6(011|5)", 16, 19),
        UNKNOWN("^$", 0, 0);

        private final Pattern prefix;
        private final int minLength;
        private final int maxLength;

        Card(String prefix, int minLength, int maxLength) {
            this.prefix = Pattern.compile(prefix);
            this.minLength = minLength;
            this.maxLength = maxLength;
        }

        static Card from(String digits) {
            for (Card card : values()) {
                if (card != UNKNOWN && card.prefix.matcher(digits).find()) {
                    return card;
                }
            }
            return UNKNOWN;
        }
    }

    public EditCredit(Context context) {
        this(context, null);
    }

    public EditCredit(Context context, AttributeSet attrs) {
        this(context, attrs, androidx.appcompat.R.attr.editTextStyle);
    }

    public EditCredit(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setInputType(InputType.TYPE_CLASS_NUMBER);
        setFilters(new InputFilter[]{new InputFilter.LengthFilter(19)});
    }

    private String digits() {
        return getText() == null ? "" : getText().toString().replaceAll("[^0-9]", "");
    }

    public Card getCardType() {
        return Card.from(digits());
    }

    public boolean isCardValid() {
        int length = digits().length();
        Card card = getCardType();
        return card != Card.UNKNOWN && length >= card.minLength && length <= card.maxLength;
    }
}
