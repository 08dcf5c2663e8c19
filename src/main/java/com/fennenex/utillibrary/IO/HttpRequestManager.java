package com.fennenex.utillibrary.IO;

import android.text.TextUtils;

import java.io.BufferedInputStream;
import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.SocketTimeoutException;
import java.net.URL;
import java.net.URLConnection;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.NameValuePair;
import org.apache.http.client.HttpClient;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.conn.ConnectTimeoutException;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.params.CoreProtocolPNames;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.protocol.HTTP;
import org.apache.http.util.EntityUtils;

/**
 * Runs blocking HTTP calls and keeps the status and error of the last call on the instance. Read
 * getStatusCode/getErrorCode after a call returns, and use one instance per request at a time.
 */
public class HttpRequestManager {

	public enum ErrorCode {
		
		NO_ERROR, TIMEOUT, NO_INTERNET, NOT_FOUND, EMPTY,
		GENERAL, MALFORMED_REQUEST, CANCELED,
		THIRD_PARTY_API_EXCEPTION, EXCEPTION, PARSE, NO_RESULTS
	}

	// 15 seconds time out
	public static final int CONNECTION_TIMEOUT = 15000;
	/**
	 * Cleared by interruptSearch and never set back to true. After an interrupt, getUrlContent on
	 * this instance always returns null.
	 */
	private volatile boolean running = true;
	/**
	 * Reset to NO_ERROR at the start of every call, so it tells of the last call only.
	 */
	private ErrorCode errorCode = ErrorCode.NO_ERROR;
	
	private int statusCode;
	
	/**
	 * -1 means no response or no status line was available.
	 */
	private int getStatusCodeFromHttpResponse(HttpResponse response) {
		if (response != null && response.getStatusLine() != null) {
			return response.getStatusLine().getStatusCode();
		}
  return -1;
	}

	/**
	 * generates a List of NameValuePair to use as params in calls using POST
	 * 
	 * @param keys
	 * @param values
	 * @return a List of NameValuePair
	 */
	public static List<NameValuePair> getNameValuePairs(String[] keys,
			String[] values) {
		// Mismatched lengths give null rather than a partial list. The pairs keep the order of the
		// arrays.
		if (keys.length != values.length) {
			return null;
		} else {
			List<NameValuePair> pairs = new ArrayList<NameValuePair>();
			for (int i = 0, length = keys.length; i < length; i++) {
				pairs.add(new BasicNameValuePair(keys[i], values[i]));
			}

			return pairs;
		}
	}
	
	/**
	 * takes a url with a query string (like 'somestuff?id=1') and returns its params
	 * (after the '?')
	 * 
	 * @param urlApi
	 * @return a List of NameValuePair with the received params or null in case the url doesn't
	 * follow the pattern
	 */
	public static List<NameValuePair> getParams(String urlApi) {

		List<String> keys = new ArrayList<String>();
		List<String> values = new ArrayList<String>();

		// With no '?' the result is null. Each piece after it is split on '='; for example,
		// 'somestuff?id=1' yields key "id", value "1".
		int start = urlApi.indexOf('?');
		if (start != -1) {

			int ampersandIndex = urlApi.indexOf('&', start + 1);
			if (ampersandIndex != -1) {
				while (ampersandIndex != -1) {
					String param = urlApi.substring(start + 1,
							ampersandIndex);
					String[] keyAndValue = TextUtils.split(param, "=");
					keys.add(keyAndValue[0]);
					values.add(keyAndValue.length > 1 ? keyAndValue[1] : "");

					// Moves start to the '&' just consumed, so the next substring begins right
					// after it.
					start = ampersandIndex;
					ampersandIndex = urlApi.indexOf('&', start + 1);
				}
				String[] lastKeyAndValue = TextUtils.split(urlApi.substring(start + 1), "=");
				if (lastKeyAndValue.length > 0) {
					keys.add(lastKeyAndValue[0]);
					values.add(lastKeyAndValue.length > 1 ? lastKeyAndValue[1] : "");
				}
			} else {
				String param = urlApi.substring(start + 1,
						urlApi.length());
				String[] keyAndValue = TextUtils.split(param, "=");
				keys.add(keyAndValue[0]);
				values.add(keyAndValue.length > 1 ? keyAndValue[1] : "");
			}

			String[] keysArr = new String[keys.size()];
			String[] valuesArr = new String[values.size()];
			return getNameValuePairs(keys.toArray(keysArr), values.toArray(valuesArr));
		} else {
			return null;
		}
	}

	/**
	 * calls a url using GET
	 * 
	 * @param url
	 * @return the data from the request
	 */
	public String callApiGet(String url) {
		return callApiGet(url, null, null);
	}

	/**
	 * calls a url using GET
	 * 
	 * @param url
	 * @param headers
	 * @return the data from the request
	 */
	public String callApiGet(String url, List<NameValuePair> headers) {
		return callApiGet(url, null, headers);
	}

	/**
	 * calls a url using GET
	 * 
	 * @param url
	 * @param userAgent
	 * @param headers
	 * @return the data from the request
	 */
	private String callApiGet(String url, String userAgent, List<NameValuePair> headers) {

		HttpClient client = null;
		try {
			errorCode = ErrorCode.NO_ERROR;
			// A new client is created on every call, so no connections are shared between calls.
			client = new DefaultHttpClient();
			HttpConnectionParams.setConnectionTimeout(client.getParams(), CONNECTION_TIMEOUT);
			HttpConnectionParams.setSoTimeout(client.getParams(), CONNECTION_TIMEOUT);
			if (userAgent != null) {
				client.getParams().setParameter(CoreProtocolPNames.USER_AGENT, userAgent);
			}
			HttpGet get = new HttpGet(url);

			if(headers != null) {

				for(NameValuePair pair : headers) {
					get.setHeader(pair.getName(), pair.getValue());
				}
			}

			HttpResponse httpResponse = client.execute(get);
			
			statusCode = getStatusCodeFromHttpResponse(httpResponse);
			
			HttpEntity entity = httpResponse.getEntity();
			// A 404 that has a body still returns the body text. Callers must check getErrorCode
			// to tell an error page from real data.
			if (entity != null) {
				if(statusCode == HttpStatus.SC_NOT_FOUND) {
					errorCode = ErrorCode.NOT_FOUND;
				}
				return EntityUtils.toString(entity);
			} else {
				// Without an entity, 204 maps to EMPTY and any other status to GENERAL. Both
				// return null.
				if(statusCode == HttpStatus.SC_NO_CONTENT) {
					errorCode = ErrorCode.EMPTY;
					return null;
				} else {
					errorCode = ErrorCode.GENERAL;
					return null;
				}
			}
		} catch (SocketTimeoutException e) {
			// Socket and connect timeouts both map to TIMEOUT. Every other failure, including an
			// unreachable host, falls through to GENERAL.
			e.printStackTrace();
			errorCode = ErrorCode.TIMEOUT;
			return null;
		} catch (ConnectTimeoutException e) {
			e.printStackTrace();
			errorCode = ErrorCode.TIMEOUT;
			return null;
		} catch (Exception e) {
			e.printStackTrace();
			errorCode = ErrorCode.GENERAL;
			return null;
		} finally {
			if (client != null)
				client.getConnectionManager().shutdown();
		}
	}
	
	/**
	 * calls a url using POST
	 * 
	 * @param url
	 * @return the data from the request
	 */
	public String callApiPost(String url, List<NameValuePair> params) {
		return callApiPost(url, params, null);
	}

	/**
	 * calls a url using POST
	 * 
	 * @param url
	 * @param nvp
	 * @param userAgent
	 * @return the data from the request
	 */
	public String callApiPost(String url, List<NameValuePair> nvp, String userAgent) {

		HttpClient client = new DefaultHttpClient();
		HttpConnectionParams.setConnectionTimeout(client.getParams(), CONNECTION_TIMEOUT);
		HttpConnectionParams.setSoTimeout(client.getParams(), CONNECTION_TIMEOUT);
		if (userAgent != null) {
			client.getParams().setParameter(CoreProtocolPNames.USER_AGENT, userAgent);
		}
		HttpPost post = new HttpPost(url);
		try {
			errorCode = ErrorCode.NO_ERROR;
			// attaching the params in the provided NameValue pairs
			if(nvp != null) {
				// Params are form-encoded as UTF-8. When nvp is null the POST is sent with no
				// body.
				post.setEntity(new UrlEncodedFormEntity(nvp, HTTP.UTF_8));
			}

			HttpResponse httpResponse= client.execute(post);
			
			// status code
			statusCode = getStatusCodeFromHttpResponse(httpResponse);
			
			HttpEntity entity = httpResponse.getEntity();
			if (entity != null) {
				if(statusCode == HttpStatus.SC_NOT_FOUND) {
					errorCode = ErrorCode.NOT_FOUND;
				}
				return EntityUtils.toString(entity);
			} else {
				if(statusCode == HttpStatus.SC_NO_CONTENT) {
					errorCode = ErrorCode.EMPTY;
					return null;
				} else {
					errorCode = ErrorCode.GENERAL;
					return null;
				}
			}
		} catch (SocketTimeoutException e) {
			e.printStackTrace();
			errorCode = ErrorCode.TIMEOUT;
			return null;
		} catch (ConnectTimeoutException e) {
			e.printStackTrace();
			errorCode = ErrorCode.TIMEOUT;
			return null;
		} catch (Exception e) {
			e.printStackTrace();
			errorCode = ErrorCode.GENERAL;
			return null;
		} finally {
			client.getConnectionManager().shutdown();
		}
	}

	/**
	 * if the http request is ongoing it will be stopped and partial data won't
	 * be used
	 */
	public void interruptSearch() {
		// Only getUrlContent checks this flag, and only between lines. It neither aborts a blocked
		// read nor affects callApiGet/callApiPost.
		running = false;
	}

	/**
	 * retrieves data from a provided url
	 * 
	 * @param url
	 * @return the content (or null) data
	 */
	public String getUrlContent(String url) {

		String link = null;
		BufferedInputStream bis = null;
		BufferedReader br = null;

		try {
			errorCode = ErrorCode.NO_ERROR;

			URLConnection ucon = new URL(url).openConnection();

			ucon.setRequestProperty("User-Agent", "Mozilla/5.0 ( compatible ) ");
			ucon.setRequestProperty("Accept", "*/*");

			// read timeout
			ucon.setReadTimeout(15000);
			ucon.connect();

			bis = new BufferedInputStream(ucon.getInputStream());

			br = new BufferedReader(new InputStreamReader(bis, HTTP.UTF_8));
			StringBuilder sb = new StringBuilder();
			// The whole body is read as-is, keeping empty lines and line breaks.
			char[] buf = new char[4096];
			int n;
			while (running && (n = br.read(buf)) != -1) {
				sb.append(buf, 0, n);
			}
			br.close();
			// After an interrupt, the partial text is discarded and null is returned, while
			// errorCode stays NO_ERROR.
			if (running) {
				link = sb.toString();
			}
		} catch (SocketTimeoutException e) {
			e.printStackTrace();
			errorCode = ErrorCode.TIMEOUT;
		} catch (ConnectTimeoutException e) {
			e.printStackTrace();
			errorCode = ErrorCode.TIMEOUT;
		} catch (Exception e) {
			e.printStackTrace();
			errorCode = ErrorCode.GENERAL;
		} finally {
			try {
				if (bis != null) {
					bis.close();
				}
			} catch (IOException e) {
				e.printStackTrace();
			}
		}

		return link;
	}
	
	public int getStatusCode() {
		return statusCode;
	}
	
	public ErrorCode getErrorCode() {
		return errorCode;
	}
}
