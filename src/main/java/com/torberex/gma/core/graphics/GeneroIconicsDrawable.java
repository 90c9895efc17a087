package com.torberex.gma.core.graphics;

import android.content.Context;
import android.graphics.Typeface;
import android.util.DisplayMetrics;
import android.util.TypedValue;

import com.torberex.gma.core.android.Log;
import com.mikepenz.iconics.IconicsDrawable;
import com.mikepenz.iconics.typeface.IIcon;
import com.mikepenz.iconics.typeface.ITypeface;

/**
 * An IconicsDrawable whose size never drops below 24dp converted to pixels for the current screen.
 * Every constructor calls init after the library constructor; init sets the floor and applies 2dp
 * padding. The drawable also keeps the last requested clamped size and an optional font name, and
 * exposes both through getters.
 */
public class GeneroIconicsDrawable extends IconicsDrawable {

	/**
	 * Holds the size most recently applied through sizePx after clamping; it stays 0 until init
	 * has run.
	 */
	private int    mSizePx;
	private int    mDefaultTTFSizePx;
	private String mFontName;

	public GeneroIconicsDrawable(Context context) {
		super(context);
		Log.v("public GeneroIconicsDrawable(context='", context, "')");
		init(context);
	}

	public GeneroIconicsDrawable(Context context, Character icon) {
		super(context, icon);
		Log.v("public GeneroIconicsDrawable(context='", context, "', icon='", icon, "')");
		init(context);
	}

	public GeneroIconicsDrawable(Context context, String icon) {
		super(context, icon);
		Log.v("public GeneroIconicsDrawable(context='", context, "', icon='", icon, "')");
		init(context);
	}

	public GeneroIconicsDrawable(Context context, IIcon icon) {
		super(context, icon);
		Log.v("public GeneroIconicsDrawable(context='", context, "', icon='", icon, "')");
		init(context);
	}

	protected GeneroIconicsDrawable(Context context, ITypeface typeface, IIcon icon) {
		super(context, typeface, icon);
		Log.v("protected GeneroIconicsDrawable(context='", context, "', typeface='", typeface, "', icon='", icon, "')");
		init(context);
	}

	/**
	 * mDefaultTTFSizePx must be assigned before sizePx is called, because sizePx clamps against
	 * it. If it were still 0, the clamp would not hold.
	 */
	private void init(Context context) {

		Log.v("private void init(context='", context, "')");
		DisplayMetrics metrics = context.getResources().getDisplayMetrics();
		// Converts 24dp to pixels; at density 2.0 this gives 48.0, and at 1.33 it gives 31.92. The
		// int cast then truncates, so 31.92 becomes 31.
		float          px      = (float) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 24, metrics);
		mDefaultTTFSizePx = (int)px;
		paddingDp(2);
		sizePx(mDefaultTTFSizePx);
	}

	/**
	 * Set icon to the given character, using the provided typeface, and remember the font name
	 * @param icon the character to draw
	 * @param typeface the typeface containing the character
	 * @param fontName the name of the font
	 * @return the IconicsDrawable for chaining
	 */
	public IconicsDrawable icon(Character icon, Typeface typeface, String fontName) {

		Log.v("public IconicsDrawable icon(icon='", icon, "', typeface='", typeface, "', fontName='", fontName, "')");
		// The font name is only stored here, for getFontName; the glyph and typeface are passed on
		// to the library's two-argument icon method.
		mFontName = fontName;
		return icon(icon, typeface);
	}

	@Override
	public IconicsDrawable sizePx(int sizePx) {

		Log.v("public IconicsDrawable sizePx(size='", sizePx, "')");
		// Never go below the default TTF size
		return super.sizePx(mSizePx = Math.max(mDefaultTTFSizePx, sizePx));
	}

	public String getFontName() {

		return mFontName;
	}

	public int getSizePx() {

		return mSizePx;
	}
}
