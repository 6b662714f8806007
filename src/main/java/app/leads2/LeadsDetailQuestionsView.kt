package app.leads2

import org.greenrobot.eventbus.EventBus as EventBus2
import android.content.Context
import android.view.LayoutInflater
import android.view.View
import com.sap.ariba.mint.R
import com.sap.ariba.mint.aribasupplier.Collections.CustomView.LeadsAnswersListView
import com.sap.ariba.mint.aribasupplier.Collections.CustomView.LeadsQuestionsListView
import com.sap.ariba.mint.aribasupplier.NetworkingService.NetworkingService
import de.LeadsDetailFragment
import com.androidnetworking.error.ANError as a_2
import com.androidnetworking.interfaces.JSONObjectRequestListener as c_2
import org.json.JSONArray
import org.json.JSONException
import org.json.JSONObject
import views.BaseCardView
import app.logging.Logger
import org.greenrobot.eventbus.Subscribe as m_2

class LeadsDetailQuestionsView(context: Context, private val detailFragment: LeadsDetailFragment) :
    BaseCardView(context, null) {
    companion object {
        private val TAG = LeadsDetailQuestionsView::class.java.name
    }

    val questionsView: LeadsQuestionsListView
    val answersView: LeadsAnswersListView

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

    fun loadQuestions(anRfxDTOList: JSONObject) {
        val queryParameters: HashMap<String, String> =
            java.util.HashMap()

        queryParameters["rfxEvent.rfxId"] = anRfxDTOList.optString("id")
        queryParameters["rfxEvent.sourcingOrg"] =
            anRfxDTOList.optString("sourcingOrg")
        queryParameters["top"] = "100"

        NetworkingService.getInstance()
            .anNewStackAPIsGET("discovery/rfx/events/questions-answers?", queryParameters,
                object : c_2 {

                    override fun onError(anError: a_2) {
                        Logger.getInstance().logDebug(TAG, anError.message)
                    }
                    override fun onResponse(anQuestionsResponse: JSONObject) {
                        try {
                            questions =
                                anQuestionsResponse.getJSONArray("qaList")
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
        if (!EventBus2.getDefault().isRegistered(this)) EventBus2.getDefault().register(this)
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        if (EventBus2.getDefault().isRegistered(this)) EventBus2.getDefault().unregister(this)
    }

    @m_2
    fun onEvent(event: QuestionEvent) {
        if (event.question == null) {
            questionsView.visibility = View.VISIBLE
            answersView.visibility = View.GONE
            questionsView.setQuestions(questions)
            detailFragment.updateReplyVisibility(null, false)
        } else {
            detailFragment.updateReplyVisibility(event.question)
            questionsView.visibility = View.GONE
            answersView.visibility = View.VISIBLE
            answersView.showToolbar()
            answersView.setQuestion(event.question)
        }
    }

    class QuestionEvent(val question: JSONObject?)
}
