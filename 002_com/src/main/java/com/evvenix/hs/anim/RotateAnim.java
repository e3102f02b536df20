/*
 * Plays a two-view flip in place as four chained 3D rotation phases, then refreshes a grid
 * adapter. init measures the container to fix a pivot at its center and turns the first view away.
 * The end listener of each phase starts the next one, so the order is: the first view turns out,
 * the second view turns in, the second view turns out, the first view turns in, and then the
 * adapter is notified. All phases share the center, depth and duration fields, so one full run
 * lasts about 600 ms and ends with the first view visible again.
 */
package com.evvenix.hs.anim;

import android.view.View;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.Animation;
import android.view.animation.DecelerateInterpolator;

import com.evvenix.hs.adapter.CardsinfoGridAdapter;

public class RotateAnim {

	/**
	 * This is the pivot of every phase, taken from the container size; it stays 0 until init runs.
	 */
	private float mCenterX = 0.0f;
	private float mCenterY = 0.0f;
	private float mDepthZ = 0.0f;
	/**
	 * This is the length in milliseconds of each of the four phases.
	 */
	private int mDuration = 150;
	private View mContainer = null;
	private View mImageView1 = null;
	private View mImageView2 = null;
	private CardsinfoGridAdapter cardadpter;

	/**
	 * Call this only after the container has been laid out, since before that getWidth and
	 * getHeight return 0 and the pivot lands on the top-left corner. The halving is integer
	 * division done before widening to float, so a 301-pixel width gives a center of 150.0.
	 */
	public void init(View mContainer, View mImageView1, View mImageView2, CardsinfoGridAdapter cardadpter) {
		this.mImageView1 = mImageView1;
		this.mImageView2 = mImageView2;
		this.mContainer = mContainer;
		this.cardadpter = cardadpter;
		mCenterX = mContainer.getWidth() / 2;
		mCenterY = mContainer.getHeight() / 2;

		Rotate3dAnimation rotation = new Rotate3dAnimation(0, 90, mCenterX, mCenterY, mDepthZ, false);
		rotation.setDuration(mDuration);
		// With fillAfter, the first view stays edge-on at 90 after the phase stops, so the
		// visibility swap in the next listener happens out of sight.
		rotation.setFillAfter(true);
		rotation.setInterpolator(new AccelerateInterpolator());
		rotation.setAnimationListener(new DisplayNextView());

		mImageView1.startAnimation(rotation);
	}

	private final class DisplayNextView implements Animation.AnimationListener {
		public void onAnimationStart(Animation animation) {
		}

		public void onAnimationEnd(Animation animation) {

			// The second view enters from -90 rather than 0, so it turns in from the edge instead
			// of appearing flat.
			mImageView1.setVisibility(View.GONE);
			mImageView2.setVisibility(View.VISIBLE);
			mImageView2.requestFocus();

			Rotate3dAnimation rotation = new Rotate3dAnimation(-90, 0, mCenterX, mCenterY, mDepthZ, false);

			rotation.setDuration(mDuration);
			rotation.setFillAfter(true);
			rotation.setInterpolator(new DecelerateInterpolator());
			rotation.setAnimationListener(new DisplayNextView_start());
			mImageView2.startAnimation(rotation);
		}

		public void onAnimationRepeat(Animation animation) {
		}

	}

	private final class DisplayNextView_start implements Animation.AnimationListener {
		public void onAnimationStart(Animation animation) {
		}

		public void onAnimationEnd(Animation animation) {

			// The pivot is measured again here, so a container that changed size during the first
			// half turns around its new center.
			mCenterX = mContainer.getWidth() / 2;
			mCenterY = mContainer.getHeight() / 2;
			Rotate3dAnimation rotation = new Rotate3dAnimation(0, 90, mCenterX, mCenterY, mDepthZ, false);

			rotation.setDuration(mDuration);
			rotation.setFillAfter(true);
			rotation.setInterpolator(new AccelerateInterpolator());
			rotation.setAnimationListener(new DisplayNextView2());
			mImageView2.startAnimation(rotation);
		}

		public void onAnimationRepeat(Animation animation) {
		}

	}

	private final class DisplayNextView2 implements Animation.AnimationListener {

		public void onAnimationStart(Animation animation) {
		}

		public void onAnimationEnd(Animation animation) {

			mImageView1.setVisibility(View.VISIBLE);
			mImageView2.setVisibility(View.GONE);
			mImageView1.requestFocus();

			Rotate3dAnimation rotation = new Rotate3dAnimation(-90, 0, mCenterX, mCenterY, mDepthZ, false);

			rotation.setDuration(mDuration);
			rotation.setFillAfter(true);
			rotation.setInterpolator(new DecelerateInterpolator());
			rotation.setAnimationListener(new DisplayNextView3());
			mImageView1.startAnimation(rotation);

		}

		public void onAnimationRepeat(Animation animation) {
		}

	}

	private final class DisplayNextView3 implements Animation.AnimationListener {

		public void onAnimationStart(Animation animation) {
		}

		public void onAnimationEnd(Animation animation) {
			// This is the last link in the chain and no animation follows, so the adapter redraws
			// with the first view showing.
			cardadpter.notifyDataSetChanged();

		}

		public void onAnimationRepeat(Animation animation) {
		}

	}
}
