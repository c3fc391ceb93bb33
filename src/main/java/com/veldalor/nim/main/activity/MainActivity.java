package com.veldalor.nim.main.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;

import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.Observer;
import com.netease.nimlib.sdk.StatusCode;
import com.netease.nimlib.sdk.auth.AuthServiceObserver;
import com.veldalor.nim.login.LoginActivity;
import com.veldalor.nim.login.LogoutHelper;
import com.veldalor.yckc.ui.OrderListActivity;

/**
 * 主界面：工单列表，注销，以及被踢下线的处理
 */
public class MainActivity extends OrderListActivity {
    private static final int MENU_LOGOUT = 1;

    public static void start(Context context) {
        context.startActivity(new Intent(context, MainActivity.class));
    }

    private final Observer<StatusCode> userStatusObserver = code -> {
        if (code == StatusCode.KICKOUT) {
            onLogout(true);
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        NIMClient.getService(AuthServiceObserver.class).observeOnlineStatus(userStatusObserver, true);
    }

    @Override
    protected void onDestroy() {
        NIMClient.getService(AuthServiceObserver.class).observeOnlineStatus(userStatusObserver, false);
        super.onDestroy();
    }

    @Override
    protected boolean displayHomeAsUpEnabled() {
        return false;
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        menu.add(Menu.NONE, MENU_LOGOUT, Menu.NONE, "退出登录");
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == MENU_LOGOUT) {
            onLogout(false);
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    // 注销，回到登录界面
    private void onLogout(boolean kickOut) {
        LogoutHelper.logout();
        LoginActivity.start(this, kickOut);
        finish();
    }
}
