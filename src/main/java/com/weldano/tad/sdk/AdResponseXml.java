/*
 * Image and manifest helpers for the SDK, plus a PayloadSource that wraps a banner URL and a
 * landing URL in a fixed in-app response XML. Image bytes come either from class-path resources
 * through loadResourceBytes or over HTTP through downloadBytes, and then go to BitmapFactory,
 * either at full size or through decodeScaledBytes, which shrinks by density scaling. Blank
 * sources give null, while unreadable data or a failed decode ends in an IOException. readMetaData
 * returns the app id and debug flag from the manifest, and getPayload supplies the XML for the
 * session that enqueueMessage creates.
 */
package com.weldano.tad.sdk;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.text.TextUtils;

import com.weldano.tad.AdRenderManager;
import com.weldano.tad.sdk.request.PayloadSource;

import java.io.ByteArrayOutputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public final class AdResponseXml implements PayloadSource {

    private int colSpan;

    private String bannerUrl;

    private String webUrl;

    private AdResponseXml() {
    }

    /**
     * A colSpan of 0 or less leaves the ColSpan attribute out of the payload.
     */
    AdResponseXml(int colSpan,String bannerUrl,String webUrl) {
        this.colSpan=colSpan;
        this.bannerUrl =bannerUrl;
        this.webUrl=webUrl;
    }

    /**
     * Loads a bitmap-image from the class-path resource of the given path, and generates the
     * corresponding bitmap object and returns it as the result.
     *
     * @param src the resource path to be loaded
     * @return The Bitmap instance of the image. Null if the passed path is empty.
     * @throws IOException if the image data could not be read or decoded.
     */
    static Bitmap decodeImage(final String src) throws IOException {
        Bitmap bitmap = null;
        byte[] bin;

        // An empty path returns null without touching the class loader; a path that does not
        // resolve throws FileNotFoundException from loadResourceBytes.
        if (TextUtils.isEmpty(src)) {
            return bitmap;
        }

        bin=loadResourceBytes(src);

        if (bin == null) {
            throw new IOException("E0041: image binary == null");
        } else {
            BitmapFactory.Options options = new BitmapFactory.Options();
            // A sample size of 1 decodes at full resolution.
            options.inSampleSize = 1;

            bitmap = BitmapFactory.decodeByteArray(bin, 0, bin.length,options);
            if (bitmap == null) {
                throw new IOException("E0040: bitmap == null");
            }
        }
        return bitmap;
    }


    /**
     * Loads a bitmap-image from the class-path resource of the given path, scaled
     * to the given width.
     *
     * @param src the resource path to be loaded
     * @return The Bitmap instance of the image. Null if the passed path is empty.
     * @throws IOException if the image data could not be read or decoded.
     */
    static Bitmap decodeScaledImage(final String src, final int maxWidth) throws IOException {
        Bitmap bitmap = null;

        if (TextUtils.isEmpty(src)) {
            return bitmap;
        }
        return decodeScaledBytes(loadResourceBytes(src), maxWidth);
    }

    /**
     * Decodes twice: a bounds-only pass reads the source width, then the real decode scales
     * through densities, with inDensity 240 and inTargetDensity scaleRate × 240. Example: maxWidth
     * 480 and width 800 give 0.6 + 0.3 = 0.9, a target density of 216 and a result 720 pixels
     * wide. Above 1.0 no scaling is set, so the image keeps its size; an unreadable image has
     * outWidth -1, clamps to 0.5, and the second decode returns null and throws.
     */
    private static Bitmap decodeScaledBytes(final byte[] bin, final int maxWidth) throws IOException {

        Bitmap bitmap = null;

        if (bin == null) {
            throw new IOException("E0039: binary == null");
        } else {
            BitmapFactory.Options options = new BitmapFactory.Options();
            options.inJustDecodeBounds = true;
            options.inPurgeable=true;
            BitmapFactory.decodeByteArray(bin, 0, bin.length, options);

            BitmapFactory.Options scaledOptions = new BitmapFactory.Options();
            // scale relative to the source width, never below one half
            double scaleRate = (double) maxWidth / options.outWidth + 0.3;
            if (scaleRate < 0.5) {
                scaleRate = 0.5;
            }
            if (scaleRate <= 1.0) {
                scaledOptions.inScaled = true;
                scaledOptions.inDensity = 240;
                scaledOptions.inTargetDensity=  (int) (scaleRate*240.0);
            }

            scaledOptions.inPurgeable=true;
            bitmap = BitmapFactory.decodeByteArray(bin, 0, bin.length,scaledOptions);
            if (bitmap == null) {
                throw new IOException("!E0038:bitmap == null");
            }
        }
        return bitmap;
    }

    /**
     * Recycles the bitmap if it is not recycled yet.
     */
    static void recycleBitmap(Bitmap bitmap) {
        // Null-safe, and it can be called again on an already recycled bitmap.
        if (bitmap != null) {
            if (!bitmap.isRecycled()) {
                bitmap.recycle();
            }
        }
    }

    //external util -------------------------------------------------------------
    public static boolean isBlank(final CharSequence cs) {
        // true for null, for empty text, and for text that trim() reduces to nothing, that is,
        // characters no higher than U+0020 only.
        boolean ret = true;
        if (cs == null) {
            ret = true;
        } else {
            final int strLen = cs.length();
            if (strLen == 0) {
                ret = true;
            } else {
                ret = (cs.toString().trim().length() <= 0);
            }
        }

        return ret;
    }

    public static boolean hasPermission(final String packagename, final String permission, PackageManager packageManager) {
        // checkPermission takes the permission first and the package second, the reverse of this
        // method's parameters.
        return PackageManager.PERMISSION_GRANTED==packageManager.checkPermission(permission,packagename);
    }

    /**
     * Same loop as readStream, but it reads through SkippingInputStream instead of the raw stream
     * until read returns -1; the caller closes io.
     */
    private static byte[] readAllBytes(final InputStream io) throws IOException {
        SkippingInputStream skipioWrapper= new SkippingInputStream(io);
        ByteArrayOutputStream outputStream= new ByteArrayOutputStream(BUF_SIZE);
        byte[] buf= new byte[BUF_SIZE];

        try{
            int len;
            while((len=skipioWrapper.read(buf))>=0){
                outputStream.write(buf,0,len);
            }
        }finally {
            outputStream.close();
        }

        return outputStream.toByteArray();
    }



    /**
     * Returns a two-slot array indexed by AdOptionKey ordinals, or null when the context is null,
     * the package cannot be found or the manifest has no meta-data bundle. The values are the raw
     * Bundle objects, so a numeric manifest value arrives as a number and callers must use
     * toString.
     */
    protected static  Object[] readMetaData(final Context context) {
        ApplicationInfo ai ;
        Object[] metaData = null;
        if (context == null) {
            return metaData;
        }
        metaData = new Object[2];
        Context appContext = context.getApplicationContext();

        PackageManager pm = appContext.getPackageManager();
        String packagename = appContext.getPackageName();

        try {
            ai = pm.getApplicationInfo(packagename, PackageManager.GET_META_DATA);
        }catch (PackageManager.NameNotFoundException nfe){
            Logger.logInfo("!E0005: Unknown error to get The ApplicationInfo");
            return null;
        }
        if (ai == null) {
            Logger.logInfo("!E0001:There is not any meta tag in your AndroidManifest.xml");
            return null;
        }

        Bundle b = ai.metaData;
        if (b == null) {
            Logger.logInfo("!E0000:There is not any meta tag in your AndroidManifest.xml");
            return null;
        }

        // TAD_APP_ID wins; Tad_AD_ID is read only when the first key is missing.
        metaData[AdOptionKey.AdId.ordinal()]=b.get("TAD_APP_ID");
        if (metaData[AdOptionKey.AdId.ordinal()] == null) {
            metaData[AdOptionKey.AdId.ordinal()]=b.get("Tad_AD_ID");
        }
        metaData[AdOptionKey.IsDebug.ordinal()]=b.get("Tad_DEBUG_MODE");
        return metaData;
    }




    /**
     * Initial output capacity and read chunk size for both stream readers.
     */
    private static int BUF_SIZE = 1024;

    /**
     * Downloads a bitmap-image of the given URL, and generates the
     * corresponding bitmap object and returns it as the result.
     *
     * @param src the URL to be downloaded
     * @return The Bitmap instance of the image. Null if the passed URL is blank.
     * @throws IOException if the image could not be downloaded or decoded.
     */
    static Bitmap downloadImage(final String src) throws IOException, InterruptedException {
        Bitmap bitmap = null;
        byte[] bin;

        // Null or whitespace-only URLs return null; any other URL must download and decode, or an
        // IOException is thrown.
        if (src == null) {
            return bitmap;
        } else if (src.trim().equals("")) {
            return bitmap;
        }

        bin=downloadBytes(src);

        if (bin == null) {
            throw new IOException("!E0037: binary == null");
        } else {
            // Decoded at full size, unlike downloadScaledImage.
            bitmap = BitmapFactory.decodeByteArray(bin, 0, bin.length);
            if (bitmap == null) {
                throw new IOException("!E0036: bitmap == null");
            }
        }
        return bitmap;
    }

    /**
     * Downloads a bitmap-image of the given URL, scaled to the given width.
     *
     * @param src the URL to be downloaded
     * @return The Bitmap instance of the image. Null if the passed URL is blank.
     * @throws IOException if the image could not be downloaded or decoded.
     */
    static Bitmap downloadScaledImage(final String src, final int maxWidth) throws IOException {
        Bitmap bitmap = null;

        if (TextUtils.isEmpty(src)) {
            return bitmap;
        } else if (src.trim().equals("")) {
            return bitmap;
        }
        return decodeScaledBytes(downloadBytes(src), maxWidth);

    }


    /**
     * Reads until end of stream; the caller owns inputStream and closes it.
     */
    private static byte[] readStream(final InputStream inputStream ) throws IOException {

        ByteArrayOutputStream outputStream= new ByteArrayOutputStream(BUF_SIZE);
        byte[] buf= new byte[BUF_SIZE];

        try{
            int len;
            while((len=inputStream.read(buf))>=0){
                outputStream.write(buf,0,len);
            }
        }finally {
            outputStream.close();
        }

        return outputStream.toByteArray();
    }


    /**
     * Resolves the path with the class loader of AdRenderManager, so the name is taken from the
     * class-path root, not from this package. An absent resource throws FileNotFoundException, and
     * the stream is always closed, with close errors ignored.
     */
    private static byte[] loadResourceBytes(String targetPath) throws IOException {
        byte[] b = null;
        InputStream input =null;

        if (!TextUtils.isEmpty(targetPath)) {

            try {
                ClassLoader classLoader = AdRenderManager.class.getClassLoader();
                URL resUrl = classLoader.getResource(targetPath);
                if (resUrl == null) {
                    throw new FileNotFoundException(targetPath);
                }
                input = resUrl.openStream();

                if (input != null) {
                    b = readStream(input);
                    }
            } catch (IOException e) {
                throw e;

            } finally {
                if (null != input) {
                    try {
                        input.close();
                    } catch (IOException e) {
                    }
                }
            }
        }
        return b;
    }

    /**
     * Connects with 10-second connect and read timeouts. Any status other than 200, such as 404,
     * and any exception including a timeout become the same IOException, thrown only after the
     * stream and connection are closed; only exceptions are logged, not bad status codes.
     */
    private static byte[] downloadBytes(final String src) throws IOException {

        byte[] bin = null;

        if (TextUtils.isEmpty(src)) {
            return null;
        }
        boolean isError = false;

        HttpURLConnection connection = null;
        InputStream biStream = null;
        try {
            final URL url = new URL(src);
            connection = (HttpURLConnection) url.openConnection();
            connection.setConnectTimeout(10000);
            connection.setReadTimeout(10000);
            connection.setDoInput(true);
            connection.connect();

            final int responseCode = connection.getResponseCode();
            if (responseCode == HttpURLConnection.HTTP_OK) {
                biStream = connection.getInputStream();

                bin = readAllBytes(biStream);
            } else {
                isError = true;
            }
        } catch (Throwable error) {
            Logger.logError("!E0035:failed to connect to the server to get images.", error);
            isError = true;
            bin = null;
        } finally {
            if (biStream != null) {
                try {
                    biStream.close();
                } catch (IOException e) {
                }
            }
            if (null != connection) {
                connection.disconnect();
            }
        }
        if (isError) {
            throw new IOException("!E0034: failed to connect the server to get banner image");
        }
        return bin;
    }


    /**
     * Builds a one-banner response with fixed values: 60-second duration, no rolling, an empty
     * cookie and popup on. Both URLs go through TextUtils.htmlEncode so quotes and ampersands stay
     * valid inside attributes and elements. The banner URL appears twice, as BnrUrl and as the
     * Subset content.
     */
    @Override
    public final String getPayload() {

        String rootNodeName="IFC_INAPP_RESPONSE";
        String ContainerNode="InappResponse";
        String RollingInfo="F";
        String CookieUrl="";
        String DurTime="60";


        String BannerId="0000000001";
        String BnrUrl=TextUtils.htmlEncode(bannerUrl);
        String NotifyUrl="http://m.naver.com";
        String WebBannerUrl=TextUtils.htmlEncode(webUrl);
        String Popup="T";

        String Width="800";
        String BannerType="H"; // filter type
        String AdType="WEB";

        int sequence=1;

        // Example: colSpan 2 gives ColSpan="2" inside the WEB element; 0 gives an empty string,
        // which leaves an extra space before the closing />.
        String colSpanAttribute=colSpan>0 ? new StringBuffer().append("ColSpan=\"").append(colSpan).append("\"" ).toString() : "" ;

        return new StringBuffer().append("<?xml version=\"1.0\" encoding=\"utf-8\"?>")
                .append("<" + rootNodeName + ">")
                .append("<" + ContainerNode + ">")
                .append("<Cookie>" + CookieUrl + "</Cookie>")
                .append("<DurTime>" + DurTime + "</DurTime>")
                .append("<Rolling>" + RollingInfo + "</Rolling>")
                .append("<Banner AdType=\"" + AdType + "\" idx=\"" + sequence + "\" AdsID=\"" + BannerId + "\">")

                .append("<BnrUrl>" + BnrUrl  + "</BnrUrl>")
                .append("<NotifyUrl>" + NotifyUrl + "</NotifyUrl>")
                .append("<LandingIconUrl>res/drawable/t_ad_esc.png</LandingIconUrl>") // the loader needs an icon: the built-in one

                .append("<WEB Url=\"" + WebBannerUrl + "\" Popup=\"" + Popup + "\" " + colSpanAttribute + " />")

                .append("<Subset Type=\"" + BannerType + "\" Sz=\""+ Width + "\">" + BnrUrl + "</Subset>")
                .append("</Banner>")
                .append("</" + ContainerNode + ">")
                .append("</" + rootNodeName + ">")
                .toString();
    }
}
