/*
 * Image button that closes a banner, sized in pixels by the smaller display side and swapping
 * between a normal and a pressed bitmap on touch. loadImages must run before any image shows, and
 * both bitmaps are recycled when loading fails or the button leaves its window.
 */
package com.weldano.tad.sdk.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.util.DisplayMetrics;
import android.view.MotionEvent;
import android.widget.ImageButton;
import android.widget.RelativeLayout;

import com.weldano.tad.sdk.AdUtilities;
import com.weldano.tad.sdk.Logger;

import java.io.IOException;

/**
 * 닫기 버튼
 * 
 */
public final class CloseButton extends ImageButton {
	/**
	 * Set once in the constructor and returned by the getLayoutParams override, whatever
	 * setLayoutParams is given.
	 */
	private RelativeLayout.LayoutParams layoutParams;
	private Bitmap normalBitmap;
	private Bitmap pressedBitmap;

	public CloseButton(Context context) {
		super(context);

		setScaleType(ScaleType.FIT_CENTER);
		setAdjustViewBounds(true);
		setBackgroundColor(Color.TRANSPARENT);

		// 디스플레이 크기의 작은 쪽 크기를 구한다.
		DisplayMetrics dm = getContext().getResources().getDisplayMetrics();
		int width = dm.widthPixels < dm.heightPixels ? dm.widthPixels
				: dm.heightPixels;

		this.layoutParams = new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.WRAP_CONTENT,
				RelativeLayout.LayoutParams.WRAP_CONTENT);
		this.setPadding(0, 0, 0, 0);

		// 화면 폭에 따라 버튼 크기와 여백을 정한다.
		if (width <= 240) {
			this.layoutParams.width = 22;
			this.layoutParams.height = 22;
			this.layoutParams.rightMargin = 4;
			this.layoutParams.topMargin = 5;
		} else if (width <= 320) {
			// This range sets no right margin, so it stays at 0.
			this.layoutParams.width = 23;
			this.layoutParams.height = 23;
			this.layoutParams.topMargin = 7;
		} else if (width <= 480) {
			this.layoutParams.width = 39;
			this.layoutParams.height = 39;
			this.layoutParams.rightMargin = 5;
			this.layoutParams.topMargin = 7;
		} else if (width <= 600) {
			this.layoutParams.width = 49;
			this.layoutParams.height = 49;
			this.layoutParams.rightMargin = 6;
			this.layoutParams.topMargin = 10;
		} else if (width <= 640) {
			this.layoutParams.width = 42;
			this.layoutParams.height = 42;
			this.layoutParams.rightMargin = 8;
			this.layoutParams.topMargin = 10;
		} else if (width <= 768) {
			this.layoutParams.width = 64;
			this.layoutParams.height = 64;
			this.layoutParams.rightMargin = 14;
			this.layoutParams.topMargin = 14;
		} else {
			this.layoutParams.width = 64;
			this.layoutParams.height = 64;
			this.layoutParams.rightMargin = 10;
			this.layoutParams.topMargin = 14;
		}
	}

	@Override
	public android.view.ViewGroup.LayoutParams getLayoutParams() {
		return this.layoutParams;
	}

	/**
	 * 버튼의 기본 이미지와 눌림 이미지를 읽어 들인다.
	 */
	protected final void loadImages() throws IOException,
			InterruptedException {
		try {
			// Both images are scaled to the button width from the size table, such as 39 pixels.
			int maxWidth = this.getLayoutParams().width;
			this.normalBitmap = AdUtilities.getInstance().allocScaledImage(
					"res/drawable/t_ad_esc.png", maxWidth);
			this.pressedBitmap = AdUtilities.getInstance().allocScaledImage(
					"res/drawable/t_ad_esc_sel.png", maxWidth);
			this.setImageBitmap(this.normalBitmap);
		} catch (OutOfMemoryError e) {
			// Frees whichever bitmap already loaded, then rethrows. InterruptedException passes
			// through without this cleanup.
			this.recycleBitmaps();
			Logger.logError("!E0062: OutOfMemoryError", e);
			throw e;
		} catch (IOException e) {
			this.recycleBitmaps();
			Logger.logError("!E0063: IOException", e);
			throw e;
		}
	}

	@Override
	protected final void onDetachedFromWindow() {
		// The image is cleared before recycling so the button never draws a recycled bitmap.
		setImageBitmap(null);
		AdUtilities.getInstance().recycleImage(this.pressedBitmap);
		AdUtilities.getInstance().recycleImage(this.normalBitmap);
		this.normalBitmap = null;
		this.pressedBitmap = null;
		super.onDetachedFromWindow();
	}

	/**
	 * Should be invoked when release the drawable.
	 */
	private void recycleBitmaps() {
		// The null checks let this run after either load, or both, have failed.
		if (this.normalBitmap != null) {
			AdUtilities.getInstance().recycleImage(this.normalBitmap);
			this.normalBitmap = null;
		}

		if (this.pressedBitmap != null) {
			AdUtilities.getInstance().recycleImage(this.pressedBitmap);
			this.pressedBitmap = null;
		}
	}

	/**
	 * Override a event to handle a touch action.
	 */
	@Override
	public final boolean onTouchEvent(MotionEvent event) {
		// DOWN shows the pressed image and UP the normal one; any other action, or a missing
		// bitmap, keeps the current image.
		if ((event.getAction() == MotionEvent.ACTION_DOWN)
				&& (null != this.pressedBitmap)) {
			this.setImageBitmap(this.pressedBitmap);
		} else if ((event.getAction() == MotionEvent.ACTION_UP)
				&& (this.normalBitmap != null)) {
			this.setImageBitmap(this.normalBitmap);
		}

		// Calling super keeps the standard click and pressed-state handling.
		return super.onTouchEvent(event);
	}
}
