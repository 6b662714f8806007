package app.ui.list

import androidx.recyclerview.widget.RecyclerView
import dialogs.Dialog2

/** Working with list adapter of current dialog (if it was assigned) */
fun Dialog2.getListAdapter(): RecyclerView.Adapter<*>? = dialogLayout.contentLayout.recyclerView?.adapter
