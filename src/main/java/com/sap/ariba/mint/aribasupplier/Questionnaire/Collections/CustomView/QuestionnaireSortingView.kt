/*
 * Provides a sort chooser with three options: date received, due date and title. It starts with
 * date received marked, shown by a visible checkmark and bold text. Tapping an option routes
 * through selectSort, which marks that option, unmarks the other two, posts a TypeHolder with the
 * option's key on the default EventBus, and closes the enclosing SlidingLayer. The view must be a
 * direct child of a SlidingLayer, because both the settings tap and selectSort cast parent to one.
 */
package com.sap.ariba.mint.aribasupplier.Questionnaire.Collections.CustomView

import android.content.Context
import android.graphics.Typeface
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import android.widget.LinearLayout

import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView

import app.logging.Logger

import com.sap.ariba.mint.R
import com.wunderlist.slidinglayer.SlidingLayer

import questionnaire.TypeHolder

import org.greenrobot.eventbus.EventBus

class QuestionnaireSortingView : LinearLayout {

    private val dateReceivedText: AppCompatTextView
    private val dueDateText: AppCompatTextView
    private val titleText: AppCompatTextView

    private val dateReceivedCheckmark: AppCompatImageView
    private val dueDateCheckmark: AppCompatImageView
    private val titleCheckmark: AppCompatImageView

    constructor(context: Context, attrs: AttributeSet) : super(context, attrs) {
        val inflater = context.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater
        inflater.inflate(R.layout.questionnaire_sort_layout, this, true)

        Logger.getInstance().logDebug(TAG, "QuestionnaireSortingView **************** ")

        val sortContainer = this.findViewById<LinearLayout>(R.id.questionnaire_details_sort_main_container)
        val settingCOntainer = this.findViewById<FrameLayout>(R.id.questionnaire_details_sort_setting_container)

        dateReceivedText = this.findViewById(R.id.questionnaire_details_sort_date_recieved)
        dueDateText = this.findViewById(R.id.questionnaire_details_sort_due_date)
        titleText = this.findViewById(R.id.questionnaire_details_sort_title)
        dateReceivedCheckmark = this.findViewById(R.id.questionnaire_details_sort_date_received_checkmark)
        dueDateCheckmark = this.findViewById(R.id.questionnaire_details_sort_due_date_checkmark)
        titleCheckmark = this.findViewById(R.id.questionnaire_details_sort_title_checkmark)

        // This initial marking is set only on screen; no TypeHolder is posted until the user taps
        // an option.
        dateReceivedCheckmark.visibility = View.VISIBLE
        dateReceivedText.setTypeface(null, Typeface.BOLD)
        dueDateCheckmark.visibility = View.INVISIBLE
        titleCheckmark.visibility = View.INVISIBLE
        dueDateText.setTypeface(null, Typeface.NORMAL)
        titleText.setTypeface(null, Typeface.NORMAL)


        // A tap on the settings area closes the layer without changing or posting the sort.
        settingCOntainer.setOnClickListener { v -> onSettingClick(v) }

        // Registering an empty handler still makes the container clickable, so taps on the panel
        // do not pass to views behind it.
        sortContainer.setOnClickListener { v -> onMainContainerClick(v) }

        dateReceivedText.setOnClickListener { v -> onDateReceivedClick(v) }

        dueDateText.setOnClickListener { v -> onDueDateClick(v) }

        titleText.setOnClickListener { v -> onTitleClick(v) }

    }

    private fun onSettingClick(v: View) {
        // The cast throws ClassCastException if the view is placed under any other parent type.
        val slidingLayer = parent as SlidingLayer
        slidingLayer.closeLayer(true)
    }

    private fun onMainContainerClick(v: View) {

    }

    private fun onDateReceivedClick(v: View) {
        // The key passed as otherKey belongs to the tapped option; the last four arguments are the
        // two options being unmarked.
        selectSort(dateReceivedCheckmark, "DateReceived", dateReceivedText, dueDateText, titleText, dueDateCheckmark, titleCheckmark)
    }

    private fun onDueDateClick(v: View) {
        selectSort(dueDateCheckmark, "DueDate", dueDateText, dateReceivedText, titleText, dateReceivedCheckmark, titleCheckmark)
    }

    private fun onTitleClick(v: View) {
        selectSort(titleCheckmark, "Title", titleText, dateReceivedText, dueDateText, dateReceivedCheckmark, dueDateCheckmark)
    }

    //Event to be post to recycler fragment to  sort lists
    private fun selectSort(selectedCheckmark: AppCompatImageView, otherKey: String, selectdTextView: AppCompatTextView,
                           otherTextView: AppCompatTextView?, otherTextView2: AppCompatTextView?,
                           otherCheckmark1: AppCompatImageView, otherCheckmark2: AppCompatImageView) {
        // INVISIBLE, unlike GONE, keeps the checkmark's space, so the rows keep their positions as
        // the marking moves.
        selectedCheckmark.visibility = View.VISIBLE
        selectdTextView.setTypeface(null, Typeface.BOLD)
        selectdTextView.invalidate()

        otherCheckmark1.visibility = View.INVISIBLE
        otherCheckmark2.visibility = View.INVISIBLE
        otherTextView!!.setTypeface(null, Typeface.NORMAL)
        otherTextView2!!.setTypeface(null, Typeface.NORMAL)

        // Subscribers receive one of exactly three keys: "DateReceived", "DueDate" or "Title".
        // Tapping the already-marked option posts its key again.
        EventBus.getDefault().post(TypeHolder(otherKey))

        // The layer is closed after the event is posted, so subscribers get the new sort key
        // before the panel starts closing.
        val slidingLayer = parent as SlidingLayer
        slidingLayer.closeLayer(true)
    }

    companion object {

        private val TAG = QuestionnaireSortingView::class.java.name
    }

}
