package com.torberex.gma.client;

import android.content.Context;

import com.torberex.gma.client.ur.URNativeAction;
import com.torberex.gma.core.android.Log;
import com.torberex.gma.core.helpers.NativeActionHelper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;

import org.apache.cordova.PluginManager;
import org.apache.cordova.PluginResult;

/**
 * Holds plugin results waiting to be collected, keyed by identifier in insertion order, plus the
 * plugin managers still running.
 */
public class CordovaManager
{
	public static final String CORDOVA_CALLBACK_ACTION_NAME = "cordovacallback";

	private final LinkedHashMap<String, List<PluginResult>> mCordovaPluginsPendingData = new LinkedHashMap<>();
	private final HashMap<String, PluginManager>			mRunningCordovaPluginsManagers =
		new HashMap<>();

	/**
	 * Add a pending result for the provided identifier.
	 *
	 * @param context the current context
	 * @param identifier the pending data identifier
	 * @param result the new pending plugin result
	 */
	public void addPluginResult(Context context, String identifier, PluginResult result)
	{
		Log.d("[CLIENT] Add plugin result: ", identifier);
		if (mCordovaPluginsPendingData.containsKey(identifier))
		{
			List<PluginResult> list = mCordovaPluginsPendingData.get(identifier);
			// A result already queued under this identifier (by equals) is not added twice.
			if (!list.contains(result))
			{
				list.add(result);
			}
		}
		else
		{
			// A native action event is raised only when an identifier gets its first pending
			// result. Later results join this list without raising another event.
			List<PluginResult> list = new ArrayList<PluginResult>();
			list.add(result);

			// FIRST add this action into the native action list
			NativeActionHelper.addNativeActionEvent(
				context, URNativeAction.CORDOVA_CALLBACK.getName());

			// NEXT save the pending data
			mCordovaPluginsPendingData.put(identifier, list);
		}
	}

	/**
	 * Get all available pending data.
	 *
	 * @return the list of all results
	 */
	public List<PluginResult> getAllPluginResults()
	{
		List<PluginResult> list = new ArrayList<PluginResult>();
		for (String identifier : mCordovaPluginsPendingData.keySet())
		{
			list.addAll(mCordovaPluginsPendingData.get(identifier));
		}
		// Collected results are dropped here, so each is handed out once, in identifier insertion
		// order.
		mCordovaPluginsPendingData.clear();
		return list;
	}

	/**
	 * Get all available results for a given identifier base.
	 *
	 * @param identifierBase the identifier base to seek
	 * @return the list of available results
	 */
	public List<PluginResult> getPluginResultsForIdentifier(String identifierBase)
	{
		// Prefix match, so base "cb" takes "cb", "cb1" and "cbX", and an empty base takes every
		// key. Keys are gathered first because removing while iterating keySet would throw
		// ConcurrentModificationException.
		List<String> removeList = new ArrayList<>();
		for (String identifier : mCordovaPluginsPendingData.keySet())
		{
			if (identifier.equals(identifierBase))
			{
				removeList.add(identifier);
			}
			else if (identifier.startsWith(identifierBase))
			{
				removeList.add(identifier);
			}
		}
		List<PluginResult> list = new ArrayList<PluginResult>();
		for (String toRemoveKey : removeList)
		{
			list.addAll(mCordovaPluginsPendingData.remove(toRemoveKey));
		}
		return list;
	}

	/**
	 * Indicates if there is pending data or not.
	 *
	 * @return true if there is pending data; false otherwise
	 */
	public boolean hasPendingData()
	{
		return !mCordovaPluginsPendingData.isEmpty();
	}

	public void cleanup()
	{
		for (PluginManager pluginManager : mRunningCordovaPluginsManagers.values())
		{
			// Each manager goes through pause, stop and destroy, in that order, before the map is
			// emptied.
			pluginManager.onPause(false);
			pluginManager.onStop();
			pluginManager.onDestroy();
		}
		mRunningCordovaPluginsManagers.clear();
		mCordovaPluginsPendingData.clear();
	}

	/**
	 * Returns the live map, so changes made by callers affect this manager.
	 */
	public LinkedHashMap<String, List<PluginResult>> getPendingData()
	{
		return mCordovaPluginsPendingData;
	}

	public HashMap<String, PluginManager> getRunningPluginManagers()
	{
		return mRunningCordovaPluginsManagers;
	}
}
