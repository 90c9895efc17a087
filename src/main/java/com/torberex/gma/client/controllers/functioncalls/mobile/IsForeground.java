/*
 * Returns "1" if the current client activity reports itself in the foreground and "0" otherwise.
 * The call takes no arguments, and the cast throws ClassCastException if the current activity is
 * not an AbstractClientActivity.
 */
package com.torberex.gma.client.controllers.functioncalls.mobile;

import com.torberex.gma.client.AbstractClientActivity;
import com.torberex.gma.client.controllers.functioncalls.AbstractFunctionCall;
import com.torberex.gma.core.android.Log;

public class IsForeground extends AbstractFunctionCall {

	@Override
	public void invoke(Object[] args) throws RuntimeException {
		Log.v("public void invoke(args='",args,"')");
		if( args.length != 0 ){
			this.throwIllegalArgumentException( Arg.NO );
		}
		AbstractClientActivity activity = (AbstractClientActivity) this.getCurrentActivity();
		returnValues( activity.isForeground() ? "1" : "0" );
	}

}
