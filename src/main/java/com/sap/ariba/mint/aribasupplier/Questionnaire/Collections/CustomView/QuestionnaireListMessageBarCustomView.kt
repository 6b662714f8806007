/*
 * Shows a message bar and lets the user dismiss it through its cancel icon. The constructor
 * inflates the bar's layout into this view and exposes the container and message views so callers
 * can fill them in. Tapping cancel posts a TextHolder on the default EventBus carrying whatever
 * collection type was last given to setCollectionType.
 */
package com.sap.ariba.mint.aribasupplier.Questionnaire.Collections.CustomView

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.LinearLayout

import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView

import com.sap.ariba.mint.R

import questionnaire.TextHolder

import org.greenrobot.eventbus.EventBus

/**
 * Message bar with a cancel icon; tapping cancel posts a TextHolder carrying the current
 * collection type on EventBus.
 */
class QuestionnaireListMessageBarCustomView : LinearLayout {

    val container: LinearLayout

    val message: AppCompatTextView

    val cancel: AppCompatImageView

    /**
     * Stays null until setCollectionType is called, so a cancel tap before that posts a holder
     * built from null.
     */
    private var collectionType: String? = null

    constructor(context: Context, attrs: AttributeSet) : super(context, attrs) {
        val inflater = context.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater
        inflater.inflate(R.layout.message_bar_questionnaire, this, true)

        container = this.findViewById(R.id.container)
        message = this.findViewById(R.id.message)

        cancel = this.findViewById(R.id.cancel)
        cancel.setOnClickListener {v -> onCancelClick(v)  }
    }

    /**
     * A new TextHolder is built on each tap, so every subscriber receives a separate object.
     */
    private fun onCancelClick(v: View) {
        val textHolder = TextHolder()
        textHolder.setText(collectionType)
        EventBus.getDefault().post(textHolder)
    }

    /**
     * Only stores the value; it is read at the next cancel tap, and a later call replaces it.
     */
    fun setCollectionType(collectionType : String){
        this.collectionType = collectionType

    }

}
