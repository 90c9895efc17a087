/*
 * Copies the page's console output into the app log as "source - line - message". WARNING messages
 * go to the warn level, ERROR to the error level, and every other level to debug.
 */
package com.torberex.gma.client.ur;

import android.webkit.ConsoleMessage;
import android.webkit.WebChromeClient;

import com.torberex.gma.core.android.Log;

public class URWebChromeClient extends WebChromeClient
{
	URWebChromeClient() 
	{
		Log.d("[CLIENT][UR] Created UR web chrome client");
	}
	@Override
	public boolean onConsoleMessage(ConsoleMessage consoleMessage) 
	{
		Log.v("public boolean onConsoleMessage(consoleMessage='", consoleMessage,"')");

		String consoleFormatted = consoleMessage.sourceId() + " - " + consoleMessage.lineNumber() + " - " + consoleMessage.message() ; 

		switch(consoleMessage.messageLevel())
		{
			// WARNING
			case WARNING:
				Log.w("[UR] onConsoleMessage", " [WARN] ", consoleFormatted); 
				break;

			// ERROR
			case ERROR:
				Log.e("[UR] onConsoleMessage", " [ERROR] ", consoleFormatted); 
			break;

			// LOG and DEBUG are displayed as INFO log
			case DEBUG:
			case LOG:
			default:
				Log.d("[UR] onConsoleMessage", " [INFO] ", consoleFormatted); 
				break;
		}

		// Returning true marks the message as handled, so WebView does not also log it itself.
		return true;
	}
}
