package com.tencent.ysdk.framework;

import android.graphics.Bitmap;
import android.text.TextUtils;
import android.widget.ImageView;

import com.tencent.ysdk.libware.thread.ThreadManager;
import com.tencent.ysdk.libware.ui.ImageDownloader;
import com.tencent.ysdk.module.user.UserApi;

import java.util.HashMap;
import java.util.Map;

/**
 * Stand-in for the SDK's cache of users' profiles (not in the tree): nickname and picture address
 * by openid, for this process. get answers the nickname; loadAvatar fetches the signed-in user's
 * picture off the main thread and shows it.
 */
public class UserInfoCache {
    private static final UserInfoCache instance = new UserInfoCache();
    private final Map<String, String[]> users = new HashMap<>();

    public static UserInfoCache getInstance() {
        return instance;
    }

    public synchronized void put(String openId, String nickName, String pictureUrl) {
        users.put(openId, new String[]{nickName, pictureUrl});
    }

    public synchronized String get(String openId) {
        String[] user = users.get(openId);
        return user == null ? null : user[0];
    }

    public void loadAvatar(final ImageView imageView) {
        final String[] user;
        synchronized (this) {
            user = users.get(UserApi.getInstance().getLoginRecord().open_id);
        }
        if (user == null || TextUtils.isEmpty(user[1])) {
            return;
        }
        ThreadManager.getInstance().submit(new Runnable() {
            @Override
            public void run() {
                final Bitmap avatar = ImageDownloader.download(user[1]);
                ThreadManager.getInstance().runOnMainThread(new Runnable() {
                    @Override
                    public void run() {
                        imageView.setImageBitmap(avatar);
                    }
                });
            }
        });
    }
}
