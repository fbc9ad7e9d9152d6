package com.renlanix.lightitportal.custom_views;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatSpinner;

/**
 * A spinner that reports a selection to its listener even when the position picked is the one
 * already selected, which a plain Spinner ignores.
 */
public class SameSelectSpinner extends AppCompatSpinner {

    public SameSelectSpinner(Context context) {
        super(context);
    }

    public SameSelectSpinner(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SameSelectSpinner(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public void setSelection(int position) {
        boolean same = position == getSelectedItemPosition();
        super.setSelection(position);
        if (same && getOnItemSelectedListener() != null) {
            getOnItemSelectedListener().onItemSelected(this, getSelectedView(), position, getSelectedItemId());
        }
    }
}
