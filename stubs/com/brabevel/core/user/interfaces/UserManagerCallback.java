/*
 * Stand-in for the indoor map SDK's implementation layer (the SDK maker's, not served): the answer of a user manager request.
 */
package com.brabevel.core.user.interfaces;

import com.brabevel.core.api.APIResponse;

public interface UserManagerCallback {
    void onResponse(APIResponse response);
}
