/*
 * Sends events from native code into the page in a URWebView by building `javascript:` URLs that
 * call methods on the page's global wrapper object and passing them to loadUrl. The Type selects
 * the statement and decides which type obj is cast to. Any exception, including a wrong cast, is
 * rethrown as a RuntimeException naming the type.
 */
package com.torberex.gma.client.ur;

import com.torberex.gma.core.android.Log;

import java.util.Locale;

import org.apache.commons.text.StringEscapeUtils;
import org.json.JSONObject;

public class URBroadcast {

    private static final String GBC_WRAPPER = "window.gbcWrapper";

	public enum Type { READY, END, CLOSE, DEBUG_NODE, RECEIVE, NATIVE_ACTION, FUNCTION_CALL};
	private final URWebView		mWebView;

	URBroadcast (URWebView webView)
	{
        mWebView = webView;
	}

	public void call (Type type, Object obj)
	{
        Log.v("public void call(type='", type, "', data='", obj, "')");

		// Format emit message
        Log.d("[CLIENT][UR] Call ", type.name().toLowerCase(Locale.US));

		try
		{
			switch (type) 
			{
				case CLOSE:
					mWebView.loadUrl("javascript:" + GBC_WRAPPER + ".emit(\"close\");");
					break;
					
				case DEBUG_NODE:
					// obj is spliced in through its toString, so it must already be a valid
					// JavaScript expression, such as a JSON literal.
					mWebView.loadUrl("javascript:" + GBC_WRAPPER + ".emit(\"debugNode\", " + obj + ");");
					break;

				case READY:
					JSONObject readyOptions = (JSONObject) obj;
					mWebView.loadUrl("javascript:" + GBC_WRAPPER + ".emit(\"ready\", " + readyOptions.toString() + ");");
					break;

				case RECEIVE:
					String message = String.valueOf(obj);
					// The text is escaped for ECMAScript and put in double quotes, so a message
					// like a"b arrives in the page as that string instead of ending the literal
					// early.
					mWebView.loadUrl("javascript:" + GBC_WRAPPER + ".emit(\"receive\", \"" + StringEscapeUtils.escapeEcmaScript(message) + "\");");
					break;
				
				case NATIVE_ACTION:
					JSONObject nativeActionParameters = (JSONObject) obj;
					mWebView.loadUrl("javascript:" + GBC_WRAPPER + ".emit(\"nativeAction\", " + nativeActionParameters.toString() + ");");
					break;
					
				case FUNCTION_CALL:
					URFunctionCallAnswer answer = (URFunctionCallAnswer) obj;			
					// The answer JSON goes to the pending callback, and the same script then sets
					// that callback to undefined so it is not kept for a later answer.
					mWebView.loadUrl("javascript:" + GBC_WRAPPER + ".nativePendingFrontCallCallback(" + answer.toJson() + ");" +
							GBC_WRAPPER + ".nativePendingFrontCallCallback = undefined;");
					break;

				// END, and any type without a case, sends nothing.
				default:
					break;
			}
		} 
		catch (Exception e) 
		{
			throw new RuntimeException("Something went wrong when calling "+ type +", to UR wrapper: ", e);
		} 
	}
}
