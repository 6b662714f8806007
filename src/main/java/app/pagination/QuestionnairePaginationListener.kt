package app.pagination

import androidx.recyclerview.widget.LinearLayoutManager

/* Loads the next page of the questionnaire list when the list nears its end */
abstract class QuestionnairePaginationListener(layoutManager: LinearLayoutManager) :
    EndlessRecyclerScrollListener(layoutManager) {

    companion object {
        val TAG: String = QuestionnairePaginationListener::class.java.name
    }
}
