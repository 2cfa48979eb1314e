/*
 * Runs the privacy-policy agreement flow over a host Activity and receives lifecycle and key calls
 * through ActivityLifecycle. The constructor creates an AdController and starts
 * PrivacyDialogAsyncThread. That thread takes AdEvents one at a time from a one-slot queue filled
 * by sendEvent and answers by posting BannerEvent messages to handler. onCreate shows a progress
 * dialog, sets a transparent full-screen layout and starts PrivacyInitThread. Back and a popup
 * dismissed during pause also become handler messages, and finish plays an AnimationFactory set
 * with animationListener attached.
 */
package com.weldano.tad.sdk.activity;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.res.Configuration;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.animation.Animation;
import android.widget.LinearLayout;

import com.weldano.tad.PrivateInfo;
import com.weldano.tad.sdk.AdController;
import com.weldano.tad.sdk.AdEvent;
import com.weldano.tad.sdk.BannerEvent;
import com.weldano.tad.sdk.Logger;
import com.weldano.tad.sdk.Marker;
import com.weldano.tad.sdk.view.AnimationFactory;

import java.util.concurrent.ArrayBlockingQueue;
import java.util.concurrent.BlockingQueue;

public class PrivacyDialogActivity implements ActivityLifecycle, Marker {

	AdController adManager;
	DialogState state = DialogState.DialogNotShowed;
	final Handler handler = new MessageHandler(this);
	/**
	 * One slot, so sendEvent blocks until the thread has taken the previous event.
	 */
	final BlockingQueue taskQueue = new ArrayBlockingQueue<AdEvent>(1);
	/**
	 * Declared after taskQueue so the queue exists when it is passed in; the constructor starts
	 * the thread.
	 */
	final PrivacyDialogAsyncThread asyncThread = new PrivacyDialogAsyncThread(this, "T Ad Asynchronizer Dialog",
			taskQueue);
	DialogInterface.OnCancelListener cancelListener = new PrivacyDialogCancelListener(this);

	private final Animation.AnimationListener animationListener = new PrivacyDialogAnimationListener(this);

	Activity activity;
	Dialog dialog;
	/**
	 * Guards finish so the dialog dismissal and animation run only once.
	 */
	private boolean finishing = false;
	LinearLayout contentLayout;
	/**
	 * Set in onPause from dismissPopup and consumed by the next onResume.
	 */
	private boolean agreementPending = false;

	public PrivacyDialogActivity(Activity activity) {
		this.activity = activity;
		adManager = AdController.create();
		asyncThread.start();
	}

	/**
	 * 다이얼로그를 생성한다.
	 */
	final void createDialog() {
		if (dialog == null) {
			activity.runOnUiThread(new ShowPrivacyProgressTask(this));
		}
	}

	/**
	 * 비동기 처리 스레드에 이벤트를 전달한다.
	 */
	void sendEvent(AdEvent event) {
		try {
			// An interrupt while waiting for the slot drops the event and only logs it.
			taskQueue.put(event);
		} catch (InterruptedException e) {
			Logger.logError("!E0188: T Ad Connector failed", e);
		}
	}

	/**
	 * 다이얼로그를 없앤다.
	 */
	final void dismissDialog() {
		// Posts the dismissal only when a dialog is showing.
		if (dialog != null && dialog.isShowing()) {
			activity.runOnUiThread(new DismissPrivacyProgressTask(this));
		}
	}

	/**
	 * 뷰와 비동기 처리 스레드를 정리한다.
	 */
	void cleanup() {
		dismissDialog();
		// contentLayout is set in onCreate, so cleanup must follow it.
		contentLayout.removeAllViews();
		if (adManager != null) {
			adManager.destroy(activity);
		}
		try {
			// The interrupt ends the thread's blocking take; failures are logged so cleanup
			// continues.
			if (asyncThread.isAlive()) {
				asyncThread.interrupt();
			}
		} catch (Throwable e) {
			Logger.logError("*adNetworking.interrupt()", e);
		}
		try {
			// Drops any queued event and releases a producer blocked in sendEvent.
			taskQueue.clear();
		} catch (Throwable e) {
			Logger.logError("*adNetworking.interrupt()", e);
		}
	}

	/**
	 * 뷰어를 종료한다.
	 */
	public void finish() {
		if (!(finishing)) {
			finishing = true;
			dismissDialog();
			
			// Runs the AnimationFactory set, and animationListener receives its callbacks.
			contentLayout.startAnimation(AnimationFactory.createFillSet(this.animationListener));
		}
	}

	/**
	 * 컨피규레이션 변경을 알린다.
	 */
	@Override
	public void onConfigurationChanged(Configuration newConfig) {
	}

	/**
	 * 생성되었음을 알린다.
	 */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		activity.requestWindowFeature(android.view.Window.FEATURE_NO_TITLE);
		createDialog();
		contentLayout = (new LinearLayout(activity));
		contentLayout.setBackgroundColor(Color.TRANSPARENT);
		contentLayout.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT,
				LinearLayout.LayoutParams.FILL_PARENT));
		activity.setContentView(contentLayout);
		// The init thread starts only after the content layout is attached.
		new PrivacyInitThread(this).start();
	}

	/**
	 * 파괴되었음을 알린다.
	 */
	@Override
	public void onDestroy() {
	}

	/**
	 * 키 다운을 알린다.
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		Logger.logInfo("PrivacyDialogActivity.onKeyDown");
		boolean handled = false;
		switch (keyCode) {
		case KeyEvent.KEYCODE_BACK:

			// Back does not finish directly; it posts Close for the handler to act on and is
			// consumed.
			handler.obtainMessage(BannerEvent.Close.ordinal()).sendToTarget();
			handled = true;
			break;
		}
		return handled;
	}

	/**
	 * 키 업을 알린다.
	 */
	@Override
	public boolean onKeyUp(int keyCode, KeyEvent event) {
		Logger.logInfo("PrivacyDialogActivity.OnKeyUp");
		// Unlike Back, key-up events are left unhandled.
		return false;
	}

	/**
	 * 일시정지를 알린다.
	 */
	@Override
	public void onPause() {
		// Remembers whether an agreement popup was open and got dismissed on pause.
		this.agreementPending = PrivateInfo.getInstance().dismissPopup();
	}

	/**
	 * 재생을 알린다.
	 */
	@Override
	public void onResume() {
		// Example: if a popup was open at pause, this is true, so the request flag is cleared and
		// AggreementUi is posted to reach the agreement step again. The flag then resets, so a
		// later resume does nothing.
		if (this.agreementPending) {
			PrivateInfo.clearPopupRequested();
			handler.obtainMessage(BannerEvent.AggreementUi.ordinal()).sendToTarget();
			this.agreementPending = false;
		}
	}

	/**
	 * 정지를 알린다.
	 */
	@Override
	public void onStop() {
	}

	/**
	 * 터치 이벤트를 알린다.
	 */
	@Override
	public boolean onTouchEvent(MotionEvent event) {
		return false;
	}
}
