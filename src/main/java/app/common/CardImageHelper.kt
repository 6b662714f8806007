/*
 * Sets a card brand drawable on an image view from a card type string, through one shared
 * instance. Both methods compare VISA, MASTERCARD and AMEX case-insensitively and use the home
 * icon for any other value. Each returns the same view it was given, so a caller can chain on it.
 */
package app.common

import android.widget.ImageView
import androidx.appcompat.widget.AppCompatImageView
import app.logging.Logger
import com.sap.ariba.mint.R

class CardImageHelper private constructor() {
    companion object {
        /**
         * Created eagerly; the private constructor makes getInstance the only way to get an
         * instance.
         */
        private val INSTANCE = CardImageHelper()

        fun getInstance(): CardImageHelper {
            return INSTANCE
        }
    }

    fun setAppCompatCardImage(cardType: String?, creditCardImage: AppCompatImageView): AppCompatImageView {
        // The `!!` in the log text throws a NullPointerException for a null type, so no image is
        // set in that case.
        Logger.getInstance().logDebug(CardImageHelper::class.java, "setCreditCardTypeForAppCompatImageView **************** ${cardType!!}")
        when {
            cardType.equals("VISA", ignoreCase = true) -> {
                creditCardImage.setImageResource(R.drawable.ico_visa)
            }
            cardType.equals("MASTERCARD", ignoreCase = true) -> {
                creditCardImage.setImageResource(R.drawable.ico_mastercard)
            }
            cardType.equals("AMEX", ignoreCase = true) -> {
                creditCardImage.setImageResource(R.drawable.ico_amex)
            }
            else -> {
                creditCardImage.setImageResource(R.drawable.ic_sap_icon_home)
            }
        }
        return creditCardImage
    }

    fun setCardImage(cardType: String?, creditCardImage: ImageView): ImageView {
        // A null type skips the whole when, so the view keeps whatever image it already showed.
        cardType?.let {
            when {
                cardType.equals("VISA", ignoreCase = true) -> {
                    creditCardImage.setImageResource(R.drawable.ico_visa)
                }
                cardType.equals("MASTERCARD", ignoreCase = true) -> {
                    creditCardImage.setImageResource(R.drawable.ico_mastercard)
                }
                cardType.equals("AMEX", ignoreCase = true) -> {
                    creditCardImage.setImageResource(R.drawable.ico_amex)
                }
                else -> {
                    creditCardImage.setImageResource(R.drawable.ic_sap_icon_home)
                }
            }
        }
        return creditCardImage
    }
}
