/*
 * Wraps the caller's adapter in LoopAdapter, which adds a copy page at each end once there are two
 * or more pages. Positions passing between caller and ViewPager go through toInner or toReal.
 * pageListener, added in each constructor, translates ViewPager's callbacks for the one outer
 * listener. When a scroll settles on a copy, pageListener jumps without animation to the matching
 * real page.
 */
package com.renlanix.lightitportal;

import android.content.Context;
import android.database.DataSetObserver;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

/**
 * A ViewPager that wraps around: swiping past the last page shows the first and back. With more
 * than one page the adapter is shown as [last, 0 .. n-1, first]; on settling at either copy the
 * pager jumps to the real page. Callers only ever see real positions: setCurrentItem,
 * getCurrentItem and the page change listener all use 0 .. n-1.
 */
public class LoopViewPager extends ViewPager {

    private LoopAdapter loopAdapter;
    private OnPageChangeListener outerListener;
    /**
     * Last real position reported, used to drop the repeat selection that a copy-to-real jump
     * causes.
     */
    private int lastSelected = -1;

    public LoopViewPager(@NonNull Context context) {
        super(context);
        // pageListener is a field initialiser, so it is already assigned once super() returns.
        super.addOnPageChangeListener(pageListener);
    }

    public LoopViewPager(@NonNull Context context, AttributeSet attrs) {
        super(context, attrs);
        super.addOnPageChangeListener(pageListener);
    }

    @Override
    public void setAdapter(PagerAdapter adapter) {
        loopAdapter = adapter == null ? null : new LoopAdapter(adapter);
        super.setAdapter(loopAdapter);
        // Like a plain ViewPager, a new adapter opens on page 0 without telling the listener.
        OnPageChangeListener listener = outerListener;
        // Clearing outerListener for this call keeps the first jump, to inner page 1 when looping,
        // from reaching it.
        outerListener = null;
        super.setCurrentItem(toInner(0), false);
        outerListener = listener;
        lastSelected = 0;
    }

    @Override
    public void setCurrentItem(int item) {
        super.setCurrentItem(toInner(item));
    }

    @Override
    public void setCurrentItem(int item, boolean smoothScroll) {
        super.setCurrentItem(toInner(item), smoothScroll);
    }

    @Override
    public int getCurrentItem() {
        return toReal(super.getCurrentItem());
    }

    @Override
    public void setOnPageChangeListener(OnPageChangeListener listener) {
        // Not passed to ViewPager: only pageListener calls it, and always with real positions.
        outerListener = listener;
    }

    private boolean loops() {
        return loopAdapter != null && loopAdapter.pages.getCount() > 1;
    }

    private int toInner(int real) {
        return loops() ? real + 1 : real;
    }

    private int toReal(int inner) {
        if (!loops()) {
            return inner;
        }
        int count = loopAdapter.pages.getCount();
        // Java's % keeps the sign of the left operand, so the second add and modulo fold -1 to the
        // last page: with 3 pages, inner 0 gives 2, inner 1 gives 0, inner 4 gives 0.
        return ((inner - 1) % count + count) % count;
    }

    private final OnPageChangeListener pageListener = new OnPageChangeListener() {
        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            if (outerListener != null) {
                outerListener.onPageScrolled(toReal(position), positionOffset, positionOffsetPixels);
            }
        }

        @Override
        public void onPageSelected(int position) {
            int real = toReal(position);
            // The jump from a copy to its real page selects the same page again: reported once.
            if (real != lastSelected && outerListener != null) {
                outerListener.onPageSelected(real);
            }
            lastSelected = real;
        }

        @Override
        public void onPageScrollStateChanged(int state) {
            int inner = LoopViewPager.super.getCurrentItem();
            // Copies sit at inner 0 and inner n+1 (the adapter count minus one); with 3 pages,
            // idle on 0 jumps to inner 3 (real 2) and idle on 4 jumps to inner 1 (real 0).
            if (state == SCROLL_STATE_IDLE && loops() && (inner == 0 || inner == loopAdapter.getCount() - 1)) {
                LoopViewPager.super.setCurrentItem(toInner(toReal(inner)), false);
            }
            if (outerListener != null) {
                outerListener.onPageScrollStateChanged(state);
            }
        }
    };

    private class LoopAdapter extends PagerAdapter {

        private final PagerAdapter pages;

        LoopAdapter(PagerAdapter pages) {
            this.pages = pages;
            // Forwards the wrapped adapter's change notices, so ViewPager re-reads getCount and
            // the two copies follow a change in page count.
            pages.registerDataSetObserver(new DataSetObserver() {
                @Override
                public void onChanged() {
                    notifyDataSetChanged();
                }
            });
        }

        @Override
        public int getCount() {
            return loops() ? pages.getCount() + 2 : pages.getCount();
        }

        @NonNull
        @Override
        public Object instantiateItem(@NonNull ViewGroup container, int position) {
            // A copy and its real page pass the same real position, so the wrapped adapter is
            // asked for that page twice while both are in range.
            return pages.instantiateItem(container, toReal(position));
        }

        @Override
        public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
            pages.destroyItem(container, toReal(position), object);
        }

        @Override
        public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
            return pages.isViewFromObject(view, object);
        }

        @Override
        public int getItemPosition(@NonNull Object object) {
            return pages.getItemPosition(object);
        }
    }
}
