/*
 * Feeds an expandable navigation menu whose groups are the header keys and whose children are the
 * string lists mapped to those keys. Group rows show the title that MenuUtils maps each key to,
 * and child rows show their string as is. Both row types reuse the convertView passed in and
 * inflate a layout only when none is given. Ids are plain positions.
 */
package com.sap.ariba.mint.aribasupplier.Dashboard

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.BaseExpandableListAdapter
import android.widget.TextView
import app.common.MenuUtils
import com.sap.ariba.mint.R

internal class NavExpandableListAdapter(private val context: Context,
                                        private val listDataHeader: List<String>,
                                        private val listDataChild: Map<String, List<String>>) : BaseExpandableListAdapter() {

    override fun getChild(groupPosition: Int, childPosititon: Int): Any {
        // Throws if the header has no entry in the map, unlike getChildrenCount, which reports 0
        // for that case.
        return this.listDataChild[this.listDataHeader[groupPosition]]!![childPosititon]
    }

    override fun getChildId(groupPosition: Int, childPosition: Int): Long {
        return childPosition.toLong()
    }

    override fun getChildView(groupPosition: Int, childPosition: Int,
                              isLastChild: Boolean, convertView: View?, parent: ViewGroup?): View {

        var convertView = convertView
        val childText = getChild(groupPosition, childPosition) as String

        // Inflates only when no recycled row is passed in.
        if (convertView == null) {
            val infalInflater = this.context
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater
            convertView = infalInflater.inflate(R.layout.nav_list_item, null)
        }

        val txtListChild = convertView!!.findViewById<View>(R.id.expanded_list_item) as TextView
        txtListChild.text = childText
        return convertView
    }

    override fun getChildrenCount(groupPosition: Int): Int {
        // Any failure, such as a header missing from the map or a bad position, is reported as 0
        // children, so that group expands to nothing.
        try {
            return this.listDataChild[this.listDataHeader[groupPosition]]!!
                    .size
        } catch (e: Exception) {
            return 0
        }

    }

    override fun getGroup(groupPosition: Int): Any {
        return this.listDataHeader[groupPosition]
    }

    override fun getGroupCount(): Int {
        return this.listDataHeader.size
    }

    override fun getGroupId(groupPosition: Int): Long {
        return groupPosition.toLong()
    }

    override fun getGroupView(groupPosition: Int, isExpanded: Boolean,
                              convertViewIn: View?, parent: ViewGroup?): View {
        val headerTitle = getGroup(groupPosition) as String
        var convertView = convertViewIn
        // A header missing from the mapping gives a null title, which leaves the row text empty.
        val title = MenuUtils.getMappingMap()[headerTitle]

        if (convertView == null) {
            val infalInflater = this.context
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater
            convertView = infalInflater.inflate(R.layout.nav_list_group, null)
        }

        val lineView = convertView!!.findViewById<View>(R.id.line_divider_nav)
        // Reset on every bind because a recycled row may still show a divider from another group.
        lineView.visibility = View.GONE
        // Collapsed groups of these sections show a divider below them.
        if (!isExpanded) {
            when (listDataHeader[groupPosition]) {
                "WHATS_NEW", "DRAFTS", "PAYMENTS" -> lineView.visibility = View.VISIBLE
            }
        }

        val lblListHeader = convertView.findViewById<View>(R.id.list_title) as TextView
        lblListHeader.text = title
        return convertView
    }

    override fun hasStableIds(): Boolean {
        // Ids are positions, so they are not declared stable.
        return false
    }

    override fun isChildSelectable(groupPosition: Int, childPosition: Int): Boolean {
        // Every child row accepts selection.
        return true
    }
}
