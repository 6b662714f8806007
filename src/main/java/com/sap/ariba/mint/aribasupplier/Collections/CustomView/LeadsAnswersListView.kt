/*
 * Shows one lead question followed by its answers in a vertical RecyclerView inflated from
 * leads_detail_answers. All rows live in one list of JSON objects. Every change builds a new
 * AnswersAdapter over that list and sets it on the RecyclerView. setQuestion replaces the
 * contents, addAnswer appends one row, and the back button posts a question event carrying no
 * question.
 */
package com.sap.ariba.mint.aribasupplier.Collections.CustomView

import android.content.Context
import android.graphics.PorterDuff
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.LinearLayout

import androidx.appcompat.widget.AppCompatImageView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.sap.ariba.mint.R

import leads.AnswersAdapter
import org.greenrobot.eventbus.EventBus
import app.common.ColorResolver
import app.common.SpacingItemDecoration
import app.logging.Logger
import app.leads2.LeadsDetailQuestionsView

import org.json.JSONArray
import org.json.JSONException
import org.json.JSONObject

class LeadsAnswersListView constructor(context: Context, attributeSet: AttributeSet) : LinearLayout(context, attributeSet) {

    private val recyclerView: RecyclerView
    private val backButton: AppCompatImageView
    private val toolbarLayout: LinearLayout

    /**
     * Row data: after setQuestion, index 0 holds the question and later indices hold its answers
     * plus any rows added with addAnswer.
     */
    private val answers = arrayListOf<JSONObject>()

    init {

        val inflater =  context.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater
        inflater.inflate(R.layout.leads_detail_answers, this, true)

        recyclerView = findViewById(R.id.recycler_view_answers)!!
        recyclerView.layoutManager = LinearLayoutManager(context)
        recyclerView.addItemDecoration(SpacingItemDecoration(25,true,25))

        backButton = findViewById(R.id.back_button)!!
        backButton.setColorFilter(ColorResolver.getInstance().getColor(R.color.black), PorterDuff.Mode.SRC_ATOP)
        backButton.setOnClickListener { onBackClicked(it) }

        toolbarLayout = findViewById(R.id.toolbar_layout)!!
        // The toolbar starts hidden and appears only after showToolbar.
        toolbarLayout.visibility = View.GONE
    }

    fun addAnswer(answer: JSONObject ){
        answers.add(answer)
        // A new adapter is made on each add instead of notifying the current one.
        val adapter = AnswersAdapter(answers,recyclerView)
        recyclerView.adapter = adapter
    }

    fun showToolbar(){
        toolbarLayout.visibility = View.VISIBLE
    }

    fun setQuestion(question: JSONObject?){

        // This is a question clear request
        if(question == null){
            answers.clear()
            val adapter = AnswersAdapter(answers,recyclerView)
            recyclerView.adapter = adapter
            return
        }

        try {
            answers.clear()
            answers.add(question)
            // isNull is true both when the key is missing and when it holds JSON null, so a
            // question without answers yields a single row. For example, a question whose answer
            // array has 2 objects gives 3 rows.
            if(false == question.isNull("answer") ) {
                val answersArray: JSONArray = question.getJSONArray("answer")
                for (i in 0 until answersArray.length()) {
                    answers.add(answersArray.getJSONObject(i))
                }
            }
            val adapter = AnswersAdapter(answers, recyclerView)
            recyclerView.adapter = adapter

        }catch (e: JSONException){
            // Thrown when answer is not an array or one of its items is not an object. The list
            // keeps what was added before the failure, and no new adapter is set.
            Logger.getInstance().logDebug(logTag,e.message)
        }
    }


    companion object LeadsAnswersCompanion {
        private val logTag = LeadsAnswersListView::class.java.name

        @Suppress("UNUSED", "UNUSED_PARAMETER")
        private fun onBackClicked(view: View) {
            EventBus.getDefault().post(LeadsDetailQuestionsView.QuestionEvent(null))
        }
    }
}
