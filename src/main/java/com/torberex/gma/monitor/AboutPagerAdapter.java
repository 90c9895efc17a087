package com.torberex.gma.monitor;

import android.view.View;
import android.view.ViewGroup;

import androidx.viewpager.widget.PagerAdapter;

import com.torberex.gma.core.android.Log;

import java.util.List;

/**
 * Pager over a fixed list of prebuilt views; each page object is the view itself.
 */
public class AboutPagerAdapter extends PagerAdapter {

	private final List<View> views;
	private final List<String> titles;

	/////////////////////  L I F E C Y C L E  M E T H O D S  /////////////////////
	
	public AboutPagerAdapter(List<View> pViews, List<String> pTitles) {
		Log.v("public AboutPagerAdapter(views='", pViews, "', titles='", pTitles, "')");
		views = pViews;
		titles = pTitles;
	}
	
	/////////////////////  I N T E R F A C E   M E T H O D S  /////////////////////
	    
    @Override
    public Object instantiateItem(ViewGroup pContainer, int pPosition) {
    	Log.v("public Object instantiateItem(container='", pContainer, "', position='", pPosition, "')");
    	View lItem = views.get(pPosition);
    	// The same view instance is reused, so it is attached here and must be removed in
    	// destroyItem before it can be added again.
    	pContainer.addView(lItem);
    	return lItem;
    }

    @Override
    public void destroyItem(ViewGroup pContainer, int pPosition, Object pObject) {
    	Log.v("public void destroyItem(container='", pContainer, "', position='", pPosition, "', object='", pObject, "')");
    	pContainer.removeView(((View) pObject));
    }

    @Override
    public int getCount() {
        return views.size();
    }
    
    @Override
    public CharSequence getPageTitle(int pPosition) {
    	return titles.get(pPosition);
    }
 
    @Override
    public boolean isViewFromObject(View v, Object o) {
        // Valid because instantiateItem returns the view itself as the page key.
        return v == o;
    }
}
