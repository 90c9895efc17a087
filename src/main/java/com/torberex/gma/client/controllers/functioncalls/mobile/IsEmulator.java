/*
 * Returns "1" when DeviceHelper reports an emulator and "0" otherwise; the call takes no
 * arguments.
 */
package com.torberex.gma.client.controllers.functioncalls.mobile;

import com.torberex.gma.client.controllers.functioncalls.AbstractFunctionCall;
import com.torberex.gma.core.android.Log;
import com.torberex.gma.core.helpers.DeviceHelper;

public class IsEmulator extends AbstractFunctionCall {

	@Override
	public void invoke(Object[] args) throws RuntimeException {
		Log.v("public void invoke(args='",args,"')");
		if( args.length != 0 ){
			this.throwIllegalArgumentException( Arg.NO );
		}
		returnValues( DeviceHelper.isEmulator() ? "1" : "0" );
	}
}
