package com.renlanix.lightitportal.flexbox;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import com.google.android.flexbox.FlexboxLayout;

/**
 * A FlexboxLayout for list rows: it always takes the full height of its wrapped lines, since a
 * list measures its rows with an unbounded height.
 */
public class NestedFlexBoxLayout extends FlexboxLayout {

    public NestedFlexBoxLayout(Context context) {
        super(context);
    }

    public NestedFlexBoxLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public NestedFlexBoxLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, View.MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2, View.MeasureSpec.AT_MOST));
    }
}
