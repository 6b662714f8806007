/*
 * Lists question JSON objects from a JSONArray as text rows, each showing its message. Every
 * holder it creates is a ClickableQuestionViewHolder, which reads the same array, exposed as
 * internal, to post the tapped question. The base holder registers itself as the row's click
 * listener and does nothing on click.
 */
package leads

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.sap.ariba.mint.R
import java.io.IOException
import app.logging.Logger
import org.json.JSONArray
import org.json.JSONException
import org.json.JSONObject

class QuestionsAdapter(internal val questions: JSONArray) : RecyclerView.Adapter<QuestionsAdapter.QuestionViewHolder?>() {

    override fun onBindViewHolder(holder: QuestionViewHolder, position: Int) {
        try {
            // A missing index or message throws JSONException, which is only logged, so the row
            // keeps whatever text it showed before.
            val question = questions.getJSONObject(position)
            holder.bindQuestion(question)
        } catch (e: JSONException) {
            Logger.getInstance().logDebug(logTag, e.message)
        } catch (e: IOException) {
            Logger.getInstance().logDebug(logTag, e.message)
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): QuestionViewHolder {
        val itemView = LayoutInflater.from(parent.context)
            .inflate(R.layout.leads_detail_questions_listitem, parent, false)
        return ClickableQuestionViewHolder(itemView, this)
    }

    override fun getItemCount(): Int {
        return questions.length()
    }

    open class QuestionViewHolder(root: View) : RecyclerView.ViewHolder(root), View.OnClickListener {
        private val questionView: TextView =
            itemView.findViewById<View>(R.id.question_textview) as TextView

        @Throws(JSONException::class, IOException::class)
        fun bindQuestion(question: JSONObject) {
            questionView.text = question.getString("message")
        }

        /**
         * Subclasses override this; the listener was already set on the root in init.
         */
        override fun onClick(view: View) {
            // No action by default
        }

        init {
            root.setOnClickListener(this)
        }
    }

    companion object {
        internal val logTag: String = QuestionsAdapter::class.java.name
    }
}
