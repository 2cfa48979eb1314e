/*
 * Base for loaders that fill a Banner's images from its URLs, plus a shared helper that decodes
 * the landing icon sized for a given screen dimension.
 */
package com.weldano.tad.sdk;

import android.content.Context;
import android.graphics.Bitmap;
import android.text.TextUtils;

import com.weldano.tad.sdk.view.LandingIconView;

import java.io.IOException;

abstract class BannerLoader {
	public abstract void load(Banner banner, Context ctx) throws IOException, InterruptedException;
	
	/**
	 * An empty URL throws IOException. Otherwise the image is scaled with
	 * LandingIconView.widthHeight(realWidth) and stored in banner.landingIcon. On any failure a
	 * decoded bitmap is recycled and the field cleared before rethrowing. The rethrow compiles
	 * because only IOException or unchecked throwables can reach it.
	 */
	protected static void loadLandingIcon(Banner banner, int realWidth) throws IOException {
		Bitmap bitmap = null;
		
		try { 
			if(TextUtils.isEmpty(banner.getLandingIconUrl()))
				throw new IOException("!E0190: Landing Icon Url is null");
			
			bitmap = AdUtilities.getInstance().allocScaledImage(banner.getLandingIconUrl(), LandingIconView.widthHeight(realWidth));
			
			banner.landingIcon = bitmap;
		}
		catch(Throwable e) {
			if(bitmap != null) {
				AdResponseXml.recycleBitmap(bitmap);
				banner.landingIcon = null;
			}
			
			throw e;
		}
	}
}
