/*
 * Holds a request's body as a mutable string-keyed map; setParameters writes the three verify
 * fields.
 */
package com.ixsavio.netwa.httprequests.service;

import java.util.HashMap;
import java.util.Map;

/**
 * The parameters a request sends, as its JSON body.
 */
public class RequestService {

    /**
     * getParameters hands out this map itself, so callers and subclasses all share one instance.
     */
    protected final Map<String, Object> parameters = new HashMap<>();

    public void setParameters(String productId, String userToken, String purchaseToken) {
        parameters.put("productId", productId);
        parameters.put("userToken", userToken);
        parameters.put("purchaseToken", purchaseToken);
    }

    public Map<String, Object> getParameters() {
        return parameters;
    }
}
