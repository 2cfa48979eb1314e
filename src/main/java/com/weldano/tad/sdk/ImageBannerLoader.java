/*
 * Loads an ImageBanner's main and alternate pictures, plus the landing icon, scaled to the screen.
 * Nothing is attached to the banner until all three loads succeed; on IOException or
 * OutOfMemoryError both decoded bitmaps are recycled and the error rethrown.
 */
package com.weldano.tad.sdk;

import android.content.Context;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.util.DisplayMetrics;

import java.io.IOException;

public final class ImageBannerLoader extends BannerLoader {

	@Override
	public final void load(Banner target, Context ctx) throws IOException, InterruptedException {
		
		if(target == null) 
			throw new IOException("E0127:banner is null");
		
		// The source type is set even when the following type check then throws.
		target.setSourceType(AdResourceType.Remote);
		
		if(target instanceof ImageBanner == false) 
			throw new IOException("E0126:banner is not instance of ImageBanner");

		ImageBanner imgBanner = (ImageBanner)target;
		
		Bitmap imageBitmap = null;
		Bitmap altBitmap = null;
		
		try {
			
			// Only the case where both URLs are empty is rejected here; one empty URL goes on to
			// allocScaledImage.
			if(TextUtils.isEmpty(imgBanner.getBannerUrl()) && TextUtils.isEmpty(imgBanner.getAltImageUrl()))
				throw new IOException("!E0123: both Image urls are null");

			DisplayMetrics displayMetrics = ctx.getResources().getDisplayMetrics();
			int width;
			int height;
			// width takes the longer side of the screen, height the shorter one
			if(displayMetrics.widthPixels > displayMetrics.heightPixels) {
				width = displayMetrics.widthPixels;
				height = displayMetrics.heightPixels;
			}
			else {
				width = displayMetrics.heightPixels;
				height = displayMetrics.widthPixels;
			}
			
			// On a 1080x1920 screen, width is 1920 and height 1080. The main image is scaled to
			// 1080, the alternate to 1920, and the landing icon from widthHeight(1080).
			imageBitmap = AdUtilities.getInstance().allocScaledImage(imgBanner.getBannerUrl(), height);
			
			altBitmap = AdUtilities.getInstance().allocScaledImage(imgBanner.getAltImageUrl(), width);
			
			loadLandingIcon(imgBanner, height);
		}

		catch(IOException ioError) {
			AdResponseXml.recycleBitmap(imageBitmap);
			AdResponseXml.recycleBitmap(altBitmap);

			throw ioError;
		}
		catch(OutOfMemoryError oomError) {
			AdResponseXml.recycleBitmap(imageBitmap);
			AdResponseXml.recycleBitmap(altBitmap);

			throw oomError;
		}
		
		imgBanner.setImage(imageBitmap);
		imgBanner.setAltImage(altBitmap);
	}
}
