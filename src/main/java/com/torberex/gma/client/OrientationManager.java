/*
 * Applies a screen-orientation setting, given as a name, to an activity and reports the
 * orientation actually reached. changeScreenOrientation maps the name to an ActivityInfo constant
 * and requests it. If that differs from the current orientation, it polls getScreenOrientation
 * until the result is among the accepted ones. An OrientationEventListener, enabled in the
 * constructor when the device can detect orientation, pins sensor-landscape or sensor-portrait
 * requests to a fixed orientation at exact 0 or 180 degree readings, and cleanup() disables it.
 */
package com.torberex.gma.client;

import android.app.Activity;
import android.content.Context;
import android.content.pm.ActivityInfo;
import android.hardware.SensorManager;
import android.os.Handler;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.OrientationEventListener;
import android.view.Surface;
import android.view.WindowManager;

import com.torberex.gma.core.android.Log;
import com.torberex.gma.core.helpers.ActivityHelper;

import java.util.ArrayList;
import java.util.Locale;

public class OrientationManager
{
	private final OrientationEventListener mOrientationListener;
	private final Activity                 mActivity;
	/**
	 * Last orientation requested through changeScreenOrientation; starts at -1 and is read by the
	 * sensor listener to decide whether to act.
	 */
	private       int                      mRequestedOrientation = -1;

	public interface OnOrientationChangedListener
	{
		void onOrientationChanged(int newOrientation);
	}

	public OrientationManager(Activity activity)
	{
		super();
		Log.v("public OrientationManager(activity='", activity, "')");

		mActivity = activity;

		final boolean isNaturalOrientationLandscape =
			ActivityHelper.isNaturalOrientationLandscape(activity);

		mOrientationListener =
			new OrientationEventListener(activity, SensorManager.SENSOR_DELAY_NORMAL) {
				@Override
				public void onOrientationChanged(int orientation)
				{
					Log.v("public void onOrientationChanged(orientation='", orientation, "')");
					// Only the sensor-landscape and sensor-portrait requests are refined; other
					// requests ignore sensor readings.
					if (mRequestedOrientation == ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE ||
						mRequestedOrientation == ActivityInfo.SCREEN_ORIENTATION_SENSOR_PORTRAIT)
					{
						switch (orientation)
						{
							// Readings are in degrees, so only an exact 0 or 180 takes effect.
							// Landscape is pinned only when the device's natural orientation is
							// landscape; for example, on a natural-portrait device with sensor
							// landscape requested, nothing changes.
							case 0:
							{
								if (isNaturalOrientationLandscape &&
									mRequestedOrientation ==
										ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE)
								{
									mActivity.setRequestedOrientation(
										ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
								}
								else if (mRequestedOrientation ==
									ActivityInfo.SCREEN_ORIENTATION_SENSOR_PORTRAIT)
								{
									mActivity.setRequestedOrientation(
										ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
								}
								break;
							}
							case 180:
							{
								if (isNaturalOrientationLandscape &&
									mRequestedOrientation ==
										ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE)
								{
									mActivity.setRequestedOrientation(
										ActivityInfo.SCREEN_ORIENTATION_REVERSE_LANDSCAPE);
								}
								else if (mRequestedOrientation ==
									ActivityInfo.SCREEN_ORIENTATION_SENSOR_PORTRAIT)
								{
									mActivity.setRequestedOrientation(
										ActivityInfo.SCREEN_ORIENTATION_REVERSE_PORTRAIT);
								}
								break;
							}
							case -1:
								// -1 means the orientation is unknown, it is ignored
								break;
							default:
								break;
						}
					}
				}
			};

		// A listener that cannot detect orientation is left disabled, so the refinement above
		// never runs.
		if (mOrientationListener.canDetectOrientation())
		{
			mOrientationListener.enable();
		}
		else
		{
			mOrientationListener.disable();
		}
	}

	public void changeScreenOrientation(
		final String userWantedOrientation, final OnOrientationChangedListener listener)
	{
		Log.v("public void changeScreenOrientation(userWantedOrientation='", userWantedOrientation,
			"', onOrientationChangedListener='", listener, "')");
		if (userWantedOrientation != null && !userWantedOrientation.isEmpty())
		{
			final int currentOrientation = getScreenOrientation();
			int newRequestedOrientation = -1;

			// A list of valid orientations. ALL leaves the orientation unspecified, any other
			// value defaults to the current orientation.
			final ArrayList<Integer> validOrientations = new ArrayList<>();
			// ALL accepts all four fixed orientations and leaves the request at -1, the
			// unspecified value. Every other name starts from the current orientation, so an
			// unknown name keeps it.
			if (userWantedOrientation.toUpperCase(Locale.US).equals("ALL"))
			{
				validOrientations.add(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
				validOrientations.add(ActivityInfo.SCREEN_ORIENTATION_REVERSE_PORTRAIT);
				validOrientations.add(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
				validOrientations.add(ActivityInfo.SCREEN_ORIENTATION_REVERSE_LANDSCAPE);
			}
			else
			{
				newRequestedOrientation = currentOrientation;
			}
			// The checks are separate ifs, but the names are distinct, so at most one of them
			// matches.
			if (userWantedOrientation.toUpperCase(Locale.US).equals("LANDSCAPE"))
			{
				newRequestedOrientation = ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE;
			}
			if (userWantedOrientation.toUpperCase(Locale.US).equals("LANDSCAPE_ALL"))
			{
				validOrientations.add(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
				validOrientations.add(ActivityInfo.SCREEN_ORIENTATION_REVERSE_LANDSCAPE);
				newRequestedOrientation = ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE;
			}
			if (userWantedOrientation.toUpperCase(Locale.US).equals("LANDSCAPE_REVERSE"))
			{
				newRequestedOrientation = ActivityInfo.SCREEN_ORIENTATION_REVERSE_LANDSCAPE;
			}
			if (userWantedOrientation.toUpperCase(Locale.US).equals("PORTRAIT"))
			{
				newRequestedOrientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT;
			}
			if (userWantedOrientation.toUpperCase(Locale.US).equals("PORTRAIT_ALL"))
			{
				validOrientations.add(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
				validOrientations.add(ActivityInfo.SCREEN_ORIENTATION_REVERSE_PORTRAIT);
				newRequestedOrientation = ActivityInfo.SCREEN_ORIENTATION_SENSOR_PORTRAIT;
			}
			if (userWantedOrientation.toUpperCase(Locale.US).equals("PORTRAIT_REVERSE"))
			{
				newRequestedOrientation = ActivityInfo.SCREEN_ORIENTATION_REVERSE_PORTRAIT;
			}
			// The requested value itself is always accepted, including -1 for ALL.
			validOrientations.add(newRequestedOrientation);

			mRequestedOrientation = newRequestedOrientation;
			// Set requested screen orientation
			mActivity.setRequestedOrientation(newRequestedOrientation);
			// When nothing changes, the listener is called at once; otherwise the result is
			// awaited. Without a listener, the request is made and no polling happens.
			if (currentOrientation != newRequestedOrientation)
			{
				if (listener != null)
				{
					// The Handler binds to the calling thread's looper, so this path must run on a
					// thread that has one, such as the UI thread.
					final Handler handler = new Handler();
					// One-element arrays let the anonymous Runnable update these values.
					final int[] attempts = { 0 };
					final int[] currentOrientationWhenReadyToSetResult =
						{ getScreenOrientation() };
					handler.post(new Runnable() {
						@Override
						public void run()
						{
							currentOrientationWhenReadyToSetResult[0] = getScreenOrientation();
							boolean isOrientationOk =
								validOrientations.contains(currentOrientationWhenReadyToSetResult[0]);
							// attempts is checked before it is incremented, so checks run at 0,
							// 500, up to 5000 ms, eleven in all. After the last one, the listener
							// gets whatever orientation was read, even one not accepted.
							final boolean maxAttemptsReached = attempts[0] == 10;
							if (isOrientationOk || maxAttemptsReached)
							{
								if (maxAttemptsReached)
								{
									Log.e("[CLIENT] Couldn't change orientation");
								}
								listener.onOrientationChanged(
									currentOrientationWhenReadyToSetResult[0]);
							}
							else
							{
								handler.postDelayed(this, 500);
								attempts[0]++;
							}
						}
					});
				}
			}
			else if (listener != null)
			{
				listener.onOrientationChanged(newRequestedOrientation);
			}
		}
		else if (listener != null)
		{
			listener.onOrientationChanged(-1);
		}
	}

	public int getScreenOrientation()
	{
		// Combines display rotation with width versus height: rotation 0 or 90 gives a normal
		// orientation, 180 or 270 a reverse one, and the aspect picks portrait or landscape.
		Display display = ((WindowManager) mActivity.getSystemService(Context.WINDOW_SERVICE))
			.getDefaultDisplay();
		int rotation = display.getRotation();
		int currentOrientation = mActivity.getRequestedOrientation();
		// If the rotation matches none of the four values, the activity's requested orientation is
		// returned.
		int result = currentOrientation;

		DisplayMetrics dm = new DisplayMetrics();
		mActivity.getWindowManager().getDefaultDisplay().getMetrics(dm);
		boolean portrait = dm.widthPixels < dm.heightPixels;

		if (rotation == Surface.ROTATION_0 || rotation == Surface.ROTATION_90)
		{
			// Example: at rotation 90 with a 1920 by 1080 pixel display, width exceeds height, so
			// LANDSCAPE is returned.
			result = portrait ? ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
							  : ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE;
		}
		else if (rotation == Surface.ROTATION_180 || rotation == Surface.ROTATION_270)
		{
			result = portrait ? ActivityInfo.SCREEN_ORIENTATION_REVERSE_PORTRAIT
							  : ActivityInfo.SCREEN_ORIENTATION_REVERSE_LANDSCAPE;
		}

		return result;
	}

	public void cleanup()
	{
		Log.v("public void cleanup()");
		mOrientationListener.disable();
	}
}
