/*
 * Shows a screen with a close button and a buy button. The buy button opens BillingActivity with
 * the banner name "RENEW". A subscription and a product are read from the launching intent. The
 * subscription alone decides what is bought: if it is present, the buy button sends the renewal
 * subscription; otherwise it sends the one-time product. When the isSmall boolean resource is
 * true, the doll view is hidden.
 */
package com.fennenex.cifraclubpatrocine.Activities;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import com.fennenex.cifraclubpatrocine.Backend.API.Objs.PatrocineProduct;
import com.fennenex.cifraclubpatrocine.Backend.API.Objs.PatrocineSubscription;

import unnamed.PatrocineProducts;
import unnamed.PatrocineResources;

public class PatrocineFinishedActivity extends BaseActivity {
    /**
     * Extra keys that callers must use when launching this activity.
     */
    public static String SUBSCRIPTION_EXTRA = "patrocine_subscription";
    public static String PRODUCT_EXTRA = "patrocine_product";
    static String renewAction = "RENEW";

    PatrocineSubscription subscription;
    private PatrocineProduct product;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView(PatrocineResources.layout.patrocine_finished);
        // Null when the launcher supplied no subscription extra, which sends the buy button to the
        // one-time product branch.
        subscription = this.getIntent().getParcelableExtra(SUBSCRIPTION_EXTRA);
        product   = this.getIntent().getParcelableExtra(PRODUCT_EXTRA);

        View closeButton = this.findViewById(PatrocineResources.id.close_button);
        closeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        Button buyButton = (Button) findViewById(PatrocineResources.id.buy_button);
        buyButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent i = new Intent(PatrocineFinishedActivity.this, BillingActivity.class);
                i.putExtra(BillingActivity.EXTRA_BANNER_NAME, renewAction);

                if (subscription != null) {
                    // The item sent is the renewal subscription from PatrocineProducts, not the
                    // subscription received in the intent.
                    i.putExtra(BillingActivity.EXTRA_SUBSCRIPTION, PatrocineProducts.getRenewalSubscription()); // sub
                } else {
                    i.putExtra(BillingActivity.EXTRA_PRODUCT, PatrocineProducts.getOneTimeProduct()); // in-app
                }

                startActivity(i);
            }
        });

        // The value comes from resources, so it can differ by device configuration.
        if (this.getResources().getBoolean(PatrocineResources.bool.isSmall)) {
            findViewById(PatrocineResources.id.patrocine_finish_doll).setVisibility(View.GONE);
        }
    }
}
