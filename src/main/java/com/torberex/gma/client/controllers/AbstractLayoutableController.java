/*
 * Adds grid sizing to the controller hierarchy: margins default to zero and the extra width and
 * height are left to subclasses. A child view is attached to its parent only when the child node
 * has no multiple-values container ancestor.
 */
package com.torberex.gma.client.controllers;

import android.view.View;

import com.torberex.gma.client.model.AbstractMultipleValuesContainerNode;
import com.torberex.gma.client.model.AbstractNode;
import com.torberex.gma.core.android.Log;

public abstract class AbstractLayoutableController extends AbstractController
{
  public AbstractLayoutableController(AbstractNode node)
  {
    super(node);
    Log.v("public AbstractLayoutableController(node='", node, "')");
  }

  /**
   * Default margin of zero; subclasses override it when the widget needs space.
   */
  public int getGridMarginWidth()
  {
    return 0;
  }

  public int getGridMarginHeight()
  {
    return 0;
  }

  public abstract int getGridExtraWidth();

  public abstract int getGridExtraHeight();

  @Override
  public void addViewToParent(AbstractNode child, AbstractController childController, View view)
  {
    Log.v("public void addViewToParent(child='", child, "', childController='", childController, "', view='", view, "')");
    AbstractMultipleValuesContainerNode multipleValuesContainerNode =
        child.getAncestor(AbstractMultipleValuesContainerNode.class);

    // A child inside a multiple-values container is only logged, and its view is never attached
    // here.
    if (multipleValuesContainerNode != null)
    {
      Log.v("Child node ", child.getType(), " which have a multiple values parent node ", child.getParent().getType(),
          " cannot be added to the parent view");
    }
    else
    {
      super.addViewToParent(child, childController, view);
    }
  }
}
