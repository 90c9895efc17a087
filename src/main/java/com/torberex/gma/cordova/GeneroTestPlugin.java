/*
 * A Cordova plugin that answers test actions from the web side. Each action name, matched
 * regardless of case, reads its argument from the data array, echoes or transforms it, and sends
 * the result through the call's callback context, sometimes from a new thread. startBgTimer and
 * stopBgTimer share the stop flag and the end listener. Start runs a loop that reports a growing
 * count on an open callback. Stop sets the flag and installs a listener that answers the stop call
 * with the final count once the loop ends.
 */
package com.torberex.gma.cordova;

import android.os.AsyncTask;

import com.torberex.gma.core.android.AsyncTasksFactory;
import com.torberex.gma.core.android.Log;

import java.math.BigDecimal;
import java.nio.charset.Charset;

import org.apache.cordova.CallbackContext;
import org.apache.cordova.CordovaPlugin;
import org.apache.cordova.PluginResult;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class GeneroTestPlugin extends CordovaPlugin
{

	/**
	 * Set only by stopBgTimer; it carries the stop call's callback to the timer's completion.
	 */
	private OnBgTimerChangedListener	mOnBgTimerChangedListener	= null;
	/**
	 * Starts true, so stopBgTimer answers 0 before any timer runs; startBgTimer clears it, and
	 * stopBgTimer and onDestroy set it.
	 */
	private boolean						mTimerStopped				= true;

	@Override
	public boolean execute(final String action, final JSONArray data, final CallbackContext callbackContext) throws JSONException
	{
		if (action.equalsIgnoreCase("stringEcho"))
		{
			final String arg = data.getString(0);
			PluginResult result;
			if (arg.length() > 0)
			{
				result = new PluginResult(PluginResult.Status.OK, arg);
			}
			else
			{
				result = new PluginResult(PluginResult.Status.ERROR, "param must be non NULL and not empty");
			}

			callbackContext.sendPluginResult(result);
		}
		else if (action.equalsIgnoreCase("stringEchoInBg"))
		{
			new Thread(new Runnable()
			{
				public void run()
				{
					try
					{
						// The argument is read inside the thread, so a bad argument is logged
						// there and no result is sent.
						callbackContext.sendPluginResult(new PluginResult(PluginResult.Status.OK, String.valueOf(data.getString(0))));
					}
					catch (final JSONException e)
					{
						Log.e(e);
					}
				}
			}).start();
		}
		else if (action.equalsIgnoreCase("stringEchoInThread"))
		{
			new Thread(new Runnable()
			{
				public void run()
				{
					try
					{
						callbackContext.sendPluginResult(new PluginResult(PluginResult.Status.OK, String.valueOf(data.getString(0))));
					}
					catch (final JSONException e)
					{
						Log.e(e);
					}
				}
			}).start();
		}
		else if (action.equalsIgnoreCase("intPlus"))
		{
			// The sum is returned as text, e.g. 41 gives "42"; Integer.MAX_VALUE wraps to
			// Integer.MIN_VALUE.
			final int intRet = data.getInt(0) + 1;
			final PluginResult result = new PluginResult(PluginResult.Status.OK, String.valueOf(intRet));
			callbackContext.sendPluginResult(result);
		}
		else if (action.equalsIgnoreCase("doublePlus"))
		{
			// BigDecimal.valueOf goes through the double's shortest decimal text, so 0.2 gives
			// "0.3" instead of the binary sum 0.30000000000000004.
			final BigDecimal doubleRet = BigDecimal.valueOf(data.getDouble(0)).add(BigDecimal.valueOf(0.1));
			final PluginResult result = new PluginResult(PluginResult.Status.OK, doubleRet.toString());
			callbackContext.sendPluginResult(result);
		}
		else if (action.equalsIgnoreCase("testRecord"))
		{
			final JSONObject jsonParam = data.optJSONObject(0);
			// The caller's object is changed in place and sent back with the added key.
			jsonParam.put("test", "testSeen");
			final PluginResult result = new PluginResult(PluginResult.Status.OK, jsonParam);
			callbackContext.sendPluginResult(result);
		}
		else if (action.equalsIgnoreCase("testArray"))
		{
			final JSONArray arrayParam = data.optJSONArray(0);

			final JSONObject newObject = new JSONObject();
			newObject.put("i", 10);
			newObject.put("str", "str10");
			arrayParam.put(newObject);
			final PluginResult result = new PluginResult(PluginResult.Status.OK, arrayParam);
			callbackContext.sendPluginResult(result);
		}
		else if (action.equalsIgnoreCase("testData"))
		{
			final byte byteArray[] = "test".getBytes(Charset.forName("UTF-8"));
			final PluginResult result = new PluginResult(PluginResult.Status.OK, byteArray);
			callbackContext.sendPluginResult(result);
		}
		else if (action.equalsIgnoreCase("testBg"))
		{
			// Unlike the echo actions, the argument is read before the thread starts, so a bad
			// argument throws from execute.
			final String content = data.getString(0);
			new Thread(new Runnable()
			{
				public void run()
				{
					callbackContext.sendPluginResult(new PluginResult(PluginResult.Status.OK, content));
				}
			}).start();
		}
		else if (action.equalsIgnoreCase("startBgTimer"))
		{
			// The interval arrives in seconds, e.g. 1.5 becomes 1500 ms.
			final long inter = (long) (data.getDouble(0) * 1000);
			mTimerStopped = false;
			AsyncTasksFactory.createAndExecute(new AsyncTasksFactory.Callback<Object, Integer>()
			{

				@Override
				public Integer doInBackground(final AsyncTask task, final Object... params) throws Throwable
				{
					Integer timer = 0;
					// The flag is checked only after each sleep and send, so a stop during a sleep
					// still lets one more count go out. The returned count equals the number of
					// results sent.
					while (!mTimerStopped)
					{
						Thread.sleep(inter);
						final PluginResult result = new PluginResult(PluginResult.Status.OK, timer);
						// Keeping the callback lets the same web-side callback receive every tick.
						result.setKeepCallback(true);
						callbackContext.sendPluginResult(result);
						timer++;
					}
					return timer;
				}

				@Override
				public void onPostExecute(final Integer endTimer)
				{
					// If stopBgTimer was never called, no listener exists and no final count is
					// sent.
					if (mOnBgTimerChangedListener != null)
					{
						mOnBgTimerChangedListener.onEnded(endTimer);
					}
				}
			});
		}
		else if (action.equalsIgnoreCase("stopBgTimer"))
		{
			if (!mTimerStopped)
			{
				mTimerStopped = true;
				mOnBgTimerChangedListener = new OnBgTimerChangedListener()
				{

					@Override
					public void onEnded(final int endTimer)
					{
						callbackContext.sendPluginResult(new PluginResult(PluginResult.Status.OK, endTimer));
					}
				};
			}
			else
			{
				callbackContext.sendPluginResult(new PluginResult(PluginResult.Status.OK, 0));
			}
		}
		else
		{
			// an unknown action: the plugin manager answers it as invalid
			return false;
		}
		// Background actions also return true here; their results arrive later through the
		// callback.
		return true;
	}

	@Override
	public void onDestroy()
	{
		// Makes the timer loop exit at its next check, after the current sleep.
		mTimerStopped = true;
	}

	private interface OnBgTimerChangedListener
	{
		public void onEnded(int endTimer);
	}

}
