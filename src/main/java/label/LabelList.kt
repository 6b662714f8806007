package label

import com.github.mikephil.charting.formatter.ValueFormatter as e_2

class LabelList(labels: List<String>) : e_2() {
   /**
    * The list is kept as given, not copied.
    */
   private val labels: List<String> = labels
}
