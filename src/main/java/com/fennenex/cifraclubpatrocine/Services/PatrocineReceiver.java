/*
 * Hands every received broadcast to VerifyPatrocineService, which does the actual secret check.
 */
package com.fennenex.cifraclubpatrocine.Services;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public class PatrocineReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        Intent serviceIntent = new Intent(context, VerifyPatrocineService.class);
        // Copies all broadcast extras so the service can read the secret and purchase fields.
        serviceIntent.putExtras(intent);
        context.startService(serviceIntent);
    }

}
