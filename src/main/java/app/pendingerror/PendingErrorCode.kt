/*
 * Maps each pending error code to the string resource of the same name, which serves as its title.
 * The number exists only in the constant's name, and no field holds it.
 */
package app.pendingerror

import androidx.annotation.StringRes
import com.sap.ariba.mint.R

enum class PendingErrorCode(
    @StringRes val titleResId: Int,
) {
    /**
     * The numbers have gaps: 103, 108, 110 and 117 have no constant, so valueOf with those names
     * throws IllegalArgumentException. Ordinals do not follow the numbers either; for example,
     * PENDING_ERROR_104 has ordinal 2.
     */
    PENDING_ERROR_101(titleResId = R.string.PENDING_ERROR_101),
    PENDING_ERROR_102(titleResId = R.string.PENDING_ERROR_102),
    PENDING_ERROR_104(titleResId = R.string.PENDING_ERROR_104),
    PENDING_ERROR_105(titleResId = R.string.PENDING_ERROR_105),
    PENDING_ERROR_106(titleResId = R.string.PENDING_ERROR_106),
    PENDING_ERROR_107(titleResId = R.string.PENDING_ERROR_107),
    PENDING_ERROR_109(titleResId = R.string.PENDING_ERROR_109),
    PENDING_ERROR_111(titleResId = R.string.PENDING_ERROR_111),
    PENDING_ERROR_112(titleResId = R.string.PENDING_ERROR_112),
    PENDING_ERROR_113(titleResId = R.string.PENDING_ERROR_113),
    PENDING_ERROR_114(titleResId = R.string.PENDING_ERROR_114),
    PENDING_ERROR_115(titleResId = R.string.PENDING_ERROR_115),
    PENDING_ERROR_116(titleResId = R.string.PENDING_ERROR_116),
    PENDING_ERROR_118(titleResId = R.string.PENDING_ERROR_118),
    PENDING_ERROR_119(titleResId = R.string.PENDING_ERROR_119),
    PENDING_ERROR_120(titleResId = R.string.PENDING_ERROR_120),
    PENDING_ERROR_121(titleResId = R.string.PENDING_ERROR_121),
    PENDING_ERROR_122(titleResId = R.string.PENDING_ERROR_122),
    PENDING_ERROR_123(titleResId = R.string.PENDING_ERROR_123),
    PENDING_ERROR_124(titleResId = R.string.PENDING_ERROR_124),
    PENDING_ERROR_125(titleResId = R.string.PENDING_ERROR_125),
    PENDING_ERROR_126(titleResId = R.string.PENDING_ERROR_126),
    PENDING_ERROR_127(titleResId = R.string.PENDING_ERROR_127),
    PENDING_ERROR_128(titleResId = R.string.PENDING_ERROR_128);

}
