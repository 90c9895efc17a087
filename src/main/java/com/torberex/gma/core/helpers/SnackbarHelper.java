/*
 * Builds a snackbar on the given view, makes its message centered, bold and white, tints its
 * background with the caller's color, then shows it.
 */
package com.torberex.gma.core.helpers;

import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.Typeface;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.torberex.gma.client.styles.StyleHelper;
import com.torberex.gma.core.android.Log;
import com.google.android.material.R;
import com.google.android.material.snackbar.Snackbar;

/**
 * Static helper to create a snackbar implementation.
 */
public class SnackbarHelper
  {

    public static void showSnackbar(final View view, final String message, final int duration,
                                    final int backgroundColor)
    {
      Log.v("public void showSnackbar(view='", view, "', message='", message, "', duration='", duration,
            "', color='", backgroundColor, "')");

      Snackbar snackbar = Snackbar.make(view, message, duration);

      ViewGroup viewGroup = (ViewGroup) snackbar.getView();

      // The message view is found by the Material library's own id inside the snackbar layout.
      TextView textView = viewGroup.findViewById(R.id.snackbar_text);
      textView.setTextAlignment(View.TEXT_ALIGNMENT_CENTER);
      textView.setTextColor(Color.WHITE);
      StyleHelper.applyTextTypeface(textView, Typeface.DEFAULT_BOLD);

      // The applied color is also stored as a tag under an app id, so other code can read which
      // color was set.
      viewGroup.setTag(com.torberex.gma.core.R.id.original_view_background_color, backgroundColor); // keep the applied background color on the view
      // SRC_IN keeps the drawable's shape and alpha but replaces its color with backgroundColor.
      viewGroup.getBackground().setColorFilter(backgroundColor, PorterDuff.Mode.SRC_IN);

      snackbar.show();
    }
  }
