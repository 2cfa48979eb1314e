/*
 * Singleton drawer that places a full page image banner into a BannerLayout. Callers set the
 * banner, click listener and container, then reset marks the drawer not ready if the banner or the
 * container is missing. draw builds the view only when ready: it centres a FullPageImageView, lays
 * a close button over its top right corner inside a ClickForwardLayout, adds the landing icon and
 * shows the logo at bottom right. It returns true only after the banner view has been added and
 * the rest has been set up.
 */
package com.weldano.tad.sdk.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.View;
import android.widget.RelativeLayout;

import com.weldano.tad.sdk.AdController;
import com.weldano.tad.sdk.Banner;
import com.weldano.tad.sdk.ImageBanner;
import com.weldano.tad.sdk.Logger;
import com.weldano.tad.sdk.action.ActionFactory;
import com.weldano.tad.sdk.data.EventSender;

import java.io.IOException;

public final class FullPageBanner extends BaseDrawer {

    private static final FullPageBanner instance = new FullPageBanner();
    private Banner adSource;
    private View.OnClickListener clickListener;
    private BannerLayout container;
    private boolean notReady;

    FullPageBanner() {
    }

    public static FullPageBanner getInstance() {
        return instance;
    }

    public final void setAdSource(Banner banner) {
        adSource = banner;
    }

    public final void setClickListener(View.OnClickListener listener) {
        clickListener = listener;
    }

    public final void setContainer(BannerLayout bannerContainer) {
        container = bannerContainer;
    }

    @Override
    protected final boolean draw(Context context, AdController adController) {
        boolean result = false;
        View drawnView = null;
        if (notReady) {
            Logger.logInfo("!E0059: not arrivate any full page banner from server");
        } else {
            try {
                // Only the Image type produces a view; any other type leaves drawnView null, and
                // draw returns false.
                switch (adSource.getBannerType()) {
                    case Image:
                        ImageBanner imageBanner = (ImageBanner) adSource;
                        EventSender eventSender = null;
                        // An EventSender is created only when the banner has elements; without
                        // one, clicks on the image send no events.
                        if (imageBanner.elementCount() > 0) {
                            eventSender = ActionFactory.create(context, adController, imageBanner);
                        }
                        FullPageImageView imageView = new FullPageImageView(context, imageBanner, clickListener, eventSender);
                        imageView.setImageBitmaps(imageBanner.getImage(), imageBanner.getAltImage());
                        // The bitmaps are cleared from the banner after being handed over, so the
                        // image view alone holds them and recycles them on detach.
                        imageBanner.setImage(null);
                        imageBanner.setAltImage(null);
                        // Posts the delayed ClickRunnable using the view's exposure duration.
                        imageView.start();
                        drawnView = imageView;
                    default:
                        break;
                }
                if (drawnView != null) {
                    RelativeLayout.LayoutParams centeredFullParams = new RelativeLayout.LayoutParams(
                            RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
                    centeredFullParams.addRule(RelativeLayout.CENTER_IN_PARENT);
                    container.addView(drawnView, centeredFullParams);
                    // The id lets the close button wrapper align its right and top edges to the
                    // banner.
                    final int banner_id = 792623;
                    drawnView.setId(banner_id);
                    // close button placed over the top right corner of the banner
                    CloseButton closeButton = new CloseButton(context);
                    closeButton.setOnClickListener(clickListener);
                    // CloseButton's params are cast to RelativeLayout params so they can take top
                    // right rules within the wrapper.
                    RelativeLayout.LayoutParams closeParams = (RelativeLayout.LayoutParams) closeButton.getLayoutParams();
                    closeParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
                    closeParams.addRule(RelativeLayout.ALIGN_PARENT_TOP);
                    closeButton.loadImages();
                    ClickForwardLayout forwardLayout = new ClickForwardLayout(context);
                    forwardLayout.addView(closeButton, closeParams);
                    RelativeLayout.LayoutParams forwardParams = forwardLayout.getLayoutParams();
                    forwardParams.addRule(RelativeLayout.ALIGN_RIGHT, banner_id);
                    forwardParams.addRule(RelativeLayout.ALIGN_TOP, banner_id);
                    container.addView(forwardLayout, forwardParams);
                    LogoBanner logoBanner = LogoBanner.getInstance();
                    Bitmap landingIcon = adSource.takeLandingIcon();
                    final int logo_id = 12345;
                    container.addLandingIcon(landingIcon, logo_id);
                    logoBanner.initialize(context);
                    // The rules are added to the logo's own params object before setContainer and
                    // show.
                    RelativeLayout.LayoutParams logoParams = logoBanner.getLogoLayoutParams();
                    logoParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
                    logoParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
                    logoBanner.setContainer(container);
                    logoBanner.show(context, adController);
                    result = true;
                }
            } catch (OutOfMemoryError oomError) {
                // On out of memory the partly built banner is removed and the error is rethrown to
                // the caller.
                if (drawnView != null) {
                    container.removeView(drawnView);
                }
                throw oomError;
            } catch (IOException ioe) {
                // IOException and InterruptedException from the calls above are logged, and draw
                // returns false.
                container.removeView(drawnView);
                Logger.logError("!E0060: full page banner:", ioe);
            } catch (InterruptedException ie) {
                container.removeView(drawnView);
                Logger.logError("!E0125: full page banner. InterruptedException:", ie);
            }
        }
        return result;
    }

    @Override
    protected final void reset() {
        // notReady is recomputed on every reset, so setting the missing piece and resetting again
        // lets draw proceed.
        notReady = false;
        if (adSource == null) {
            notReady = true;
        }
        if (container == null) {
            notReady = true;
        }
    }
}
