package com.weldano.tad.sdk;

import android.content.Context;
import android.graphics.Bitmap;

import java.io.IOException;
import java.util.Iterator;

/**
 * Text Ad Banner를 다루기 위한 클래스이다.
 */
public final class TextBanner extends Banner {
	/**
	 * Every TextBanner instance shares this one loader.
	 */
	private static final BannerLoader loader = new TextBannerLoader();

	/**
	 * All three colors stay 0 until their setters are called. They are stored as plain ints
	 * without validation.
	 */
	private int backgroundColor;

	private int fontTitleColor;

	private int fontBodyColor;

	private Bitmap icon;

	private String title;

	private String body;

	private String iconUrl;

	public TextBanner() {
		super(BannerType.Text);
	}

	/**
	 * Background Color를 반환한다.
	 * 
	 * @return Background Color를 반환한다.
	 */
	public int getBackgroundColor() {
		return backgroundColor;
	}

	/**
	 * Title Font Color를 반환한다.
	 * 
	 * @return Title ForeColor를 반환한다.
	 */
	public int getFontTitleColor() {
		return fontTitleColor;
	}

	/**
	 * Body Font Color를 반환한다.
	 * 
	 * @return Body ForeColor를 반환한다.
	 */
	public int getFontBodyColor() {
		return fontBodyColor;
	}

	/**
	 * Icon Url을 반환한다.
	 * 
	 * @return Icon Url을 반환한다.
	 */
	public String getIconUrl() {
		return iconUrl;
	}

	/**
	 * Icon Bitmap을 반환한다.
	 * 
	 * @return Icon Bitmap을 반환한다.
	 */
	public Bitmap getIcon() {
		return icon;
	}

	/**
	 * Title을 반환한다.
	 * 
	 * @return Title을 반환한다.
	 */
	public String getTitle() {
		return title;
	}

	/**
	 * Body 정보를 반환한다.
	 * 
	 * @return Body 정보를 반환한다.
	 */
	public String getBody() {
		return body;
	}

	/**
	 * Background Color를 설정한다.
	 * 
	 * @param color
	 */
	public void setBackgroundColor(int color) {
		backgroundColor = color;
	}

	/**
	 * Title Font Color를 설정한다.
	 * 
	 * @param color
	 */
	public void setFontTitleColor(int color) {
		fontTitleColor = color;
	}

	/**
	 * Body Font Color를 설정한다.
	 * 
	 * @param color
	 */
	public void setFontBodyColor(int color) {
		fontBodyColor = color;
	}

	/**
	 * Icon Url을 설정한다.
	 * 
	 * @param iconUrl
	 */
	public void setIconUrl(String iconUrl) {
		this.iconUrl = iconUrl;
	}

	/**
	 * Icon Bitmap을 설정한다.
	 * 
	 * @param bmp
	 */
	public void setIcon(Bitmap bmp) {
		icon = bmp;
	}

	/**
	 * Title을 설정한다.
	 * 
	 * @param title
	 */
	public void setTitle(String title) {
		this.title = title;
	}

	/**
	 * Body 정보를 설정한다.
	 * 
	 * @param body
	 */
	public void setBody(String body) {
		this.body = body;
	}

	/**
	 * Icon 비트맵을 해제한다.
	 */
	@Override
	public void recycleBitmaps() {
		// Only the icon is recycled. getIcon returns null after recycleBitmaps until setIcon is called
		// again.
		AdResponseXml.recycleBitmap(icon);
		icon = null;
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

	/**
	 * Banner 정보를 Debugging할 수 있도록 문자열로 반환하는 역할을 한다.
	 */
	@Override
	public String toString() {
		// Builds a debug dump: a <banner> block with the base fields, the text fields and the
		// colors, then each element, closed by </banner>.
		final StringBuffer sb = new StringBuffer();
		sb.append("<banner>").append('\n');
		sb.append("bannerType:").append(getBannerType()).append('\n');
		sb.append("idx:").append(getIndex()).append('\n');
		sb.append("adsID:").append("").append(getAdsId()).append('\n');
		sb.append("mNotifiableUrlClick:").append(getNotifyUrl()).append(
				'\n');
		sb.append("title:").append(title).append('\n');
		sb.append("body:").append(body).append('\n');
		sb.append("fontTitleColor:").append(fontTitleColor).append('\n');
		sb.append("fontBodyColor:").append(fontBodyColor).append('\n');
		sb.append("backgroundColor:").append(backgroundColor).append('\n');

		// Elements are appended back to back, with no newline added between them here.
		final Iterator stIter = elementIterator();

		while (stIter.hasNext()) {
			// Each element is cast to BannerElement, so any other object in the element list
			// throws ClassCastException.
			sb.append(((BannerElement) stIter.next()).toString());
		}
		sb.append("</banner>").append('\n');

		return sb.toString();
	}
}
