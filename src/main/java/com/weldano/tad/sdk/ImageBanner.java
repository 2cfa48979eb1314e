package com.weldano.tad.sdk;

import android.content.Context;
import android.graphics.Bitmap;

import java.io.IOException;

public final class ImageBanner extends Banner {
    /**
     * Every ImageBanner instance shares this one loader.
     */
    private static final BannerLoader loader = new ImageBannerLoader();

    private String imageUrl;

    private String linkUrl;

    private Bitmap image;

    private Bitmap thumbnail;

    /**
     * A new banner starts enabled, and nothing in this class changes that.
     */
    private boolean enabled = true;

    public ImageBanner() {
        super(BannerType.Image);
    }

    /**
     * Link Url을 반환한다.
     *
     * @return Link Url을 반환한다.
     */
    public String getLinkUrl() {
        return linkUrl;
    }

    /**
     * @return Indicates if this banner is enabled.
     */
    public boolean getEnabled() {
        return enabled;
    }

    /**
     * Thumbnail과 Image 비트맵을 해제하는 역할을 한다.
     */
    @Override
    public void recycleBitmaps() {
        // Both bitmaps are recycled and their fields cleared. getImage and getThumbnail then
        // return null until new bitmaps are set.
        AdResponseXml.recycleBitmap(thumbnail);

        thumbnail = null;

        AdResponseXml.recycleBitmap(image);

        image = null;
    }

    /**
     * Image Url을 지정한다.
     *
     * @param value
     */
    public void setImageUrl(String value) {
        imageUrl = value;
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
     * Link Url을 지정한다.
     *
     * @param value
     */
    public void setLinkUrl(String value) {
        linkUrl = value;
    }

    /**
     * Image Url을 반환한다.
     *
     * @return Image Url을 반환한다.
     */
    public String getImageUrl() {
        return imageUrl;
    }

    /**
     * Thumbnail Bitmap을 지정한다.
     *
     * @param thumbnail
     */
    public void setThumbnail(Bitmap thumbnail) {
        this.thumbnail = thumbnail;
    }

    /**
     * Thumbnail Bitmap을 반환한다.
     *
     * @return Thumbnail Bitmap을 반환한다.
     */
    public Bitmap getThumbnail() {
        return thumbnail;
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
