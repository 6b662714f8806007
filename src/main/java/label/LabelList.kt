package label

import com.github.mikephil.charting.formatter.ValueFormatter

class LabelList(labels: List<String>) : ValueFormatter() {
   /**
    * The list is kept as given, not copied.
    */
   private val labels: List<String> = labels

   /** The label at the x position; positions past the list show nothing. */
   override fun getFormattedValue(value: Float): String = labels.getOrElse(value.toInt()) { "" }
}
