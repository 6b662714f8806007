package label

import java.util.HashMap

import com.github.mikephil.charting.formatter.ValueFormatter as e_2

class FloatLabelMap : e_2() {
    /**
     * Boxed Float keys mean NaN matches NaN, while 0.0f and -0.0f are separate keys.
     */
    private val labelsByValue = HashMap<Float, String>()
}
