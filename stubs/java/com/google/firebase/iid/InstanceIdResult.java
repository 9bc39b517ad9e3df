/* Stand-in for firebase-iid 17 (not served for this support-library app): only the members this app calls. */
package com.google.firebase.iid;

public interface InstanceIdResult {
    /**
     * No getId here, which Firebase's InstanceIdResult also declares.
     */
    String getToken();
}
