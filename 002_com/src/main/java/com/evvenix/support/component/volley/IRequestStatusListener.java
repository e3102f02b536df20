/*
 * Contract a dao uses to report the start, parsed success and failure of each request, keyed by
 * the caller's request code.
 */
package com.evvenix.support.component.volley;

import com.evvenix.bean.BaseBean;

/**
 * Status of a dao request. requestCode is the number the caller gave the dao method, so one
 * listener can tell several requests apart.
 */
public interface IRequestStatusListener {

    void onStart(int requestCode);

    void onSuccess(int requestCode, BaseBean bean);

    void onError(VolleyError error, int requestCode);
}
