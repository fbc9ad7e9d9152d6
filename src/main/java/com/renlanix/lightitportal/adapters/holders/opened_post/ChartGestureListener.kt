/*
 * Listens to pie chart gestures on the opened-post holder and reacts only when a gesture ends. Two
 * seconds after each gesture end, it reads the chart's rotation from the holder's view and stores
 * it in OpenedPostMainInfoVH.rotationAngle, which belongs to the class rather than to one holder.
 * All other callbacks are empty.
 */
package com.renlanix.lightitportal.adapters.holders.opened_post

import android.os.Handler
import android.view.MotionEvent
import com.github.mikephil.charting.charts.PieChart
import com.github.mikephil.charting.listener.ChartTouchListener
import com.github.mikephil.charting.listener.OnChartGestureListener
import com.renlanix.lightitportal.R

class ChartGestureListener(private val vh: OpenedPostMainInfoVH) : OnChartGestureListener {
    override fun onChartGestureEnd(me: MotionEvent?, lastPerformedGesture: ChartTouchListener.ChartGesture?) {
        // Remember the chart's rotation once the gesture has settled
        val handler = Handler()
        // Handler() binds to the calling thread's Looper, so the runnable runs on that thread
        // after 2000 ms, and each gesture end posts its own runnable.
        handler.postDelayed({
            val chart =vh.itemView.findViewById<PieChart>(R.id.chart)
            OpenedPostMainInfoVH.rotationAngle = chart.rotationAngle
        },2000)
    }

    override fun onChartGestureStart(
        me: MotionEvent?,
        lastPerformedGesture: ChartTouchListener.ChartGesture?
    ) {

    }

    override fun onChartFling(
        me1: MotionEvent?,
        me2: MotionEvent?,
        velocityX: Float,
        velocityY: Float
    ) {
    }

    override fun onChartSingleTapped(me: MotionEvent?) {
    }

    override fun onChartDoubleTapped(me: MotionEvent?) {
    }

    override fun onChartLongPressed(me: MotionEvent?) {
    }

    override fun onChartTranslate(me: MotionEvent?, dX: Float, dY: Float) {
    }

    override fun onChartScale(me: MotionEvent?, scaleX: Float, scaleY: Float) {
    }
}
