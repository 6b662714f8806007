package tk

import androidx.annotation.FontRes
import com.sap.ariba.mint.R

/**
 * The font resource of each text role of the app.ui2 theme; the app ships one theme font.
 */
object FontResources {
    @FontRes val headlineFont: Int = R.font.regular_seventy_two
    @FontRes val titleFont: Int = R.font.regular_seventy_two
    @FontRes val subtitleFont: Int = R.font.regular_seventy_two
    @FontRes val bodyFont: Int = R.font.regular_seventy_two
    @FontRes val labelFont: Int = R.font.regular_seventy_two
    @FontRes val captionFont: Int = R.font.regular_seventy_two
    @FontRes val buttonFont: Int = R.font.regular_seventy_two
    @FontRes val overlineFont: Int = R.font.regular_seventy_two
}
