package com.renlanix.lightitportal.adapters.holders.opened_post

import com.github.mikephil.charting.data.Entry
import com.github.mikephil.charting.formatter.IValueFormatter
import com.github.mikephil.charting.utils.ViewPortHandler
import java.math.RoundingMode
import java.text.DecimalFormat

class PercentValueFormatter : IValueFormatter {
    override fun getFormattedValue(
        value: Float, entry: Entry?, dataSetIndex: Int,
        viewPortHandler: ViewPortHandler?
    ): String {
        val df = DecimalFormat("#.#")
        // HALF_UP rounds to the nearest tenth: 33.33 gives "33.3%". Whole values drop the
        // decimal, so 50.0 gives "50%".
        df.roundingMode = RoundingMode.HALF_UP
        return "${df.format(value)}%"
    }
}
