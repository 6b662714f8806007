package app.ui.list

import androidx.recyclerview.widget.RecyclerView
import com.afollestad.materialdialogs.MaterialDialog

/** Working with list adapter of current dialog (if it was assigned) */
fun MaterialDialog.getListAdapter(): RecyclerView.Adapter<*>? = view.contentLayout.recyclerView?.adapter
