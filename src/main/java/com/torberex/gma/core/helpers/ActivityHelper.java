/*
 * Gathers static Android helpers that read resources, theme attributes, locale, display and
 * storage figures, and perform small UI and system actions such as hiding the keyboard, vibrating,
 * granting URI access and clearing the cache. Each method works from the Context it is given and
 * keeps no state between calls, except the cached default text size. Resource lookups share
 * getIdentifier, which turns a missing name into 0. setTheme and getDrawableItentifier rely on
 * that 0 to mean "not found". Display width and height both go through getDisplayMetrics and
 * report -1 when no window manager is available.
 */
package com.torberex.gma.core.helpers;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.content.res.Configuration;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Debug;
import android.os.StatFs;
import android.os.VibrationEffect;
import android.os.Vibrator;
import android.provider.Settings;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.Surface;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.Toast;

import androidx.annotation.ColorRes;
import androidx.appcompat.app.ActionBar;
import androidx.core.content.res.ResourcesCompat;

import com.torberex.gma.client.model.AbstractNode;
import com.torberex.gma.core.Path;
import com.torberex.gma.core.R;
import com.torberex.gma.core.android.Boast;
import com.torberex.gma.core.android.Log;

import java.io.File;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Locale;

public class ActivityHelper {


	/**
	 * Prefix used by getDrawableItentifier for its third and fourth lookups, after the bare name
	 * has failed.
	 */
	private static final String DRAWABLE_ICON_PREFIX = "gma_ic_";
	/**
	 * Cached default text size in pixels, shared by every caller. -1 means it is not resolved yet,
	 * so getDefaultTextSize computes it once from the first context's theme. If that theme gives
	 * no size, the value stays -1 and is looked up again on the next call.
	 */
	private static int DEFAULT_TEXT_SIZE = -1;

	/**
	 * Reads the given attributes from the context's current theme. The caller must recycle the
	 * returned TypedArray.
	 */
	public static TypedArray getAttribute(Context context,int... attrs) {
		return context.obtainStyledAttributes(attrs);
	}

	/**
	 * Reads the attributes in sets from the given style resource rather than from the theme. The
	 * caller must recycle the result.
	 */
	public static TypedArray getStyleAttributes(Context context,int style,int... sets) {
		return context.obtainStyledAttributes(style,sets);
	}

	public static Drawable getDrawable(Context context,int drawableId) {
		return ResourcesCompat.getDrawable(context.getResources(), drawableId, context.getTheme());
	}

	public static void setBackground(View view, Drawable background) {
		Log.v("public void setBackground(view='", view, "', background='", background, "')");
		view.setBackground(background);
	}

	/**
	 * Scans the running processes for one whose name equals this package name and whose importance
	 * is IMPORTANCE_FOREGROUND. Returns true at the first match and false when none matches.
	 */
	public static boolean isForeground(Context context) {
		ActivityManager activityManager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
		List<ActivityManager.RunningAppProcessInfo> runningAppProcesses = activityManager.getRunningAppProcesses();

		for(ActivityManager.RunningAppProcessInfo processInfo : runningAppProcesses){
			if(processInfo.processName.equals(context.getPackageName()) &&
					processInfo.importance == ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND ){
				return true;
			}
		}

		return false;
	}

	public static int getColor(Context context,@ColorRes int colorId) {
		return context.getResources().getColor(colorId, context.getTheme());
	}

	public static Locale getLocale(Context context) {
		// Takes the first entry of the configuration's locale list, which is the user's most
		// preferred locale.
		return context.getResources().getConfiguration().getLocales().get(0);
	}

	public static String getLocaleLanguage(Context context) {
		Locale locale = getLocale(context);
		if (locale == null) {
			return "unknown";
		}
		return locale.getLanguage();
	}

	public static String getLocaleWithCountry(Context context) {
		Locale locale = getLocale(context);
		if (locale == null) {
			return "unknown";
		}
		return locale.toString();
	}

	/**
	 * Resources.getIdentifier returns 0 for an unknown name. Math.max keeps any result at 0 or
	 * above, so callers can test for 0 alone.
	 */
	public static int getIdentifier(Context context,String resourceName,String defType) {
		int identifier = context.getResources().getIdentifier(resourceName, defType, context.getPackageName());
		return Math.max(identifier, 0);
	}

	public static void setTheme(Context context, String themeName) {
		Log.v("public void setTheme(context='", context, "', themeName='", themeName, "')");
		// An unknown theme name gives 0, and the current theme is then left unchanged.
		int themeId = getIdentifier(context,themeName,"style");
		if (themeId != 0) {
			context.setTheme(themeId);
		}
	}

	/**
	 * Tries four names in turn and keeps the first non-zero id. For "Home" the order is "Home",
	 * "home", "gma_ic_Home", then "gma_ic_home". Returns 0 when none of them exists.
	 */
	public static int getDrawableItentifier(Context mContext,String name) {

		int resId;
		resId = getIdentifier(mContext,name, "drawable");
		if (resId == 0) {
			resId = getIdentifier(mContext,name.toLowerCase(Locale.US), "drawable");
		}
		if (resId == 0) {
			resId = getIdentifier(mContext,DRAWABLE_ICON_PREFIX + name, "drawable");
		}
		if (resId == 0) {
			resId = getIdentifier(mContext,DRAWABLE_ICON_PREFIX + name.toLowerCase(Locale.US), "drawable");
		}
		return resId;
	}

	public static String dumpHprofData(Context context) {
		Log.v("public String dumpHprofData(context='", context, "')");

		// The file name is this prefix, a yyyyMMdd-HHmmss timestamp in the US locale, and
		// ".hprof". Dumps made in different seconds therefore get different names.
		String fileName = "gma-dump-id-";
		fileName += new SimpleDateFormat("yyyyMMdd-HHmmss", Locale.US).format(new Date());
		fileName += ".hprof";

		File file = new File(Path.getPrivateRootDumpsPath(context), fileName);

		// A failed dump is only logged, and the path is returned whether or not the file was
		// written.
		try {
			Debug.dumpHprofData(file.getAbsolutePath());
		} catch (IOException e) {
			Log.e("[CORE] Unable to create the dump file:", e);
		}

		return file.getAbsolutePath();
	}

	public static long getDeviceInternalFreeMemory(Context context) {
		// Measures the filesystem that holds the app's private apps path, so the result is the
		// free space on that volume in bytes.
		final StatFs stat = new StatFs(Path.getPrivateAppsPath(context));
		return getDeviceFreeMemoryFromStatFsL18(stat);
	}

	private static long getDeviceFreeMemoryFromStatFsL18(final StatFs stat) {
		final long blockSize;
		final long availableBlocks;

		blockSize = stat.getBlockSizeLong();
		availableBlocks = stat.getAvailableBlocksLong();

		// Both factors are long, so the byte count of a large volume does not overflow int.
		return availableBlocks * blockSize;
	}

	public static String getDeviceId(Context context) {
		// Returns the Settings.Secure.ANDROID_ID string for this device.
		return Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
	}

	public static void hideSoftKeyboard(Activity activity) {
		Log.v("public void hideSoftKeyboard(activity='", activity, "')");

		InputMethodManager inputMethodManager = (InputMethodManager) activity.getSystemService(Activity.INPUT_METHOD_SERVICE);
		if (inputMethodManager != null) {
			// Hiding needs the window token of a focused view. When nothing has focus the call
			// does nothing.
			View view = activity.getCurrentFocus();
			if (view != null) {
				inputMethodManager.hideSoftInputFromWindow(view.getWindowToken(), 0);
			}
		}
	}

	public static int getDefaultTextSize(Context context) {
		if (DEFAULT_TEXT_SIZE == -1) {
			TypedValue typedValue = new TypedValue();
			// Resolves the theme's textAppearance to a style resource id in typedValue.data, then
			// reads textSize from that style as a pixel size.
			context.getTheme().resolveAttribute(android.R.attr.textAppearance, typedValue, true);
			int[] textSizeAttr = new int[]{android.R.attr.textSize};
			int indexOfAttrTextSize = 0;
			TypedArray a = context.obtainStyledAttributes(typedValue.data, textSizeAttr);
			// -1 is the default when the style defines no textSize, which leaves the cache
			// unresolved.
			DEFAULT_TEXT_SIZE = a.getDimensionPixelSize(indexOfAttrTextSize, -1);
			a.recycle();
		}

		return DEFAULT_TEXT_SIZE;
	}

	public static ActionBar getSupportActionBar(AbstractNode context) {
		// Reaches the action bar through the node's application and that application's current
		// activity.
		return context.getApplication().getActivity().getSupportActionBar();
	}


	public static boolean hasClass(final String pClassName) {
		try {
			// Class.forName also initialises the class when it loads, so static initialisers run
			// as a side effect.
			Class.forName(pClassName);
			return true;
		} catch (final ClassNotFoundException classNotFoundException) {
			return false;
		}
	}

	public static void grantUriPermissionOnIntent(Context context,Intent intent,Uri uri) {
		Log.v("public void grantUriPermissionOnIntent(context='", context, "', intent='", intent, "', uri='", uri, "')");

		// Finds every activity that can handle the intent with the default category. Each owning
		// package is then granted read and write access to the uri.
		List<ResolveInfo> resInfoList =
				context.getPackageManager().queryIntentActivities(intent, PackageManager.MATCH_DEFAULT_ONLY);

		for (ResolveInfo resolveInfo : resInfoList) {
			String packageName = resolveInfo.activityInfo.packageName;
			context.grantUriPermission(packageName, uri, Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
		}
	}

	public static boolean isNaturalOrientationLandscape(Context context) {
		WindowManager windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
		Configuration configuration = context.getResources().getConfiguration();

		boolean isNaturalOrientationLandscape = false;
		if (windowManager != null) {
			int deviceRotation = windowManager.getDefaultDisplay().getRotation();

			// Rotation 0 or 180 with a landscape configuration, or rotation 90 or 270 with a
			// portrait configuration, means the device is landscape in its natural position. For
			// example, a tablet held normally reports rotation 0 and landscape, which gives true.
			isNaturalOrientationLandscape =
					(deviceRotation == Surface.ROTATION_0 || deviceRotation == Surface.ROTATION_180)
							&& configuration.orientation == Configuration.ORIENTATION_LANDSCAPE ||
							(deviceRotation == Surface.ROTATION_90 || deviceRotation == Surface.ROTATION_270)
									&& configuration.orientation == Configuration.ORIENTATION_PORTRAIT;
		}

		return isNaturalOrientationLandscape;
	}

	/**
	 * Fills metrics from the default display. Returns null when there is no window manager, which
	 * getDeviceWidth and getDeviceHeight turn into -1.
	 */
	public static DisplayMetrics getDisplayMetrics(Context context) {
		DisplayMetrics displayMetrics = new DisplayMetrics();

		WindowManager windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
		if (windowManager != null) {
			windowManager.getDefaultDisplay().getMetrics(displayMetrics);
			return displayMetrics;
		} else {
			return null;
		}
	}

	public static int getDeviceWidth(Context context) {
		DisplayMetrics displayMetrics = getDisplayMetrics(context);

		if (displayMetrics != null) {
			return displayMetrics.widthPixels;
		} else {
			return -1;
		}
	}

	public static int getDeviceHeight(Context context) {
		DisplayMetrics displayMetrics = getDisplayMetrics(context);

		if (displayMetrics != null) {
			return displayMetrics.heightPixels;
		} else {
			return -1;
		}
	}

	public static void vibrate(Context context, int durationMs) {
		Log.v("public void vibrate(context='", context, "', durationMs='", durationMs, "')");

		Vibrator v = (Vibrator) context.getSystemService(Context.VIBRATOR_SERVICE);
		if (v == null || !v.hasVibrator()) {
			Log.e("[CORE] No vibrator service available");
		} else {
			// Amplitude 10 on the platform's 1 to 255 scale gives a light one-shot buzz lasting
			// durationMs.
			v.vibrate(VibrationEffect.createOneShot(durationMs, 10));
		}
	}

	public static void clearCache(Context context) {
		Log.v("public void clearCache(context='", context, "')");

		File cacheDirectory = context.getCacheDir();
		// The folders are recreated and the toast is shown only when FileHelper.delete reports
		// success. Otherwise nothing further happens.
		if (cacheDirectory != null && FileHelper.delete(cacheDirectory)) {
			Path.createStaticCacheFolders(context);
			Boast.showText(context, R.string.cache_cleared, Toast.LENGTH_SHORT);
		}
	}
}
