/*
 * Plays a short animated rating hint: a row of tinted background stars, a matching row of
 * foreground stars that start hidden, a hand image and a white-tinted logo. Each attach to a
 * window shows the hand and starts its slide-and-fade animation, then posts finishRunnable for 500
 * ms after the animation ends, and each detach clears the animation and removes that post. The
 * static accessors let helper objects built with this view read the star arrays and hand view and
 * update the shared filledStars count.
 */
package com.norbelor.screenlock;

import android.content.Context;
import android.graphics.Color;
import android.graphics.PorterDuff.Mode;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.TranslateAnimation;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import unnamed.HandAnimationListener;
import unnamed.RatingHintHideTask;
import unnamed.RatingHintLayoutListener;
import unnamed.RatingHintShowTask;

public class RatingHintView extends FrameLayout {

	private LinearLayout starsBackground;
	private ImageView[] backgroundStars;
	private LinearLayout starsForeground;
	private ImageView[] foregroundStars;
	private View handView;
	private int filledStars;
	private ImageView logoView;
	/**
	 * One instance is both posted and removed, which is what lets onDetachedFromWindow cancel a
	 * pending run.
	 */
	private Runnable finishRunnable = new RatingHintShowTask(this);

	public static int setFilledStars(RatingHintView view, int count) {
		view.filledStars = count;
		return count;
	}

	public static void scheduleHandAnimationOf(RatingHintView view, long delayMillis) {
		view.scheduleHandAnimation(delayMillis);
	}

	public static ImageView[] getForegroundStars(RatingHintView view) {
		return view.foregroundStars;
	}

	public static int getFilledStars(RatingHintView view) {
		return view.filledStars;
	}

	public static void playHandAnimationOf(RatingHintView view, long delayMillis) {
		view.playHandAnimation(delayMillis);
	}

	/**
	 * Post-increment: the old count is returned, so a count of 2 returns 2 and leaves 3.
	 */
	public static int incrementFilledStars(RatingHintView view) {
		return view.filledStars++;
	}

	public static Runnable getFinishRunnable(RatingHintView view) {
		return view.finishRunnable;
	}

	public static LinearLayout getStarsBackground(RatingHintView view) {
		return view.starsBackground;
	}

	public static ImageView[] getBackgroundStars(RatingHintView view) {
		return view.backgroundStars;
	}

	public static View getHandView(RatingHintView view) {
		return view.handView;
	}

	public RatingHintView(Context context) {
		super(context);
	}

	public RatingHintView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();

		starsBackground = (LinearLayout) findViewById(R.id.icon_stars_bg);
		starsForeground = (LinearLayout) findViewById(R.id.icon_stars_fg);
		handView = findViewById(R.id.hand);

		// setup bg stars
		backgroundStars = new ImageView[starsBackground.getChildCount()];
		// Each background star is tinted a light grey with SRC_IN, so only its shape takes the
		// color.
		for (int i = 0; i < backgroundStars.length; i++) {
			backgroundStars[i] = (ImageView) starsBackground.getChildAt(i);
			backgroundStars[i].setColorFilter(0xffe7e7e7, Mode.SRC_IN);
		}

		// setup fg stars
		foregroundStars = new ImageView[starsForeground.getChildCount()];
		// Foreground stars start invisible so each can be shown on its own.
		for (int i = 0; i < foregroundStars.length; i++) {
			foregroundStars[i] = (ImageView) starsForeground.getChildAt(i);
			foregroundStars[i].setVisibility(View.INVISIBLE);
		}

		starsBackground.getViewTreeObserver().addOnGlobalLayoutListener(new RatingHintLayoutListener(this));

		// setup icon color
		logoView = (ImageView) findViewById(R.id.logo);
		logoView.setColorFilter(Color.WHITE, Mode.SRC_IN);
	}

	/**
	 * A positive delay posts a RatingHintHideTask instead of animating now; zero or negative plays
	 * the hand animation with no offset.
	 */
	private void scheduleHandAnimation(long delayMillis) {
		if (delayMillis > 0) {
			postDelayed(new RatingHintHideTask(this), delayMillis);
		} else {
			playHandAnimation(0);
		}
	}

	/**
	 * The hand starts offset by 0.213 of its width and 0.596 of its height and slides home while
	 * fading in over 800 ms; fillAfter keeps the end state. finishRunnable runs 1300 ms after the
	 * delay, which is 500 ms after the animation ends, so a zero delay gives 1300 ms.
	 */
	private void playHandAnimation(long delayMillis) {
		// setup hand animation(fade in and move)
		AnimationSet set = new AnimationSet(true);
		set.addAnimation(new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0.213f, Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF, 0.596f, Animation.RELATIVE_TO_SELF, 0.0f));
		set.addAnimation(new AlphaAnimation(0.0f, 1.0f));
		set.setStartOffset(delayMillis);
		set.setDuration(800);
		set.setInterpolator(new AccelerateInterpolator());
		set.setFillAfter(true);
		set.setAnimationListener(new HandAnimationListener(this));
		handView.startAnimation(set);

		// run the finish task after the hand animation
		postDelayed(finishRunnable, delayMillis + 800 + 500);
	}

	/**
	 * Every attach makes the hand visible and restarts the sequence with no delay.
	 */
	@Override
	protected void onAttachedToWindow() {
		super.onAttachedToWindow();

		// start animation
		handView.setVisibility(View.VISIBLE);
		scheduleHandAnimation(0);
	}

	/**
	 * Stops the hand animation and cancels the posted finish task so neither runs while detached.
	 */
	@Override
	protected void onDetachedFromWindow() {
		super.onDetachedFromWindow();
		handView.clearAnimation();
		removeCallbacks(finishRunnable);
	}

}
