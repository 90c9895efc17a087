package com.torberex.fgl.lang;

class Copyright
{
	@SuppressWarnings("unused")
	protected static final String COPYRIGHT="$Copyright: (c) Copyright Example Vendor 1995, 2011. All Rights Reserved. $";
}
