package com.torberex.gma.cordova;

public final class R
{
	private R()
	{

	}
}
