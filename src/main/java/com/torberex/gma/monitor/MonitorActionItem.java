/*
 * Holds the label, icon, optional control view and click handler of one action row in the monitor
 * list. The adapter reads these back through the getters each time it binds an action row, so a
 * value set later only appears once the list is bound again.
 */
package com.torberex.gma.monitor;

import android.graphics.drawable.Drawable;
import android.view.View;

import com.torberex.gma.core.android.Log;

@SuppressWarnings({"unused", "WeakerAccess"})
public class MonitorActionItem
{
  private Drawable              mDrawable;
  private String                mText;
  // Optional view that the adapter moves into the row's widget container. Because a View can sit
  // in only one parent, it is detached from its previous container on every bind.
  private View                  mControlWidget;
  private View.OnClickListener mOnClickListener;


  public MonitorActionItem()
  {
    Log.v("public MonitorActionItem()");
  }


  public void setText(String text)
  {
    Log.v("public void setText(text='", text, "')");

    this.mText = text;
  }


  public void setDrawable(Drawable icon)
  {
    Log.v("public void setDrawable(drawable='", icon, "')");

    this.mDrawable = icon;
  }


  public void setControlWidget(View control)
  {
    Log.v("public void setControlWidget(view='", control, "')");

    this.mControlWidget = control;
  }


  public void setOnClickListener(View.OnClickListener listener)
  {
    Log.v("public void setOnClickListener(onClickListener='", listener, "')");

    this.mOnClickListener = listener;
  }


  public View getControlWidget()
  {
    return this.mControlWidget;
  }


  public Drawable getDrawable()
  {
    return this.mDrawable;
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
