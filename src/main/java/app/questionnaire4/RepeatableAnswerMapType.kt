package app.questionnaire4

import com.sap.ariba.mint.aribasupplier.Questionnaire.Models.Repeatable.RepeatableAnswer
import com.google.gson.reflect.TypeToken as a_2
import java.util.HashMap

/**
 * Subclass of a_2 bound to nullable HashMap of RepeatableAnswer lists.
 */
internal class RepeatableAnswerMapType : a_2<HashMap<String?, List<RepeatableAnswer?>?>?>() {
}
