/*
 * Rendering connection types, each tied to a string resource whose localized label getText looks
 * up through the given Context.
 */
package com.torberex.gma.client.ur;

import android.content.Context;

import com.torberex.gma.core.R;

public enum URRuntimeConnectionType 
{
	DEFAULT (R.string._default);

	private final int mTextIdentifier;

	URRuntimeConnectionType(int textIdentifier)
	{
		mTextIdentifier = textIdentifier;
	}

	public String getText(Context context) 
	{
		return context.getString(mTextIdentifier);
	}

}
