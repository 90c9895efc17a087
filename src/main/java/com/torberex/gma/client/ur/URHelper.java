package com.torberex.gma.client.ur;

import android.content.Context;

import com.torberex.gma.core.helpers.ActivityHelper;

class URHelper 
{
	/**
	 * For example "en_US" becomes "en-US".
	 */
	static String getFormattedLocale (Context context) 
	{
		// JavaScript expects locale as "en-US" instead of "en_US"
		return ActivityHelper.getLocale(context).toString().replace("_", "-");
	}
}
