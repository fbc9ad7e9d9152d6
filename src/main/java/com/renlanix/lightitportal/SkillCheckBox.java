/*
 * Text view that keeps its own selected flag, flipped by select() and reported by isSelected.
 */
package com.renlanix.lightitportal;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

import org.jetbrains.annotations.Nullable;

public class SkillCheckBox extends AppCompatTextView {

    private boolean isSelected;

    public SkillCheckBox(Context context) {
        super(context);
    }

    public SkillCheckBox(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);

    }

    public SkillCheckBox(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Toggles only this field; View's own selected and drawable state stay untouched, so selector
     * drawables do not follow it.
     */
    public void select() {
        isSelected = !isSelected();
    }

    @Override
    public boolean isSelected() {
        return isSelected;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }
}
