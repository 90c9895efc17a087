/*
 * Counts pending Cordova plugin results across all callback identifiers without removing any of
 * them, and returns the total.
 */
package com.torberex.gma.client.controllers.functioncalls.cordova;

import com.torberex.gma.client.AbstractClientActivity;
import com.torberex.gma.client.CordovaManager;
import com.torberex.gma.client.controllers.functioncalls.AbstractFunctionCall;
import com.torberex.gma.core.android.Log;

import java.util.List;
import java.util.Map;

import org.apache.cordova.PluginResult;

/**
 * Returns the number of plugin results still pending, summed over all callbacks.
 *
 */
public class Getcallbackdatacount extends AbstractFunctionCall {

    @Override
    public void invoke(Object[] args) throws RuntimeException {
        Log.v("public void invoke(args='", args, "')");

        if (args.length != 0) throwIllegalArgumentException(Arg.NO);

        CordovaManager cordovaManager =
                ((AbstractClientActivity) getCurrentActivity()).getCurrentApplication()
                .getCordovaManager();
        Map<String, List<PluginResult>> pendingData = cordovaManager.getPendingData();

        int count = 0;
        // Sums list sizes per identifier, so two identifiers holding 2 and 3 results give 5.
        // Results of every status, NO_RESULT included, are counted, so the count can exceed the
        // number of results Getcallbackdata returns data for.
        for (Map.Entry<String, List<PluginResult>> entry : pendingData.entrySet()) {
            List<PluginResult> results = entry.getValue();
            count += results.size();
        }

        returnValues(count);
    }
}
