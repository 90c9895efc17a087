/*
 * Callbacks an adapter receives when a list item is swiped away or dragged onto another item.
 */
package com.torberex.gma.core.android;

import androidx.recyclerview.widget.RecyclerView;

public interface ItemTouchHelperAdapterInterface
{
  void onItemDismiss(RecyclerView.ViewHolder viewHolder, int status);

  void onItemMove(RecyclerView recyclerView, RecyclerView.ViewHolder fromViewHolder, RecyclerView.ViewHolder toViewHolder);
}
