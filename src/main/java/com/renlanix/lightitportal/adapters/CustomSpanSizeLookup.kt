/*
 * Makes the first grid item span a full row and every other item one column.
 */
package com.renlanix.lightitportal.adapters

import androidx.recyclerview.widget.GridLayoutManager

class CustomSpanSizeLookup : GridLayoutManager.SpanSizeLookup() {

    /**
     * Stays 0 until setColumns is called, so set it to the grid's span count before layout.
     */
    private var columns = 0
    override fun getSpanSize(position: Int): Int = if(position == 0) columns else 1

    fun setColumns(size: Int) {
        columns = size
    }
}
