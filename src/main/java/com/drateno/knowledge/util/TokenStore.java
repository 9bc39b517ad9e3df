/*
 * Process-wide holder for a single pending Article keyed by a counter. storeRequest replaces the
 * held article and returns the next id, and getRequest returns it only for the latest id.
 */
package com.drateno.knowledge.util;

import com.drateno.knowledge.model.Article;

public class TokenStore {
    private static TokenStore mInstance;
    private int count = 0;

    private Article pendingRequest;

    synchronized public static TokenStore getInstance() {
        if (mInstance == null) {
            mInstance = new TokenStore();
        }

        return mInstance;
    }

    public int storeRequest(Article request) {
        pendingRequest = request;
        // The first call returns 1; each later call makes earlier ids return null from getRequest.
        return ++count;
    }

    public Article getRequest(int requestId) {
        Article request = null;
        if (requestId == count) {
            request = pendingRequest;
        }

        return request;
    }
}
