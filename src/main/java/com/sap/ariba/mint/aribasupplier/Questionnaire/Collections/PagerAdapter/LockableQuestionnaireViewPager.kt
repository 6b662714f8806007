/*
 * A ViewPager whose user swiping can be switched off: once setSwipeLocked(true) is called,
 * canScrollHorizontally, onInterceptTouchEvent and onTouchEvent each return false without calling
 * the superclass. pageViews is a public map for callers and is not read here.
 */
package com.sap.ariba.mint.aribasupplier.Questionnaire.Collections.PagerAdapter

import android.content.Context
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.View

import androidx.viewpager.widget.ViewPager

class LockableQuestionnaireViewPager(context: Context, attrs: AttributeSet) :
    ViewPager(context, attrs) {


    var pageViews = mutableMapOf<Int, View>()

    private var swipeLocked = false

    fun setSwipeLocked(swipLocked: Boolean) {
        this.swipeLocked = swipLocked
    }

    override fun canScrollHorizontally(direction: Int): Boolean {
        return !swipeLocked && super.canScrollHorizontally(direction)
    }

    override fun onInterceptTouchEvent(event: MotionEvent): Boolean {
        // The short-circuit skips super, so locked pages never take touches from their child
        // views.
        return !swipeLocked && super.onInterceptTouchEvent(event)
    }

    override fun onTouchEvent(ev: MotionEvent): Boolean {
        return !swipeLocked && super.onTouchEvent(ev)
    }

}
