/*
 * Shows questionnaire JSONObjects as RecyclerView rows with docId, title, a status icon and a pin
 * icon driven by the "favorite" flag. While binding, each row's position is stored as its
 * container's tag; on a click it is read back, the open state is written into that row's JSON, and
 * a navigation request goes to the ViewCallbacks listener. setQuestionnaires adopts the first
 * batch and appends later ones, and it hides or shows the fragment's empty state. reset and
 * clearQuestionnaires drop the list, and the PinListener methods do nothing.
 */
package app.questionnaire

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import screens.FragmentType
import de.InvoiceListFragment
import app.logging.Logger
import navigation.JsonContainer
import navigation.NavigationRequest
import app.pin.PinListener
import app.questionnaire.callbacks.ViewCallbacks
import app.questionnaire4.QuestionnaireStatusPresenter
import app.status.OpenState
import com.sap.ariba.mint.R
import org.json.JSONObject
import questionnaire.list.QuestionnaireViewHolder

class QuestionnaireAdapter(
    anMobileQuestionnaireCollectionResponse: MutableList<JSONObject>?,
    mListener: ViewCallbacks,
    iEmptyView: InvoiceListFragment?,
    isforall: Boolean,
    questionnaireTypeEnum: OpenState,
    pagerTabPosition: Int,
) : RecyclerView.Adapter<QuestionnaireViewHolder>(),
    PinListener {
    companion object {

        private val TAG: String = QuestionnaireAdapter::class.java.name


        /**
         * This lives in the companion, so every adapter instance shares one value and the last
         * setCurrentPagerTab call wins.
         */
        private var currentPagerTab: Int = 0
    }

    private val listener: ViewCallbacks = mListener
    private val emptyView: InvoiceListFragment? = iEmptyView
    private val pagerTab: Int
    private var forAll: Boolean
    /**
     * A null list means no data: getItemCount returns 0, so nothing is bound. The caller's list is
     * held by reference, so appends also change that list.
     */
    private var questionnaires: MutableList<JSONObject>? = null
    private var selectedPosition: Int = 0
    private var firstLoad: Boolean = false
    private var hasData: Boolean = false
    private val clickListener =
        View.OnClickListener { view -> onItemClick(questionnaireTypeEnum, view) }

    /**
     * Collects each view holder passed to onBindViewHolder; the contains check adds each one only
     * once.
     */
    private val boundHolders: ArrayList<QuestionnaireViewHolder> = ArrayList()
    private var questionnaireType: OpenState? = questionnaireTypeEnum

    init {
        /* Constructor for a list of questionnaire Records. */
        this.questionnaires = anMobileQuestionnaireCollectionResponse
        this.hasData = false
        this.selectedPosition = 0
        this.pagerTab = pagerTabPosition
        this.forAll = isforall
        this.firstLoad = true
    }

    /**
     * when clicked, remember the position of the item and open the selected questionnaire
     *
     * @param v the clicked item view, tagged with its position
     */
    private fun onItemClick(questionnaireType: OpenState, v: View) {
        val index: Int = v.tag as Int
        selectedPosition = index
        val qn = questionnaires!![index]
            // This changes the row's own JSONObject, so the open state travels with the data to
            // the next screen and stays on the list item.
            qn.putOpt(
            "clientSetQuestionnairetype", questionnaireType
        )
    val navData = NavigationRequest(
            FragmentType.QuestionnaireFragment, FragmentType.QuestionnaireListFragment,
            JsonContainer(qn),
            false, null, "ANRfxQuestionnaireList", "questionnaire"
        )
        listener.openDesiredFragment(navData)
    }

    /**
     * The questionnaireCount property below produces a JVM getter named getQuestionnaireCount, so
     * this function needs a different JVM name to avoid a clash.
     */
    @JvmName("questionnaireCountOf")
    fun getQuestionnaireCount(): Int = questionnaires?.size ?: 0

    fun setQuestionnaires(anQuestionnaires: MutableList<JSONObject>?) {
        // A null or empty batch changes nothing, except that before the first non-empty batch it
        // shows the empty state. For example, 10 items and then an empty batch leaves 10 rows, and
        // the empty state stays hidden.
        if (anQuestionnaires != null && anQuestionnaires.size != 0) {
            val trbefore = ( questionnaires == null )
            if (trbefore) {
                questionnaires = anQuestionnaires
                hasData = false
            } else {

                questionnaires!!.addAll(anQuestionnaires)
            }
            if (emptyView != null) {
                emptyView.hideEmptyState()
            }
            notifyDataSetChanged()
            // firstLoad stays false after reset or clearQuestionnaires, so an empty batch after
            // either does not show the empty state again.
            firstLoad = false
        } else if (firstLoad) {
            if (emptyView != null) {
                emptyView.showEmptyState()
            }
        }
    }

    /**
     * Used to clear the list of Questionnaire elements and reset the selected position to the first item
     */
    fun reset() {
        questionnaires = null
        notifyDataSetChanged()
        selectedPosition = 0
        notifyItemChanged(selectedPosition)
    }

    fun clearQuestionnaires() {
        // The RecyclerView is not notified here, so a later notify or setQuestionnaires call must
        // follow before the view reads the item count again.
        questionnaires = null
    }

    val questionnaireCount: Int
        get() = if (questionnaires != null) questionnaires!!.size else 0

    override fun getItemCount(): Int {
        val count: Int =
            if (questionnaires == null) 0 else questionnaires!!.size
        return count
    }

    override fun onBindViewHolder(vh: QuestionnaireViewHolder, position: Int) {
        /**
         * update the UI. The questionnaire status is also set.
         */


        val qn: JSONObject = questionnaires!![position]

        val idView = vh.docIdView
        idView.context
        vh.mainContainer.setTag(position)


        if (!boundHolders.contains(vh)) boundHolders.add(vh)


        idView.setText(qn.optString("docId"))

        // next set status icons

        var status: String? = qn.optString("status")
        // optString never returns null. It gives empty text for a missing key and the text "null"
        // for a JSON null, and both cases fall back to the project's status.
        if (status == null || status.isBlank() || status.equals(
                "null",
                ignoreCase = true
            )
        ) {
            // With no "project" object, optJSONObject gives null and the chained call throws; the
            // exception is caught here, and status keeps its blank or "null" text.
            try {
                status = qn.optJSONObject("project").optString("status")
                Logger.getInstance().logDebug(
                    TAG, "Getting Project level status **************** "
                )
            } catch (e: Exception) {
                Logger.getInstance().logError(
                    TAG, "Project level status exception   **************** " + e.printStackTrace()
                )
            }
        }

        // Because status is non-null on the paths above, a blank status still reaches bindStatus
        // with the icon visible.
        if (status != null) {
            vh.statusView.visibility = View.VISIBLE
            QuestionnaireStatusPresenter.bindStatus(
                status,
                vh,
                questionnaireType!!,
                qn
            )
        } else {
            vh.statusView.visibility = View.INVISIBLE
        }


        // set title text
        vh.titleView.setText(qn.optString("title"))
        // optBoolean gives false when the key is missing. markFavorite and markUnfavorite change
        // this flag, but the icon only updates when the row is bound again.
        val favorite: Boolean = qn.optBoolean("favorite")

        if (favorite) {
            vh.iconLayout.visibility = View.VISIBLE
            vh.pinIcon.visibility = View.VISIBLE

        } else {
            // INVISIBLE keeps the icon's space, so pinned and unpinned rows line up.
            vh.iconLayout.visibility = View.INVISIBLE
            vh.pinIcon.visibility = View.INVISIBLE

        }

        // Every row shares one listener; the tag set above tells rows apart.
        vh.mainContainer.setOnClickListener(this.clickListener)
    }

    override fun onCreateViewHolder(parent: ViewGroup, i: Int): QuestionnaireViewHolder {
        val context: Context = parent.getContext()
        val inflater: LayoutInflater = LayoutInflater.from(context)
        // attachToRoot is false because RecyclerView attaches the row itself; the parent is passed
        // only for layout params.
        val contactView: View = inflater.inflate(R.layout.questionnaire_list_element, parent, false)
        return QuestionnaireViewHolder(contactView)
    }

    override fun showDialog(customerANID: String, docId: String, pin: Boolean) {
    }

    override fun setPinInVisible(position: Int) {
    }

    override fun setPinVisible(position: Int) {
    }

    fun markUnfavorite(position: Int) {
        // Only the JSON changes here, with no notify, so the caller must refresh the row to update
        // the pin icon.
        val `object`: JSONObject = questionnaires!![position]
        `object`.putOpt("favorite", false)
    }

    fun markFavorite(position: Int) {
        val `object`: JSONObject = questionnaires!![position]
        `object`.putOpt("favorite", true)
    }

    fun setCurrentPagerTab(CurrentPagerTab: Int) {
        currentPagerTab = CurrentPagerTab
        Logger.getInstance().logDebug(
            TAG,
            "setQuestionnaireCurrentPagerTab   **************** " + currentPagerTab
        )
    }
}
