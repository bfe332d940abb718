/*
 * what echoes the request code the caller passed to HttpManager.
 */
package com.sy.sdk.able;

import com.sy.sdk.model.ResultItem;

/**
 * 网络请求回调，在主线程调用
 */
public interface RequestCallback {
    void onSuccess(int what, ResultItem resultItem);

    void onError(int what, String error);
}
