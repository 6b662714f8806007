/*
 * Turns a tap on a question row into a QuestionEvent on the default EventBus, carrying the
 * question JSON at the row's adapter position; a failed lookup is only logged.
 */
package leads

import leads.QuestionsAdapter.QuestionViewHolder
import android.view.View
import app.leads2.LeadsDetailQuestionsView
import app.logging.Logger
import org.json.JSONException
import org.greenrobot.eventbus.EventBus

class ClickableQuestionViewHolder(view: View, private val adapter: QuestionsAdapter) :
    QuestionViewHolder(view) {
    override fun onClick(v: View) {
        try {
            val question = adapter.questions.getJSONObject(adapterPosition)
            EventBus.getDefault().post(LeadsDetailQuestionsView.QuestionEvent(question))
        } catch (e: JSONException) {
            Logger.getInstance().logDebug(QuestionsAdapter.logTag, e.message)
        }
    }
}
