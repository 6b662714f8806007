/*
 * Wraps a RecyclerView inflated from a shared layout and already given a layout manager; hosts use
 * the public recyclerView to set their own adapter.
 */
package com.sap.ariba.mint.aribasupplier.Common.Fragments.CustomView

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.FrameLayout
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.sap.ariba.mint.R

class RecyclerViewCustomView(context: Context, attrs: AttributeSet?) : FrameLayout(context, attrs){

    val recyclerView: RecyclerView
    val linearLayoutManager: LinearLayoutManager

    init {
        val infalInflater = context.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater
        infalInflater.inflate(R.layout.merge_list_assembly, this, true)
        // LinearLayoutManager(context) defaults to vertical, non-reversed layout.
        linearLayoutManager = LinearLayoutManager(context)
        recyclerView = this.findViewById(R.id.custom_recycler_view)
        recyclerView.layoutManager = linearLayoutManager
    }

    fun scrollToTop(){
        // Jumps to the first item immediately, without a smooth-scroll animation.
        linearLayoutManager.scrollToPosition(0)
    }

    fun setBackGroundColorOfRecyclerView(color: Int) {
        recyclerView.setBackgroundColor(color)
    }
}
