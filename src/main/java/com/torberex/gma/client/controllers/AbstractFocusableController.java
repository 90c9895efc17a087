/*
 * Turns Android key and touch input on a widget view into configure and key events for its model
 * node, and then moves the Android focus onto that view. A touch on a node that is not focused
 * first sends any pending value of the currently focused controller. It then stores the touch and
 * fires window and cursor or current-row requests for the touched node. setFocus later retries on
 * the input handler until the view holds the focus, then replays the stored DOWN (and UP when
 * mUpEvent is set) so the widget reacts to the original tap. mMotionEventData, mMoveEvent and
 * mUpEvent are shared between the touch listener and that focus runnable. Value sending compares
 * the widget value with the node value, both supplied by subclasses, and subclasses may add cursor
 * attributes to the same event.
 */
package com.torberex.gma.client.controllers;

import static com.torberex.gma.client.model.AbstractNode.DialogType.CONSTRUCT;
import static com.torberex.gma.client.model.AbstractNode.DialogType.INPUT;
import static com.torberex.gma.client.model.AbstractNode.DialogType.INPUT_ARRAY;
import static com.torberex.gma.client.model.AbstractNode.DialogType.NONE;

import android.annotation.SuppressLint;
import android.os.Handler;
import android.os.SystemClock;
import android.text.Editable;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnKeyListener;
import android.view.View.OnTouchListener;
import android.webkit.WebView;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;

import com.torberex.gma.client.Application;
import com.torberex.gma.client.model.AbstractMultipleValuesContainerNode;
import com.torberex.gma.client.model.AbstractNode;
import com.torberex.gma.client.model.AbstractNode.VarType;
import com.torberex.gma.client.model.ActionNode;
import com.torberex.gma.client.model.ButtonEditNode;
import com.torberex.gma.client.model.FormFieldNode;
import com.torberex.gma.client.model.IValueContainerNode;
import com.torberex.gma.client.model.IValueNode;
import com.torberex.gma.client.model.TextEditNode;
import com.torberex.gma.client.model.UserInterfaceNode;
import com.torberex.gma.client.model.WindowNode;
import com.torberex.gma.client.userevents.ConfigureEvent;
import com.torberex.gma.core.R;
import com.torberex.gma.core.android.Log;
import com.torberex.gma.core.helpers.ActivityHelper;

public abstract class AbstractFocusableController extends AbstractLayoutableController
{
  /**
   * Total time the focus runnable keeps retrying; divided by VIEW_FOCUS_ASK_DELAY_MS it gives
   * 10000 / 200 = 50 reposts.
   */
  private static final int VIEW_FOCUS_DELAY_MS = 10000;

  /**
   * Pause between two focus attempts posted on the input handler.
   */
  private static final int VIEW_FOCUS_ASK_DELAY_MS = 200;

  /** Data of the last touch event, replayed once the view gets the focus **/
  private MotionEventData mMotionEventData;

  /** True when a touch event lead to a touch move one (so, when scrolling for instance). **/
  private boolean mMoveEvent = false;

  /** True when an UP event has to be replayed once the view gets the focus **/
  private boolean mUpEvent = false;

  public AbstractFocusableController(AbstractNode node)
  {
    super(node);
    Log.v("public AbstractFocusableController(node='", node, "')");
  }

  @SuppressLint("ClickableViewAccessibility")
  protected final void registerListeners(final AbstractNode node, final View view)
  {
    Log.v("protected void registerListeners(node='", node, "', view='", view, "')");

    view.setOnKeyListener(new OnKeyListener()
    {
      @Override
      public boolean onKey(View v, int keyCode, KeyEvent event)
      {
        Log.v("public boolean onKey(v='", v, "', keyCode='", keyCode, "', event='", event, "')");
        // Enter in a form field whose text edit wants returns is left to the view, so a newline is
        // typed instead of a key event being sent.
        if (node instanceof FormFieldNode)
        {
          TextEditNode textEditNode = node.getFirstChild(TextEditNode.class);

          // the user wants to be able to enter return in multiline components
          if (textEditNode != null && textEditNode.isAuiWantReturns())
          {
            if (keyCode == KeyEvent.KEYCODE_ENTER)
            {
              return false;
            }
          }
        }

        // Only F1 to F12, Tab, Enter, or keys pressed with Ctrl or Alt are handled here. For
        // example, a plain 'a' returns false, so the view types it normally.
        if ((keyCode < KeyEvent.KEYCODE_F1 || keyCode > KeyEvent.KEYCODE_F12) && keyCode != KeyEvent.KEYCODE_TAB
            && keyCode != KeyEvent.KEYCODE_ENTER && !event.isCtrlPressed() && !event.isAltPressed())
        {
          return false;
        }

        // Only UP or MULTIPLE actions send the event. DOWN is still consumed below, so the view
        // does not act on the key as well.
        if (event.getAction() == KeyEvent.ACTION_UP || event.getAction() == KeyEvent.ACTION_MULTIPLE)
        {
          sendKeyEvent(node, event);
        }

        // the key is consumed here
        return true;
      }
    });

    view.setOnTouchListener(new OnTouchListener()
    {
      @Override
      public boolean onTouch(final View widget, MotionEvent motionEvent)
      {
        Log.v("public boolean onTouch(widget='", widget, "', motionEvent='", motionEvent, "')");
        UserInterfaceNode userInterfaceNode = node.getAncestor(UserInterfaceNode.class);

        AbstractNode focusedNode = userInterfaceNode.getFocusedNode();

        // A value container in dialog type NONE takes no focus request; the touch is left entirely
        // to Android.
        if (node instanceof IValueContainerNode
                && ((IValueContainerNode) node).getAuiDialogType() == NONE)
        {
          return false;
        }
        boolean isCheckBox = node instanceof AbstractMultipleValuesContainerNode;

        // Focus logic runs only when the touched node is not the focused one; touches on the
        // focused node fall through, clear the scroll flag and go to Android.
        if (focusedNode != node)
        {
          // Checked on every event: when the view can scroll in either direction, a move is
          // treated as a scroll rather than a tap.
          boolean isVerticalContentScrollable = view.canScrollVertically(-1) || view.canScrollVertically(1);
          boolean isWebView = view instanceof WebView;
          boolean isButtonEditWidget = node.getFirstChild(ButtonEditNode.class) != null && widget instanceof ImageView;
          boolean isButtonEditNode = node.getFirstChild(ButtonEditNode.class) != null && widget instanceof ImageView;
          boolean isCheckBoxWidget = isCheckBox && widget instanceof ImageView;

          switch (motionEvent.getActionMasked())
          {
            case MotionEvent.ACTION_DOWN:

              if (isButtonEditWidget || isCheckBoxWidget)
              {
                widget.setPressed(true);
              }
              break;

            case MotionEvent.ACTION_UP:

              // An UP with no scroll before it is a tap, so the UP must be replayed after the
              // focus arrives.
              if (!mMoveEvent)
              {
                mUpEvent = true;
                sendFocusAndFocusedNodeValueIfModified(focusedNode, node, motionEvent, view);
                if (isCheckBoxWidget)
                {
                  widget.setPressed(false);
                }

              }
              break;

            case MotionEvent.ACTION_MOVE:

              if (!mMoveEvent)
              {
                // For a web view the first move already asks for focus, but without replaying an
                // UP, since the gesture is not a tap.
                if (isWebView)
                {
                  mUpEvent = false;
                  sendFocusAndFocusedNodeValueIfModified(focusedNode, node, motionEvent, view);
                }
                else if (isVerticalContentScrollable)
                {
                  // The vertical content is scrollable, so we set
                  // mMoveEvent to true
                  mMoveEvent = true;
                }
              }
              break;

            // A cancelled gesture drops both flags, so nothing is replayed from it.
            case MotionEvent.ACTION_CANCEL:
              mMoveEvent = false;
              mUpEvent = false;
              break;

            default:
              // do nothing
          }

          // While a scroll is in progress, every event goes to Android; the flag is cleared at UP
          // so the next gesture starts fresh.
          if (mMoveEvent)
          {
            if (motionEvent.getAction() == MotionEvent.ACTION_UP)
            {
              mMoveEvent = false;
            }
            return false;
          }
          else
          {
            //Don't give the focus on press on new widgets belonging to tree structure (otherwise, expand/collapse won't work)
            boolean consumed = !(node instanceof AbstractMultipleValuesContainerNode);
            if (consumed)
            {
              Log.d("[CLIENT][CONTROLLER] Touch event consumed by our own");
            }
            else
            {
              Log.d("[CLIENT][CONTROLLER] Touch event handled by android");
            }
            return consumed;
          }
        }
        // Reached only when the node already has the focus; clears any scroll left over from an
        // earlier gesture.
        mMoveEvent = false;
        return false;

      }
    });
  }

  /**
   * First flushes the value and cursors of the previously focused controller, unless it is a
   * multiple-values container, so that edit reaches the server before the focus change. It then
   * copies position, meta state and times of the touch for setFocus to replay, and sends the focus
   * request.
   */
  private void sendFocusAndFocusedNodeValueIfModified(final AbstractNode focusedNode, AbstractNode node,
      MotionEvent motionEvent, final View view)
  {
    Log.v("private void sendFocusAndFocusedNodeValueIfModified(focusedNode='", focusedNode, "', node='", node,
        "', motionEvent='", motionEvent, "', view='", view, "')");

    if (focusedNode != null && !(focusedNode instanceof AbstractMultipleValuesContainerNode))
    {
      AbstractController controller = focusedNode.getController();
      if (controller instanceof AbstractFocusableController)
      {
        ((AbstractFocusableController) controller).sendValueAndCursorsIfModified();
      }
    }

    mMotionEventData = new MotionEventData(motionEvent.getX(), motionEvent.getY(), motionEvent.getMetaState(),
        motionEvent.getEventTime(), motionEvent.getDownTime());
    sendFocusRequest(node, motionEvent, view);

  }

  /**
   * Default ignores the touch and view and requests cursor 0; subclasses can override it to work
   * out a position from the touch.
   */
  protected void sendFocusRequest(final AbstractNode node, MotionEvent motionEvent, final View view)
  {
    Log.v("protected void sendFocusRequest(node='", node, "', motionEvent='", motionEvent, "', view='", view, "')");
    sendFocusRequest(node, 0);
  }

  /**
   * When the node lies in a window other than the current one, a CURRENT_WINDOW event on the user
   * interface node fires first, then the event on the node itself. A multiple-values container
   * gets CURRENT_ROW = index; any other node gets CURSOR and CURSOR2 both set to index, for
   * example 0 and 0.
   */
  protected void sendFocusRequest(final AbstractNode node, int index)
  {
    Log.v("protected void sendFocusRequest(node='", node, "', position='", index, "')");

    UserInterfaceNode userInterfaceNode = node.getAncestor(com.torberex.gma.client.model.UserInterfaceNode.class);

    WindowNode windowNode = node.getAncestor(WindowNode.class);
    if (windowNode != userInterfaceNode.getCurrentWindowNode())
    {
      // Sending window focus request
      ConfigureEvent windowConfigureEvent = new ConfigureEvent(userInterfaceNode);
      windowConfigureEvent.add(AbstractNode.AttributeType.CURRENT_WINDOW, Integer.toString(windowNode.getIdRef()))
          .fire();
    }

    // Sending widget focus request
    if (node instanceof AbstractMultipleValuesContainerNode)
    {
      // For AbstractMultipleValuesContainerNode, cursor shouldn't be sent. current-row should !
      ConfigureEvent widgetConfigureEvent = new ConfigureEvent(node);
      widgetConfigureEvent.add(AbstractNode.AttributeType.CURRENT_ROW, Integer.toString(index)).fire();
    }
    else
    {
      // cursor should be sent every time to sync fglgw and grid.
      ConfigureEvent widgetConfigureEvent = new ConfigureEvent(node);
      widgetConfigureEvent.add(AbstractNode.AttributeType.CURSOR, Integer.toString(index)).add(AbstractNode.AttributeType.CURSOR2, Integer.toString(index)).fire();
    }
  }

  /**
   * Resets the attempt counter stored in the view tag and posts a runnable on the application's
   * input handler. It returns that runnable so a caller can remove it, or null when the view,
   * application or handler is missing.
   */
  Runnable setFocus(final View view, final AbstractNode node)
  {
    Log.v("protected void setFocus(view='", view, "', node='", node, "')");
    if (view != null)
    {

      Application application = node.getApplication();
      if (application != null)
      {

        final Handler handler = application.getDvmInputHandler();
        if (handler != null)
        {

          // Bind a counter of the focus attempts
          view.setTag(R.id.view_focused_counter, Integer.valueOf(0));
          Runnable runnable = new Runnable()
          {
            @Override
            public void run()
            {
              // Each run, a focusable view that is enabled but not focused gets requestFocus, and
              // the counter grows by one. The counter starts at 1 and the runnable is reposted
              // while it is at most 50, so at counter 51 the last request is made and an error is
              // logged, about 10 s in all.
              if (view.isFocusable() && view.isFocusableInTouchMode())
              {
                if (!view.hasFocus() && view.isEnabled())
                {

                  Integer counter = ((Integer) view.getTag(R.id.view_focused_counter)) + 1;
                  Log.d("[CLIENT][CONTROLLER] Widget ", view.getClass().getSimpleName(),
                      " from node ", node.getClass().getSimpleName(),
                      " hasn't the focus. Asking again (", counter, ")");

                  view.requestFocus();
                  view.setTag(R.id.view_focused_counter, counter);

                  // Do the job while the view hasn't garnered the focus
                  if (counter <= VIEW_FOCUS_DELAY_MS / VIEW_FOCUS_ASK_DELAY_MS)
                  {
                    handler.postDelayed(this, VIEW_FOCUS_ASK_DELAY_MS);
                  }
                  else
                  {
                    Log.e("[CLIENT][CONTROLLER] Widget ", view.getClass().getSimpleName(), " from node ",
                        node.getClass().getSimpleName(),
                        " cannot have the focus. Waited ", VIEW_FOCUS_DELAY_MS, "ms.");
                  }
                }
                else
                {
                  // Reached once the view has the focus, or when it is disabled; the counter is
                  // reset for a later call.
                  view.setTag(R.id.view_focused_counter, Integer.valueOf(0));

                  if (mMotionEventData != null)
                  {
                    // The widget has the focus now. Simulate the DOWN and UP events to actually activate the widget.
                    float x = mMotionEventData.x;
                    float y = mMotionEventData.y;
                    long now = SystemClock.uptimeMillis();
                    // Keeps the length of the original press: if the press was held 120 ms, the
                    // replayed UP is stamped now + 120 while DOWN is stamped now.
                    long eventTime = now + (mMotionEventData.eventTime - mMotionEventData.downTime);
                    MotionEvent motionEvent = MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y,
                        mMotionEventData.meta);

                    view.dispatchTouchEvent(motionEvent);
                    // An obtained event must be recycled after dispatch and not used again.
                    motionEvent.recycle();

                    if (mUpEvent)
                    {
                      MotionEvent motionEvent1 = MotionEvent.obtain(now, eventTime, MotionEvent.ACTION_UP, x, y,
                          mMotionEventData.meta);
                      // Refresh the list items before dispatching the UP event
                      if (view instanceof ListView)
                      {
                        BaseAdapter listAdapter = (BaseAdapter) ((ListView) view).getAdapter();
                        listAdapter.notifyDataSetChanged();
                      }

                      view.dispatchTouchEvent(motionEvent1);
                      motionEvent1.recycle();
                      // Both stored values are cleared, so a touch is replayed only once even if
                      // the runnable runs again.
                      mUpEvent = false;
                    }

                    mMotionEventData = null;
                    onFocusedChangedByMotionEvent(true);
                  }
                  else
                  {
                    onFocusedChanged(true);
                  }
                }
              }
              else
              {
                Log.d("[CLIENT][CONTROLLER] View ", view.getClass().getSimpleName(), " not focusable");
              }
            }
          };

          // The first attempt runs later on the handler's looper, not inside this call.
          handler.post(runnable);
          return runnable;
        }
        else
        {
          Log.d("[CLIENT][CONTROLLER] Unable to give the focus: handler not found");
        }
      }
      else
      {
        Log.d("[CLIENT][CONTROLLER] Unable to give the focus: application not found");
      }
    }
    else
    {
      Log.d("[CLIENT][CONTROLLER] Unable to give the focus to the view");
    }

    return null;
  }

  /**
   * Applies the focus logic to this controller's own view.
   */
  public Runnable setFocus(AbstractNode node)
  {
    Log.v("protected void setFocus(node='", node, "')");
    return setFocus(getView(), node);
  }

  /**
   * Default adds nothing; both value-sending methods call it, so a subclass can put cursor
   * attributes into the same event as the value.
   */
  protected void addCursorsChangeIfModified(ConfigureEvent configureEvent)
  {
    Log.v("protected void addCursorsChangeIfModified(configureEvent='", configureEvent, "')");
    // Should be overriden in some controllers (like TextField, TextArea)
  }

  /**
   * the value to send as the "value" attribute
   */
  protected String getValueToSend()
  {
    // Default sends the raw widget value; a subclass can override it to send a different form than
    // the one compared.
    return getWidgetValue();
  }

  /**
   * Flushes any pending value and cursors before firing the key event, so those configure events
   * fire first.
   */
  @Override
  public final void sendKeyEvent(AbstractNode node, KeyEvent keyEvent)
  {
    Log.v("public void sendKeyEvent(node='", node, "', keyEvent='", keyEvent, "')");
    com.torberex.gma.client.userevents.KeyEvent userKeyEvent = new com.torberex.gma.client.userevents.KeyEvent(node, keyEvent);
    sendValueAndCursorsIfModified();
    userKeyEvent.fire();
  }

  /**
   * Fires VALUE on the value node with no change check.
   */
  protected void sendValue(final String value)
  {
    Log.v("protected void sendValue(value='", value, "')");
    ConfigureEvent configureEvent;
    configureEvent = new ConfigureEvent(getValueNode());
    configureEvent.add(AbstractNode.AttributeType.VALUE, value);
    configureEvent.fire();
  }

  /**
   * Builds one event on the value node: VALUE only when the widget differs from the node value,
   * plus any cursor attributes. It fires only if something was added. It does nothing while
   * getValueNode returns null, which is the default.
   */
  public void sendValueAndCursorsIfModified()
  {
    Log.v("public void sendValueAndCursorsIfModified()");
    if (getValueNode() != null)
    {
      ConfigureEvent configureEvent = new ConfigureEvent(getValueNode());

      if (hasWidgetValueChanged(getNodeValue()))
      {
        configureEvent.add(AbstractNode.AttributeType.VALUE, getValueToSend());
      }

      // allow cursor modifications to be added (AbstractWidgetTextController+TextField+TextArea)
      addCursorsChangeIfModified(configureEvent);

      if (!configureEvent.isEmpty())
      {
        configureEvent.fire();
      }
    }
  }

  /**
   * Same as sendValueAndCursorsIfModified, but the widget is compared with the given value and
   * that value is what gets sent.
   */
  public void sendValueAndCursorIfModified(String value)
  {
    Log.v("public void sendValueAndCursorsIfModified(value='", value, "')");
    if (getValueNode() != null)
    {
      ConfigureEvent configureEvent = new ConfigureEvent(getValueNode());

      if (hasWidgetValueChanged(value))
      {
        configureEvent.add(AbstractNode.AttributeType.VALUE, value);
      }

      // allow cursor modifications to be added (AbstractWidgetTextController+TextField+TextArea)
      addCursorsChangeIfModified(configureEvent);
      // And last, let's fire the event
      if (!configureEvent.isEmpty())
      {
        configureEvent.fire();
      }
    }
  }

  public boolean hasWidgetValueChanged()
  {
    String widgetValue = getWidgetValue();
    // A null widget value always counts as unchanged.
    return widgetValue != null && !widgetValue.equals(getNodeValue());
  }

  public boolean hasWidgetValueChanged(String previousValue)
  {
    String widgetValue = getWidgetValue();
    return widgetValue != null && !widgetValue.equals(previousValue);
  }

  public abstract void registerDialogTouchedListener();

  protected abstract String getNodeValue();

  protected abstract String getWidgetValue();

  /**
   * Default null turns off both value-sending methods.
   */
  protected IValueNode getValueNode()
  {
    return null;
  }

  public ActionNode getDialogTouchedNode(AbstractNode node)
  {
    WindowNode windowNode = node.getAncestor(WindowNode.class);
    // Returns null when the node has no window ancestor.
    return windowNode != null ? windowNode.getDialogTouchedNode() : null;
  }

  void resetCursor(final EditText editText)
  {
    Log.v("protected void resetCursor(editText='", editText, "')");
    editText.setSelection(0, 0);
  }

  final static String SELECTION_START = "SELECTION_START";

  final static String SELECTION_END = "SELECTION_END";

  final static String WIDGET_VALUE = "WIDGET_VALUE";

  void handleCursor(final EditText editText, final int cursorStart, final int cursorEnd)
  {
    // The cursor is hidden while the selection changes and shown again after it.
    Log.v("protected void handleCursor(editText='", editText, "', cursor='", cursorStart, "', cursor2='", cursorEnd, "')");
    // Cursor manipulation
    editText.setCursorVisible(false);
    Editable editTextValue = editText.getText();

    // FIX, force selection
    if ((cursorEnd == -1) && (cursorStart == 0))
    {
      editText.setSelection(0, editTextValue.toString().length());
    }
    else if (cursorEnd > cursorStart && editTextValue.toString().length() >= cursorEnd)
    {
      editText.setSelection(cursorStart, cursorEnd);
    }
    else if (editTextValue.length() >= cursorStart)
    {
      editText.setSelection(cursorStart);
    }
    editText.setCursorVisible(true);
  }

  /**
   * check if a valuable node is editable
   */
  protected boolean isEditable(IValueContainerNode iValueContainerNode)
  {
    // With a dialog type set, the node must be active and in INPUT, INPUT_ARRAY or CONSTRUCT;
    // without one, being active is enough.
    if (iValueContainerNode.hasAuiDialogType())
    {
      return iValueContainerNode.isAuiActive()
          && ((iValueContainerNode.getAuiDialogType() == INPUT)
          || (iValueContainerNode.getAuiDialogType() == INPUT_ARRAY)
          || (iValueContainerNode.getAuiDialogType() == CONSTRUCT));
    }
    else
    {
      return iValueContainerNode.isAuiActive();
    }
  }

  public void onFocusedChanged(boolean hasFocus)
  {
    Log.v("public void onFocused()");
    View view = getView();
    // Gaining focus on a checkbox or on a disabled view hides the soft keyboard; other views keep
    // it as it is.
    if (hasFocus && (view instanceof CheckBox || !view.isEnabled()))
    {
      // Dismiss any visible soft keyboard
      ActivityHelper.hideSoftKeyboard(getActivity());
    }
  }

  /**
   * Same as onFocusedChanged() but also indicate that the focus changed via a motion event
   */
  public void onFocusedChangedByMotionEvent(boolean hasFocus)
  {
    Log.v("public void onFocusedChangedByMotionEvent()");
    onFocusedChanged(hasFocus);
  }

  /**
   * Holds the fields of a touch so it can be replayed later without keeping the MotionEvent object
   * itself.
   */
  private static class MotionEventData
  {
    public final float x;
    public final float y;
    public final int meta;
    final long eventTime;
    final long downTime;

    MotionEventData(float x, float y, int meta, long eventTime, long downTime)
    {
      this.x = x;
      this.y = y;
      this.meta = meta;
      this.eventTime = eventTime;
      this.downTime = downTime;
    }

    @Override
    public String toString()
    {
      return "{ " +
          "X: '" + x +
          "'; Y: '" + y +
          "'; META: '" + meta +
          "'; eventTime: '" + eventTime +
          "'; downTime: '" + downTime + "'" +
          "; }";
    }
  }

  /**
   * An empty value is returned unchanged, and so are integer types (SMALLINT, INTEGER, BIGINT).
   * Other types get only their first comma or dot replaced: "1,5" with "." gives "1.5", and
   * "1.234,5" with "," gives "1,234,5".
   */
  String replaceNumericSeparators(String value, String toReplaceDecimalSep, VarType varType)
  {
    Log.v("public replaceNumericSeparators(value='", value, "', toReplaceDecimalSep='", toReplaceDecimalSep,
            "', varType='", varType, "')");
    if (value.isEmpty())
    {
      return value;
    }

    // only replace the first comma or dot with the decimal separator
    if (varType != VarType.SMALLINT && varType != VarType.INTEGER && varType != VarType.BIGINT)
    {
      return value.replaceFirst("([,.])", toReplaceDecimalSep);
    }
    return value;
  }

}
