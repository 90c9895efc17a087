/*
 * Holds the text, progress-bar flag and click handler of one event row in the monitor list, read
 * back by the adapter whenever it binds an event row.
 */
package com.torberex.gma.monitor;

import android.view.View;

import com.torberex.gma.core.android.Log;

@SuppressWarnings({"unused", "WeakerAccess"})
public class MonitorEventItem
{
  private String                mText;
  // Defaults to false, so the row's progress bar stays GONE unless the flag is set.
  private boolean               mShowProgressBar   = false;
  private View.OnClickListener mOnClickListener;


  public MonitorEventItem()
  {
    Log.v("public MonitorEventItem()");
  }


  public void setText(String text)
  {
    Log.v("public void setText(text='", text, "')");

    this.mText = text;
  }


  public void setShowProgressBar(boolean showProgressBar)
  {
    Log.v("public void setShowProgressBar(showProgressBar='", showProgressBar, "')");

    this.mShowProgressBar = showProgressBar;
  }


  // Getter for the flag, named without an "is" or "get" prefix; the adapter uses it to choose
  // between VISIBLE and GONE.
  public boolean showProgressBar()
  {
    Log.v("public boolean showProgressBar()");

    return this.mShowProgressBar;
  }


  public void setOnClickListener(View.OnClickListener listener)
  {
    Log.v("public void setOnClickListener(onClickListener='", listener, "')");

    this.mOnClickListener = listener;
  }


  public View.OnClickListener getOnClickListener()
  {
    return this.mOnClickListener;
  }


  public String getText()
  {
    return this.mText;
  }
}
