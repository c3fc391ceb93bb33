package com.netease.nim.uikit.api;

import android.content.Context;
import android.text.TextUtils;

import com.netease.nim.uikit.common.util.log.LogUtil;
import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.RequestCallback;
import com.netease.nimlib.sdk.auth.LoginInfo;

/**
 * Stand-in for the IM UI kit (not served here): signs in and out through the NIMClient stand-in,
 * and opens a chat session by logging it, as there is no chat screen here.
 */
public class NimUIKit {
    private static final String TAG = "NimUIKit";

    public static void login(LoginInfo loginInfo, RequestCallback<LoginInfo> callback) {
        if (TextUtils.isEmpty(loginInfo.getAccount()) || TextUtils.isEmpty(loginInfo.getToken())) {
            callback.onFailed(302);
            return;
        }
        NIMClient.setAccount(loginInfo.getAccount());
        callback.onSuccess(loginInfo);
    }

    public static void logout() {
        NIMClient.setAccount(null);
    }

    public static String getAccount() {
        return NIMClient.getAccount();
    }

    public static void startP2PSession(Context context, String account) {
        // Only logs, whereas the UI kit opens a chat screen with this account.
        LogUtil.i(TAG, "P2P session with " + account);
    }
}
