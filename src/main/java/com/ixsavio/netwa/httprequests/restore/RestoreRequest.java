/*
 * Fills the restore body: prepare turns the owned products into a list of productId and
 * purchaseToken maps and adds the ID token, and TokenRequest then sends the map.
 */
package com.ixsavio.netwa.httprequests.restore;

import com.ixsavio.netwa.billing.client.api.SkuDetails;
import com.ixsavio.netwa.httprequests.service.RequestService;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The parameters of a restore: the user's ID token and each owned purchase with its token.
 */
public class RestoreRequest extends RequestService {

    public void prepare(String idToken, List<SkuDetails> skus) {
        // Two owned SKUs, for example, give a list of two maps, each with productId and
        // purchaseToken; an empty list is sent as an empty JSON array.
        List<Map<String, String>> purchases = new ArrayList<>();
        for (SkuDetails sku : skus) {
            Map<String, String> purchase = new HashMap<>();
            purchase.put("productId", sku.getSku());
            purchase.put("purchaseToken", sku.getToken());
            purchases.add(purchase);
        }
        // Calling prepare again replaces both keys, while keys added by setParameters stay.
        parameters.put("userToken", idToken);
        parameters.put("purchases", purchases);
    }
}
