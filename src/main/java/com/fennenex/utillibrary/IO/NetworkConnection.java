/*
 * Reports connectivity from the system ConnectivityManager's active network.
 */
package com.fennenex.utillibrary.IO;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

/**
 * Answers whether the device has a connected network.
 */
public class NetworkConnection {

	public static boolean isInternetAvailable(Context context) {
		ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		if (manager == null) return false;
		NetworkInfo info = manager.getActiveNetworkInfo();
		// A missing service and a missing active network both give false.
		return info != null && info.isConnected();
	}
}
