/*
 * Shows a screen with two purchase choices: a yearly subscription and a one-time product. Each
 * button's label carries its price, and each button opens BillingActivity with the banner name
 * from the launching intent plus the chosen item under the matching extra. A terms-of-use line
 * gets a clickable, coloured and underlined tail that opens the terms. Every resume closes the
 * screen if DataLoader reports a purchase. When accessibility is enabled, every resume also
 * announces the heading.
 */
package com.fennenex.cifraclubpatrocine.Activities;

import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.text.style.UnderlineSpan;
import android.view.View;
import android.view.accessibility.AccessibilityEvent;
import android.view.accessibility.AccessibilityManager;
import android.widget.Button;
import android.widget.TextView;

import unnamed.DataLoader;
import unnamed.PatrocineProducts;
import unnamed.PatrocineResources;

public class BannerPatrocineMoreOptions extends BaseActivity {

    /**
     * Integer codes for the two purchase kinds; each button's switch uses one of them to pick
     * between the subscription extra and the product extra.
     */
    static final class PurchaseType
    {
        protected PurchaseType() {}

        public static final int yearly = 1;
        public static final int oneTime = 2;

        private static final int[] values = new int[]{yearly, oneTime};
    }

    String bannerName;
    /**
     * Static, so the flag is shared across instances and readable without a reference to the
     * activity; onCreate sets it to true.
     */
    public static Boolean isOpen = false;
    /**
     * Inside the anonymous listeners below, this is the listener, so they use this field as the
     * Intent's Context instead.
     */
    BannerPatrocineMoreOptions activity;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        activity = this;
        // Run the super method
        super.onCreate(savedInstanceState);

        // Set the layout
        this.setContentView(PatrocineResources.layout.banner_patrocine_more_options);

        // Null when the launcher supplied no banner_name extra; both buttons forward the value
        // unchanged to BillingActivity.
        bannerName = getIntent().getStringExtra("banner_name");

        isOpen = true;

        // Find the closing button
        View closeBtn = this.findViewById(PatrocineResources.id.more_options_close);
        closeBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });

        Button buttonYearly = (Button) this.findViewById(PatrocineResources.id.more_options_button1);
        // The yearly subscription's getValue() is passed as the format argument of the label
        // string resource.
        buttonYearly.setText(getString(PatrocineResources.string.patrocine_more_options_yearly, PatrocineProducts.getYearlySubscription().getValue()));
        buttonYearly.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent i = new Intent(activity, BillingActivity.class);
                i.putExtra(BillingActivity.EXTRA_BANNER_NAME, bannerName);

                // The switch value is the constant yearly, so only the first case runs and this
                // intent carries EXTRA_SUBSCRIPTION, never EXTRA_PRODUCT.
                switch(PurchaseType.yearly) {
                    case PurchaseType.yearly:
                        i.putExtra(BillingActivity.EXTRA_SUBSCRIPTION, PatrocineProducts.getYearlySubscription()); // sub
                        break;
                    case PurchaseType.oneTime:
                        i.putExtra(BillingActivity.EXTRA_PRODUCT, PatrocineProducts.getOneTimeProduct()); // in-app
                        break;
                }

                startActivity(i);
            }
        });

        Button buttonOneTime = (Button) this.findViewById(PatrocineResources.id.more_options_button2);
        buttonOneTime.setText(getString(PatrocineResources.string.patrocine_more_options_one_time, PatrocineProducts.getOneTimeProduct().getValue()));
        buttonOneTime.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent i = new Intent(activity, BillingActivity.class);
                i.putExtra(BillingActivity.EXTRA_BANNER_NAME, bannerName);

                // The switch value is the constant oneTime, so only the second case runs and this
                // intent carries EXTRA_PRODUCT.
                switch(PurchaseType.oneTime) {
                    case PurchaseType.yearly:
                        i.putExtra(BillingActivity.EXTRA_SUBSCRIPTION, PatrocineProducts.getYearlySubscription()); // sub
                        break;
                    case PurchaseType.oneTime:
                        i.putExtra(BillingActivity.EXTRA_PRODUCT, PatrocineProducts.getOneTimeProduct()); // in-app
                        break;
                }

                startActivity(i);
            }
        });

        TextView termsOfUse = (TextView) findViewById(PatrocineResources.id.terms_of_use);
        String preText = getResources().getString(PatrocineResources.string.patrocine_terms_of_use);
        // The two strings are joined so that the spans below can start exactly at
        // preText.length(); for a 10-character preText and a 5-character terms text, each span
        // covers offsets 10 to 15.
        String wholeText = preText +  getResources().getString(PatrocineResources.string.patrocine_terms);
        SpannableString termsOfUseSpan = new SpannableString(wholeText);
        // Only the appended terms part reacts to taps; tapping the leading text does nothing.
        termsOfUseSpan.setSpan(new ClickableSpan() {
            @Override
            public void onClick(View view) {
                PatrocineProducts.openTermsOfUse(BannerPatrocineMoreOptions.this);
            }
        }, preText.length(), termsOfUseSpan.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        termsOfUseSpan.setSpan(new ForegroundColorSpan(getResources().getColor(PatrocineResources.color.gray_terms)), preText.length(), termsOfUseSpan.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        termsOfUseSpan.setSpan(new UnderlineSpan(), preText.length(), termsOfUseSpan.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        termsOfUse.setText(termsOfUseSpan);
        // Without LinkMovementMethod the ClickableSpan would be drawn but its onClick would never
        // fire.
        termsOfUse.setMovementMethod(LinkMovementMethod.getInstance());

    }

    @Override
    public void onResume() {
        super.onResume();

        // If user bought, dismiss this activity
        if (DataLoader.getInstance().purchased) {
            this.finish();
        }

        AccessibilityManager am = (AccessibilityManager) getApplicationContext().getSystemService(Context.ACCESSIBILITY_SERVICE);
        // TYPE_ANNOUNCEMENT is available from Jelly Bean on, so older versions and disabled
        // accessibility skip the announcement.
        if(am.isEnabled() && Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            AccessibilityEvent accEv = AccessibilityEvent.obtain();
            accEv.setEventType(AccessibilityEvent.TYPE_ANNOUNCEMENT);
            // The event text is the heading string, which a screen reader speaks each time the
            // screen resumes.
            accEv.getText().add(getResources().getString(PatrocineResources.string.patrocine_more_options_head));
            am.sendAccessibilityEvent(accEv);
        }
    }


}
