/*
 * WebView subclass that turns on file access in each constructor and logs every loadUrl before
 * passing it on, so each script that URBroadcast sends shows up in the debug log. The two-argument
 * constructor, used when the view is inflated from layout XML, also hides the soft keyboard and
 * installs touch and click listeners that log.
 */
package com.torberex.gma.client.ur;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.WebView;

import com.torberex.gma.core.android.Log;
import com.torberex.gma.core.helpers.ActivityHelper;

public class URWebView extends WebView
{
	public URWebView (Context context) 
	{
		super(context);
		Log.v("public URWebView(context='", context,"')");
        
		getSettings().setAllowFileAccess(true);
	}

	public URWebView (Context context, AttributeSet attrs) 
	{
		super(context, attrs);
		Log.v("public URWebView(context='", context,"', attrs='", attrs,"')");
        
		// The context is cast to Activity, so inflating this view with a context that is not an
		// Activity throws ClassCastException.
		ActivityHelper.hideSoftKeyboard((Activity) context);
        
		setOnTouchListener(new View.OnTouchListener()
		{         
			@Override
			public boolean onTouch(View v, MotionEvent event) 
			{
				Log.d("public boolean onTouch(v='", v,"', event='", event,"')");
	            
				// not consuming the event lets the WebView handle it
				return false;
			}
		});
        
		// Setting a click listener also makes the view clickable; the listener itself only logs.
		setOnClickListener(new View.OnClickListener()
		{            
			@Override
			public void onClick(View v) 
			{
				Log.d("public boolean onClick(v='", v,"')");
			}
		});

		getSettings().setAllowFileAccess(true);
    }

	public URWebView(Context context, AttributeSet attrs, int defStyle) 
	{
		super(context, attrs, defStyle);
		Log.v("public URWebView(context='", context,"', attrs='", attrs,"', defStyleAttr='", defStyle,"')");
        
		getSettings().setAllowFileAccess(true);
	}


	@Override public void loadUrl(String url)
    {
        Log.v("public void loadUrl(url='", url,"')");

		Log.d("[CLIENT][UR] WebView - loadUrl '", url, "'");
		super.loadUrl(url);
	}
}
