package com.torberex.gma.core.android;

import android.content.Context;
import android.content.res.Resources;
import android.view.View;
import android.widget.Toast;

/**
 * Improved version of {@code Toast} class.
 * <p>This class behaves like the {@code Toast} class:
 * <p style="padding-left: 15px">It can be
 * <a href="https://developer.android.com/reference/android/widget/Toast.html">
 *   <span style="text-decoration: underline;">instantiated (and configured) with factory methods</span>
 * </a> and
 * <a href="https://developer.android.com/reference/android/widget/Toast.html#show()">
 *  <span style="text-decoration: underline;">shown</span></a>.</p>
 * <p>But it allows to <b>cancel</b> a previously displayed {@code Toast}:</p>
 * <pre>
 * {@code
 * Boast aBoast = Boast.makeText(context, "Plop", Toast.LENGTH_LONG);
 * ...
 * aBoast.cancel();}
 * </pre>
 * It also allows to show a new toast without cancelling the previous one:
 * <pre>
 * {@code
 * Boast.makeText(context, "Bacon ipsum dolor amet", Toast.LENGTH_LONG).show(true);
 * Boast.makeText(context, "Bacon ipsum dolor amet", Toast.LENGTH_LONG).show(false);}
 * </pre>
 * <p>And of course a new function to show a toast in a single call:</p>
 * <pre>
 * {@code Boast.showText(context, "Pork chop ham hock");}</pre>
 * This does the same as:
 * <pre>
 * {@code Boast.makeText(context, "Pork chop ham hock", Toast.LENGTH_SHORT).show(true);}</pre>
 */
public class Boast
{
  // ==================================================================================================================
  // Attributes
  // ------------------------------------------------------------------------------------------------------------------

  private volatile static Boast globalBoast;
  /**
   * Every public factory passes the toast from Toast.makeText, so this field is never null.
   */
  private Toast internalToast;

  // ==================================================================================================================
  // Constructor
  // ------------------------------------------------------------------------------------------------------------------

  private Boast(final Toast toast)
  {
    Log.v("private Boast(toast='", toast, "')");
    // Rejects a null toast immediately, so cancel, show and setText never have to check for it.
    if (toast == null) {
      throw new NullPointerException("Boast.Boast(Toast) requires a non-null parameter");
    }
    this.internalToast = toast;
  }

  // ==================================================================================================================
  // Other Methods
  // ------------------------------------------------------------------------------------------------------------------

  /**
   * Creates the standard Toast to show the specified text, <b>wrapped in a new {@code Boast} instance</b>.
   *
   * @param context  The context to use. Usually your Application or Activity object.
   * @param text     The text to show. Can be formatted text.
   * @param duration How long to display the message. Either {@link Toast#LENGTH_SHORT} or
   *                 {@link Toast#LENGTH_LONG}
   * @return A new Boast instance encapsulating the built Toast.
   */
  public static Boast makeText(Context context, CharSequence text, int duration)
  {
    // Every call creates a new Boast. Only show records which instance was displayed last.
    return new Boast(Toast.makeText(context, text, duration));
  }

  /**
   * Creates the standard Toast to show the specified text, <b>wrapped in a new {@code Boast} instance</b>.
   *
   * @param context The context to use. Usually your Application or Activity object.
   * @param resId   The resource id of the string resource to use. Can be formatted text.
   * @param duration How long to display the message. Either {@link Toast#LENGTH_SHORT}
   *                 or {@link Toast#LENGTH_LONG}
   * @return A new Boast instance encapsulating the built Toast.
   * @throws Resources.NotFoundException if the specified resource was not found.
   */
  public static Boast makeText(Context context, int resId, int duration) throws Resources.NotFoundException
  {
    return new Boast(Toast.makeText(context, resId, duration));
  }

  /**
   * Creates the standard Toast to show the specified text, <b>wrapped in a new {@code Boast} instance</b>.
   *
   * @param context  The context to use. Usually your Application or Activity object.
   * @param text     The text to show. Can be formatted text.
   * @return A new Boast instance encapsulating the built Toast.
   */
  public static Boast makeText(Context context, CharSequence text)
  {
    Log.v("public Boast makeText(context='", context, "', text='", text, "')");
    // Defaults to Toast.LENGTH_SHORT when no duration is given.
    return new Boast(Toast.makeText(context, text, Toast.LENGTH_SHORT));
  }

  /**
   * Creates the standard Toast to show the specified text, <b>wrapped in a new {@code Boast} instance</b>.
   *
   * @param context The context to use. Usually your Application or Activity object.
   * @param resId   The resource id of the string resource to use. Can be formatted text.
   * @return A new Boast instance encapsulating the built Toast.
   * @throws Resources.NotFoundException if the specified resource was not found.
   */
  public static Boast makeText(Context context, int resId) throws Resources.NotFoundException
  {
    return new Boast(Toast.makeText(context, resId, Toast.LENGTH_SHORT));
  }

  /**
   * Creates and shows the standard Toast to show the specified text.
   *
   * @param context  The context to use. Usually your Application or Activity object.
   * @param text     The text to show. Can be formatted text.
   * @param duration How long to display the message. Either {@link Toast#LENGTH_SHORT} or
   *                 {@link Toast#LENGTH_LONG}.
   */
  public static void showText(Context context, CharSequence text, int duration)
  {
    Log.v("public void showText(context='", context, "', text='", text, "', duration='", duration, "')");
    Log.d("[CORE] Toast displayed: ", text);
    makeText(context, text, duration).show();
  }

  /**
   * Creates and shows the standard Toast to show the specified text.
   *
   * @param context  The context to use. Usually your Application or Activity object.
   * @param resId    The resource id of string resource to use. Can be formatted text.
   * @param duration How long to display the message. Either {@link Toast#LENGTH_SHORT} or
   *                 {@link Toast#LENGTH_LONG}.
   */
  public static void showText(Context context, int resId, int duration) throws Resources.NotFoundException
  {
    // getString throws Resources.NotFoundException for an unknown id before any toast is built.
    Log.d("[CORE] Toast displayed: ", context.getString(resId));
    makeText(context, resId, duration).show();
  }

  /**
   * Creates and shows the standard Toast to show the specified text.
   *
   * @param context  The context to use. Usually your Application or Activity object.
   * @param text     The text to show. Can be formatted text.
   */
  public static void showText(Context context, CharSequence text)
  {
    Log.v("public void showText(context='", context, "', text='", text, "')");
    Log.d("[CORE] Toast displayed: ", text);
    makeText(context, text, Toast.LENGTH_SHORT).show();
  }

  /**
   * Creates and shows the standard Toast to show the specified text.
   *
   * @param context  The context to use. Usually your Application or Activity object.
   * @param resId    The resource id of string resource to use. Can be formatted text.
   */
  public static void showText(Context context, int resId) throws Resources.NotFoundException
  {
    Log.d("[CORE] Toast displayed: ", context.getString(resId));
    makeText(context, resId, Toast.LENGTH_SHORT).show();
  }

  /**
   * Close the view if it's showing, or don't show it if it isn't showing yet. You do not normally have to call
   * this. Normally view will disappear on its own after the appropriate duration.
   */
  public void cancel()
  {
    Log.v("public void cancel()");
    internalToast.cancel();
  }

  /**
   * Make this Boast visible on the screen, cancelling the previously shown Boast if any.
   */
  public void show()
  {
    Log.v("public void show()");
    // Defaults to cancelling the previous Boast, which matches the class contract of replacing the
    // current toast.
    show(true);
  }

  /**
   * Returns the view of the wrapped Toast.
   *
   * @return The view of the wrapped Toast.
   */
  public View getView()
  {
    // Returns the view of the wrapped Toast as is, which may be null.
    return internalToast.getView();
  }

  /**
   * Update the Boast's text. This should be called within a program's locale changed callback.
   *
   * @param cs The new text.
   */
  public void setText(final CharSequence cs)
  {
    Log.v("public void setText(charSequence='", cs, "')");
    internalToast.setText(cs);
  }

  /**
   * Make this Boast visible on the screen.
   *
   * @param cancelActual If {@code true}, the previously shown Boast is cancelled. If {@code false}, it is left as is
   *                     and both may be displayed.
   */
  public void show(boolean cancelActual)
  {
    Log.v("public void show(cancelCurrent='", cancelActual, "')");
    // Only the most recently shown Boast is tracked. Showing with false replaces the tracked one,
    // so the earlier toast can no longer be cancelled through this class.
    if (cancelActual && globalBoast != null) {
      globalBoast.cancel();
    }
    // This field is null only for the first call of this method.
    globalBoast = this;
    internalToast.show();
  }
}
