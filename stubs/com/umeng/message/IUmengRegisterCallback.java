/*
 * Stand-in for the com.umeng push SDK (not served by the registry): the registration callback.
 */
package com.umeng.message;

public interface IUmengRegisterCallback {
    void onSuccess(String deviceToken);

    void onFailure(String s, String s1);
}
