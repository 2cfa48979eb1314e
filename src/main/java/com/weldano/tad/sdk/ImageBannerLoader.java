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
		
		target.setSourceType(AdResourceType.Remote);
		
		if(target instanceof ImageBanner == false) 
			throw new IOException("E0126:banner is not instance of ImageBanner");

		ImageBanner imgBanner = (ImageBanner)target;
		
		Bitmap linkBitmap = null;
		Bitmap thumbBitmap = null;
		
		try {
			
			if(TextUtils.isEmpty(imgBanner.getLinkUrl()) && TextUtils.isEmpty(imgBanner.getImageUrl()))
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
			
			linkBitmap = AdUtilities.getInstance().allocScaledImage(imgBanner.getLinkUrl(), height);
			
			thumbBitmap = AdUtilities.getInstance().allocScaledImage(imgBanner.getImageUrl(), width);
			
			loadLandingIcon(imgBanner, height);
		}

		catch(IOException ioError) {
			AdResponseXml.recycleBitmap(linkBitmap);
			AdResponseXml.recycleBitmap(thumbBitmap);

			throw ioError;
		}
		catch(OutOfMemoryError oomError) {
			AdResponseXml.recycleBitmap(linkBitmap);
			AdResponseXml.recycleBitmap(thumbBitmap);

			throw oomError;
		}
		
		imgBanner.setImage(linkBitmap);
		imgBanner.setThumbnail(thumbBitmap);
	}
}
