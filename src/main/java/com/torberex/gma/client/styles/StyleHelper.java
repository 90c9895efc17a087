/*
 * Applies and undoes text color, typeface, text size, background color and spell-check settings on
 * views, keeping earlier values in view tags. Colors are kept in three layers, HIGHLIGHT above
 * ATTRIBUTE above STYLE, over a saved original. Applying a color records it in its layer's tag and
 * paints it only if no higher layer is set. Restoring clears that layer's tag and repaints the
 * highest layer still set, or falls back to the original. Non-card background colors are painted
 * into a dedicated layer that replaceBackgroundWithCustomisableDrawable adds beneath the view's
 * existing background.
 */
package com.torberex.gma.client.styles;

import android.content.res.ColorStateList;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.LayerDrawable;
import android.graphics.drawable.ShapeDrawable;
import android.text.InputType;
import android.util.TypedValue;
import android.view.View;
import android.widget.TextView;

import androidx.cardview.widget.CardView;

import com.torberex.gma.core.R;
import com.torberex.gma.core.android.Log;
import com.torberex.gma.core.helpers.ActivityHelper;
import com.torberex.gma.core.helpers.ColorHelper;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

public class StyleHelper
{
    /**
     * Names the layer a color belongs to; in priority order, HIGHLIGHT beats ATTRIBUTE, which
     * beats STYLE.
     */
    public enum From
    {
        ATTRIBUTE, STYLE, HIGHLIGHT
    }

    public static void applyTextColor(TextView textView, int colorId, From from)
    {
        Log.v("public void applyTextColor(textView='", textView, "', colorId='", colorId, "', from='", from, "')");

        if (textView == null)
        {
            Log.w("Cannot define text styles on null text view");
            return;
        }

        // The original is saved only on the first call, so later applies never overwrite it with a
        // styled color.
        if (textView.getTag(R.id.original_view_text_color) == null)
        {
            textView.setTag(R.id.original_view_text_color, textView.getCurrentTextColor());
        }

        // Example: STYLE red and then HIGHLIGHT blue shows blue; a later STYLE green is stored,
        // but blue stays visible because the highlight tag is set.
        switch (from)
        {
            case STYLE:
                textView.setTag(R.id.style_view_text_color, colorId);
                if (textView.getTag(R.id.attribute_view_text_color) == null && textView.getTag(R.id.highlight_view_text_color) == null)
                {
                    textView.setTextColor(colorId);
                }
                break;
            case ATTRIBUTE:
                textView.setTag(R.id.attribute_view_text_color, colorId);
                if (textView.getTag(R.id.highlight_view_text_color) == null)
                {
                    textView.setTextColor(colorId);
                }
                break;
            case HIGHLIGHT:
                textView.setTag(R.id.highlight_view_text_color, colorId);
                textView.setTextColor(colorId);
                break;
        }
    }

    /**
     * Typeface and text size have no layers: the last call wins, and only the first original is
     * kept.
     */
    public static void applyTextTypeface(TextView textView, Typeface typeFace)
    {
        Log.v("public void applyTextTypeface(textView='", textView, "', typeFace='", typeFace, "')");

        if (textView == null)
        {
            Log.w("Cannot define text styles on null text view");
            return;
        }

        if (textView.getTag(R.id.original_view_typeface) == null)
        {
            textView.setTag(R.id.original_view_typeface, textView.getTypeface());
        }

        textView.setTypeface(typeFace);
        textView.setTag(R.id.style_view_typeface, typeFace);
    }

    public static void applyTextFontSize(TextView textView, float fontSizePx)
    {
        Log.v("public void applyTextFontSize(textView='", textView, "', fontSizePx='", fontSizePx, "')");

        if (textView == null)
        {
            Log.w("Cannot define text styles on null text view");
            return;
        }

        if (textView.getTag(R.id.original_view_text_size) == null)
        {
            textView.setTag(R.id.original_view_text_size, textView.getTextSize());
        }

        // The size is given in pixels, and the tag stores the resulting getTextSize() as a Float,
        // which restoreTextFontSize casts back.
        textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, fontSizePx);
        textView.setTag(R.id.style_view_text_size, textView.getTextSize());
    }

    @SuppressWarnings("deprecation")
    public static void applyBackgroundColor(View view, int color, From from)
    {
        Log.v("public void applyBackgroundColor(view='", view, "', color='", color, "', from='", from, "')");

        if (view == null)
        {
            Log.w("Cannot apply background on null view");
            return;
        }

        // A CardView keeps its original as a ColorStateList. Other views store 0 (transparent),
        // not their real background; restoring then paints 0 into the color layer, which leaves
        // the layered original drawable showing.
        if (view instanceof CardView) {
            CardView cardView = (CardView) view;
            if (cardView.getTag(R.id.original_view_background_color_state_list) == null)
            {
                cardView.setTag(R.id.original_view_background_color_state_list, cardView.getCardBackgroundColor());
            }
        }
        else
        {
            if (view.getTag(R.id.original_view_background_color) == null)
            {
                view.setTag(R.id.original_view_background_color, 0);
            }
        }

        switch (from)
        {
            case STYLE:
                view.setTag(R.id.style_view_background_color, color);
                if (view.getTag(R.id.attribute_view_background_color) == null && view.getTag(R.id.highlight_view_background_color) == null)
                {
                    changeBackgroundColor(view, color);
                }
                break;
            case ATTRIBUTE:
                view.setTag(R.id.attribute_view_background_color, color);
                if (view.getTag(R.id.highlight_view_background_color) == null)
                {
                    changeBackgroundColor(view, color);
                }
                break;
            case HIGHLIGHT:
                view.setTag(R.id.highlight_view_background_color, color);
                changeBackgroundColor(view, color);
                break;
        }
    }


    @SuppressWarnings("deprecation")
    public static void restoreBackgroundColor(View view, From from)
    {
        Log.v("public void restoreBackgroundColor(view='", view, "', from='", from, "')");

        if (view == null)
        {
            Log.w("Cannot apply background on null view");
            return;
        }

        // A restore needs at least one saved original; otherwise it only logs a warning.
        if (view.getTag(R.id.original_view_background_color) == null
            && view.getTag(R.id.original_view_background) == null
            && view.getTag(R.id.original_view_background_color_state_list) == null)
        {
            Log.w("Tried to restore a background before setting it");
            return;
        }

        Integer highlightColor = (Integer)view.getTag(R.id.highlight_view_background_color);
        Integer attributeColor = (Integer)view.getTag(R.id.attribute_view_background_color);
        Integer styleColor = (Integer)view.getTag(R.id.style_view_background_color);
        Integer originalColor = (Integer)view.getTag(R.id.original_view_background_color);
        ColorStateList originalColorStateList = (ColorStateList)view.getTag(R.id.original_view_background_color_state_list);
        Drawable originalBackground = (Drawable)view.getTag(R.id.original_view_background);

        // For a CardView, originalColor is null because apply stores only the state list, so with
        // no layers left the card's ColorStateList branch is taken.
        switch (from)
        {
            case STYLE:
                view.setTag(R.id.style_view_background_color, null);
                if (highlightColor != null)
                {
                    //restore to highlight cause highlight is the one which override the style
                    changeBackgroundColor(view, highlightColor);
                }
                else if (attributeColor != null)
                {
                    //restore to attribute cause attribute is the one which override the style
                    changeBackgroundColor(view, attributeColor);
                }
                else if (originalColor != null)
                {
                    //restore to original color only if no highlight & attribute are set (cause highlight & attribute override style)
                    changeBackgroundColor(view, originalColor);
                }
                else if(originalColorStateList != null && view instanceof CardView)
                {
                    ((CardView) view).setCardBackgroundColor(originalColorStateList);
                }
                else
                {
                    ActivityHelper.setBackground(view, originalBackground);
                }
                break;
            case ATTRIBUTE:
                view.setTag(R.id.attribute_view_background_color, null);
                if (highlightColor != null)
                {
                    //restore to highlight cause highlight is the one which override the attribute
                    changeBackgroundColor(view, highlightColor);
                }
                else if (styleColor != null)
                {
                    //restore to style color if no highlight is set
                    changeBackgroundColor(view, styleColor);
                }
                else if(originalColor != null)
                {
                    //restore to original color only if no highlight & style are set
                    changeBackgroundColor(view, originalColor);
                }
                else if(originalColorStateList != null && view instanceof CardView)
                {
                    ((CardView) view).setCardBackgroundColor(originalColorStateList);
                }
                else
                {
                    ActivityHelper.setBackground(view, originalBackground);
                }
                break;
            case HIGHLIGHT:
                view.setTag(R.id.highlight_view_background_color, null);
                if (attributeColor != null)
                {
                    //restore to attribute cause attribute is the one which override the style
                    changeBackgroundColor(view, attributeColor);
                }
                else if(styleColor != null)
                {
                    //restore to style color if no attribute is set
                    changeBackgroundColor(view, styleColor);
                }
                else if(originalColor != null)
                {
                    //restore to original color only if no style & attribute are set
                    changeBackgroundColor(view, originalColor);
                }
                else if(originalColorStateList != null && view instanceof CardView)
                {
                    ((CardView) view).setCardBackgroundColor(originalColorStateList);
                }
                else
                {
                    ActivityHelper.setBackground(view, originalBackground);
                }
                break;
        }
    }

    public static void restoreTextColor(TextView textView, From from)
    {
        Log.v("public void restoreTextColor(textView='", textView, "', from='", from, "')");

        if (textView == null)
        {
            Log.w("Cannot define text styles on null text view");
            return;
        }

        if (textView.getTag(R.id.original_view_text_color) == null)
        {
            Log.w("Tried to restore a text color before setting it");
            return;
        }

        Integer highlightTextColor = (Integer)textView.getTag(R.id.highlight_view_text_color);
        Integer attributeTextColor = (Integer)textView.getTag(R.id.attribute_view_text_color);
        Integer styleTextColor = (Integer)textView.getTag(R.id.style_view_text_color);
        Integer originalTextColor = (Integer)textView.getTag(R.id.original_view_text_color);

        switch (from)
        {
            case STYLE:
                textView.setTag(R.id.style_view_text_color, null);
                // Uses the same priority as backgrounds: after clearing STYLE with ATTRIBUTE green
                // set and no highlight, the text turns green; with neither set, the original color
                // returns.
                textView.setTextColor(highlightTextColor != null ? highlightTextColor : attributeTextColor != null ? attributeTextColor : originalTextColor);
                break;
            case ATTRIBUTE:
                textView.setTag(R.id.attribute_view_text_color, null);
                textView.setTextColor(highlightTextColor != null ? highlightTextColor : styleTextColor != null ? styleTextColor : originalTextColor);
                break;
            case HIGHLIGHT:
                textView.setTag(R.id.highlight_view_text_color, null);
                textView.setTextColor(attributeTextColor != null ? attributeTextColor : styleTextColor != null ? styleTextColor : originalTextColor);
                break;
        }
    }

    /**
     * textView must not be null, because getTag is called on it directly; the typeface is restored
     * only if an apply saved one.
     */
    public static void restoreTextTypeface(TextView textView)
    {
        Log.v("public void restoreTextStyles(textView='", textView, "')");

        Typeface originalTypeface = (Typeface)textView.getTag(R.id.original_view_typeface);

        if (originalTypeface != null)
        {
            textView.setTypeface(originalTypeface);
        }
    }

    public static void restoreTextFontSize(TextView textView)
    {
        Log.v("public void restoreTextStyles(textView='", textView, "')");

        // A Float, because applyTextFontSize stored a boxed getTextSize() value.
        Float originalTextSize = (Float)textView.getTag(R.id.original_view_text_size);

        if (originalTextSize != null)
        {
            textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, originalTextSize);
        }
    }

    public static void applySpellCheck(TextView textView, String spellCheckMode)
    {
        Log.v("public void applySpellCheck(view='", textView, "', spellCheck='", spellCheckMode, "')");
        Log.v("public void applySpellCheck(view='", textView, "', spellCheck='", spellCheckMode, "')");

        // Any value other than exactly "no", including null, gives plain text input. "no" adds the
        // no-suggestions flag and the visible-password variation, which turns suggestions off
        // while the text stays readable.
        if (spellCheckMode == null || !spellCheckMode.equals("no"))
        {
            textView.setInputType(InputType.TYPE_CLASS_TEXT);
        }
        else
        {
            textView.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_FLAG_NO_SUGGESTIONS | InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
        }
    }

    /**
     * Always resets to plain text input, whatever mode was applied before.
     */
    public static void restoreSpellCheck(TextView view)
    {
        Log.v("public void restoreSpellCheck(view='", view, "')");

        //TODO: restore the attribute which was set
        view.setInputType(InputType.TYPE_CLASS_TEXT);
    }

    // TODO : this should take care of dycolor name ! (for example '{red}' or '{color008800}'
    public static int stringColorToColorId(String colorString)
    {
        Log.v("public int stringColorToColorId(color='", colorString, "')");
        // Only strings that ColorHelper accepts as hex are parsed, e.g. "#FF0000" gives
        // 0xFFFF0000; any other string falls back to black.
        if (ColorHelper.isHexColor(colorString))
        {
            return Color.parseColor(colorString);
        }
        // else return black color as default
        return Color.BLACK;
    }

    /**
     * Returns black when there is no background, when a layered background has no customisable
     * layer, or when the drawable type is not handled; view must not be null.
     */
    public static Integer getBackgroundColor(View view)
    {
        Drawable background = view.getBackground();
        if (background == null)
        {
            return Color.BLACK;
        }

        // For a layered background, only the customisable color layer is read, not the original
        // drawable.
        if (background instanceof LayerDrawable)
            background = ((LayerDrawable)view.getBackground()).findDrawableByLayerId(R.id.customisable_color);

        if (background == null)
            return Color.BLACK;

        if (background instanceof ShapeDrawable)
        {
            Paint paint = ((ShapeDrawable)background).getPaint();
            return paint.getColor();
        }
        else if (background instanceof GradientDrawable)
        {
            // A GradientDrawable's solid color is read reflectively from the mSolidColor field of
            // its constant state.
            Drawable.ConstantState constantState = background.getConstantState();
            try
            {
                Field mSolidColor = null;

                // getDeclaredField also finds non-public fields. If the field is missing or
                // inaccessible, the error is logged and black is returned.
                mSolidColor = constantState.getClass().getDeclaredField("mSolidColor");
                mSolidColor.setAccessible(true);
                return (Integer)mSolidColor.get(constantState);
            }
            catch (IllegalAccessException e)
            {
                Log.e(e);
            }
            catch (NoSuchFieldException e)
            {
                Log.e(e);
            }
        }
        else if(background instanceof ColorDrawable)
        {
            return ((ColorDrawable)background).getColor();
        }

        // default color is black
        return Color.BLACK;
    }

    /**
     * Calling this repeatedly changes nothing after the first call, because it returns once the
     * customisable layer exists.
     */
    @SuppressWarnings("deprecation")
    private static void replaceBackgroundWithCustomisableDrawable(View view)
    {
        Log.v("public void replaceBackgroundWithCustomisableDrawable(view='", view, "')");

        Drawable background = view.getBackground();

        if (background instanceof LayerDrawable && ((LayerDrawable)background).findDrawableByLayerId(R.id.customisable_color) != null)
        {
            // already customisable
            return;
        }

        // The new layer starts transparent at index 0, so it draws under the existing background,
        // which goes at index 1; e.g. a view with an image background ends up with [transparent
        // shape, image].
        ShapeDrawable customisableBackground = new ShapeDrawable();
        customisableBackground.getPaint().setColor(Color.TRANSPARENT);
        List<Drawable> drawables = new ArrayList<Drawable>();
        drawables.add(customisableBackground);
        if(background != null)
        {
            drawables.add(background);
        }

        LayerDrawable backgroundLayers = new LayerDrawable(drawables.toArray(new Drawable[drawables.size()]));
        backgroundLayers.setId(0, R.id.customisable_color);
        // The original-background id is assigned only when there was an existing background to
        // wrap.
        if(drawables.size() > 1)
        {
            backgroundLayers.setId(1, R.id.original_background);
        }
        view.setBackground(backgroundLayers);
        view.invalidate();
    }

    private static void changeBackgroundColor(View view, int color)
    {
        Log.v("private void changeBackgroundColor(view='", view, "', color='", color, "')");
        // A CardView is recolored directly; any other view first gets the layered background, and
        // the color is then written into its customisable layer.
        if (view instanceof CardView)
        {
            CardView cardView = (CardView) view;
            cardView.setCardBackgroundColor(color);
        }
        else
        {
            replaceBackgroundWithCustomisableDrawable(view);
            Drawable background = view.getBackground();
            if (background == null)
            {
                background = new ColorDrawable(Color.TRANSPARENT);
                view.setBackgroundDrawable(background);
            }

            if (background instanceof LayerDrawable) {
                // For a layer built by replaceBackgroundWithCustomisableDrawable, this lookup
                // yields the ShapeDrawable, so its paint is the one recolored.
                background = ((LayerDrawable) background).findDrawableByLayerId(R.id.customisable_color);
            }
            if (background == null) {
                return;
            }

            if (background instanceof ShapeDrawable) {
                Paint paint = ((ShapeDrawable) background).getPaint();
                paint.setColor(color);
            } else if (background instanceof GradientDrawable) {
                ((GradientDrawable) background).setColor(color);
            } else if (background instanceof ColorDrawable) {
                ((ColorDrawable) background).setColor(color);
            }

            // Changing a ShapeDrawable's paint does not redraw by itself, so the view is
            // invalidated.
            view.invalidate();
        }
    }
}
