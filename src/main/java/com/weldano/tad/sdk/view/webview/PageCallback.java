package com.weldano.tad.sdk.view.webview;

import com.weldano.tad.sdk.view.UpdateListener;

/**
 * BridgeWebViewClient calls onUpdate after it hands a URL to another activity.
 */
public interface PageCallback extends UpdateListener {
	/**
	 * 페이지 로딩이 시작되면 호출된다.
	 */
	void onPageStarted();

	/**
	 * 페이지 로딩이 끝나면 호출된다.
	 */
	void onPageFinished();
}
