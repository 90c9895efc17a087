package com.torberex.gma.client;

import android.content.Intent;

/**
 * Receives results of activities started for a result. The second form carries no result code.
 * Both forms are deprecated and may throw.
 */
public interface IActivityResultListener
{
	/**
	 * @param requestCode The integer request code originally supplied to startActivityForResult(),
	 * allowing you to identify who this result came from.
	 * @param resultCode The integer result code returned by the child activity through its
	 * setResult().
	 * @param data An Intent, which can return result data to the caller (various data can be
	 * attached to Intent "extras").
	 */
	@Deprecated
	void onActivityResult(int requestCode, int resultCode, Intent data) throws Exception;

	/**
	 * @param requestCode The integer request code originally supplied to startActivityForResult(),
	 * allowing you to identify who this result came from.
	 * @param data An Intent, which can return result data to the caller (various data can be
	 * attached to Intent "extras").
	 */
	@Deprecated
	void onActivityResult(int requestCode, Intent data) throws Exception;
}
