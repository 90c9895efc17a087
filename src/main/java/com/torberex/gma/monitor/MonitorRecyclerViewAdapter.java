/*
 * Shows two sections in one RecyclerView: a title followed by event rows, then a second title
 * followed by action rows. Positions are computed, not stored: 0 is the first title, 1 to the
 * event count are events, the next position is the action title, and the rest are actions.
 * getItemViewType maps a position to type 0, 1 or 2, onCreateViewHolder inflates the matching
 * layout, and onBindViewHolder turns the position back into a list index. Every add, clear or
 * remove calls notifyDataSetChanged, so the whole list is rebound.
 */
package com.torberex.gma.monitor;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.torberex.gma.core.R;
import com.torberex.gma.core.android.Log;

import java.util.LinkedList;

public class MonitorRecyclerViewAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder>
{
  private final Activity                 mActivity;
  /**
   * Exactly two titles, with events first. Its length also counts the two title rows in
   * getItemCount and in the action index.
   */
  private final String[]                 mTitles;
  /**
   * Rows appear in list order, so addFirstEvent puts a new event at the top.
   */
  private final LinkedList<MonitorEventItem>  mEvents  = new LinkedList<>();
  private final LinkedList<MonitorActionItem> mActions = new LinkedList<>();

  public MonitorRecyclerViewAdapter(Activity activity)
  {
    Log.v("public MonitorRecyclerViewAdapter(activity='", activity, "')");

    this.mActivity = activity;
    this.mTitles   = new String[]
    {
      activity.getString(R.string.monitor_events_title),
      activity.getString(R.string.monitor_actions_title)
    };
  }

  @Override
  public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType)
  {
    Log.v("public onCreateViewHolder(parent='", parent, "', viewType='", viewType, "')");

    RecyclerView.ViewHolder viewHolder = null;

    switch (viewType)
    {
      case 0:
        // The type values match getItemViewType: 0 title, 1 event, 2 action. attachToRoot is false
        // because RecyclerView attaches the row itself.
        viewHolder = new MonitorRecyclerViewAdapter.TitleViewHolder((RelativeLayout) LayoutInflater.from(parent.getContext()).inflate(R.layout.gma_recycler_view_list_item_title, parent, false));
        break;

      case 1:
        viewHolder = new MonitorRecyclerViewAdapter.EventViewHolder((LinearLayout) LayoutInflater.from(parent.getContext()).inflate(R.layout.gma_recycler_view_list_item_event, parent, false));
        break;

      case 2:
        viewHolder = new MonitorRecyclerViewAdapter.ActionViewHolder((LinearLayout) LayoutInflater.from(parent.getContext()).inflate(R.layout.gma_recycler_view_list_item_action, parent, false));
        break;
    }

    return viewHolder;
  }

  @Override
  public void onBindViewHolder(RecyclerView.ViewHolder holder, int position)
  {
    Log.v("public void onBindViewHolder(holder='", holder, "', position='", position, "')");

    // Position 0 is the events title. Otherwise this holder is the action title at
    // events.size()+1, so subtracting the event count gives index 1. With 3 events the action
    // title sits at 4, and 4 − 3 = 1.
    if (holder instanceof TitleViewHolder)
    {
      ((TitleViewHolder) holder).mTextView.setText(this.mTitles[(position == 0 ? 0 : position - this.mEvents.size())]);
    }

    if (holder instanceof EventViewHolder)
    {
      // Skips the events title row, so position 1 maps to the first event.
      final int position_final = position - 1;
      MonitorEventItem event      = this.mEvents.get(position_final);
      EventViewHolder  eventHolder = (EventViewHolder) holder;

      eventHolder.mTextView.setText(event.getText());
      eventHolder.mProgressBar.setVisibility(event.showProgressBar() ? View.VISIBLE : View.GONE);
      eventHolder.mLayout.setOnClickListener(event.getOnClickListener());

      // The last event is placed above the action title and we need to hide this divider
      if (position_final == this.mEvents.size() - 1)
      {
        eventHolder.mDivider.setVisibility(View.GONE);
      }
      else
      {
        eventHolder.mDivider.setVisibility(View.VISIBLE);
      }
    }

    if (holder instanceof ActionViewHolder)
    {
      // Subtracts the event rows and both title rows. With 2 events, positions 4, 5 and 6 become
      // action indexes 0, 1 and 2.
      final int position_final = position - this.mEvents.size() - this.mTitles.length;
      MonitorActionItem action       = this.mActions.get(position_final);
      ActionViewHolder  actionHolder = (ActionViewHolder) holder;

      actionHolder.mTextView.setText(action.getText());
      actionHolder.mImageView.setImageDrawable(action.getDrawable());
      actionHolder.mLayout.setOnClickListener(action.getOnClickListener());
      // Emptied first because holders are recycled and may still contain a previous action's
      // widget.
      actionHolder.mWidgetContainer.removeAllViews();
      if (action.getControlWidget() != null)
      {
        // addView throws if the child already has a parent. The widget is therefore pulled out of
        // whatever container last showed it, possibly another recycled row.
        if (action.getControlWidget().getParent() != null)
        {
          ((ViewGroup) action.getControlWidget().getParent()).removeView(action.getControlWidget());
        }

        actionHolder.mWidgetContainer.addView(action.getControlWidget());
      }

      // The last action has no divider below it
      if (position_final == this.mActions.size() - 1)
      {
        actionHolder.mDivider.setVisibility(View.GONE);
      }
      else
      {
        actionHolder.mDivider.setVisibility(View.VISIBLE);
      }
    }
  }

  @Override
  public int getItemCount()
  {
    // Both titles are always counted, so with no events and no actions the list still shows the
    // two headers.
    return this.mTitles.length + this.mEvents.size() + this.mActions.size();
  }

  @Override
  public int getItemViewType(int position)
  {
    int type = 2;

    // The two title positions are checked first. Anything before the action title is an event, and
    // anything after it keeps the default type 2. With 2 events: 0 is a title, 1–2 are events, 3
    // is a title, and 4 onward are actions.
    if ((position == 0) || (position == this.mEvents.size() + 1))
    {
      type = 0;
    }
    else if (position < this.mEvents.size() + 1)
    {
      type = 1;
    }

    return type;
  }

  //-----------------------------------------------------------------------------
  // Events operations
  //-----------------------------------------------------------------------------
  public void addEvent(MonitorEventItem event)
  {
    Log.v("public void addEvent(event='", event, "')");

    this.mEvents.add(event);
    notifyDataSetChanged();
  }

  public void addFirstEvent(MonitorEventItem event)
  {
    Log.v("public void addFirstEvent(event='", event, "')");

    this.mEvents.addFirst(event);
    notifyDataSetChanged();
  }

  public void clearEvents()
  {
    Log.v("public void clearEvents()");

    this.mEvents.clear();
    notifyDataSetChanged();
  }

  //-----------------------------------------------------------------------------
  // Actions operations
  //-----------------------------------------------------------------------------
  public void addAction(MonitorActionItem action)
  {
    Log.v("public void addAction(action='", action, "')");

    this.mActions.add(action);
    notifyDataSetChanged();
  }

  public void removeAction(MonitorActionItem action)
  {
    Log.v("public void removeAction(action='", action, "')");

    // LinkedList matches by equals, which MonitorActionItem does not override, so only the same
    // instance is removed. If it is absent, nothing is removed but the list is still refreshed.
    this.mActions.remove(action);
    notifyDataSetChanged();
  }

  /**
   * Its private text view is still reachable from onBindViewHolder, because a nested class shares
   * access with its outer class.
   */
  public static class TitleViewHolder extends RecyclerView.ViewHolder
  {
    public final  RelativeLayout mLayout;
    private final TextView      mTextView;

    public TitleViewHolder(RelativeLayout v)
    {
      super(v);
      Log.v("public TitleViewHolder(v='", v, "')");

      this.mLayout   = v;
      this.mTextView = v.findViewById(R.id.recyclerViewListItemTitleText);
    }
  }

  /**
   * Caches the event row's child views once per inflated layout, so binding needs no lookups.
   */
  public static class EventViewHolder extends RecyclerView.ViewHolder
  {
    public final  LinearLayout mLayout;
    public final  TextView     mTextView;
    public final  ProgressBar  mProgressBar;
    public final  View         mDivider;

    public EventViewHolder(LinearLayout v)
    {
      super(v);
      Log.v("public EventViewHolder(v='", v, "')");

      this.mLayout      = v;
      this.mTextView    = v.findViewById(R.id.monitorListItemEventText);
      this.mProgressBar = v.findViewById(R.id.monitorListItemEventProgressBar);
      this.mDivider     = v.findViewById(R.id.monitorListItemEventDivider);
    }
  }

  public static class ActionViewHolder extends RecyclerView.ViewHolder
  {
    public final LinearLayout mLayout;
    public final TextView     mTextView;
    public final ImageView    mImageView;
    public final FrameLayout  mWidgetContainer;
    public final View         mDivider;

    public ActionViewHolder(LinearLayout v)
    {
      super(v);
      Log.v("public ActionViewHolder(v='", v, "')");

      this.mLayout          = v;
      this.mTextView        = v.findViewById(R.id.recyclerViewListItemActionText);
      this.mImageView       = v.findViewById(R.id.recyclerViewListItemActionIcon);
      this.mWidgetContainer = v.findViewById(R.id.recyclerViewListItemActionWidgets);
      this.mDivider         = v.findViewById(R.id.recyclerViewListItemActionDivider);
    }
  }
}
