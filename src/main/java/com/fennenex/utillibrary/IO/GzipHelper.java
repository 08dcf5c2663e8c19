/*
 * Returns a response body, inflating it first when its Content-Encoding header is gzip.
 */
package com.fennenex.utillibrary.IO;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.Map;
import java.util.TreeMap;
import java.util.zip.GZIPInputStream;

public class GzipHelper {

	private static final String ENCODING = "gzip";
	private static final String HEADER_KEY = "Content-Encoding";

	public static byte[] getResponseBytes(Map<String, String> responseHeaders, byte[] data) throws IOException {

		// Copying the headers into a case-insensitive map makes the lookup match any casing of the
		// header name.
		TreeMap<String, String> sortHeaders = new TreeMap<String, String>(
				String.CASE_INSENSITIVE_ORDER);
		sortHeaders.putAll(responseHeaders);

		String headerValue = sortHeaders.get(HEADER_KEY);

		// The value must equal "gzip" exactly, so a value such as "GZIP" returns the bytes
		// unchanged.
		if (headerValue != null && headerValue.equals(ENCODING)) {

			GZIPInputStream gin = new GZIPInputStream(new ByteArrayInputStream(
					data));
			ByteArrayOutputStream bos = new ByteArrayOutputStream();
			byte[] temp = new byte[4096];
			int l;
			while ((l = gin.read(temp, 0, 4096)) != -1) {
				bos.write(temp, 0, l);
			}

			return bos.toByteArray();

		} else {
			return data;
		}
	}

}
