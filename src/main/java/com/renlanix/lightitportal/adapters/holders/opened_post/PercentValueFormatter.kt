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
        // CEILING always rounds up at one decimal: 33.31 gives "33.4%". Whole values drop the
        // decimal, so 50.0 gives "50%".
        df.roundingMode = RoundingMode.CEILING
        return "${df.format(value)}%"
    }
}
