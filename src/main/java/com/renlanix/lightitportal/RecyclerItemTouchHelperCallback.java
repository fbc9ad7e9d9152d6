/*
 * ItemTouchHelper callback for the post list that forwards moves and dismissals to an
 * ItemTouchHelperAdapter. Through ItemTouchHelperViewHolder it tells holders when a gesture starts
 * and ends, while getMovementFlags decides per holder whether swiping is allowed.
 */
package com.renlanix.lightitportal;

import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.RecyclerView;

import com.renlanix.lightitportal.adapters.holders.PostHolder;
import com.renlanix.lightitportal.database.models.UserModel;

public class RecyclerItemTouchHelperCallback extends ItemTouchHelper.Callback {

    private final com.renlanix.lightitportal.ItemTouchHelperAdapter mAdapter;
    private final UserModel user;

    public RecyclerItemTouchHelperCallback(com.renlanix.lightitportal.ItemTouchHelperAdapter adapter, UserModel user) {
        mAdapter = adapter;
        this.user = user;
    }

    /**
     * Drag flags are declared below, but long-press drag is off, so a drag only starts when
     * something calls startDrag on the ItemTouchHelper.
     */
    @Override
    public boolean isLongPressDragEnabled() {
        return false;
    }

    @Override
    public boolean isItemViewSwipeEnabled() {
        return true;
    }

    @Override
    public int getMovementFlags(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder) {
        final int dragFlags = ItemTouchHelper.UP | ItemTouchHelper.DOWN;
        // Example: a PostHolder by author 7 seen by user 7, or seen by a staff user, gets START
        // and END. For non-staff user 8, or for any holder that is not a PostHolder, swipe flags
        // stay 0.
        int swipeFlags = 0;
        // Only the post's author or staff may swipe a post away
        if (viewHolder instanceof PostHolder) {
            if (((PostHolder) viewHolder).getAuthorId() == user.getId()
                    || user.getStaff()) {
                swipeFlags = ItemTouchHelper.START | ItemTouchHelper.END;
            }
        }
        return makeMovementFlags(dragFlags, swipeFlags);
    }

    @Override
    public boolean onMove(RecyclerView recyclerView, RecyclerView.ViewHolder source, RecyclerView.ViewHolder target) {
        mAdapter.onItemMove(source.getAdapterPosition(), target.getAdapterPosition());
        return true;
    }

    @Override
    public void onSwiped(RecyclerView.ViewHolder viewHolder, int direction) {
        mAdapter.onItemDismiss(viewHolder.getAdapterPosition());
    }

    @Override
    public void onSelectedChanged(RecyclerView.ViewHolder viewHolder, int actionState) {
        // When the state goes idle the holder is null, so the cast runs only for an active drag or
        // swipe.
        if (actionState != ItemTouchHelper.ACTION_STATE_IDLE) {
            ItemTouchHelperViewHolder itemViewHolder = (ItemTouchHelperViewHolder) viewHolder;
            itemViewHolder.onItemSelected();
        }
        super.onSelectedChanged(viewHolder, actionState);
    }

    @Override
    public void clearView(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder) {
        super.clearView(recyclerView, viewHolder);
        // Every holder reaching here must implement ItemTouchHelperViewHolder.
        ItemTouchHelperViewHolder itemViewHolder = (ItemTouchHelperViewHolder) viewHolder;
        itemViewHolder.onItemClear();
    }

}
