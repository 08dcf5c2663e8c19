package com.fennenex.utillibrary.IO;

import android.net.Uri;
import android.text.TextUtils;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.SocketTimeoutException;
import java.net.URL;
import java.net.URLConnection;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.NameValuePair;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.conn.ConnectTimeoutException;
import org.apache.http.impl.client.BasicResponseHandler;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.util.EntityUtils;

public class API {
	
	/**
	 * Milliseconds (15 s): the read timeout in getUrlContent and the clients' connect and socket
	 * timeouts.
	 */
	public static final int CONNECTION_TIMEOUT = 15000;

	private static final String URL_GCM = "https://push.example/gcm/register_gcm_device.php";

	/**
	 * Chama uma url de forma get e retorna seu json.
	 *	  
	 * @param url endereço a ser chamado.
	 * @return O json da chamada. Será null em caso de erro.
	 */
	private static String callApiGet(String url){
		return callApiGet(url, null, null);
	}

	/**
	 * Chama uma url de forma post.
	 * 
	 * @param url endereço a ser chamado.
	 * @param params Parâmetros enviados na chamada.
	 * @return O json da chamada. Será null em caso de erro.
	 */
	private static String callApiPost(String url, List<NameValuePair> params){
		return callApiPost(url, params, null);
	}

	/**
	 * Returns null when the arrays differ in length; an empty pair of arrays gives an empty list.
	 */
	public static List<NameValuePair> getNameValuePairs(String[] keys, String[] values){
		List<NameValuePair> params = null;

		if(keys.length != values.length)
			return params;

		params = new ArrayList<NameValuePair>();
		for(int i = 0, count = keys.length; i < count; ++i)
			params.add(new BasicNameValuePair(keys[i], values[i]));

		return params;
	}

	/**
	 * Returns null on any failure.
	 */
	public static String getUrlContent(String url){
		String content = null;
		InputStream in = null;

		try {
			URL Url = new URL(url);

			URLConnection urlConnection = Url.openConnection();
			urlConnection.setReadTimeout(CONNECTION_TIMEOUT);
			urlConnection.connect();
			in = urlConnection.getInputStream();
			BufferedReader br = new BufferedReader(new InputStreamReader(in, "UTF-8"));
			String line = "";
			StringBuilder sb = new StringBuilder();
			// The whole body is read as-is, keeping empty lines and line breaks.
			char[] buf = new char[4096];
			int n;
			while ((n = br.read(buf)) != -1) {
				sb.append(buf, 0, n);
			}
			br.close();
			content = sb.toString();

		} catch (SocketTimeoutException Ex) {
			Ex.printStackTrace();
		} catch (ConnectTimeoutException Ex) {
			Ex.printStackTrace();
		} catch (Exception Ex) {
			Ex.printStackTrace();
		} finally {
			try {
				if (in != null) in.close();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
		return content;
	}

	public static String registerGCMOnSSServer(String userId, String instanceId, String regId, String appName, String email) {
		try {
			// Requests with an empty regId, the literal "MESSENGER", or an empty appName are
			// refused with null before any network call.
			if (TextUtils.isEmpty(regId) || "MESSENGER".equals(regId) || TextUtils.isEmpty(appName))
				return null;

			// Uri.Builder percent-encodes each value; optional parameters are sent only when
			// non-empty.
			Uri.Builder uriBuilder = Uri.parse(URL_GCM).buildUpon()
				.appendQueryParameter("regId", regId)
				.appendQueryParameter("appName", appName);

			if (!TextUtils.isEmpty(instanceId))
				uriBuilder.appendQueryParameter("instanceId", instanceId);
			if (!TextUtils.isEmpty(userId))
				uriBuilder.appendQueryParameter("userId", userId);
			if (!TextUtils.isEmpty(email))
				uriBuilder.appendQueryParameter("email", email);

			return API.callApiGet(uriBuilder.build().toString());
		} catch (Exception e) {
			e.printStackTrace();
		}

		return null;
	}

	/**
	 * Chama uma url de forma get (com cabeçalhos) e retorna seu json.
	 * 
	 * @param url endereço a ser chamado.
	 * @param headers Cabeçalhos utilizados na chamada.
	 * @return O json da chamada. Será null em caso de erro.
	 */
	public static String callApiGet(String url, List<NameValuePair> headers){
		return callApiGet(url, null, headers);
	}

	/**
	 * Chama uma url de forma post (com um User-Agent customizado).
	 * OBS: Se user_agent for null, o padrão será utilizado.
	 * 
	 * @param url endereço a ser chamado.
	 * @param params Parâmetros enviados na chamada.
	 * @param user_agent User Agent a ser utilizado.
	 * @return O json da chamada. Será null em caso de erro.
	 */
	private static String callApiPost(String url, List<NameValuePair> params, String user_agent){
		// "http.useragent" is the HttpClient parameter that sets the User-Agent header; without it
		// the client default is sent.
		HttpClient client = new DefaultHttpClient();
		HttpConnectionParams.setConnectionTimeout(client.getParams(), CONNECTION_TIMEOUT);
		HttpConnectionParams.setSoTimeout(client.getParams(), CONNECTION_TIMEOUT);
		if(user_agent != null)
			client.getParams().setParameter("http.useragent", user_agent);
		HttpPost mPost = new HttpPost(url);

		try {
			if(params != null) {
				mPost.setEntity(new UrlEncodedFormEntity(params, "UTF-8"));
			}
			// BasicResponseHandler throws for status 300 and above, so error responses come back
			// as null.
			return client.execute(mPost, new BasicResponseHandler());
		} catch (ClientProtocolException e) {
			e.printStackTrace();
			return null;
		} catch (IOException e) {
			e.printStackTrace();
			return null;
		} finally {
			client.getConnectionManager().shutdown();
		}
	}
	
	/**
	 * Unlike the POST path, the body is returned whatever the status code. Null means no entity or
	 * an exception.
	 */
	private static String callApiGet(String url, String user_agent, List<NameValuePair> headers){
		HttpClient client = null;
		try {
			client = new DefaultHttpClient();
			HttpConnectionParams.setConnectionTimeout(client.getParams(), CONNECTION_TIMEOUT);
			HttpConnectionParams.setSoTimeout(client.getParams(), CONNECTION_TIMEOUT);
			if(user_agent != null)
				client.getParams().setParameter("http.useragent", user_agent);
			HttpGet mGet = new HttpGet(url);
			
			if(headers != null){
				for (NameValuePair header : headers) {
					// setHeader replaces an earlier header with the same name, so for duplicates
					// the last value wins.
					mGet.setHeader(header.getName(), header.getValue());
				}
			}
			
			HttpResponse response = client.execute(mGet);
			HttpEntity entityResponse = response.getEntity();
			if(entityResponse != null)
				return EntityUtils.toString(entityResponse);
			else
				return null;
		} catch(Exception e){
			e.printStackTrace();
			return null;
		} finally {
			if (client != null)
				client.getConnectionManager().shutdown();
		}
	}
}
