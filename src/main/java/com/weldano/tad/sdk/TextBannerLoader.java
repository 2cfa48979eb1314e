/*
 * Loads a TextBanner's icon at full size and its landing icon sized to the shorter screen side.
 * The icon is attached only after both loads succeed; a null banner or context returns quietly
 * without loading.
 */
package com.weldano.tad.sdk;

import android.content.Context;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.util.DisplayMetrics;

import java.io.IOException;

public final class TextBannerLoader extends BannerLoader {

	@Override
	public final void load(Banner banner, Context ctx) throws IOException, InterruptedException {
		if(banner == null || ctx == null) 
			return;

		banner.setSourceType(AdResourceType.Remote);
		
		if(banner instanceof TextBanner == false) 
			throw new IOException("!E0129: banner is not instance of TextBanner");
		
		TextBanner textBanner = (TextBanner)banner;
		
		Bitmap bitmap = null;
		
		try {
			// Unlike the landing icon, which loadLandingIcon handles, the icon URL is checked here
			// first, so an empty one fails before any decoding.
			if(TextUtils.isEmpty(textBanner.getIconUrl()))
				throw new IOException("!E0128: Thumbnail image urls are null");

			bitmap = AdUtilities.getInstance().allocImage(textBanner.getIconUrl());
			
			DisplayMetrics displayMetrics = ctx.getResources().getDisplayMetrics();
			// The shorter screen side, for example 1080 on a 1080x1920 screen, sizes the landing
			// icon.
			int minSize = displayMetrics.widthPixels > displayMetrics.heightPixels ? displayMetrics.heightPixels : displayMetrics.widthPixels;
			
			loadLandingIcon(textBanner, minSize);
		}
		catch(IOException ioError) {
			AdResponseXml.recycleBitmap(bitmap);
			throw ioError;
		}
		catch(OutOfMemoryError oomError) {
			AdResponseXml.recycleBitmap(bitmap);
			throw oomError;
		}
		catch(InterruptedException interruption) {
			AdResponseXml.recycleBitmap(bitmap);
			throw interruption;
		}
		
		textBanner.setIcon(bitmap);
	}
}
