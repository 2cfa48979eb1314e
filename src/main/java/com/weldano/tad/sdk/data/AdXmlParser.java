/*
 * Parses ad server XML into an AdResponse. The parser is its own SAX content handler. startElement
 * looks up each element's local name among handlers registered once in the constructor. Those
 * handlers either set currentState or act on the element's attributes. characters then routes the
 * element's text by currentState into the response or the banner being built. endElement runs any
 * end handler registered for the element, then resets the state and the text buffer. Any exception
 * thrown while parsing is rethrown as an AdWrapperException.
 */
package com.weldano.tad.sdk.data;

import android.text.TextUtils;

import com.weldano.tad.sdk.AdResponse;
import com.weldano.tad.sdk.AppDownloadAd;
import com.weldano.tad.sdk.Banner;
import com.weldano.tad.sdk.BannerElement;
import com.weldano.tad.sdk.BannerType;
import com.weldano.tad.sdk.CallBanner;
import com.weldano.tad.sdk.ImageBanner;
import com.weldano.tad.sdk.ImageElement;
import com.weldano.tad.sdk.Logger;
import com.weldano.tad.sdk.MediaBanner;
import com.weldano.tad.sdk.TextBanner;
import com.weldano.tad.sdk.WebBanner;
import com.weldano.tad.sdk.error.AdWrapperException;
import com.weldano.tad.sdk.view.Transition;

import java.io.IOException;
import java.io.Reader;
import java.io.StringReader;
import java.util.HashMap;
import java.util.Map;

import javax.xml.parsers.SAXParser;
import javax.xml.parsers.SAXParserFactory;

import org.xml.sax.Attributes;
import org.xml.sax.InputSource;
import org.xml.sax.SAXException;
import org.xml.sax.XMLReader;
import org.xml.sax.helpers.DefaultHandler;

/**
 * This SAX handler writes settings and banners into the AdResponse given to parse. There is one
 * shared instance whose parse state lives in fields, so parses must not overlap.
 */
public final class AdXmlParser extends DefaultHandler{
	/**
	 * The response being filled. parse sets it at the start of each call, and endBanner reads its
	 * duration and transition and copies them into each banner.
	 */
	private AdResponse config;
	/**
	 * Maps an element's local name to the AttributeHandler that startElement calls with that
	 * element's attributes; the map is raw, so each lookup is cast.
	 */
	private Map startHandlers = new HashMap();
	/**
	 * Handlers run when an element ends, always with null attributes; only Banner is registered.
	 */
	private Map endHandlers = new HashMap();
	/**
	 * Selects where characters() sends text. Values in use: 1 cookie, 2 rolling, 3 period, 4
	 * duration, 5 transition, 6 banner URL, 7 notify URL, 8 alt image URL, 12 SDK version, 13 SDK URL,
	 * 14 landing icon. 0 ignores text.
	 */
	int currentState=0;
	/**
	 * The one instance getInstance returns; its constructor fills both handler maps a single time.
	 */
	private static final AdXmlParser instance=new AdXmlParser();
	/**
	 * The ad element of the banner being built, chosen by the Banner's AdType attribute. Each
	 * applyX method throws unless this has the matching class. endBanner clears it, but parse does
	 * not.
	 */
	private BannerElement adType;
	/**
	 * The banner being built. Neither endBanner nor parse clears it, so text in states 6, 7, 8 and
	 * 14 that arrives after a banner has ended still goes to the last banner.
	 */
	private Banner banner;
	/** The text of the current element so far: SAX may hand it in pieces, split at an entity such as &amp;. */
	private final StringBuilder text = new StringBuilder();
	
	private AdXmlParser(){
		startHandlers.put("Cookie",new CookieHandler(this));	
		startHandlers.put("Rolling",new RollingHandler(this));	
		startHandlers.put("Period",new PeriodHandler(this));	
		startHandlers.put("RollCtrl",new RollCtrlHandler(this));	
		startHandlers.put("DurTime",new DurTimeHandler(this));	
		startHandlers.put("BnrUrl",new BnrUrlHandler(this));	
		startHandlers.put("Subset",new SubsetHandler(this));	
		startHandlers.put("NotifyUrl",new NotifyUrlHandler(this));	
		startHandlers.put("NewSDKVer",new NewSdkVerHandler(this));	
		startHandlers.put("NewSDKUrl",new NewSdkUrlHandler(this));
		startHandlers.put("TextInfo",new TextInfoHandler(this));
		startHandlers.put("Banner", new BannerStartHandler(this));
		startHandlers.put("LandingIconUrl",new LandingIconUrlHandler(this));
		startHandlers.put("CALL", new CallHandler(this));
		startHandlers.put("WEB", new WebHandler(this));
		startHandlers.put("MEDIA", new MediaHandler(this));
		startHandlers.put("IMAGE",new ImageHandler(this));
		startHandlers.put("APPDL",new AppDlHandler(this));
		endHandlers.put("Banner", new BannerEndHandler(this));
	}
	
	public static AdXmlParser getInstance() {
		return instance;
	}

	/**
	 * Settings are written into config as their elements are read, so after a failed parse config
	 * may already hold part of the document.
	 */
	public final void parse(String xml, AdResponse config) throws AdWrapperException {
		this.config=config;
		// a parse that failed inside a number element leaves its state behind
		currentState=0;
		SAXParserFactory factory = SAXParserFactory.newInstance();
		// the handlers are looked up by localName, which only a namespace-aware parser fills in
		factory.setNamespaceAware(true);
		Reader reader = null;
		try{
			SAXParser saxParser = factory.newSAXParser();
			XMLReader xmlReader = saxParser.getXMLReader();
			// 외부 엔티티 처리 비활성화 (지원하지 않는 파서는 무시)
			try{
				xmlReader.setFeature("http://xml.org/sax/features/external-general-entities", false);
				xmlReader.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
			} catch (SAXException ignored) {
			}
			reader = new StringReader(xml);
			xmlReader.setContentHandler(this);
			xmlReader.parse(new InputSource(reader));
		} catch (Exception localException) {
			// Every failure ends here, such as a NumberFormatException from a numeric element or
			// the IllegalStateException from beginBanner. The cause is logged but not attached to
			// the thrown exception.
			Logger.logError("!E0070: wrong server data tracked ", localException);
			throw new AdWrapperException("!E0070: the wrong data.");
		} finally {
			try{
				// reader is still null only when creating the parser or its XMLReader threw.
				if(reader != null) {
					reader.close();
				}
			} catch (IOException localIOException) {
			}
		}
	}
	
	/**
	 * Example: BannerType="Text" AdType="WEB" idx="3" gives a TextBanner with index 3 and a new
	 * WebBanner as adType. BannerType="Video" throws, and parse turns that into
	 * AdWrapperException.
	 */
	protected final void beginBanner(Attributes atts){
		String bt=atts.getValue("BannerType");
		if(TextUtils.isEmpty(bt)||bt.equals("Image")){
			banner=new ImageBanner();
		}else if(bt.equals("Text")){
			banner=new TextBanner();
		}else{
			throw new IllegalStateException("!E0189: wrong value for BannerType:"+bt);
		}
		final String at=atts.getValue("AdType");
		// An empty or missing AdType leaves adType as it was; an unrecognised value sets it to
		// null.
		if(!TextUtils.isEmpty(at)){
			if(at.equals("WEB")){
				adType=new WebBanner();
			}else if(at.equals("MEDIA")){
				adType=new MediaBanner();
			}else if(at.equals("CALL")){
				adType=new CallBanner();
			}else if(at.equals("IMAGE")){
				adType=new ImageElement();
			}else if(at.equals("APPDL")){
			adType=new AppDownloadAd();
			}
			else{
				adType=null;
			}
		}
		// idx is taken as the index; if it is missing or not numeric, parseInt throws and the
		// parse fails.
		final String index=atts.getValue("idx");
		banner.setIndex(Integer.parseInt(index));
		final String adsId=atts.getValue("AdsID");
		banner.setAdsId(adsId);
	}

	/**
	 * The mismatch is only logged; the banner URL is stored only when the banner is an ImageBanner.
	 */
	protected final void startBnrUrl(){
		if(banner!=null && banner.getBannerType().equals(BannerType.Text)){
			Logger.logInfo("!E0072: invalid protocol: there is a banner url element in text banner");
		}
		currentState=6;
	}
	
	/**
	 * Acts only on a TextBanner and does nothing before any banner exists. The three colors are
	 * parsed as decimal int strings, so a missing or non-numeric color attribute throws and fails
	 * the parse.
	 */
	protected final void applyTextInfo(Attributes atts) {
		if(banner==null){
			
		}else if(banner!=null && banner.getBannerType().equals(BannerType.Image)){
			Logger.logInfo("!E0071: invalid protocol: there is a TextInfo element in image banner");
		}else if(banner instanceof TextBanner){
			final TextBanner tb=(TextBanner)banner;
			tb.setTitle(atts.getValue("Title"));
			tb.setBody(atts.getValue("ADText"));
			tb.setBackgroundColor(Integer.parseInt(atts.getValue("BgColor")));
			tb.setFontTitleColor(Integer.parseInt(atts.getValue("TitleColor")));
			tb.setFontBodyColor(Integer.parseInt(atts.getValue("AdTextColor")));
			tb.setIconUrl(atts.getValue("ThumbnailImgUrl"));
		}
	}
	
	/**
	 * Like startBnrUrl, it only logs when the banner is a text banner; text in state 8 reaches the
	 * banner only when it is an ImageBanner.
	 */
	protected final void startSubset(){
		if(banner!=null && banner.getBannerType().equals(BannerType.Text)){
			Logger.logInfo("!E0073: invalid protocol: there is a banner url element in text banner");
		}
		currentState=8;
	}
	
	protected final void applyCall(Attributes atts) {
		// Requires that the enclosing Banner had AdType CALL; otherwise the parse fails.
		if(adType==null||!(adType instanceof CallBanner)){
			throw new IllegalArgumentException("[invalid document]the adType is not call, but there exists call element");
		}
		CallBanner cb=(CallBanner)adType;
		cb.setPhoneNumber(atts.getValue("CallNum"));
	}

	@Override
	public final void characters(char[] ch,int start,int length){
		// The whole accumulated text is applied on every call, so when SAX splits one element's
		// text, the last call sets the full value. Numeric states parse each partial prefix, e.g.
		// "15" delivered as "1" then "5" sets 1 and then 15.
		text.append(ch, start, length);
		String v = text.toString();	
		switch (currentState) {
		case 2:
			final boolean canRolling=v.equals("T");
			config.setRollingBanner(canRolling);
			break;
		case 3:
			int displayType = Integer.parseInt(v);
			config.setDisplayType(displayType);
			break;
		case 4:
			int durationTime = Integer.parseInt(v);
			config.setDurationTime(durationTime);
			break;
		case 5:
			int code = Integer.parseInt(v);
			// Codes outside 0..9 fall back to 0, e.g. 12 logs a warning and uses
			// Transition.fromCode(0).
			if(code<0 || code>9){
				Logger.logWarning("!E0176: the value of the <RollCtrl/> is out of bound:" + code);
				code=0;
			}
			Transition animationType = Transition.fromCode(code);
			config.setRollingAnimationType(animationType);
			break;
		case 1:
			config.setCookie(v);
			break;
		case 6:
			if(banner!=null && banner instanceof ImageBanner){
				ImageBanner b2=(ImageBanner)banner;
				b2.setBannerUrl(v);
			}
			break;
		case 7:
			// Assumes a Banner element has begun; while banner is null this throws, and parse
			// reports an AdWrapperException.
			banner.setNotifyUrl(v);
			break;
		case 8:
			if(banner!=null && banner instanceof ImageBanner){
				ImageBanner b=(ImageBanner)banner;
				b.setAltImageUrl(v);
			}
			break;
		case 12:
			config.setSdkVersion(v);
			break;
		case 13:
			config.setSdkUrl(v);
			break;
		case 14:
			if(banner!=null){
				banner.setLandingIconUrl(v);
			}
			break;
		}
	}
	
	protected final void startNewSdkUrl(){
		currentState=13;
	}
	
	protected final void applyImage(Attributes atts) {
		if(adType==null||!(adType instanceof ImageElement)){
			throw new IllegalArgumentException("[invalid document]the adType is not image, but there exists image element:"+adType);
		}
		// 속성 값은 읽고 숫자 형식만 검증하며, 적용하지는 않음
		atts.getValue("Src");
		atts.getValue("Url");
		String t=atts.getValue("RowSpan");
		if(!TextUtils.isEmpty(t)){
			Integer.parseInt(t);
		}
		t=atts.getValue("ColSpan");
		if(!TextUtils.isEmpty(t)){
			Integer.parseInt(t);
		}
	}
	
	protected final void startNewSdkVer(){
		currentState=12;
	}
	
	protected final void applyMedia(Attributes atts) {
		if(adType==null||!(adType instanceof MediaBanner)){
			throw new IllegalArgumentException("[invalid document]the adType is not media, but there exists media element");
		}
		((MediaBanner)adType).setUrl(atts.getValue("Url"));
	}
	
	@Override
	public final void endElement(String uri, String localName, String qName){
		AttributeHandler h = (AttributeHandler) endHandlers.get(localName);
		if(h != null) {
			h.handle(null);
		}
		// With the state back at 0, text between elements, such as indentation, is never applied
		// to the previous element's target.
		currentState=0;
		text.setLength(0);
	}
	
	protected final void startNotifyUrl(){
		currentState=7;
	}
	
	@Override
	public final void startElement(String uri, String localName, String qName, Attributes attrs)
    {
		// Cleared on each start so that a parent's text is not prefixed to a child's.
		text.setLength(0);
		AttributeHandler h = (AttributeHandler)startHandlers.get(localName);
		if(h != null)
			h.handle(attrs);
    }

	protected final void applyWeb(Attributes atts) {
		if(adType==null||!(adType instanceof WebBanner)){
			throw new IllegalArgumentException("[invalid document]the adType is not media, but there exists media element");
		}
		final WebBanner wb=(WebBanner)this.adType;
		wb.setUrl(atts.getValue("Url"));
		final String t=atts.getValue("Popup");
		// Any Popup value other than empty or "F" opens a popup, e.g. "T" or "Y".
		final boolean canOpen=!(TextUtils.isEmpty(t)||t.equals("F"));
		wb.setPopup(canOpen);
		String attr=atts.getValue("RowSpan");
		// RowSpan gives the landscape height and ColSpan the portrait height; each is 0 when
		// absent.
		int h=TextUtils.isEmpty(attr)?0:Integer.parseInt(attr);
		wb.setHeightOfLandscape(h);
		attr=atts.getValue("ColSpan");
		h=TextUtils.isEmpty(attr)?0:Integer.parseInt(attr);
		wb.setHeightOfPortrait(h);
	}
	
	protected final void startRollCtrl(){
		currentState=5;
	}

	protected final void applyAppDl(Attributes atts) {
		if(adType==null||!(adType instanceof AppDownloadAd)){
			throw new IllegalArgumentException("!E0175:[invalid document]the adType is not appDl, but there exist others");
		}
		final AppDownloadAd ad=(AppDownloadAd)adType;
		ad.setLandingUrl(atts.getValue("Url"));
	}
	
	protected final void startDurTime() {
		currentState=4;
	}
	
	protected final void startRolling(){
		currentState=2;
	}
	protected final void startPeriod(){
		currentState=3;
	}	
	
	/**
	 * The banner takes the DurTime and RollCtrl values read so far, so those elements must come
	 * before the Banner ends to apply to it.
	 */
	protected final void endBanner(){
		if(banner!=null){
			banner.addElement(adType);
			adType=null;
			banner.setDisplayTime(config.getDurationTime());
			banner.setTransition(config.getRollingAnimationType());
			config.addBanner(banner);
			adType=null;
		}
	}	
}
