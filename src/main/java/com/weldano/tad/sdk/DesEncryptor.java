/*
 * Encrypts strings with DES in ECB mode and PKCS5 padding, then Base64-encodes the cipher bytes
 * through the Apache Commons Codec Base64 class, loaded by reflection.
 */
package com.weldano.tad.sdk;

import java.lang.reflect.Method;

import javax.crypto.Cipher;
import javax.crypto.SecretKey;

final class DesEncryptor {

    private Cipher cipher;

    /**
     * If the cipher cannot be created or initialised, the error is only logged and cipher stays
     * null, so each later encrypt call fails inside its try and returns null.
     */
    DesEncryptor(final SecretKey seckey) {
        try {
            this.cipher = Cipher.getInstance("DES/ECB/PKCS5Padding");
            this.cipher.init(Cipher.ENCRYPT_MODE, seckey);
        } catch (Exception e) {
            Logger.logError("!E0067: de", e);
        }
    }

    /**
     * Returns null when the Base64 class is not on the class path; invoke receives the Class
     * object as its target, which a static method ignores.
     */
    private static byte[] encodeBase64(final byte[] bytes) {
        byte[] encodedBytes = null;
        try {
            Class<?> base64Class = Class.forName("org.apache.commons.codec.binary.Base64");
            Method method = base64Class.getMethod("encodeBase64",
                    byte[].class
            );
            encodedBytes = (byte[]) method.invoke(base64Class, bytes);

        } catch (Exception e) {
            Logger.logError("!E0069: en64:" + e.getLocalizedMessage(), e);
        }
        return encodedBytes;
    }

    public final String encrypt(final String clearStr) {
        String encryptedStr = null;
        try {
            // getBytes uses the platform default charset, so the cipher text depends on it for
            // non-ASCII input.
            byte[] plainBytes = clearStr.getBytes();
            byte[] desBytes = cipher.doFinal(plainBytes);
            byte[] encodedBytes = encodeBase64(desBytes);
            encryptedStr = new String(encodedBytes);
        } catch (Exception e) {
            Logger.logError("!E0068: enc:" + e.getLocalizedMessage(), e);
        }
        return encryptedStr;
    }
}
