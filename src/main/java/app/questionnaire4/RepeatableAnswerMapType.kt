package app.questionnaire4

import com.sap.ariba.mint.aribasupplier.Questionnaire.Models.Repeatable.RepeatableAnswer
import com.google.gson.reflect.TypeToken
import java.util.HashMap

/**
 * Subclass of TypeToken bound to nullable HashMap of RepeatableAnswer lists.
 */
internal class RepeatableAnswerMapType : TypeToken<HashMap<String?, List<RepeatableAnswer?>?>?>() {
}
