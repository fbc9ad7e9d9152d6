package com.renlanix.lightitportal;

/**
 * A holder told by RecyclerItemTouchHelperCallback when a drag or swipe of its row starts and ends.
 */
public interface ItemTouchHelperViewHolder {

    void onItemSelected();

    void onItemClear();
}
