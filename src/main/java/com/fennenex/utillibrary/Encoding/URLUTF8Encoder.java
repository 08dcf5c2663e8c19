package com.fennenex.utillibrary.Encoding;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

/**
 * URL encoding of text as UTF-8 bytes.
 */
public class URLUTF8Encoder {
    public static String encode(String text) {
        try {
            return URLEncoder.encode(text, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            throw new IllegalStateException(e);
        }
    }

    /** Encodes only the spaces, leaving the rest of the URL as it is. */
    public static String encodeWhiteSpaces(String url) {
        return url.replace(" ", "%20");
    }
}
