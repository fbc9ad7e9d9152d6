package com.renlanix.lightitportal.adapters.holders.opened_post

import android.view.MotionEvent
import android.view.View
import androidx.recyclerview.widget.RecyclerView

class CommentTouchListener(private val commentRecyclerView: RecyclerView) : View.OnTouchListener {

    override fun onTouch(v: View?, event: MotionEvent?): Boolean {
        // While the finger is down or moving, the list's parents are told not to intercept, so an
        // outer scroll cannot take the gesture. Returning false still lets the view handle the
        // event.
        when (event?.action) {
            MotionEvent.ACTION_DOWN -> {
                commentRecyclerView.requestDisallowInterceptTouchEvent(true)
                return false
            }

            // Parents may intercept again once the finger lifts.
            MotionEvent.ACTION_UP -> {
                commentRecyclerView.requestDisallowInterceptTouchEvent(false)
                return true
            }

            MotionEvent.ACTION_MOVE -> {
                commentRecyclerView.requestDisallowInterceptTouchEvent(true)
                return false
            }
            else -> return true
        }
    }

}
