/*
 * Base screen that checks device support, shows the ad SDK's consent dialog when it asks for one,
 * and on each resume reacts to the DataLoader's readiness result. Subclasses put their ad
 * containers in adContainers. When the loader reports ready, every container is hidden and
 * emptied. Otherwise resume work is queued while the loader is enabled and its task has finished.
 */
package com.fennenex.afinadorlite.Activities;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;

import com.mopub.common.MoPub;
import com.mopub.common.logging.MoPubLog;
import com.mopub.common.privacy.ConsentDialogListener;
import com.mopub.common.privacy.PersonalInfoManager;
import com.mopub.mobileads.MoPubErrorCode;

import unnamed.AppNavigator;
import unnamed.BooleanCallback;
import unnamed.DataLoader;
import unnamed.DeviceUtils;

public class BaseActivity extends ThemeAwareActivity {

    /**
     * Set by subclasses. A null or empty array makes the ready callback do nothing, and null
     * entries are skipped.
     */
    ViewGroup[] adContainers;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Navigation to the unsupported screen does not end onCreate, so the consent check below
        // still runs.
        if(!DeviceUtils.isSupported(this))
            AppNavigator.navigateToUnsupported(this);

        final PersonalInfoManager personalInfoManager = MoPub.getPersonalInformationManager();
        if (personalInfoManager != null && personalInfoManager.shouldShowConsentDialog()) {
            personalInfoManager.loadConsentDialog(
                    new ConsentDialogListener() {
                        @Override
                        public void onConsentDialogLoaded() {
                            // Loading does not guarantee the dialog can be shown, so readiness is
                            // checked first.
                            if (personalInfoManager.isConsentDialogReady()) {
                                personalInfoManager.showConsentDialog();
                            }
                        }

                        @Override
                        public void onConsentDialogLoadFailed(final MoPubErrorCode errorCode) {
                            // A failure is only logged, and the activity continues without the
                            // consent dialog.
                            MoPubLog.i("Consent dialog failed to load.");
                        }
                    }
            );
        }
    }

    @Override
    public void onResume() {
        super.onResume();

        // A new callback is registered on every resume, so the check repeats each time the screen
        // returns to the foreground.
        DataLoader.getInstance().register(new BooleanCallback() {
            @Override
            public final void onResult(boolean appReady) {
                if (appReady) {
                    if(BaseActivity.this.adContainers != null && BaseActivity.this.adContainers.length > 0) {
                        // Android requires view changes on the main thread, so hiding and clearing
                        // are posted there whichever thread delivers the result.
                        BaseActivity.this.runOnUiThread(new Runnable() {
                            @Override
                            public final void run() {
                                for(ViewGroup container : BaseActivity.this.adContainers) {
                                    if(container != null) {
                                        container.setVisibility(View.GONE);
                                        container.removeAllViews();
                                    }
                                }
                            }
                        });
                    }
                }
                else {
                    DataLoader dataLoader = DataLoader.getInstance();
                    BaseActivity activity = BaseActivity.this;
                    // Only queue the resume work once the loader's task has finished
                    if (dataLoader.enabled && dataLoader.taskStatus == DataLoader.Task.Status.FINISHED) {
                        dataLoader.enqueue(new DataLoader.ResumeAction(dataLoader, activity));
                    }
                }
            }
        });
    }
}
