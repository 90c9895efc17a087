/*
 * Starts view and property animations, or builds view animations for callers to start themselves,
 * so screens can flip, fade, pop in or slide. The flip methods load an animator resource and run
 * it on any target object. The fade methods start platform fade animations on a view, and scaleUp
 * starts a built animation directly. The two slide methods only build and return a
 * TranslateAnimation, so the caller attaches and starts it.
 */
package com.torberex.gma.core.helpers;

import android.animation.AnimatorInflater;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.view.View;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.ScaleAnimation;
import android.view.animation.TranslateAnimation;

import com.torberex.gma.core.R;
import com.torberex.gma.core.android.Log;

public class AnimationHelper {
	/**
	 * Flip animation
	 */
	public final static void flip(Context context, Object obj, int timeOut) {
		Log.v("public void flip(context='", context, "', object='", obj, "', timeOut='", timeOut, "')");

		// The gma_flipping resource must inflate to an ObjectAnimator for this cast to succeed.
		// The target object supplies whatever property that resource animates.
		final ObjectAnimator flipAnimator = (ObjectAnimator) AnimatorInflater.loadAnimator(context, R.animator.gma_flipping);
		flipAnimator.setTarget(obj);
		// timeOut is in milliseconds and replaces the duration set in the resource.
		flipAnimator.setDuration(timeOut);
		flipAnimator.start();
	}

	/**
	 * Flip animation with timeOut set to 500 */
	public final static void flip(Context context, Object obj) {
		Log.v("public void flip(context='", context, "', object='", obj, "')");

		// Uses a fixed duration of 500 ms.
		flip(context, obj, 500);
	}

	/**
	 * Fade in animation
	 */
	public final static void fadeIn(Context context, View view) {
		Log.v("public void fadeIn(context='", context, "', view='", view, "')");

		final Animation fadeIn = AnimationUtils.loadAnimation(context, android.R.anim.fade_in);
		view.startAnimation(fadeIn);
	}

	/**
	 * Fade out animation
	 */
	public final static void fadeOut(Context context, View view) {
		Log.v("public void fadeOut(context='", context, "', view='", view, "')");

		final Animation fadeOut = AnimationUtils.loadAnimation(context, android.R.anim.fade_out);
		view.startAnimation(fadeOut);
	}

    /**
     * Enlarge a view with an animation as a bouncing effect*/
    public final static void scaleUp(View view) {
		Log.v("public void scaleUp(view='", view, "')");

    	// Scales both axes from 0 to full size around the view's centre (0.5 of its own width and
    	// height) over 140 ms.
    	ScaleAnimation scaleAnimation =
                new ScaleAnimation(0.0f, 1.0f, 0.0f, 1.0f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);

        scaleAnimation.setDuration(140);
        view.startAnimation(scaleAnimation);
    }

	/**
	 * Return an animation that moves a view in from the right to its place
	 */
	public final static Animation inFromRight() {
		Log.v("public Animation inFromRight()");

		// Starts one full parent width to the right (+1.0) and ends at the view's own place (0.0),
		// with no vertical movement. The motion accelerates over 240 ms.
		Animation inFromRight = new TranslateAnimation(
				Animation.RELATIVE_TO_PARENT,  +1.0f, Animation.RELATIVE_TO_PARENT,  0.0f,
				Animation.RELATIVE_TO_PARENT,  0.0f,   Animation.RELATIVE_TO_PARENT,  0.0f
		);
		inFromRight.setDuration(240);
		inFromRight.setInterpolator(new AccelerateInterpolator());
		return inFromRight;
	}

	/**
	 * Return an animation that moves a view from the left to its place
	 */
	public final static Animation outToRight() {
		Log.v("public Animation outToRight()");

		// Starts one full parent width to the left (-1.0) and ends at the view's own place,
		// accelerating over 240 ms. The caller must attach and start it.
		Animation outToRight = new TranslateAnimation(
				Animation.RELATIVE_TO_PARENT,  -1.0f, Animation.RELATIVE_TO_PARENT,  0.0f,
				Animation.RELATIVE_TO_PARENT,  0.0f,   Animation.RELATIVE_TO_PARENT,  0.0f
		);
		outToRight.setDuration(240);
		outToRight.setInterpolator(new AccelerateInterpolator());
		return outToRight;
	}
}
