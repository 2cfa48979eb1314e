/*
 * Builds banner views from an ad response and adds them to a container, using one reused instance
 * whose getInstance call clears the message, container and response. Callers set those three
 * through the setters and then call show, which runs reset to flag missing state before draw. The
 * house banner methods run checkConditions instead, and it looks only at the container. draw
 * builds one banner view, or a rolling view with one child per banner, and centres it in the
 * container. It then makes that view the controller's current view and, when the controller has a
 * previous view, slides the old view out and the new one in.
 */
package com.weldano.tad.sdk.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Typeface;
import android.os.Handler;
import android.os.Message;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.StyleSpan;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.weldano.tad.sdk.AdConfig;
import com.weldano.tad.sdk.AdResponse;
import com.weldano.tad.sdk.AdController;
import com.weldano.tad.sdk.Banner;
import com.weldano.tad.sdk.ImageBanner;
import com.weldano.tad.sdk.Logger;
import com.weldano.tad.sdk.TextBanner;
import com.weldano.tad.sdk.action.ActionFactory;
import com.weldano.tad.sdk.data.EventSender;

import java.io.IOException;
import java.util.Iterator;

public final class BannerDrawer extends BaseDrawer {
	/**
	 * Pooled copy made by setMessage; it is handed to every banner view that draw or the house
	 * banner methods build.
	 */
	private Message message;
	/**
	 * Package-private so helpers in this package that hold the drawer can remove views from this
	 * same container.
	 */
	ViewGroup container;
 	private AdResponse adConfig;

	final Handler handler = new RemoveViewHandler(this);

	/**
	 * Created eagerly and shared; every getInstance call returns this object after clearing its
	 * per-draw fields.
	 */
	private static final BannerDrawer INSTANCE = new BannerDrawer();

	private BannerDrawer() {
		// do nothing
	}

	public static final BannerDrawer getInstance() {
		// Only the message, container and response are cleared here; conditionsFailed keeps its
		// last value until the next reset or checkConditions call.
		final BannerDrawer drawer = INSTANCE;
		drawer.message = null;
		drawer.container = null;
		drawer.adConfig = null;
		return drawer;
	}

	/**
	 * 베너뷰를 생성한다.
	 * 
	 * @param context
	 *            안드로이드 컨텍스트
	 * @param adController
	 *            배너 컨트롤러
	 * @param message
	 *            배너 뷰에 넘길 메시지
	 * @param banner
	 *            배너
	 * @param rolling
	 *            롤링 여부
	 * @return 생성된 뷰
	 * @throws IOException
	 *             banner column의 이미지를 로딩중 발생
	 * @throws InterruptedException
	 *             작업 쓰레드가 중지됨
	 */
	private static View createBannerView(Context context,
			AdController adController, Message message, Banner banner,
			boolean rolling) throws IOException, InterruptedException {
		View view = null;
		// A null banner yields null, and draw treats that the same as a banner that could not be
		// built.
		if (banner == null) {
			Logger.logInfo("!E0058: there is no banner being showed. banner is null");
			return view;
		}

		// Only Text and Image banners produce a view; any other type leaves view null, so the
		// method returns null.
		switch (banner.getBannerType()) {
		case Text:
			TextBanner tb = (TextBanner) banner;
			// A banner with no action elements gets a null event sender, so its view is built
			// without one.
			EventSender eventSender = tb.elementCount() > 0 ? ActionFactory.create(
					context, adController, tb) : null;
			view = new TextBannerView(context, eventSender, message, rolling);
			((TextBannerView) view).loadImages(tb);
			break;

		case Image:
			ImageBanner ib = (ImageBanner) banner;
			eventSender = ib.elementCount() > 0 ? ActionFactory.create(context,
					adController, ib) : null;
			view = new BannerView(context, eventSender, ib, message, rolling);
			((BannerView) view).setImageBitmaps(ib.getImage(),
					ib.getAltImage());
			// The bitmaps now belong to the view, so the banner's references to them are cleared.
			ib.setImage(null);
			ib.setAltImage(null);
			break;
		}

		if (view != null) {
			// Every built view is wrapped in a container that can also carry the banner's landing
			// icon.
			BannerContainer container = new BannerContainer(context);
			container.setBannerView(view);

			// 랜딩 아이콘
			Bitmap bm = banner.takeLandingIcon();
			container.addLandingIcon(bm);
			return container;
		}

		return null;
	}

	/**
	 * Used by the house banner paths; without a previous view nothing is animated, and a null
	 * animation from the factory is simply skipped.
	 */
	private void startAnimations(final AdController adController, View view) {
		if (adController.hasPreviousView()) {
			View prevView = adController.getPreviousView();
			Transition transition = Transition.SlideInFromRightToLeft;

			// 애니메이션 (출력 및 종료)
			AnimationEndListener endListener = new AnimationEndListener(this,
					adController);
			Animation outAnim = AnimationFactory
					.createExitTransition(transition);
			Animation inAnim = AnimationFactory.createTransition(transition,
					endListener);
			if (outAnim != null)
				prevView.startAnimation(outAnim);
			if (inAnim != null)
				view.startAnimation(inAnim);
		}
	}

	/**
	 * Expects the view to be in the container already; the primary view is raised before the new
	 * view is registered as current.
	 */
	private static void showView(AdController adController, View view) {
		// 기존 화면이 있으면 앞으로 갖다 놓는다.
		if(adController.getPrimaryView() != null)
			adController.getPrimaryView().bringToFront();

		// 신규 화면을 current view로 등록
		adController.setCurrentView(view);
	}

	/**
	 * Set by reset, which needs both a response and a container, and by checkConditions, which
	 * needs only a container. draw and the house banner methods read it.
	 */
	private boolean	conditionsFailed;

	/**
	 * 배너를 표시하기 위에 필요한 조건을 검사한다.
	 */
	private void checkConditions() {
		conditionsFailed = false;

		// 조건 1. the container is not null
		if (this.container == null) {
			conditionsFailed = true;
			return;
		}
	}

	/**
	 * 배너에 넘길 메시지를 복사해 둔다. null이면 무시한다.
	 * 
	 * @param msg
	 *            메시지
	 */
	public void setMessage(Message msg) {
		if (msg != null) {
			// Message.obtain(msg) returns a pooled copy with the same what, args, obj and target,
			// so later changes to msg do not reach the banners.
			message = Message.obtain(msg);
		}
	}

	public void setContainer(ViewGroup container) {
		this.container = container;
	}

	public void setConfig(AdResponse config) {
		this.adConfig = config;
	}

	@Override
	protected final boolean draw(Context context, AdController adController) {
		// The flag comes from the reset call that show runs just before draw.
		if (this.conditionsFailed) {
			Logger.logInfo("!E0057: llegalStateException(!not statisfied with conditions)");
			return false;
		}

		View view = null;
		boolean result = false;
		try {
			// 1. 베너 생성
			final int bannerCount = adConfig.getBannerCount();
			// A banner count of zero or less leaves view null, so draw returns false without
			// touching the container.
			if (bannerCount == 1) { // Single Banner
				view = BannerDrawer.createBannerView(context, adController,
						message, adConfig.getFirstBanner(), false);
			} else if (bannerCount > 1) { // Rolling Banner
				int rollingCount = adConfig.getDisplayType();
				// A display type of zero or less still counts as one roll; for example, a 30000
				// duration with 3 banners and 2 rolls gives 30000 / 3 / 2 = 5000 per banner
				// (integer division).
				rollingCount = rollingCount > 0 ? rollingCount : 1;
				int durationOfExposure = adConfig.getDurationTime()
						/ adConfig.getBannerCount() / rollingCount;

				RollingView rollingView = new RollingView(context, message,
						rollingCount);
				// Children report to the rolling view's own handler through this message rather
				// than to the outer message.
				Message rollingMessage = rollingView.getReporter();
				Iterator<Banner> iter = adConfig.bannerIterator();
				while (iter.hasNext()) {
					Banner banner = iter.next();
					banner.setDisplayTime(durationOfExposure);
					// 각각의 banner를 생성해서 roling view에 넣는다.
					View next = BannerDrawer.createBannerView(context,
							adController, rollingMessage, banner, true);
					// A banner whose view could not be built is skipped, so the rolling view can
					// hold fewer children than the banner count.
					if (next != null) {
						FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(
								LinearLayout.LayoutParams.FILL_PARENT,
								LinearLayout.LayoutParams.WRAP_CONTENT);
						layoutParams.gravity = Gravity.CENTER;

						rollingView.addView(next, banner.getTransition(),
								layoutParams);
					}
				}
				// The first banner was announced while it was the only child, which reports no
				// impression; announce it again now that all banners are in.
				rollingView.dispatchVisibilityChanged(rollingView.getCurrentView());
				// view is assigned only after every child is added, so an OutOfMemoryError inside
				// the loop leaves view null and nothing is removed below.
				view = rollingView;
			}

			// 2. 베너를 화면출력
			if (view != null) {
				RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(
						LinearLayout.LayoutParams.WRAP_CONTENT,
						LinearLayout.LayoutParams.WRAP_CONTENT);
				lp.addRule(RelativeLayout.CENTER_IN_PARENT);

				// The view is added to the container before showView registers it, so the
				// controller never holds a view that is not yet in the container.
				this.container.addView(view, lp);
				BannerDrawer.showView(adController, view);

				// 이전 화면이 있으면 전환 애니메이션 (출력 및 종료)
				if (adController.hasPreviousView()) {
					View prevView = adController.getPreviousView();
					Transition transition = Transition.SlideInFromRightToLeft;
					// The listener keeps this drawer, and DismissHandler later reads the drawer's
					// container through it to remove the previous view.
					DelayedDismissListener endListener = new DelayedDismissListener(
							this, adController);
					Animation outAnim = AnimationFactory
							.createExitTransition(transition);
					Animation inAnim = AnimationFactory.createTransition(
							transition, endListener);
					// A null animation from the factory is skipped, and that view changes without
					// a transition.
					if (outAnim != null)
						prevView.startAnimation(outAnim);
					if (inAnim != null)
						view.startAnimation(inAnim);
				}

				result = true;
			}
		} catch (OutOfMemoryError e) {
			// The partly shown view is removed and the error rethrown to the caller. IOException
			// and InterruptedException are only logged, so draw returns false for them.
			if (view != null) {
				this.container.removeView(view);
			}
			throw e;
		} catch (IOException e) {
			Logger.logError("E0136: privateDraw.IOException", e);
		} catch (InterruptedException e) {
			Logger.logError("E0137: privateDraw.InterruptedException", e);
		}

		return result;
	}

	@Override
	protected void reset() {
		// The flag is cleared first so an earlier failure does not stick once both a response and
		// a container are present.
		this.conditionsFailed = false;

		if (this.adConfig == null) {
			this.conditionsFailed = true;
		}

		if (this.container == null) {
			this.conditionsFailed = true;
		}
	}

	/**
	 * Ignores conditionsFailed; it checks the context and container itself and returns false when
	 * either is null.
	 */
	public boolean drawWatermark(Context context) {
		if (context == null) {
			return false;
		}

		if (this.container == null) {
			// 조건 1. the container is not null
			return false;
		}

		// 디스플레이 크기의 작은 쪽 크기를 구한다.
		int bannerWidth;
		{
			DisplayMetrics dm = context.getResources().getDisplayMetrics();
			// Uses the smaller side, so a 480x800 display gives 480 in either orientation.
			bannerWidth = dm.widthPixels < dm.heightPixels ? dm.widthPixels
					: dm.heightPixels;
		}

		// 스펙에 맞게 베너 세로 크기를 구한다.
		int bannerHeight = AdConfig.getBannerHeight(bannerWidth);

		// 텍스트 설정
		final CharSequence txt = "Ads by Example Corp";
		TextView tv = new TextView(context);
		SpannableStringBuilder ssb = new SpannableStringBuilder();
		ssb.append(txt);
		// The bold span covers the whole text; the exclusive flags stop it from spreading to text
		// inserted at either end.
		ssb.setSpan(new StyleSpan(Typeface.BOLD), 0, txt.length(),
				Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

		tv.setText(ssb);
		// setTextSize with a single float argument uses scaled-pixel units.
		tv.setTextSize(20);
		tv.setGravity(Gravity.CENTER_VERTICAL);

		// 디스플레이 폭에 맞는 배너를 한가운데 출력
		RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(
				bannerWidth, bannerHeight);
		lp.addRule(RelativeLayout.CENTER_IN_PARENT);
		tv.setPadding(20, 0, 0, 0);
		this.container.addView(tv, lp);

		return true;
	}

	public boolean drawHouseBanner(Context context,
			AdController adController) {
		// Unlike draw, a missing container throws IllegalStateException here instead of returning
		// false.
		this.checkConditions();
		if (this.conditionsFailed) {
			throw new IllegalStateException("!not statisfied with conditions");
		}

		try {
			HouseBannerView view = new HouseBannerView(context, message);
			// The image loads before the view is added, so a load failure leaves the container
			// unchanged.
			view.loadBitmapImage();

			RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(
					LinearLayout.LayoutParams.WRAP_CONTENT,
					LinearLayout.LayoutParams.WRAP_CONTENT);
			lp.addRule(RelativeLayout.CENTER_IN_PARENT);

			this.container.addView(view, lp);
			BannerDrawer.showView(adController, view);
			// Slides the new view in only when the controller has a previous view.
			this.startAnimations(adController, view);
			return true;
		} catch (InterruptedException e) {
			Logger.logError("E0134: drawHouseBanner.InterruptedException", e);
		} catch (IOException e) {
			Logger.logError("E0135: drawHouseBanner.IOException", e);
		} catch (OutOfMemoryError e) {
			Logger.logError("E0138: drawHouseBanner.OutOfMemoryError", e);
		}
		return false;
	}

	public boolean drawTimedHouseBanner(Context context,
			AdController adController) {
		this.checkConditions();
		if (this.conditionsFailed) {
			throw new IllegalStateException("!not statisfied with conditions");
		}

		try {
			// Same steps as drawHouseBanner, except the view is built with the extra argument 60 *
			// 1000 = 60000.
			HouseBannerView view = new HouseBannerView(context, message,
					60 * 1000);
			view.loadBitmapImage();

			RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(
					LinearLayout.LayoutParams.WRAP_CONTENT,
					LinearLayout.LayoutParams.WRAP_CONTENT);
			lp.addRule(RelativeLayout.CENTER_IN_PARENT);

			this.container.addView(view, lp);
			BannerDrawer.showView(adController, view);
			this.startAnimations(adController, view);
			return true;
		} catch (InterruptedException e) {
			Logger.logError("E0134: drawHouseBanner.InterruptedException", e);
		} catch (IOException e) {
			Logger.logError("E0135: drawHouseBanner.IOException", e);
		} catch (OutOfMemoryError e) {
			Logger.logError("E0138: drawHouseBanner.OutOfMemoryError", e);
		}
		return false;
	}
}
