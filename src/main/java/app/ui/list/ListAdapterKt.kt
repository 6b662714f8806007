package app.ui.list

import androidx.recyclerview.widget.RecyclerView
import com.afollestad.materialdialogs.MaterialDialog as Dialog2

/** Working with list adapter of current dialog (if it was assigned) */
fun Dialog2.getListAdapter(): RecyclerView.Adapter<*>? = view.contentLayout.recyclerView?.adapter
