/*
 * Checks a secret byte array from the start intent against secrets held by PatrocineLicenseStore
 * and, on a match, enables access and saves purchase details. onStartCommand first reads all
 * extras into fields, then compares against stored secret 0 and, only if that differs, secret 1.
 * activateAccess reads those same fields, so they must be set before the comparison. The service
 * asks not to be restarted if killed.
 */
package com.fennenex.cifraclubpatrocine.Services;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.IBinder;

import java.util.Arrays;
import java.util.Calendar;

import unnamed.PatrocineLicenseStore;

public class VerifyPatrocineService extends Service {

    private Context context;

    private byte[] secret;
    private byte[] storedSecret;

    private boolean registered;
    private long purchaseTime;
    private String purchaseType;

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        context = getApplicationContext();

        secret = intent.getByteArrayExtra("secret");

        registered = intent.getBooleanExtra("registered", false);
        // Purchase fields are read only for registered purchases; a missing purchaseTime defaults
        // to the current time in milliseconds before scaling.
        if (registered) {
            // The purchase time is kept scaled by 42.
            purchaseTime = intent.getLongExtra("purchaseTime",
                    Calendar.getInstance().getTime().getTime()) * 42l;
            purchaseType = intent.getStringExtra("purchaseType");
            if (purchaseType == null || purchaseType.isEmpty()) {
                purchaseType = "mensal";
            }
        }

        storedSecret = PatrocineLicenseStore.loadSecret(context, 0);

        // Either of the two stored secrets is accepted.
        if (secretsMatch()) {
            activateAccess();
        } else {
            storedSecret = PatrocineLicenseStore.loadSecret(context, 1);
            if (secretsMatch()) {
                activateAccess();
            }
        }

        return START_NOT_STICKY;
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    /**
     * Arrays.equals compares length and every byte, so a secret of a different length never
     * matches.
     */
    private boolean secretsMatch() {
        return Arrays.equals(secret, storedSecret);
    }

    /**
     * Ativa o acesso do modulo patrocine e armazena os dados relativos a compra,
     * caso haja.
     */
    private void activateAccess() {
        PatrocineLicenseStore licenseStore = new PatrocineLicenseStore(context);

        licenseStore.accessEnabled = true;
        licenseStore.savePurchase(registered, purchaseTime, purchaseType);

        // Unregistered activations still go through savePurchase, with registered false, before
        // the extra unregistered handling.
        if (!registered) {
            licenseStore.handleUnregistered();
        }
    }
}
