/*
 * Shows a web page in a bottom-anchored popup over a host Activity and receives lifecycle calls
 * through ActivityLifecycle. onCreate reads rowSpan, colSpan and url from the intent and builds a
 * transparent PopupLayout. It then loads the url into a PopupWebView whose scripts can reach a
 * SensorBridge through the "AdWebView" JavaScript interface. Page, close and sensor events come
 * back through callback fields bound to this object. Sensors pause and resume with onPause and
 * onResume, and finish, guarded against repeats, dismisses the dialog and runs the layout's
 * teardown animation.
 */
package com.weldano.tad.sdk.activity;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.res.Configuration;
import android.graphics.Color;
import android.os.Bundle;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.webkit.WebView;
import android.widget.LinearLayout;

import com.weldano.tad.sdk.view.webview.AdJavaScriptBridgeWebView;
import com.weldano.tad.sdk.view.webview.AlertChromeClient;
import com.weldano.tad.sdk.view.webview.BridgeWebViewClient;
import com.weldano.tad.sdk.view.webview.PopupWebView;

public class PopupWebviewActivity implements ActivityLifecycle {

	private com.weldano.tad.sdk.view.PopupLayout popupLayout;
	protected Dialog dialog;
	/**
	 * Grid spans taken from the intent extras, where getInt yields 0 for a missing key; they are
	 * passed to PopupWebView to size its height.
	 */
	private int colSpan, rowSpan;
	private String url;
	/**
	 * Set on the first finish call so that later calls, such as a second Back press, return early.
	 */
	private boolean finishing;
	WebView webView;
	/**
	 * Created in onCreate and null until then, which is why onPause and onResume check it.
	 */
	private com.weldano.tad.sdk.view.webview.SensorBridge webViewManager;
	private com.weldano.tad.sdk.view.webview.PageCallback pageListener = new PopupWebViewCallback(this);
	private com.weldano.tad.sdk.view.UpdateListener closeListener = new PopupCloseCallback(this);
	private com.weldano.tad.sdk.view.webview.SensorEventListener sensorListener = new WebViewJsCallback(this);
	DialogInterface.OnCancelListener cancelListener = new WebPopupCancelListener(this);

	Activity activity;

	public PopupWebviewActivity(Activity activity) {
		this.activity = activity;
	}

	/**
	 * 다이얼로그를 생성한다.
	 */
	final void createDialog() {
		if (dialog == null) {
			// Posts the progress dialog to the UI thread only when none exists.
			activity.runOnUiThread(new ShowProgressDialogTask(this));
		}
	}

	/**
	 * 다이얼로그를 없앤다.
	 */
	final void dismissDialog() {
		// Always posts the dismiss task, whether or not a dialog is showing.
		activity.runOnUiThread(new DismissProgressDialogTask(this));
	}

	/**
	 * 뷰어를 종료한다.
	 */
	public void finish() {
		if (!finishing) {
			finishing = true;
			dismissDialog();
		} else {
			return;
		}
		
		// Reached only on the first call; teardown continues through a new PopupAnimationListener.
		popupLayout.onDestroyViewLifeCycle(new PopupAnimationListener(this));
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
		createDialog();
		// 옵션 파라미터 처리
		Bundle extras = this.activity.getIntent().getExtras();
		rowSpan = extras.getInt("rowSpan");
		colSpan = extras.getInt("colSpan");
		url = extras.getString("url");

		this.popupLayout = new com.weldano.tad.sdk.view.PopupLayout(this.activity);
		this.popupLayout.setBackgroundColor(Color.TRANSPARENT);
		this.popupLayout.setOrientation(LinearLayout.VERTICAL);
		// Children stack vertically, centered horizontally and anchored to the bottom, so the web
		// view sits at the bottom of the screen.
		this.popupLayout.setGravity(Gravity.CENTER_HORIZONTAL | Gravity.BOTTOM);
		LinearLayout.LayoutParams layout = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
				LinearLayout.LayoutParams.MATCH_PARENT);
		this.activity.setContentView(this.popupLayout, layout);
		//webviewManager
		webViewManager = new com.weldano.tad.sdk.view.webview.SensorBridge(activity);
		// Close and sensor events from the bridge return to this object through the callback
		// fields.
		webViewManager.setCloseListener(closeListener);
		webViewManager.setListener(this.sensorListener);
		// 웹뷰 생성
		PopupWebView tempWebView = new PopupWebView(activity);
		
		//웹뷰에서 alert 처리
		tempWebView.setWebChromeClient(new AlertChromeClient(this.activity));
		
		// Registered before loadUrl so that scripts on the first loaded page can call the
		// AdWebView object.
		tempWebView.addJavascriptInterface(new AdJavaScriptBridgeWebView(this.webViewManager), "AdWebView");
		//set client
		tempWebView.setWebViewClient(new BridgeWebViewClient(pageListener));
		// Sizes the popup height from the spans; the width is set below to match the parent.
		tempWebView.initLayoutParamsPopupHeight(this.colSpan, this.rowSpan);
		
		//loadUrl
		tempWebView.loadUrl(url);
		
		// Stored in the field only after setup is done and loading has started.
		webView = tempWebView;
		//add to popuplayout
		LinearLayout.LayoutParams layoutparam = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
				LinearLayout.LayoutParams.WRAP_CONTENT);
		this.popupLayout.addView(webView, layoutparam);
		
		//popuplayout에 lifecycle 처리하기
		popupLayout.onCreateViewLifeCycle(null);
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
		boolean handled = false;
		switch (keyCode) {
		// Back starts the guarded finish and is consumed; other keys are not handled.
		case KeyEvent.KEYCODE_BACK:
			// 일반 처리
			finish();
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
		// Every key-up is reported as handled.
		return true;
	}

	/**
	 * 일시정지를 알린다.
	 */
	@Override
	public void onPause() {
		// 센서 중지하기 (onpause)
		if(this.webViewManager!=null){
			this.webViewManager.pauseSensors();
		}
	}

	/**
	 * 재생을 알린다.
	 */
	@Override
	public void onResume() {
		// 센서 시작하기 (onResume)
		if(this.webViewManager!=null){
			this.webViewManager.resumeSensors();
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
