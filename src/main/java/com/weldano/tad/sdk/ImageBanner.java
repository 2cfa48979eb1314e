package com.weldano.tad.sdk;

import android.content.Context;
import android.graphics.Bitmap;

import java.io.IOException;

public final class ImageBanner extends Banner {
    /**
     * Every ImageBanner instance shares this one loader.
     */
    private static final BannerLoader loader = new ImageBannerLoader();

    private String altImageUrl;

    private String bannerUrl;

    private Bitmap image;

    private Bitmap altImage;

    /**
     * A new banner starts enabled, and nothing in this class changes that.
     */
    private boolean enabled = true;

    public ImageBanner() {
        super(BannerType.Image);
    }

    /**
     * Banner Url을 반환한다.
     *
     * @return Banner Url을 반환한다.
     */
    public String getBannerUrl() {
        return bannerUrl;
    }

    /**
     * @return Indicates if this banner is enabled.
     */
    public boolean getEnabled() {
        return enabled;
    }

    /**
     * Alt Image와 Image 비트맵을 해제하는 역할을 한다.
     */
    @Override
    public void recycleBitmaps() {
        // Both bitmaps are recycled and their fields cleared. getImage and getAltImage then
        // return null until new bitmaps are set.
        AdResponseXml.recycleBitmap(altImage);

        altImage = null;

        AdResponseXml.recycleBitmap(image);

        image = null;
    }

    /**
     * Alt Image Url을 지정한다.
     *
     * @param value
     */
    public void setAltImageUrl(String value) {
        altImageUrl = value;
    }

    /**
     * Image에 관한 비트맵 값들을 설정하는 역할을 한다.
     *
     * @param image
     */
    public void setImage(Bitmap image) {
        // This banner keeps the bitmap until recycleBitmaps recycles it. A caller holding the same
        // reference must not draw it after recycleBitmaps.
        this.image = image;
    }

    /**
     * Image Bitmap을 반환한다.
     *
     * @return Image Bitmap을 반환한다.
     */
    public Bitmap getImage() {
        return image;
    }

    /**
     * Banner Url을 지정한다.
     *
     * @param value
     */
    public void setBannerUrl(String value) {
        bannerUrl = value;
    }

    /**
     * Alt Image Url을 반환한다.
     *
     * @return Alt Image Url을 반환한다.
     */
    public String getAltImageUrl() {
        return altImageUrl;
    }

    /**
     * Alt Image Bitmap을 지정한다.
     *
     * @param altImage
     */
    public void setAltImage(Bitmap altImage) {
        this.altImage = altImage;
    }

    /**
     * Alt Image Bitmap을 반환한다.
     *
     * @return Alt Image Bitmap을 반환한다.
     */
    public Bitmap getAltImage() {
        return altImage;
    }

    /**
     * Banner 데이터를 Load하는 역할을 한다.
     */
    @Override
    public void load(Context context) throws IOException, InterruptedException {
        // Passes this banner to the shared loader. IOException and InterruptedException reach the
        // caller.
        loader.load(this, context);
    }
}
