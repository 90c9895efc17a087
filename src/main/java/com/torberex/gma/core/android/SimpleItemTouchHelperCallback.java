/*
 * Connects ItemTouchHelper gestures to an ItemTouchHelperAdapterInterface adapter. It allows
 * long-press vertical drags and horizontal swipes, and forwards moves and swipes to the adapter.
 */
package com.torberex.gma.core.android;

import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.RecyclerView;

public class SimpleItemTouchHelperCallback extends ItemTouchHelper.Callback
{
  private final ItemTouchHelperAdapterInterface mAdapter;

  public SimpleItemTouchHelperCallback(final ItemTouchHelperAdapterInterface adapter)
  {
    Log.v("public SimpleItemTouchHelperCallback(adapter='", adapter, "')");
    mAdapter = adapter;
  }

  @Override
  public int getMovementFlags(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder)
  {
    // Drag is allowed up or down only. Swipe uses START and END, which follow layout direction, so
    // they swap in right-to-left layouts.
    int dragFlags = ItemTouchHelper.UP | ItemTouchHelper.DOWN;
    int swipeFlags = ItemTouchHelper.START | ItemTouchHelper.END;
    return makeMovementFlags(dragFlags, swipeFlags);
  }

  @Override
  public boolean onMove(RecyclerView recyclerView, RecyclerView.ViewHolder source, RecyclerView.ViewHolder target)
  {
    // Notify the adapter of the move
    mAdapter.onItemMove(recyclerView, source, target);
    // Always reports the move as done, whatever the adapter did, so ItemTouchHelper keeps dragging
    // from the new position.
    return true;
  }

  @Override
  public void onSwiped(RecyclerView.ViewHolder viewHolder, int direction)
  {
    // The swipe direction (START or END) is passed to the adapter as its status argument.
    Log.v("public void onSwiped(viewHolder='", viewHolder, "', direction='", direction, "')");
    // Notify the adapter of the dismissal
    mAdapter.onItemDismiss(viewHolder, direction);
  }

  @Override
  public boolean isItemViewSwipeEnabled()
  {
    return true;
  }

  @Override
  public boolean isLongPressDragEnabled()
  {
    // A long press starts a drag on any item, with no separate drag handle.
    return true;
  }
}
