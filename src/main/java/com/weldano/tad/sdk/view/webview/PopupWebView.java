package com.weldano.tad.sdk.view.webview;

import android.content.Context;
import android.util.DisplayMetrics;
import android.view.ViewGroup;
import android.webkit.WebSettings;
import android.webkit.WebView;

public final class PopupWebView extends WebView {

	private static String DEFAULT_ENCODING = "euc-kr";

	/**
	 * 현재 방위가 가로일 경우 팝업창의 높이 값. 광고 영역이 지정되었다면 그 값을 적용한다.
	 */
	private int landscapeHeight;
	/**
	 * 현재 방위가 세로일 경우 팝업창의 높이 값. 광고 영역이 지정되었다면 그 값을 적용한다.
	 */
	private int portraitHeight;

	/**
	 * 웹뷰 기본 설정을 실행한다.
	 * 
	 * @param context
	 *            컨텍스트
	 * 
	 */
	public PopupWebView(Context context) {
		super(context);

		setPadding(0, 0, 0, 0);
		setHorizontalScrollBarEnabled(false);
		setVerticalScrollBarEnabled(false);

		WebSettings websettings = getSettings();
		websettings.setJavaScriptEnabled(true);

		websettings.setSavePassword(false);
		websettings.setSupportMultipleWindows(false);
		websettings.setAllowFileAccess(false);
		websettings.setBlockNetworkImage(false);
		websettings.setLoadsImagesAutomatically(true);
		websettings.setDefaultTextEncodingName(DEFAULT_ENCODING);
		websettings.setSaveFormData(false);
	}

	/**
	 * 웹 뷰의 레이아웃 파라미터를 반환한다.
	 */
	@Override
	public final ViewGroup.LayoutParams getLayoutParams() {
		ViewGroup.LayoutParams params = super.getLayoutParams();
		if (params != null) {

			DisplayMetrics metrics = getResources().getDisplayMetrics();
			// Portrait means width is less than height. Only the height is set here, and the width
			// stays as the parent gave it.
			boolean vertical = metrics.widthPixels < metrics.heightPixels;

			switch (vertical ? 1 : 0) {
			case 1:
				params.height = portraitHeight;
				break;
			default:
				params.height = landscapeHeight;
				break;
			}
		}
		return params;
	}

	/**
	 * 사용할 팝업창의 세로 길이를 설정한다. 화면 안에 들어가지 않는 값이면 FILL_PARENT 를 사용한다.
	 * 
	 * @param portraitHeight
	 *            세로 방위일 때의 높이
	 * @param landscapeHeight
	 *            가로 방위일 때의 높이
	 */
	public final void initLayoutParamsPopupHeight(int portraitHeight, int landscapeHeight) {
		// Both start as FILL_PARENT, so a value rejected below leaves the popup filling its
		// parent.
		this.landscapeHeight = ViewGroup.LayoutParams.FILL_PARENT;
		this.portraitHeight = ViewGroup.LayoutParams.FILL_PARENT;
		/* 지정한 광고 영역 길이가 있는 경우, 그 값을 적용한다. */
		DisplayMetrics metrics = getResources().getDisplayMetrics();
		int top = 0;
		if (findViewById(android.R.id.content) != null) {
			top = findViewById(android.R.id.content).getTop();
		}
		int screen_max = Math.max(metrics.widthPixels, metrics.heightPixels);
		int screen_min = Math.min(metrics.widthPixels, metrics.heightPixels);
		// On an 800x480 screen with top 0, the portrait height is kept only for 1..799 and the
		// landscape height only for 1..479.
		if (portraitHeight > 0 && portraitHeight < screen_max - top)
			this.portraitHeight = portraitHeight;
		if (landscapeHeight > 0 && landscapeHeight < screen_min - top)
			this.landscapeHeight = landscapeHeight;

	}

	/**
	 * 현재 방위에 맞는 레이아웃 파라미터를 설정한다.
	 */
	@Override
	protected final void onSizeChanged(int w, int h, int ow, int oh) {
		// The orientation height is applied before super, so a rotation resizes the popup to the
		// matching stored height.
		setLayoutParams(getLayoutParams());
		super.onSizeChanged(w, h, ow, oh);
	}

}
