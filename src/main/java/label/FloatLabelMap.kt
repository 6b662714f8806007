/*
 * A chart ValueFormatter holding a private map from Float values to label strings.
 */
package label

import java.util.HashMap

import com.github.mikephil.charting.formatter.ValueFormatter

class FloatLabelMap : ValueFormatter() {
    private val labelsByValue = HashMap<Float, String>()
}
