package com.renlanix.lightitportal;

/**
 * An adapter whose rows RecyclerItemTouchHelperCallback can drag and swipe away.
 */
public interface ItemTouchHelperAdapter {

    void onItemMove(int fromPosition, int toPosition);

    void onItemDismiss(int position);
}
