/*
 * Flips between child banner views and forwards banner events. Each child is stored with an entry
 * and exit animation built from its transition. Children report to this view's own handler through
 * the message from getReporter. Window focus changes are forwarded to the outer message's target
 * as show or hide events. refreshTimer resets the exposure count, refreshes every banner child and
 * posts the flip runnable.
 */
package com.weldano.tad.sdk.view;

import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.animation.Animation;
import android.widget.FrameLayout;
import android.widget.ViewFlipper;

import com.weldano.tad.sdk.AdResourceType;
import com.weldano.tad.sdk.BannerEvent;
import com.weldano.tad.sdk.BannerType;

import java.util.Hashtable;

/**
 * 서로 다른 배너를 롤링하는 배너.
 * 
 */
public final class RollingView extends ViewFlipper implements AdBannerView {
	final Runnable							flipRunnable		= new FlipRunnable(this);
	/**
	 * Keyed by child view; it holds the entry and exit animations built when that child was added.
	 */
	final Hashtable<View, AnimationPair>	animationMap		= new Hashtable<View, AnimationPair>();
	private final Handler					handler				= new FlipTimerHandler(
																		this);
	/**
	 * Obtained from this view's handler, so its target is that handler.
	 */
	private Message							reporter;
	/**
	 * The outer message; only its target is used, to receive show and hide events.
	 */
	Message									message;
	int										rollCount;
	/**
	 * Reset to 0 by refreshTimer.
	 */
	int										exposedCount		= 0;

	public RollingView(Context context, Message message) {
		this(context, message, 1);
	}

	public RollingView(Context context, Message message, int rollCount) {
		super(context);
		// A roll count of zero or less becomes 1.
		this.rollCount = rollCount > 0 ? rollCount : 1;
		this.message = message;
		reporter = handler.obtainMessage();
		setBackgroundColor(Color.TRANSPARENT);
		setAnimationCacheEnabled(true);
	}

	/**
	 * @return 이 뷰의 핸들러에서 얻은 보고용 메시지
	 */
	public Message getReporter() {
		return reporter;
	}

	/**
	 * 자식 배너들에게 보이는 뷰가 바뀌었음을 알린다.
	 * 
	 * @param anchorView
	 *            보이기 시작한 뷰
	 */
	final void dispatchVisibilityChanged(View anchorView) {
		if (anchorView == null) {
			return;
		}

		// Every banner child gets the same anchor and the total child count, including children
		// that are not banners.
		int count = this.getChildCount();
		for (int i = 0; i < count; i++) {
			View view = getChildAt(i);
			if (view instanceof AdBannerView) {
				AdBannerView banner = (AdBannerView) view;
				banner.onRollingViewVisibilityChanged(anchorView, count);
			}
		}
	}

	@Override
	public void onDetachedFromWindow() {
		super.onDetachedFromWindow();
	}

	@Override
	public void onRollingViewVisibilityChanged(View anchorView, int viewCount) {
		// do nothing
	}

	/**
	 * 창 포커스 변화에 따라 배너 표시 여부를 메시지의 핸들러에 알린다.
	 */
	@Override
	public void onWindowFocusChanged(boolean hasWindowFocus) {
		if (hasWindowFocus) {
			if (message != null) {
				Handler h = message.getTarget();
				if (h != null) {
					// Sends the ordinal of the event as the message's what. A null message or
					// target means nothing is sent.
					h.sendEmptyMessage(BannerEvent.BannerShow.ordinal());
				}
			}
		} else {
			if (message != null) {
				Handler h = message.getTarget();
				if (h != null) {
					h.sendEmptyMessage(BannerEvent.BannerNotShow.ordinal());
				}
			}
		}

		super.onWindowFocusChanged(hasWindowFocus);
	}

	@Override
	public void refreshTimer() {
		// The count restarts before the children refresh their timers.
		this.exposedCount = 0;

		int count = getChildCount();
		for (int i = 0; i < count; i++) {
			View view = getChildAt(i);
			if (view instanceof AdBannerView) {
				AdBannerView bannerView = (AdBannerView) view;
				bannerView.refreshTimer();
			}
		}
		// Posting queues the flip on this view's message queue after the current work instead of
		// flipping now.
		this.post(this.flipRunnable);
	}

	@Override
	public AdResourceType resourceType() {
		return AdResourceType.Local;
	}

	@Override
	public void setDurationOfExposure(int totalDuration) {
		int count = getChildCount();
		// Integer division gives each child an equal share, for example 10000 / 4 = 2500; with no
		// children it throws ArithmeticException.
		int durationOfExposure = totalDuration / count;

		for (int i = 0; i < count; i++) {
			View v = getChildAt(i);
			if (v instanceof AdBannerView) {
				AdBannerView view = (AdBannerView) v;
				view.setDurationOfExposure(durationOfExposure);
			}
		}
	}

	@Override
	public BannerType type() {
		return BannerType.Rolling;
	}

	/**
	 * 자식 배너를 추가한다.
	 * 
	 * @param child
	 *            뷰
	 * @param in
	 *            뷰 전환 애니메이션
	 * @param layoutParams
	 *            레이아웃 파라메터
	 */
	public void addView(View child, Transition in,
			FrameLayout.LayoutParams layoutParams) {
		super.addView(child, layoutParams);
		Animation inAnim = AnimationFactory.createTransition(in);
		Animation outAnim = AnimationFactory.createExitTransition(in);
		// An entry for the same child replaces the earlier one.
		this.animationMap.put(child, new AnimationPair(inAnim, outAnim));

		// dispatch visibility changed
		int count = this.getChildCount();
		// Only the first child is announced at once; later children are announced when
		// dispatchVisibilityChanged is called again.
		if (count == 1) {
			dispatchVisibilityChanged(child);
		}
	}

	/**
	 * 자식 배너를 추가한다.
	 * 
	 * @param child
	 *            뷰
	 * @param in
	 *            진입 전환 애니메이션
	 * @param out
	 *            퇴장 전환 애니메이션
	 * @param layoutParams
	 *            레이아웃 파라메터
	 */
	public void addView(View child, Transition in, Transition out,
			FrameLayout.LayoutParams layoutParams) {
		super.addView(child, layoutParams);
		Animation inAnim = AnimationFactory.createTransition(in);
		// Unlike the single-transition overload, the exit animation comes from its own transition
		// and gets a null listener.
		Animation outAnim = AnimationFactory.createExitTransition(out, null);
		this.animationMap.put(child, new AnimationPair(inAnim, outAnim));

		// dispatch visibility changed
		int count = this.getChildCount();
		if (count == 1) {
			dispatchVisibilityChanged(child);
		}
	}
}
