/*
 * Result callback for account calls: success carries a Bundle, and failure and error each carry a
 * message.
 */
package com.talnenix.commonsdk.base.listener;

import android.os.Bundle;

/**
 * 登录、注册、用户信息等接口的结果回调
 */
public interface MyCallBackLitener {
    void onSuccess(Bundle bundle);

    void onFailed(String msg);

    void onError(String msg);
}
