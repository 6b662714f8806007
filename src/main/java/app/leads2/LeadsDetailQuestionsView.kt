/*
 * Inflates a card that holds a questions list and an answers panel, fetches the
 * question-and-answer entries for one sourcing event, and shows either the whole list or a single
 * entry depending on how many entries come back. loadQuestions builds the query from the event's
 * id and sourcing org, and its response handler keeps the array in questions so onEvent can bring
 * the list back later. While attached to a window the view is registered on the default EventBus.
 * A QuestionEvent that carries a question opens that entry in the answers panel, and one that
 * carries null returns to the list. Every switch also tells the detail fragment how to show its
 * reply control.
 */
package app.leads2

import org.greenrobot.eventbus.EventBus
import android.content.Context
import android.view.LayoutInflater
import android.view.View
import com.sap.ariba.mint.R
import com.sap.ariba.mint.aribasupplier.Collections.CustomView.LeadsAnswersListView
import com.sap.ariba.mint.aribasupplier.Collections.CustomView.LeadsQuestionsListView
import com.sap.ariba.mint.aribasupplier.NetworkingService.NetworkingService
import de.LeadsDetailFragment
import com.androidnetworking.error.ANError
import com.androidnetworking.interfaces.JSONObjectRequestListener
import org.json.JSONArray
import org.json.JSONException
import org.json.JSONObject
import views.BaseCardView
import app.logging.Logger
import org.greenrobot.eventbus.Subscribe

class LeadsDetailQuestionsView(context: Context, private val detailFragment: LeadsDetailFragment) :
    BaseCardView(context, null) {
    companion object {
        private val TAG = LeadsDetailQuestionsView::class.java.name
    }

    val questionsView: LeadsQuestionsListView
    val answersView: LeadsAnswersListView

    /**
     * Holds the last qaList array received and stays null until a response parses. onEvent hands
     * it to the list as it is, so a null event before any response passes null.
     */
    private var questions: JSONArray? = null

    init {
        (context.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater).inflate(
            R.layout.leads_detail_questions_answers,
            this, true
        )

        questionsView =
            findViewById<LeadsQuestionsListView>(R.id.leads_questions)
        answersView =
            findViewById<LeadsAnswersListView>(R.id.leads_answers)
    }

    /**
     * Asks for at most 100 entries. The id and sourcingOrg values are read with optString, so a
     * missing key does not throw here.
     */
    fun loadQuestions(anRfxDTOList: JSONObject) {
        val queryParameters: HashMap<String, String> =
            java.util.HashMap()

        queryParameters["rfxEvent.rfxId"] = anRfxDTOList.optString("id")
        queryParameters["rfxEvent.sourcingOrg"] =
            anRfxDTOList.optString("sourcingOrg")
        queryParameters["top"] = "100"

        NetworkingService.getInstance()
            .anNewStackAPIsGET("discovery/rfx/events/questions-answers?", queryParameters,
                object : JSONObjectRequestListener {

                    override fun onError(anError: ANError) {
                        Logger.getInstance().logDebug(TAG, anError.message)
                    }
                    override fun onResponse(anQuestionsResponse: JSONObject) {
                        try {
                            questions =
                                anQuestionsResponse.getJSONArray("qaList")
                            // Chooses the layout from the entry count. For example, 3 entries show
                            // the list, 1 entry opens entry 0 in the answers panel, and 0 entries
                            // show the answers panel with a null question, which is also what the
                            // fragment receives.
                            if (questions!!.length() > 1) {
                                questionsView.visibility = View.VISIBLE
                                answersView.visibility =
                                    View.GONE
                                questionsView.setQuestions(questions)
                                detailFragment.updateReplyVisibility(null, false)
                            } else {
                                questionsView.visibility =
                                    View.GONE
                                answersView.visibility = View.VISIBLE
                                answersView.setQuestion(if (questions!!.length() == 1) questions!!.getJSONObject(
                                    0
                                ) else null)
                                detailFragment.updateReplyVisibility(if (questions!!.length() == 1) questions!!.getJSONObject(
                                    0
                                ) else null)
                            }
                        } catch (e: JSONException) {
                            Logger.getInstance().logDebug(TAG, e.message)
                        }
                    }
                })
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        // The isRegistered guard stops a repeated attach from registering the same view twice.
        if (!EventBus.getDefault().isRegistered(this)) EventBus.getDefault().register(this)
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        // Unregistering on detach keeps bus events from reaching a view that is no longer in a
        // window.
        if (EventBus.getDefault().isRegistered(this)) EventBus.getDefault().unregister(this)
    }

    @Subscribe
    fun onEvent(event: QuestionEvent) {
        // A null question means go back to the list, which is redrawn from the cached array
        // without a new request.
        if (event.question == null) {
            questionsView.visibility = View.VISIBLE
            answersView.visibility = View.GONE
            questionsView.setQuestions(questions)
            detailFragment.updateReplyVisibility(null, false)
        } else {
            detailFragment.updateReplyVisibility(event.question)
            questionsView.visibility = View.GONE
            answersView.visibility = View.VISIBLE
            // Only this path shows the toolbar. A single entry opened by loadQuestions does not
            // call it.
            answersView.showToolbar()
            answersView.setQuestion(event.question)
        }
    }

    /**
     * Carries the entry to open, or null to return to the list.
     */
    class QuestionEvent(val question: JSONObject?)
}
