/*
 * Callback with one method for a string result and one for a VolleyError.
 */
package com.zendanix.constellation.utils.callback;

import com.android.volley.VolleyError;

public interface VolleyStringCallback {
    void onSuccess(String res);

    void onFailure(VolleyError error);
}
