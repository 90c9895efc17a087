/*
 * Holds at most two window nodes, a left pane and a right pane, side by side in a horizontal
 * LinearLayout with a drop-shadow divider between them. addWindow and removeWindow fill or clear
 * the pane fields and insert or remove the matching views, and canAdd reports whether the pane for
 * a window's type is still free. refreshLayout sizes and shows the panes from the pane fields and
 * the current window of the shared UserInterfaceNode: both panes by weight in landscape, only one
 * in portrait. The implicit left and right actions fire a configure event that makes the other
 * pane's window current.
 */
package com.torberex.gma.client.controllers;

import android.animation.LayoutTransition;
import android.content.res.Configuration;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.LinearLayout.LayoutParams;

import androidx.core.content.res.ResourcesCompat;

import com.torberex.gma.client.AbstractClientActivity;
import com.torberex.gma.client.model.AbstractNode;
import com.torberex.gma.client.model.UserInterfaceNode;
import com.torberex.gma.client.model.WindowNode;
import com.torberex.gma.client.userevents.ConfigureEvent;
import com.torberex.gma.core.R;
import com.torberex.gma.core.android.Log;

public class WindowSplitViewController
{
   private final AbstractClientActivity mActivity;
   private final LinearLayout mLayout;
   private final UserInterfaceNode mUserInterfaceNode;
   /**
    * Null means the pane is free: canAdd tests for null, addWindow sets it for a LEFT window and
    * removeWindow clears it.
    */
   private WindowNode mLeftPaneNode;
   private WindowNode mRightPaneNode;

   /**
    * The activity comes from the node's application. LayoutTransition animates child additions,
    * removals and visibility changes. SHOW_DIVIDER_MIDDLE draws the divider only between children,
    * so a single child shows none.
    */
   WindowSplitViewController(final UserInterfaceNode userInterfaceNode)
   {
      Log.v("public WindowSplitViewController(userInterfaceNode='", userInterfaceNode, "')");

      mUserInterfaceNode = userInterfaceNode;
      mActivity = userInterfaceNode.getApplication().getActivity();
      mLayout = new LinearLayout(mActivity);

      mLayout.setLayoutTransition(new LayoutTransition());
      mLayout.setOrientation(LinearLayout.HORIZONTAL);

      mLayout.setDividerDrawable(ResourcesCompat.getDrawable(mActivity.getResources(),
         R.drawable.gma_drop_shadow,
         mActivity.getTheme()));
      mLayout.setShowDividers(LinearLayout.SHOW_DIVIDER_MIDDLE);
   }

   public boolean isPortraitOrientation()
   {
      // Any orientation other than portrait, including an undefined one, counts as landscape in
      // refreshLayout.
      return mActivity.getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT;
   }

   public void onOrientationChanged()
   {
      Log.v("public void onOrientationChanged()");

      refreshLayout();
   }

   public void refreshLayout()
   {
      Log.v("public void refreshLayout()");

      // Posted so that it runs after pending layout work on the UI thread. getLeftView and
      // getRightView dereference both pane nodes, so the runnable does nothing unless both panes
      // are set when it runs.
      mLayout.post(() -> {
         if ((mLeftPaneNode == null) || (mRightPaneNode == null))
         {
            return;
         }
         if (isPortraitOrientation())
         {
            applyPortraitLayout();
         }
         else
         {
            applyLandscapeLayout();
         }
      });
   }

   private void applyLandscapeLayout()
   {
      Log.v("private void applyLandscapeLayout()");
      // The two integer resources set how the row's width is split between the panes. Both views
      // are made visible again because a previous portrait layout may have hidden one.
      final int leftPaneWeight = mActivity.getResources().getInteger(R.integer.split_view_left_pane_weight);
      final int rightPaneWeight = mActivity.getResources().getInteger(R.integer.split_view_right_pane_weight);

      getLeftView().setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT, leftPaneWeight));
      getRightView().setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT, rightPaneWeight));
      getLeftView().setVisibility(View.VISIBLE);
      getRightView().setVisibility(View.VISIBLE);
      mLayout.requestLayout();
   }

   private void applyPortraitLayout()
   {
      Log.v("private void applyPortraitLayout()");

      // These params carry no weight, so each pane fills the whole layout. Only one is left
      // visible below, so it takes the full screen.
      getLeftView().setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
      getRightView().setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));

      // Shows the pane whose window is current. When the current window is neither pane, the left
      // pane is shown.
      if(mUserInterfaceNode.getCurrentWindowNode() == getLeftPaneNode())
      {
         getRightView().setVisibility(View.GONE);
         getLeftView().setVisibility(View.VISIBLE);
      }
      else if(mUserInterfaceNode.getCurrentWindowNode() == getRightPaneNode())
      {
         getLeftView().setVisibility(View.GONE);
         getRightView().setVisibility(View.VISIBLE);
      }
      else
      {
         getRightView().setVisibility(View.GONE);
         getLeftView().setVisibility(View.VISIBLE);
      }

      mLayout.requestLayout();
   }

   /**
    * Returns false for any type other than LEFT or RIGHT, and for a pane that is already taken.
    */
   public boolean canAdd(final WindowNode window)
   {
      Log.v("public boolean canAdd(window='", window, "')");

      final AbstractNode.WindowType windowType = window.getAuiWindowType();

      return (((windowType == AbstractNode.WindowType.LEFT) && (mLeftPaneNode == null)) ||
              ((windowType == AbstractNode.WindowType.RIGHT) && (mRightPaneNode == null)));
   }

   public void addWindow(final WindowNode window, final View view)
   {
      Log.v("public void addWindow(window='", window, "', view='", view, "')");

      // Only LEFT and RIGHT windows are stored and linked back to this controller through
      // setSplitViewController. Other types are logged but not stored, yet their view is still
      // added below.
      if (window.getAuiWindowType() == AbstractNode.WindowType.LEFT)
      {
         Log.e("The left pane is already occupied");

         mLeftPaneNode = window;
         window.setSplitViewController(this);
      }
      else if (window.getAuiWindowType() == AbstractNode.WindowType.RIGHT)
      {
         Log.e("The right pane is already occupied");

         mRightPaneNode = window;
         window.setSplitViewController(this);
      }
      else
      {
         Log.e("The window is not a split view fragment or the pane is already occupied");
      }

      // Every type that is not LEFT, including rejected ones, goes to index 1, or to index 0 when
      // the layout has no child yet.
      if (window.getAuiWindowType() == AbstractNode.WindowType.LEFT)
      {
         // The left view always goes to index 0, so an existing right view moves to index 1.
         mLayout.addView(view, 0);
      }
      else
      {
         mLayout.addView(view, Math.min(1, mLayout.getChildCount()));
      }
   }

   public void removeWindow(final WindowNode window, final View view)
   {
      Log.v("public void removeWindow(window='", window, "', view='", view, "')");

      // Matched by identity. The view is removed whether or not the window matched a pane.
      if (window == mLeftPaneNode)
      {
         mLeftPaneNode = null;
      }
      else if (window == mRightPaneNode)
      {
         mRightPaneNode = null;
      }
      else
      {
         Log.e("Trying to remove a window that is not involved in this split view");
      }

      mLayout.removeView(view);
   }

   public boolean contains(final WindowNode window)
   {
      Log.v("public boolean contains(window='", window, "')");

      // Identity comparison. A null window gives true while either pane is empty, so isVisible is
      // true when there is no current window and a pane is free.
      return ((window == mLeftPaneNode) ||
              (window == mRightPaneNode));
   }

   public boolean triggerImplicitLeftAction()
   {
      Log.v("public boolean triggerImplicitLeftAction()");

      // Moves the current window from the left pane to the right pane by asking the server to
      // change CURRENT_WINDOW. This requires a right pane to exist. It returns false when the left
      // pane is not current or there is no right pane, so the caller can handle the action some
      // other way.
      if ((mUserInterfaceNode.getCurrentWindowNode() == mLeftPaneNode) && (mRightPaneNode != null))
      {
         new ConfigureEvent(mUserInterfaceNode).add(AbstractNode.AttributeType.CURRENT_WINDOW, Integer.toString(mRightPaneNode.getIdRef())).fire();

         return true;
      }

      return false;
   }

   public boolean triggerImplicitRightAction()
   {
      Log.v("public boolean triggerImplicitRightAction()");

      // Mirrors triggerImplicitLeftAction. When the right pane is current and a left pane exists,
      // it asks the server to make the left window current.
      if ((mUserInterfaceNode.getCurrentWindowNode() == mRightPaneNode) && (mLeftPaneNode != null))
      {
         new ConfigureEvent(mUserInterfaceNode).add(AbstractNode.AttributeType.CURRENT_WINDOW, Integer.toString(mLeftPaneNode.getIdRef())).fire();

         return true;
      }

      return false;

   }

   /**
    * @return true if the current window is one of the panes
    */
   public boolean isVisible()
   {
      return contains(mUserInterfaceNode.getCurrentWindowNode());
   }

   private View getLeftView()
   {
      // Dereferences the pane field with no check. It is called only from the apply methods, which
      // refreshLayout runs only when both panes are set.
      return mLeftPaneNode.getController().getView();
   }

   private View getRightView()
   {
      return mRightPaneNode.getController().getView();
   }

   public WindowNode getLeftPaneNode()
   {
      return mLeftPaneNode;
   }

   public WindowNode getRightPaneNode()
   {
      return mRightPaneNode;
   }

   public View getView()
   {
      return mLayout;
   }
}
