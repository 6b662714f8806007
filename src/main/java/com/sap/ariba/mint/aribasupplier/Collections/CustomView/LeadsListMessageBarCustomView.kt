/*
 * Provides the dismissible message bar above the leads list, inflated from message_bar_leads.
 * Callers set the text through getMessage and reach the cancel icon through getCancel. Pressing
 * cancel posts a ValueHolder holding the collection type on the EventBus.
 */
package com.sap.ariba.mint.aribasupplier.Collections.CustomView

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.LinearLayout

import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView

import com.sap.ariba.mint.R

import org.greenrobot.eventbus.EventBus
import crm.state.ValueHolder

/**
 * This is the message bar section in the Leads List Fragment view
 */
class LeadsListMessageBarCustomView constructor(context: Context, attr: AttributeSet?) : LinearLayout(context, attr) {

    val container : LinearLayout
    private val messageView: AppCompatTextView
    private val cancelView: AppCompatImageView
    /**
     * Sent as the ValueHolder value on cancel; it stays null until setCollectionType is called,
     * and in that case a null value is posted.
     */
    private var collectionType : String? = null

    init {

        (context.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater).inflate(R.layout.message_bar_leads, this, true)

        container = findViewById(R.id.container)!!
        messageView = findViewById(R.id.message)!!
        cancelView = findViewById(R.id.cancel)!!

        cancelView.setOnClickListener { onCancelClicked(it) }
    }

    fun getMessage(): AppCompatTextView {
        return messageView
    }

    fun getCancel() : AppCompatImageView {
        return cancelView
    }

    fun setCollectionType(collectionType: String) {
        this.collectionType = collectionType
    }

    @Suppress("UNUSED", "UNUSED_PARAMETER")
    private fun onCancelClicked( view: View ){
        val valueHolder = ValueHolder()
        valueHolder.value = collectionType
        EventBus.getDefault().post(valueHolder)
    }
}
