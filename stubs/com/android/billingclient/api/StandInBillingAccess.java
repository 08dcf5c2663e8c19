// Part of the plain Play Billing stand-in (stubs/unnamed/PlayBillingClient.kt): it sits in the
// library's package to build ProductDetails from JSON and to read the ids in the request objects.
package com.android.billingclient.api;

import java.util.ArrayList;
import java.util.List;

public final class StandInBillingAccess {
    private StandInBillingAccess() {}

    public static ProductDetails productDetails(String json) {
        try {
            return new ProductDetails(json);
        } catch (org.json.JSONException e) {
            throw new IllegalArgumentException(e);
        }
    }

    public static List<String> productIds(QueryProductDetailsParams params) {
        List<String> ids = new ArrayList<>();
        for (Object product : params.zza()) {
            ids.add(((QueryProductDetailsParams.Product) product).zza());
        }
        return ids;
    }

    public static String productId(BillingFlowParams params) {
        for (Object item : params.zzh()) {
            ProductDetails details = ((BillingFlowParams.ProductDetailsParams) item).zza();
            if (details != null) return details.getProductId();
        }
        return null;
    }
}
