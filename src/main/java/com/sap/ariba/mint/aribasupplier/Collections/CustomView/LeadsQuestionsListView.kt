/*
 * Inflates a layout holding a vertically laid out RecyclerView and fills it with a
 * QuestionsAdapter built from a JSON array of questions.
 */
package com.sap.ariba.mint.aribasupplier.Collections.CustomView

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.LinearLayout
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.sap.ariba.mint.R
import leads.QuestionsAdapter
import org.json.JSONArray

class LeadsQuestionsListView @JvmOverloads constructor(context: Context, attributeSet: AttributeSet) : LinearLayout(context, attributeSet) {
    init {

        (context!!.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater).inflate(R.layout.leads_detail_questions, this, true)

        val recyclerViev = findViewById<RecyclerView>(R.id.questions_recycler_view)!!
        // The layout manager is set once here, so setQuestions only needs to swap in a new
        // adapter.
        recyclerViev.layoutManager = LinearLayoutManager(context)
    }

    fun setQuestions(array: JSONArray?) {
        // A null array leaves any previously set adapter in place.
        if (array == null) return
        val adapter = QuestionsAdapter(array)
        findViewById<RecyclerView>(R.id.questions_recycler_view).adapter = adapter
    }
}
