/*
 * Shows a list of JSON answers in a RecyclerView, ordered by the day each one was created. At
 * construction the answers are bucketed by their "created" timestamp, formatted as a short date.
 * The day strings are sorted by parsing them back, and the answers are flattened into one list of
 * day/answer pairs that the adapter counts and binds from. Each holder shows the message, the
 * creator and the time of day, and styles the bubble by whether the creator name matches the
 * signed-in user.
 */
package leads

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.common.CommonUtils
import app.common.DateFormatter
import app.common.DrawableProvider
import app.logging.Logger
import com.sap.ariba.mint.R
import org.json.JSONException
import org.json.JSONObject
import java.io.IOException
import java.text.ParseException
import java.util.Collections
import java.util.Date
import java.util.Locale

class AnswersAdapter(answers: List<JSONObject>, recyclerView: RecyclerView) :
    RecyclerView.Adapter<AnswersAdapter.AnswerViewHolder>() {
    /**
     * Starts empty and is replaced in the init block; it stays empty when grouping throws. It is
     * declared above the init block, so it is initialized before that block runs.
     */
    private var pairs = mutableListOf<KeyValuePair<String, JSONObject>>()

    /**
     * Pairs a day string with one answer; equality and hash cover both parts. Only value is
     * readable from outside, and binding uses just the value.
     */
    class KeyValuePair<K, V>(private val key: K, val value: V) {
        override fun equals(other: Any?): Boolean {
            if (other !is KeyValuePair<*, *>) return false
            return key == other.key && value == other.value
        }

        override fun hashCode(): Int {
            return (key?.hashCode() ?: 0) xor (value?.hashCode() ?: 0)
        }
    }

    /**
     * Answers within a day keep their input order, while the day order comes only from the sort,
     * since the map is a HashMap. An answer without "created" throws JSONException and the whole
     * grouping is abandoned. Example: two answers on one day and one on an earlier day give the
     * earlier day's answer first, then the other two in input order.
     */
    @Throws(JSONException::class)
    private fun groupAnswersByDate(answers: List<JSONObject>): MutableList<KeyValuePair<String, JSONObject>> {
        val orderedPairs = mutableListOf<KeyValuePair<String, JSONObject>>()
        val keys: MutableMap<String, MutableList<JSONObject>> = HashMap()
        for (answer in answers) {
            val dateFormatter = DateFormatter.instance.getShortSlashDateFormat()
            // The time of day is dropped here, so answers are ordered across days by day only.
            val date = dateFormatter!!.format(answer.getLong("created"))
            if (!keys.containsKey(date)) {
                keys[date] = ArrayList()
            }
            keys[date]!!.add(answer)
        }
        val dateKeys = ArrayList(keys.keys)
        Collections.sort(
            dateKeys
        ) { s1: String, s2: String -> compareDates(s1, s2) }
        for (date in dateKeys) {
            for (answer in keys[date]!!) {
                orderedPairs.add(KeyValuePair(date, answer))
            }
        }
        return orderedPairs
    }

    /**
     * Returns -1 when d1 parses to an earlier day than d2, 1 otherwise, and 0 only when parsing
     * throws ParseException.
     */
    private fun compareDates(d1: String, d2: String): Int {
        val f = DateFormatter.instance.getShortSlashDateFormat()
        var date: Date
        try {
            date = f!!.parse(d1)!!
            val date2 = f.parse(d2)
            return if (date.before(date2)) {
                -1
            } else {
                1
            }
        } catch (_e: ParseException) {
        }
        return 0
    }

    override fun onBindViewHolder(holder: AnswerViewHolder, position: Int) {
        try {
            // A JSON failure is only logged. The row's message layout stays hidden, so nothing the
            // recycled holder showed before is displayed.
            holder.bindAnswer(pairs[position])
        } catch (e: JSONException) {
            Logger.getInstance().logDebug(TAG, e.message)
        } catch (e: IOException) {
            Logger.getInstance().logDebug(TAG, e.message)
        }
    }

    /**
     * attachToRoot is false because RecyclerView attaches the row itself; the parent's context is
     * kept for drawable lookups.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): AnswerViewHolder {
        val view = LayoutInflater.from(parent.context)
            .inflate(R.layout.leads_detail_answers_listitem, parent, false)

        return AnswerViewHolder(view, parent.context)
    }

    override fun getItemCount(): Int {
        return pairs.size
    }

    init {
        try {
            pairs = groupAnswersByDate(answers)
            // Scrolls to the last pair, which is the latest day's last answer.
            recyclerView.scrollToPosition(pairs.size - 1)
        } catch (e: JSONException) {
            Logger.getInstance().logDebug(TAG, e.message)
        }
    }

    class AnswerViewHolder(root: View, private val context: Context) :
        RecyclerView.ViewHolder(root) {
        private val messageTextView: TextView
        private val senderTextView: TextView
        private val dateTextView: TextView
        private val dateOnlyTextView: TextView
        private val dateLayout: LinearLayout
        private val answersMessageLayout: LinearLayout
        private val answersWrapper: LinearLayout

        /**
         * Both layouts are hidden first; getString and getLong throw on a missing key before the
         * message layout is made visible again.
         */
        @Throws(JSONException::class, IOException::class)
        fun bindAnswer(answer: KeyValuePair<String, JSONObject>) {
            dateLayout.visibility = View.GONE
            answersMessageLayout.visibility = View.GONE
            val message = answer.value.getString("message")
            val creatorName = answer.value.getString("creatorName")
            val created = answer.value.getLong("created")
            answersMessageLayout.visibility = View.VISIBLE
            messageTextView.text = message
            senderTextView.text = creatorName
            dateTextView.text = formatTime(created)
            val users = CommonUtils.getUsers()!!
            val name = "${users.firstName} ${users.lastName}"
            // A case-insensitive substring match: a creatorName that contains the user's first and
            // last names joined by one space, in any letter case, counts as the user's own answer.
            val isFromUser =
                answer.value.getString("creatorName").uppercase(Locale.getDefault()).contains(
                    name.uppercase(Locale.getDefault())
                )
            //If the creator is the current logged in user this means this answer is from you, hence add your own
            //styling and position
            answersMessageLayout.background = DrawableProvider.getInstance().getDrawable(
                context,
                if (isFromUser) R.drawable.answer_anperson_rounded_bg else R.drawable.answer_rounded_bg
            )
            // A new LayoutParams is built on each bind and both margins are set in both branches,
            // so a recycled holder never keeps the other side's offset. Own answers get 32 dp left
            // and 16 dp right, and other answers the reverse.
            val params = LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT
            )
            params.leftMargin = CommonUtils.dpToPx(if (isFromUser) 32 else 16)
            params.rightMargin = CommonUtils.dpToPx(if (isFromUser) 16 else 32)
            answersMessageLayout.layoutParams = params
        }

        /**
         * Shows only the time of day; the day is implied by the sort order.
         */
        private fun formatTime(time: Long): String {
            val dateFormatter = DateFormatter.instance.getTimeOnlyFormat()
            return dateFormatter.format(time)
        }

        /**
         * Looks up each child view once per holder, so binding does not search the view tree
         * again.
         */
        init {
            messageTextView = itemView.findViewById(R.id.message_textview)
            senderTextView = itemView.findViewById(R.id.sender_textview)
            dateTextView = itemView.findViewById(R.id.date_textview)
            dateOnlyTextView = itemView.findViewById(R.id.date_only_textview)
            dateLayout = itemView.findViewById(R.id.date_layout)
            answersMessageLayout = itemView.findViewById(R.id.answers_message_layout)
            answersWrapper = itemView.findViewById(R.id.answers_wrapper)
        }
    }

    companion object {
        private val TAG = AnswersAdapter::class.java.name
    }
}
