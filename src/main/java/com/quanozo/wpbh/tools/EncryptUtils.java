package com.quanozo.wpbh.tools;

import java.nio.charset.Charset;
import java.security.MessageDigest;

/**
 * SHA-1 digest used to sign request parameters.
 */
public class EncryptUtils {

    /** SHA-1 of the UTF-8 bytes, lower-case hex. */
    public static String encryptToSHA(String info) {
        try {
            // The hash covers what Tools.getTextData returns, not info itself.
            byte[] digest = MessageDigest.getInstance("SHA-1").digest(Tools.getTextData(info).getBytes(Charset.forName("UTF-8")));
            StringBuilder sb = new StringBuilder();
            for (byte b : digest) {
                // & 0xff drops sign extension, so byte -128 prints as "80", always two digits.
                sb.append(String.format("%02x", b & 0xff));
            }
            return sb.toString();
        } catch (Exception e) {
            // Any failure gives an empty string instead of throwing.
            return "";
        }
    }
}
