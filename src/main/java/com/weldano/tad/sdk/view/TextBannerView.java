/*
 * Builds and shows a text ad banner: loadImages sizes the layout from the shorter screen side,
 * tiles a background bitmap, adds an icon with rounded corners and a shadow, and lays out a
 * scrolling title and description beside it. It also times how long the banner is visible: while
 * both its own and its window's visibility are VISIBLE it posts a copy of the given message,
 * delayed by the exposure time still left, and when hidden it adds the shown time to elapsedMillis
 * and removes that pending message. In rolling mode time counts only while the parent is the one
 * last passed to onRollingViewVisibilityChanged. Clicks go to the EventSender.
 */
package com.weldano.tad.sdk.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Shader;
import android.graphics.drawable.BitmapDrawable;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.weldano.tad.sdk.AdConfig;
import com.weldano.tad.sdk.AdResourceType;
import com.weldano.tad.sdk.AdUtilities;
import com.weldano.tad.sdk.BannerEvent;
import com.weldano.tad.sdk.BannerType;
import com.weldano.tad.sdk.Logger;
import com.weldano.tad.sdk.TextBanner;
import com.weldano.tad.sdk.data.EventSender;

import java.io.IOException;

public final class TextBannerView extends RelativeLayout implements View.OnClickListener, AdBannerView {
	/** Margin of title to the top of parent view. */
	private int titleMarginTop;
	
	/** Margin of text to the top of parent view. */
	private int descMarginTop;
	
	/** Gap to left and right side. */
	private int sideMargin;

	/** Font size of title text */
	private float titleTextSize;

	/** Font size of desc text */
	private float descTextSize;

	/** Exposure duration of the banner in milliseconds. */
	private int exposureDuration;

	/** Background bitmap of ad banner. */
	private Bitmap backgroundBitmap;
	
	/** Thumbnail bitmap with drop shadow. */
	private Bitmap bannerBitmap;
	
	/** Banner image */
	private ImageView thumbnailView;
	
	/** Height of banner. */
	private int bannerHeight;
	
	/**
	 * May be null; clicks and rolling notifications are then ignored.
	 */
	private EventSender eventSender;

	/** 
	 * True when the screen is narrower than it is tall.
	 */
	private boolean portrait;
	
	
	/** Whether refreshing is possible */
	private boolean refreshEnabled = true;
	
	/** 광고가 세팅될 경우, 광고의 resource type이 설정됨. */ 
	private AdResourceType resource;
	
	/**
	 * When true, visibility comes from whether the parent matches rollingParent rather than from
	 * the value passed to onVisibilityChanged.
	 */
	private boolean rollingMode;
	
	/** Banner 지속 시간 시작 값 */
	private long startTimeMillis = 0;

	/** 이벤트(option) - 배너 지속 시간 경과 시간 */
	private long elapsedMillis = 0;

	/** 배너 지속 시간 counter */
	private volatile boolean timerRunning;

	/** Visibility of this view */
	private int visibleState;
	
	/**
	 * Like visibleState, starts at 0, which equals View.VISIBLE, so until the first
	 * onWindowVisibilityChanged the window counts as visible.
	 */
	private int windowVisibility;

	/** Message assigned to detect when displaying banner. */
	private Message message;
	
	/**
	 * Set by onRollingViewVisibilityChanged; null until then, which keeps a rolling banner counted
	 * as invisible.
	 */
	private View rollingParent;

	/**
	 * @param context
	 *            The Context the view is running in, through which it can
	 *            access the current theme, resources, etc.
	 * @param eventSender 
	 * @param message 
	 */
	public TextBannerView(
			Context context,
			EventSender eventSender,
			Message message,
			boolean rollingMode
	) {
		super(context);
		this.eventSender = eventSender;
		setPadding(0, 0, 0, 0);
		recordStartTime();
		this.setOnClickListener(this);
		// A null message leaves this.message null, which makes every timer and show or hide
		// notification a no-op.
		if (message != null) {
			this.message = message;
		}
		this.rollingMode = rollingMode;
	}

	// 이벤트 보이는 시간 count	
	private void recordStartTime() {
		// nanoTime is monotonic, so dividing by 1,000,000 gives milliseconds that wall-clock
		// changes cannot skew; only differences of these values are meaningful.
		startTimeMillis = System.nanoTime() / 1000000L;
	}

	/**
	 * Called on every own or window visibility change; the timer runs only while both are VISIBLE.
	 */
	private void updateTimer() {
		if (this.visibleState == View.VISIBLE && windowVisibility == View.VISIBLE) {
			startTimer();
		} else {
			stopTimer();
		}
	}

	/**
	 * Does nothing for a rolling banner not under the current rolling parent, without a message or
	 * handler, while already running, once elapsedMillis has reached exposureDuration, or when
	 * this view is not VISIBLE. Example: exposureDuration 5000 and elapsedMillis 2000 post the
	 * copy 3000 ms from now.
	 */
	private void startTimer() {
		if ( rollingMode ) {
			if (rollingParent != getParent()) {
				return;
			}
		}
		if ( message == null ) { 
			return;
		}
		
		Handler handler = message.getTarget();

		if ( handler != null && !timerRunning && (elapsedMillis < this.exposureDuration) 
				&& getVisibility() == View.VISIBLE) {
			timerRunning = true;
			// The template is copied so it stays reusable for later starts; obj is set to the
			// parent so stopTimer can remove exactly this posting by what and object.
			Message ret = Message.obtain(message);
			ret.setTarget(message.getTarget());
			ret.obj = getParent();
			recordStartTime();
			handler.sendMessageDelayed(ret, this.exposureDuration - elapsedMillis);
		}
	}

	/**
	 * Adds the time since the last start to elapsedMillis. Example: started at 10,000 ms and
	 * stopped at 12,000 ms adds 2000; with a 5000 ms duration the posting is removed and a later
	 * start waits the remaining 3000 ms.
	 */
	private void stopTimer() {
		if (message == null) {
			return;
		}
		
		Handler handler = this.message.getTarget();
		
		if (handler != null && timerRunning) {
			timerRunning = false;
			elapsedMillis += (System.nanoTime() / 1000000L - startTimeMillis);

			// Once the full duration has passed the message is due or delivered and is left alone;
			// removal matches only while getParent() still returns the object stored in obj.
			if (elapsedMillis < this.exposureDuration) {
				handler.removeMessages(message.what, getParent());
			}
		}
	}	
		
	@Override
	public RelativeLayout.LayoutParams getLayoutParams() {
		ViewGroup.LayoutParams params = super.getLayoutParams();
		if( null != params ) {
			params.height = this.bannerHeight;
		}
		return (RelativeLayout.LayoutParams) params;
	}

	/**
	 * 배너에 이미지를 fetch.
	 * @throws IOException 
	 * @throws InterruptedException 
	 */
	public void loadImages(TextBanner textBanner) throws IOException, InterruptedException {
		// Must run before the banner is shown: it sets the resource type, the exposure duration
		// (display time times 1000, so 5 gives 5000 ms) and the banner height, and builds all
		// child views. IOException and InterruptedException from the background load are rethrown;
		// failures while drawing the icon are only logged.
		this.resource = textBanner.getSourceType();
		// Init
		// 배너 지속 시간
		this.exposureDuration = textBanner.getDisplayTime() * 1000;

		// Setting logo and gradient image size for controlling the
		// screen resolutions.
		int screenMin = 0;
		// The shorter display side is used so rotation does not change sizes: a 480x800 screen
		// gives 480 in either orientation.
		DisplayMetrics metrics = this.getResources().getDisplayMetrics();

		if (metrics.widthPixels < metrics.heightPixels) {
			screenMin = metrics.widthPixels;
		} else {
			screenMin = metrics.heightPixels;
		}

		// 해당 배너의 높이값 반환
		this.bannerHeight = AdConfig.getBannerHeight(screenMin);

		// Controlling the screen resolutions for setting the text offset. 
		if (screenMin <= 240) {
			/*-----------------------QVGA-----------------------*/
			this.sideMargin = 2;

			this.titleMarginTop = 7;
			this.titleTextSize = 18;

			this.descMarginTop = 2;
			this.descTextSize = 13;

		} else if (screenMin <= 320) {
			/*-----------------------HVGA-----------------------*/
			this.sideMargin = 3;

			this.titleMarginTop = 9;
			this.titleTextSize = 19;

			this.descMarginTop = 2;
			this.descTextSize = 14;
		} else if (screenMin <= 480) {
			/*-----------------------WVGA-----------------------*/
			this.sideMargin = 4;

			// Example: screenMin 480 passes the 240 and 320 checks and lands here; after the
			// division by 1.5 below the title is about 13.3 sp and the description about 8.7 sp.
			this.titleMarginTop = 15;
			this.titleTextSize = 20;

			this.descMarginTop = 4;
			this.descTextSize = 13;
		} else if (screenMin <= 600) {
			/*-----------------------800*600-----------------------*/
			this.sideMargin = 5;

			this.titleMarginTop = 19;
			this.titleTextSize = 25;

			this.descMarginTop = 6;
			this.descTextSize = 16;
		} else if (screenMin <= 640) {
			/*-----------------------640*640-----------------------*/
			this.sideMargin = 5;

			this.titleMarginTop = 21;
			this.titleTextSize = 24;

			this.descMarginTop = 5;
			this.descTextSize = 16;
		} else if (screenMin <= 768) {
			/*-----------------------Xlarge-----------------------*/
			this.sideMargin = 7;

			this.titleMarginTop = 28;
			this.titleTextSize = 32;

			this.descMarginTop = 8;
			this.descTextSize = 20;
 		} else {
			/*-----------------------aLarge-----------------------*/
			this.sideMargin = 5;

			// Every screen whose shorter side exceeds 768 px lands here.
			this.titleMarginTop = 25;
			this.titleTextSize = 40;

			this.descMarginTop = 7;
			this.descTextSize = 28;
		}

		// Create background image.
		int backgroundIndex = textBanner.getBackgroundColor();

		StringBuffer sb = new StringBuffer();

		try {
			sb.append("res/drawable/");
			// String.format pads the index to two digits, so index 3 loads
			// res/drawable/ret_ad_textbanner_bg_03.png through allocImage.
			sb.append(String.format("ret_ad_textbanner_bg_%02d.png", backgroundIndex));

			backgroundBitmap = AdUtilities.getInstance().allocImage( sb.toString() );
		} catch (IOException e) {
			Logger.logError("!E0032: background.bitmap", e);
			AdUtilities.getInstance().recycleImage(backgroundBitmap);
			throw e;
		} catch (InterruptedException e) {
			Logger.logError("!E0125: background.bitmap.InterruptedException", e);
			AdUtilities.getInstance().recycleImage(backgroundBitmap);
			throw e;
		}

		if( null != backgroundBitmap ) {
			// A null bitmap leaves the default background; REPEAT on both axes tiles the image
			// across the whole banner.
			BitmapDrawable bgDrawable = new BitmapDrawable(backgroundBitmap);

			// tile the background image
			bgDrawable.setTileModeXY(Shader.TileMode.REPEAT, Shader.TileMode.REPEAT);
			this.setBackgroundDrawable(bgDrawable);
		}


		try {
			Bitmap roundBitmap = null;

			Bitmap imgBitmap = textBanner.getIcon();

			// Same size as the icon and ARGB_8888 so the cut-off corners can be transparent.
			roundBitmap = Bitmap
					.createBitmap(imgBitmap.getWidth(), imgBitmap.getHeight(),
							Bitmap.Config.ARGB_8888);

			Canvas canvas = new Canvas(roundBitmap);

			final Paint paint = new Paint();

			final Rect rect = new Rect(0, 0, imgBitmap.getWidth(), imgBitmap.getHeight());
			final RectF rectF = new RectF(rect);
			final float roundPx = 10f;

			paint.setAntiAlias(true);
			// Clears the canvas to fully transparent before the mask is drawn.
			canvas.drawARGB(0, 0, 0, 0);

			paint.setColor(-12434878);
			canvas.drawRoundRect(rectF, roundPx, roundPx, paint);

			// The rounded rectangle with 10 px corners drawn above acts as a mask: with SRC_IN the
			// icon drawn next keeps only the pixels inside it, giving rounded corners.
			paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));

			canvas.drawBitmap(imgBitmap, 0, 0, paint);
			
			// The original icon is released and cleared from textBanner right after use, so the
			// finally block finds null on success and reaches the original only when a failure
			// came before this point.
			AdUtilities.getInstance().recycleImage(imgBitmap);
			textBanner.setIcon(null);

			/*------------Drop Shadow--------------*/
			// Create canvas.
			Bitmap shadowBitmap = Bitmap.createBitmap(120,
					120, Bitmap.Config.ARGB_8888);
			// The canvas is fixed at 120 by 120 px: the gradient rectangle starts at 14 and the
			// icon at 10, so the shadow shows 4 px to the right and below, and icon pixels past
			// 110 px are cut off.
			Canvas shadowCanvas = new Canvas(shadowBitmap);

			// Draw radiant picture to canvas.
			Paint shadowPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
			shadowPaint.setAlpha(80);
			shadowPaint.setShader(new LinearGradient(0, 0, roundBitmap.getWidth(),
					roundBitmap.getHeight(), -1607257293,
					-1601664888, Shader.TileMode.MIRROR));

			shadowCanvas.drawRect(
					14,
					14,
					14 + roundBitmap.getWidth(),
					14 + roundBitmap.getHeight(), shadowPaint);

			shadowCanvas
					.drawBitmap(roundBitmap, 10,
							10, null);
			
			// bannerBitmap is set only after every drawing step succeeded; an earlier throw leaves
			// it null and no thumbnail is added.
			bannerBitmap = shadowBitmap;
	        // Release old round-corner bitmap
			AdUtilities.getInstance().recycleImage(roundBitmap);
		} catch (Throwable e) {
			Logger.logError("!E0031: Textbanner.fetching failed", e);
		} finally {
			AdUtilities.getInstance().recycleImage(textBanner.getIcon());
		}
		
		/*-----------Banner-----------*/
		if (bannerBitmap != null) {			
			// A square bannerHeight on each side, pinned left; its id 29954 is what the title and
			// description refer to with RIGHT_OF.
			thumbnailView = new ImageView(getContext());
			thumbnailView.setId(29954);
			thumbnailView.setScaleType(ImageView.ScaleType.FIT_CENTER);
			thumbnailView.setImageBitmap(bannerBitmap);
			LayoutParams logoLayoutParams = new RelativeLayout.LayoutParams(this.bannerHeight, this.bannerHeight);
	
			logoLayoutParams.leftMargin = this.sideMargin;
			logoLayoutParams.rightMargin = this.sideMargin;
			logoLayoutParams.topMargin = 0;
			logoLayoutParams.bottomMargin = 0;
			logoLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
			this.addView(thumbnailView, logoLayoutParams);
		}

		/*-----------Title-----------*/
		// Property of title font
		int titleColor = Color.BLACK;
		String titleStr = textBanner.getTitle();

		// Decide the font color between SDK and server value.
		int fontTitleColor = textBanner.getFontTitleColor();

		// Server codes 0 to 9 pick a title colour; any other code, negatives included, falls back
		// to black.
		switch (fontTitleColor) {
		case 0:
			titleColor = Color.BLACK;
			break;
		case 1:
			titleColor = Color.WHITE;
			break;
		case 2:
			titleColor = Color.GRAY;
			break;
		case 3:
			titleColor = Color.rgb(122, 40, 0);
			break;
		case 4:
			titleColor = Color.RED;
			break;
		case 5:
			titleColor = Color.rgb(255, 114, 0);
			break;
		case 6:
			titleColor = Color.GREEN;
			break;
		case 7:
			titleColor = Color.BLUE;
			break;
		case 8:
			titleColor = Color.rgb(120, 32, 185);
			break;
		case 9:
			titleColor = Color.MAGENTA;
			break;
		default:
			titleColor = Color.BLACK;
			break;
		}

		// Setting title text options.
		TextView titleText = new TextView(getContext());
		titleText.setId(29956);
		// Single line, MARQUEE, selection and repeat limit -1 make a long title scroll without end
		// instead of being cut; a marquee runs only on a selected or focused view, hence
		// setSelected.
		titleText.setSingleLine(true);
		titleText.setEllipsize(TextUtils.TruncateAt.MARQUEE);
		titleText.setSelected(true);
		titleText.setMarqueeRepeatLimit(-1);
		titleText.setText(titleStr);
		// setTextSize takes sp, so the table values are divided by 1.5; 19 on an HVGA screen
		// becomes about 12.7 sp.
		titleText.setTextSize((this.titleTextSize / 1.5F));
		titleText.setTextColor(titleColor);

		// Setting the offset of title text depending on the screen resolutions.
		RelativeLayout.LayoutParams titleTextLayoutParams = new RelativeLayout.LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT);
		titleTextLayoutParams.topMargin = this.titleMarginTop;
		// Leaves a gap as wide as the banner is high at the right edge.
		titleTextLayoutParams.rightMargin = this.bannerHeight;
		titleTextLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_TOP);
		titleTextLayoutParams.addRule(RelativeLayout.RIGHT_OF, 29954);
		this.addView(titleText, titleTextLayoutParams);

		/*-----------Description-----------*/
		// Get description text from the text object of 'TBanner'.
		String descStr = textBanner.getBody();
		int descColor = Color.BLACK;

		// Decide the font color between SDK and server value.
		int descriptionColor = textBanner.getFontBodyColor();
		// Same 0 to 9 code range as the title but a separate palette; other codes give black.
		switch (descriptionColor) {
		case 0:
			descColor = Color.BLACK;
			break;
		case 1:
			descColor = Color.rgb(204, 204, 204);
			break;
		case 2:
			descColor = Color.rgb(125, 125, 125);
			break;
		case 3:
			descColor = Color.rgb(155, 90, 32);
			break;
		case 4:
			descColor = Color.rgb(162, 55, 59);
			break;
		case 5:
			descColor = Color.rgb(211, 77, 0);
			break;
		case 6:
			descColor = Color.rgb(90, 96, 27);
			break;
		case 7:
			descColor = Color.rgb(35, 105, 155);
			break;
		case 8:
			descColor = Color.rgb(135, 72, 181);
			break;
		case 9:
			descColor = Color.rgb(192, 75, 136);
			break;
		default:
			descColor = Color.BLACK;
			break;
		}

		// Setting description options.
		TextView descText = new TextView(getContext());
		descText.setId(29957);
		descText.setSingleLine(true);
		descText.setEllipsize(TextUtils.TruncateAt.MARQUEE);
		descText.setSelected(true);
		descText.setMarqueeRepeatLimit(-1);
		descText.setText(descStr);
		descText.setTextSize((this.descTextSize / 1.5F));
		descText.setTextColor(descColor);

		// Setting the offset of description text depending on the screen resolutions.
		RelativeLayout.LayoutParams descTextLayoutParams = new RelativeLayout.LayoutParams(LayoutParams.FILL_PARENT,
				LayoutParams.WRAP_CONTENT);
		descTextLayoutParams.topMargin = this.descMarginTop;
		descTextLayoutParams.rightMargin = this.bannerHeight;
		// Placed under the title through its id 29956 and beside the thumbnail.
		descTextLayoutParams.addRule(RelativeLayout.BELOW, 29956);
		descTextLayoutParams.addRule(RelativeLayout.RIGHT_OF, 29954);
		this.addView(descText, descTextLayoutParams);
	}

	@Override
	public void onClick(View v) {
		if (eventSender != null) {
			// portrait is set in onSizeChanged and stays false until the first size change, so an
			// early click sends retry(0).
			if (portrait) {
				eventSender.retry(1);
			} else {
				eventSender.retry(0);
			}

			eventSender.notifyCancel();
		}
	}
	
	/**
	 * Releases the bitmaps when the view is detached from the window.
	 */
	@Override
	public void onDetachedFromWindow() {
		// The drawables are cleared before the bitmaps are recycled, so neither view is left
		// drawing a recycled bitmap; the banner has no images afterwards.
		if( null != thumbnailView ) {
			thumbnailView.setImageDrawable(null);
		}
		
		AdUtilities.getInstance().recycleImage( bannerBitmap );
		bannerBitmap = null;
		
		this.setBackgroundDrawable(null);
		AdUtilities.getInstance().recycleImage( backgroundBitmap );
		backgroundBitmap = null;
		
		super.onDetachedFromWindow();
	}
	
	@Override
	public void onRollingViewVisibilityChanged(final View parent, final int viewCount) {
		// Records the new rolling parent and recomputes visibility; in rolling mode the VISIBLE
		// argument is ignored and the parent match starts or stops the timer. notifyInitial fires
		// only for the banner under that parent and only when the rolling view holds more than one
		// banner.
		rollingParent = parent;
	
		onVisibilityChanged(rollingParent, View.VISIBLE);
		
		if ((eventSender != null) && (rollingParent == getParent())) { 
			if (viewCount > 1 ) {
				eventSender.notifyInitial();
			}
		}
	}

	/**
	 * 이 레이아웃에 focus가 부여됐을 경우, handler에 사용자 설정값의 이벤트(option)에 들어가 광고가 보였는지 여부(2,3번째 TL) 설정.
	 */
	@Override
	public void onWindowFocusChanged(boolean hasWindowFocus) {
		Handler handler = null;

		// Focus gain and loss post BannerShow or BannerNotShow, using the enum ordinal as what, to
		// the handler that also receives the exposure message.
		if (hasWindowFocus) {
			if (message != null) {
				handler = message.getTarget();

				if (handler != null) {
					handler.sendEmptyMessage(BannerEvent.BannerShow.ordinal());
				}
			}

			// On this path visibleState alone gates the restart.
			if (this.visibleState == View.VISIBLE) {
				startTimer();
			}
		} else {
			if (message != null) {
				handler = message.getTarget();

				if (handler != null) {
					handler.sendEmptyMessage(BannerEvent.BannerNotShow.ordinal());
				}
			}

			stopTimer();
		}

		super.onWindowFocusChanged(hasWindowFocus);
	}

	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		DisplayMetrics metrics = getResources().getDisplayMetrics();
		boolean isPortrait = false;
		
		// Judged from display metrics, not from w and h, so portrait means the screen is narrower
		// than tall whatever size this view has.
		if (metrics.widthPixels < metrics.heightPixels) {
			isPortrait = true;
		}		

		switch (isPortrait ? 1 : 0) {
		case 1:
			portrait = true;
			break;
		case 0:
		default:
			portrait = false;
			break;
		}
		
		super.onSizeChanged(w, h, oldw, oldh);
	}
	
	@Override
	protected void onVisibilityChanged(View changedView, int visibility) {
		// In rolling mode visibility depends only on whether the parent is the current
		// rollingParent; otherwise the passed value is kept. updateTimer then starts or stops the
		// exposure timer.
		if (rollingMode) {
			if ((rollingParent == null) || (rollingParent != getParent())){  
				this.visibleState = View.INVISIBLE;
			} else {
				this.visibleState = View.VISIBLE;
			}
		} else {
			this.visibleState = visibility;
		}
		updateTimer();
	}

	@Override
	protected void onWindowVisibilityChanged (int visibility) {
		// Stored before updateTimer so the check sees the new window state.
		this.windowVisibility = visibility;
		updateTimer();
		super.onWindowVisibilityChanged(visibility);
	}

	@Override
	public void refreshTimer() {
		// Forgets the time already shown and starts a fresh full exposure period, subject to the
		// same checks as startTimer.
		if (refreshEnabled) {
			this.elapsedMillis = 0;
			this.timerRunning = false;
			startTimer();
		}
	}
	
	@Override
	public AdResourceType resourceType() {
		// Null until loadImages has run.
		return resource;
	}
	
	@Override
	public void setDurationOfExposure(int delay) {
		// In milliseconds, the unit elapsedMillis uses; loadImages overwrites it, so this takes
		// effect only when called afterwards.
		this.exposureDuration = delay;
	}
	
	@Override
	public void setVisibility(int visibility) {
		super.setVisibility(visibility);
		// Passing the change on keeps visibleState and the timer in step with visibility set
		// directly on this view.
		onVisibilityChanged(this, visibility);
	}
	
	@Override
	public BannerType type() {
		return BannerType.Text;
	}
}
