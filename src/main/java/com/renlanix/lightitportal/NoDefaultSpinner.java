package com.renlanix.lightitportal;

import android.content.Context;
import android.database.DataSetObserver;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.SpinnerAdapter;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatSpinner;

/**
 * A spinner with no default choice: after setAdapter, and after setSelection(-1), nothing is
 * selected and the prompt is shown in place of an item until one is chosen.
 */
public class NoDefaultSpinner extends AppCompatSpinner {

    private boolean nothingSelected;
    private boolean measuring;
    private PromptAdapter promptAdapter;

    public NoDefaultSpinner(Context context) {
        super(context);
    }

    public NoDefaultSpinner(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public NoDefaultSpinner(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public void setAdapter(SpinnerAdapter adapter) {
        promptAdapter = adapter == null ? null : new PromptAdapter(adapter);
        nothingSelected = true;
        super.setAdapter(promptAdapter);
    }

    @Override
    public void setSelection(int position) {
        boolean wasNothing = nothingSelected;
        nothingSelected = position < 0;
        if (wasNothing != nothingSelected) {
            // The shown view switches between the prompt and an item: drop it so it is made anew.
            removeAllViewsInLayout();
            requestLayout();
        }
        if (nothingSelected) {
            return;
        }
        boolean samePosition = position == super.getSelectedItemPosition();
        super.setSelection(position);
        // Under the prompt the spinner still holds a position; choosing that one changes nothing
        // the framework would report, so the listener is told here.
        if (wasNothing && samePosition && getOnItemSelectedListener() != null) {
            getOnItemSelectedListener().onItemSelected(this, getSelectedView(), position, getItemIdAtPosition(position));
        }
    }

    @Override
    public int getSelectedItemPosition() {
        return nothingSelected && !measuring ? INVALID_POSITION : super.getSelectedItemPosition();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The framework measures only a selected position's view: with nothing selected it is
        // given the position under the prompt, whose view the adapter makes as the prompt.
        measuring = true;
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        measuring = false;
    }

    private class PromptAdapter extends BaseAdapter {

        private final SpinnerAdapter items;

        PromptAdapter(SpinnerAdapter items) {
            this.items = items;
        }

        @Override
        public int getCount() {
            return items.getCount();
        }

        @Override
        public Object getItem(int position) {
            return items.getItem(position);
        }

        @Override
        public long getItemId(int position) {
            return items.getItemId(position);
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            if (!nothingSelected) {
                return items.getView(position, convertView, parent);
            }
            TextView prompt = (TextView) LayoutInflater.from(parent.getContext())
                    .inflate(android.R.layout.simple_spinner_item, parent, false);
            prompt.setText(getPrompt());
            return prompt;
        }

        @Override
        public View getDropDownView(int position, View convertView, ViewGroup parent) {
            return items.getDropDownView(position, convertView, parent);
        }

        @Override
        public void registerDataSetObserver(DataSetObserver observer) {
            super.registerDataSetObserver(observer);
            items.registerDataSetObserver(observer);
        }

        @Override
        public void unregisterDataSetObserver(DataSetObserver observer) {
            super.unregisterDataSetObserver(observer);
            items.unregisterDataSetObserver(observer);
        }
    }
}
