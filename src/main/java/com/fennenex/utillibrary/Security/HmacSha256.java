package com.fennenex.utillibrary.Security;

import com.fennenex.utillibrary.Encoding.Base64;
import com.fennenex.utillibrary.Encoding.URLUTF8Encoder;

import java.util.ArrayList;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

public class HmacSha256 {
    /**
     * Separates a full URL in format http://host.example?param[i]=value[i] into a list of strings
     *
     * @param fullURL URL to separate.
     * @return the list of strings <code>{url, param[1]=value[1], ..., param[N]=value[N]}</code>, or null if the URL has no parameters
     */
    private static ArrayList<String> getUrlAndParams(String fullURL) {
        ArrayList<String> urlAndParams = new ArrayList<String>();

        // Only the first '?' splits the URL from the query. For example, "h/p?a=1&b=2" gives
        // ["h/p", "a=1", "b=2"].
        int index = fullURL.indexOf('?');

        if (index != -1) {
            urlAndParams.add(fullURL.substring(0, index));

            int paramIndex = index;
            // Each search starts after the previous separator, so a segment is the text between
            // two consecutive separators.
            while ((paramIndex = fullURL.indexOf('&', paramIndex + 1)) != -1) {
                urlAndParams.add(fullURL.substring(index + 1, paramIndex));
                index = paramIndex;
            }

            // The last parameter runs to the end of the string. A trailing '?' or '&' gives an
            // empty segment.
            urlAndParams.add(fullURL.substring(index + 1, fullURL.length()));
        } else { // The string doesn't have parameters
            return null;
        }

        return urlAndParams;
    }

    /**
     * Returns the HMAC SHA-256 of a string, using a key.
     *
     * @param text text to hash.
     * @param key  key used in the HMAC.
     * @return the Base64 encoded HMAC, or null on error.
     */
    private static String getSsauthHmacSha256(String text, String key) {
        String returnString = null;

        Mac mac;
        try {
            // The key is taken as UTF-8 bytes. Any exception makes this return null.
            SecretKeySpec secret = new SecretKeySpec(key.getBytes("UTF-8"), "hmacSHA256");
            mac = Mac.getInstance("hmacSHA256");
            mac.init(secret);

            byte[] digest = mac.doFinal(text.getBytes("UTF-8"));

            // Necessary to convert from byte to string
            returnString = new String(Base64.encodeBytes(digest));
        } catch (Exception e) {
            e.printStackTrace();
        }

        return returnString;
    }

    /**
     * Includes ss_signature in the query parameters.
     *
     * @param baseUrl Full url including protocol, server, path and query parameters.
     * @param key     Key necessary to hash the URL, such as an API KEY.
     * @return the URL including the ss_signature query parameter.
     */
    public static String getUrlWithSignature(String baseUrl, String key) {
        // Separate URL and parameters.
        ArrayList<String> urlAndParams = getUrlAndParams(baseUrl);
        String signature = null;

        if ((urlAndParams != null) && (urlAndParams.size() >= 1)) {
            // Se tem parâmetros.
            // Prepare hash input.

            String url = urlAndParams.get(0);

            int signatureInputIndex = 1;

            // Parâmetros.
            // Procura o sinal de igual.
            int indexOfEqual = urlAndParams.get(signatureInputIndex).indexOf('=');

            String param = urlAndParams.get(signatureInputIndex).substring(0, indexOfEqual + 1);
            String value = urlAndParams.get(signatureInputIndex)
                    .substring(indexOfEqual + 1, urlAndParams.get(signatureInputIndex).length());

            // Only values are encoded, and names stay as given. Parameters are signed in URL
            // order, not sorted.
            signature = param + URLUTF8Encoder.encode(value);

            // Adiciona o resto.
            for (int i = 2; i < urlAndParams.size(); i++) {
                indexOfEqual = urlAndParams.get(i).indexOf('=');

                param = urlAndParams.get(i).substring(0, indexOfEqual + 1);
                value = urlAndParams.get(i).substring(indexOfEqual + 1, urlAndParams.get(i).length());

                signature += "&" + param + URLUTF8Encoder.encode(value);
            }

            // The signed text is "GET&" + encoded URL + "&" + encoded parameter string. For
            // "h/p?a=1" this encodes "a=1" as a whole, '=' included.
            signature =
                    getSsauthHmacSha256("GET&" + URLUTF8Encoder.encode(url) + "&" + URLUTF8Encoder.encode(signature), key);

            // Only whitespace is encoded in the returned URL; the signature is computed over the
            // raw parameters.
            baseUrl = URLUTF8Encoder.encodeWhiteSpaces(baseUrl);
            return baseUrl + "&ss_signature="
                    + URLUTF8Encoder.encode(signature);
        } else { // No parameters
            // Hashing the entire url.
            signature = getSsauthHmacSha256("GET&" + URLUTF8Encoder.encode(baseUrl) + "&", key);

            baseUrl = URLUTF8Encoder.encodeWhiteSpaces(baseUrl);
            // With no query string, the signed text ends in an empty parameter part, and the
            // signature starts the query with '?'.
            return baseUrl + "?ss_signature=" + URLUTF8Encoder.encode(signature);
        }
    }
}
