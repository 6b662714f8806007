package app.pagination

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

/**
 * Asks for the next page when the list is scrolled down to within a few rows of its end. Pages
 * count from 1; setCurrentPage moves the counter when a list resumes at a later page.
 */
abstract class EndlessRecyclerScrollListener(val layoutManager: LinearLayoutManager) : RecyclerView.OnScrollListener() {

    private var previousTotal = 0
    private var loading = true
    private var currentPage = 1

    fun setCurrentPage(page: Int) {
        currentPage = page
    }

    override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
        if (dy <= 0) return
        val totalItemCount = layoutManager.itemCount
        // A list that was cleared starts counting again.
        if (totalItemCount < previousTotal) {
            currentPage = 1
            previousTotal = totalItemCount
            loading = totalItemCount == 0
        }
        if (loading && totalItemCount > previousTotal) {
            loading = false
            previousTotal = totalItemCount
        }
        if (!loading && layoutManager.findLastVisibleItemPosition() + VISIBLE_THRESHOLD >= totalItemCount) {
            currentPage++
            onLoadMore(currentPage)
            loading = true
        }
    }

    abstract fun onLoadMore(page: Int)

    companion object {
        private const val VISIBLE_THRESHOLD = 3
    }
}
