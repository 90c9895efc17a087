package com.torberex.gma.core.helpers;

import android.app.Activity;
import android.content.Context;
import android.graphics.Rect;
import android.os.SystemClock;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.torberex.gma.core.R;
import com.torberex.gma.core.android.Log;

/**
 * Helpers that find action bar views at runtime, simulate taps, test whether a view is fully
 * visible and show toast tooltips next to a view.
 */
public class ViewHelper {

	private static final int	BUTTON_LEFT		= 1;
	private static final int	BUTTON_MIDDLE	= 2;
	private static final int	BUTTON_RIGHT	= 3;
	
	/**
	 * Returns the global decoration ViewGroup of action_bar res id in the activity
	 * 
	 * @param activity
	 * @return the ViewGroup contains ActionMenuView and ViewGroup for menu items
	 */
	public static ViewGroup getActionBar(Activity activity) {
		// The id is resolved by name at runtime. getIdentifier returns 0 when no "action_bar" id
		// exists, and findViewById then finds no view, so the result is null.
		int res_id = activity.getResources().getIdentifier("action_bar", "id", activity.getPackageName());  
		return  (ViewGroup) activity.getWindow().getDecorView().findViewById(res_id);
	}
	
	/**
	 * Returns the ViewGroup of ActionMenuView class in the activity
	 * 
	 * @param activity
	 * @return the ViewGroup 
	 */
	public static ViewGroup getMenuView(Activity activity) {
		// The activity must have an action bar view, otherwise getChildCount below throws on null.
		final ViewGroup actionBar = getActionBar(activity);
		int a_nb_child = actionBar.getChildCount();
		for(int i = 0; i < a_nb_child; i++) {
			final View view = actionBar.getChildAt(i);
			final String action_menu_view = view.getClass().getName();
			final int index = action_menu_view.lastIndexOf(".");
			// Matching on the end of the simple class name accepts any ActionMenuView class,
			// whatever its package. For a name without a dot, lastIndexOf gives -1 and
			// substring(0) keeps the whole name.
			if (action_menu_view.substring(index+1).endsWith("ActionMenuView")) {
				//Found the Menu ViewGroup
				return (ViewGroup) view;
			}
		}
		// Null when no child is an ActionMenuView. getMenuItemView uses this result without
		// checking it.
		return null;
	}
	
	/**
	 * Returns the content view associated to the action bar item
	 * 
	 * @param activity, item
	 * @return the TextView of an item
	 */
	public static TextView getMenuItemView(Activity activity, MenuItem item) {
	    // A hidden item has no view in the menu, so there is nothing to match.
	    if (!item.isVisible()) {
	        return null;
	    }
		ViewGroup menu_view = getMenuView(activity);
		int m_nb_child = menu_view.getChildCount();
		for(int j = 0; j < m_nb_child; j++) {
			final View view = menu_view.getChildAt(j);
			if (view instanceof TextView) {
				//Found the TextView associated to a menu option
				final TextView text_view = (TextView) view;
				final String text = text_view.getText().toString();
				String contentDesc = "";
				if(text_view.getContentDescription() != null) {
					contentDesc = text_view.getContentDescription().toString();
				}
				// Items shown as icons have no text, so their content description is compared with
				// the title instead. A view with a non-matching text never falls back to its
				// description.
				if(!text.isEmpty()) {
					if (text.equals(item.getTitle().toString())) {
						//Found the right item
						return text_view;
					}
				}
				else if(!contentDesc.isEmpty()) {
					if (contentDesc.equals(item.getTitle().toString())) {
						//Found the right item
						return text_view;
					}					
				}
			}
		}
		return null;
	}
	
	/**
	 * Simulates a left mouse click on a view
	 * 
	 * @param view
	 */
    public static void clickOnView(View view){
    	Log.v("public void clickOnView(view='", view, "')");
        clickOnView(view, 100, BUTTON_LEFT);
    }
    
	/**
	 * Simulates a mouse click on a view
	 * 
	 * @param view, duration, button
	 */
    public static void clickOnView(View view, int duration, int button){
    	Log.v("public void clickOnView(view='", view, "', duration='", duration,
    			"', button='", button,"')");
        // A null view is ignored.
        if(view != null) {
        	final View rootView = view.getRootView();
            // A right click is emulated as a long press by making the press outlast the long-press
            // timeout. For example, a duration of 100 plus a 500 ms timeout gives 600.
            long click_time_by_button = duration;
            if(button == BUTTON_RIGHT) {
            	click_time_by_button += ViewConfiguration.getLongPressTimeout();
            }
            
            final int[] xy = new int[2];
            view.getLocationInWindow(xy);

            // The tap lands on the view centre in window coordinates, which is what the root view
            // expects. A 200x80 view at (40, 300) is tapped at (140, 340). Integer division drops
            // the half pixel of odd sizes.
            final float x = xy[0] + (view.getWidth() / 2);
            final float y = xy[1] + (view.getHeight() / 2);

            // Each event's time is set ahead by the click duration. The down and up events are
            // still dispatched back to back, with no real wait between them.
            long downTime = SystemClock.uptimeMillis();
            long eventTime = downTime + click_time_by_button;

            MotionEvent event = MotionEvent.obtain(downTime, eventTime, MotionEvent.ACTION_DOWN, x, y, 0);
            rootView.dispatchTouchEvent(event);    
            
            downTime = SystemClock.uptimeMillis();
            eventTime = downTime + click_time_by_button;
            event = MotionEvent.obtain(downTime, eventTime, MotionEvent.ACTION_UP, x, y, 0);
            final boolean handled = rootView.dispatchTouchEvent(event);
            
            // Falls back to performClick when no view consumed the UP event.
            if (!handled) {
                view.performClick();
            }
        }
    }
	
    /**
     * Returns true if view is known to be in the current visible region of the screen
     * with its whole width and height.
     * 
     * @param view
     * @return true if the exact width and height of a view are contained into the visible view region
     */
    public static boolean visibleOnScreen(View view) {
    	Log.v("public boolean visibleOnScreen(view='", view, "')");
    	final Rect currentViewport = new Rect();
    	// getGlobalVisibleRect returns false when no part of the view is visible. The rect covers
    	// only the visible part, so a clipped view ends up narrower or shorter than its full size
    	// and fails the test.
    	final boolean partiallyVisible = view.getGlobalVisibleRect(currentViewport);
    	return partiallyVisible && view.getWidth() <= currentViewport.width() && view.getHeight() <= currentViewport.height();
    }
    
    /**
     * Display a Toast above the View by default for a period of time.
     * 
     * @param view, text
     */
    public static boolean showTooltip(View view, CharSequence text) {
        Log.v("public boolean showTooltip(view='", view, "', text='", text, "')");
        return showTooltip(view, text, Tooltip.SHOW_ABOVE);
    }
 
    /**
     * Set the location at which the tooltip should be displayed, above or below the View for a period of time.
     */
    public static enum Tooltip {
        /**
         * SHOW_ABOVE is not honoured when the view is too close to the top of the screen.
         */
        SHOW_ABOVE,
        SHOW_BELOW
    }    
    
    /**
     * Display a Toast above or below the View for a period of time.
     * 
     * @param view, text and the location of the tooltip on parameter
     */
    public static boolean showTooltip(View view, CharSequence text, Tooltip tooltip) {
        Log.v("public boolean showTooltip(view='", view, "', text='", text, "', tooltip='", tooltip, "')");
        
        // Null or empty text shows nothing and returns false.
        if (TextUtils.isEmpty(text)) {
            return false;
        }
 
        final int[] screen_pos = new int[2]; // origin is device display
        final Rect display_frame = new Rect(); // includes decorations (e.g.
                                  // status bar)
        view.getLocationOnScreen(screen_pos);
        // The y offsets below subtract display_frame.top, so they count from the top of the
        // visible frame rather than the screen. A view at screen y 400 under a 60 px frame top
        // gives 340.
        view.getWindowVisibleDisplayFrame(display_frame);
 
        final Context context = view.getContext();
        final int view_width = view.getWidth();
        final int view_height = view.getHeight();
        // With CENTER_HORIZONTAL, the x offset is measured from the screen centre. A view centred
        // at 300 on a 1080 px wide screen gives 300 - 540 = -240.
        final int view_middle = screen_pos[0] + (view_width / 2);
        final int screenWidth = context.getResources().getDisplayMetrics().widthPixels;
        final int tooltip_height = (int) (context.getResources()
                                             .getDimension(R.dimen.tooltip_height) * context.getResources()
                                             .getDisplayMetrics().density);

        final Toast cheatSheet = Toast.makeText(context, text, Toast.LENGTH_SHORT);
 
        // A view closer to the top than one tooltip height leaves no room above it, so the tooltip
        // goes below whatever side was asked for.
        if (screen_pos[1] < tooltip_height || tooltip == Tooltip.SHOW_BELOW) {
            // show below
            cheatSheet.setGravity(Gravity.TOP | Gravity.CENTER_HORIZONTAL, view_middle - (screenWidth / 2),
                                      (screen_pos[1] - display_frame.top) + view_height + 20); // 20 == alignment v_offset 
        }
        else {
            // show above
            cheatSheet.setGravity(Gravity.TOP | Gravity.CENTER_HORIZONTAL, view_middle - (screenWidth / 2),
                                      (screen_pos[1] - display_frame.top) - tooltip_height);
        }
        cheatSheet.show();
        return true;
    }
}
