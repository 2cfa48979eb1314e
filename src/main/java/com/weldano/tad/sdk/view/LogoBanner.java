package com.weldano.tad.sdk.view;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.weldano.tad.sdk.AdController;

import java.io.IOException;

/**
 * 로고를 그린다.
 * 
 */
public final class LogoBanner extends BaseDrawer {
	private ViewGroup	container;
	private LogoImageView	logoView;

	private static final LogoBanner	INSTANCE	= new LogoBanner();

	/**
	 * 컨테이너를 비운 단일 인스턴스를 돌려준다.
	 * 
	 * @return 단일 인스턴스
	 */
	public static final LogoBanner getInstance() {
		// Every call clears the container, so setContainer must follow before show.
		INSTANCE.container = null;
		return LogoBanner.INSTANCE;
	}

	@Override
	public final void initialize(Context context) {
		// 로고 초기화
		this.logoView = new LogoImageView(context);
	}

	public final void setContainer(ViewGroup container) {
		this.container = container;
	}

	@Override
	protected final boolean draw(Context context, AdController adController) {
		this.logoView.setId(12345);

		// Needs initialize and setContainer to have run first, since both fields are used
		// directly.
		try {
			this.logoView.loadImageBitmapTLogo();
			this.container.addView(this.logoView, this.logoView.getLayoutParams());
			return true;
		} catch (OutOfMemoryError e) {
			// On failure the view is detached to release its bitmap and then dropped. initialize
			// must run again before another draw.
			if (this.logoView != null) {
				this.logoView.onDetachedFromWindow();
				this.logoView = null;
			}
		} catch (IOException e) {
			if (this.logoView != null) {
				this.logoView.onDetachedFromWindow();
				this.logoView = null;
			}
		}

		return false;
	}

	@Override
	protected final void reset() {
		// do nothing
	}

	/**
	 * 로고 뷰의 레이아웃 파라메터를 구한다.
	 * 
	 * @return 레이아웃 파라메터, 로고 뷰가 없으면 null
	 */
	public final RelativeLayout.LayoutParams getLogoLayoutParams() {
		if(this.logoView != null) {
			return (RelativeLayout.LayoutParams) this.logoView.getLayoutParams();
		}

		return null;
	}

	/**
	 * 로고 이미지 뷰를 구한다.
	 * 
	 * @return 로고 뷰
	 */
	public final View getLogoView() {
		return this.logoView;
	}
}
