package com.veldalor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.netease.nim.uikit.api.NimUIKit;
import com.netease.nimlib.sdk.NIMClient;
import com.veldalor.nim.config.preference.UserPreferences;
import com.veldalor.nim.login.LoginActivity;
import com.veldalor.nim.main.activity.MainActivity;
import com.veldalor.yckc.ui.FindPassActivity;
import com.veldalor.yckc.ui.RegisterActivity;
import com.veldalor.yckc.ui.UpdatePassActivity;
import com.veldalor.yckc.utils.CacheUtil;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

public class AccountTest extends AppTestBase {
    private final Context app = RuntimeEnvironment.getApplication();

    @Test
    public void sendCodeFromLoginScreen() {
        LoginActivity login = open(LoginActivity.class, null);
        click(login, R.id.login_type_switch);
        click(login, R.id.login_auth_get);
        assertEquals("请输入手机号", ShadowToast.getTextOfLatestToast());

        type(login, R.id.login_phone, WORKER);
        click(login, R.id.login_auth_get);
        TextView get = login.findViewById(R.id.login_auth_get);
        await(() -> backend.codeFor(WORKER) != null && get.getText().toString().startsWith("已发送("));
        assertFalse(get.isEnabled());
    }

    @Test
    public void passwordLoginSignsInAndRemembersPhoneOnly() {
        login(WORKER, "worker123");
        assertEquals(WORKER, CacheUtil.readUserInfo(app, "mobile"));
        assertEquals("0", CacheUtil.readUserInfo(app, "userType"));
        assertEquals("worker01", NimUIKit.getAccount());
        assertEquals("worker01", app.getSharedPreferences("Demo", Context.MODE_PRIVATE).getString("account", null));
        assertEquals("imtoken-worker01", app.getSharedPreferences("Demo", Context.MODE_PRIVATE).getString("token", null));
        assertNotNull(UserPreferences.getStatusConfig());

        LoginActivity again = open(LoginActivity.class, null);
        assertEquals(WORKER, ((EditText) again.findViewById(R.id.login_phone)).getText().toString());
        assertEquals("", ((EditText) again.findViewById(R.id.login_password)).getText().toString());
        assertNull(CacheUtil.readUserInfo(app, "password"));
    }

    @Test
    public void wrongPasswordShowsBackendMessage() {
        LoginActivity login = open(LoginActivity.class, null);
        type(login, R.id.login_phone, WORKER);
        type(login, R.id.login_password, "wrong-pass");
        click(login, R.id.login);
        await(() -> "密码错误".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        assertFalse(login.isFinishing());
    }

    @Test
    public void codeLogin() {
        LoginActivity login = open(LoginActivity.class, null);
        click(login, R.id.login_type_switch);
        assertEquals(View.VISIBLE, login.findViewById(R.id.login_auth_container).getVisibility());
        assertEquals(View.GONE, login.findViewById(R.id.login_password_container).getVisibility());
        type(login, R.id.login_phone, REVIEWER);
        click(login, R.id.login_auth_get);
        await(() -> backend.codeFor(REVIEWER) != null);
        type(login, R.id.login_auth, backend.codeFor(REVIEWER));
        click(login, R.id.login);
        next(MainActivity.class);
        assertEquals("review01", NimUIKit.getAccount());
        assertEquals("1", CacheUtil.readUserInfo(app, "userType"));
    }

    @Test
    public void registerChecksItsFields() {
        RegisterActivity register = open(RegisterActivity.class, null);
        registerRefuses(register, "请输入用户名");
        type(register, R.id.register_name, "王五");
        registerRefuses(register, "请输入手机号");
        type(register, R.id.register_phone, "13700000003");
        registerRefuses(register, "请输入密码");
        type(register, R.id.register_password, "short");
        registerRefuses(register, "密码长度在8-16位");
        type(register, R.id.register_password, "secret123");
        registerRefuses(register, "请再次输入新密码");
        type(register, R.id.register_password_again, "secret124");
        registerRefuses(register, "两次密码输入不一致");
        type(register, R.id.register_password_again, "secret123");
        registerRefuses(register, "请输入验证码");
    }

    private static void registerRefuses(RegisterActivity register, String toast) {
        click(register, R.id.register);
        assertEquals(toast, ShadowToast.getTextOfLatestToast());
        assertFalse(register.isFinishing());
    }

    @Test
    public void registerThenLogin() {
        click(open(LoginActivity.class, null), R.id.login_register);
        RegisterActivity register = next(RegisterActivity.class);
        type(register, R.id.register_name, "王五");
        type(register, R.id.register_phone, "13700000003");
        type(register, R.id.register_password, "secret123");
        type(register, R.id.register_password_again, "secret123");
        click(register, R.id.register_auth_get);
        await(() -> backend.codeFor("13700000003") != null);
        type(register, R.id.register_auth, backend.codeFor("13700000003"));
        click(register, R.id.register);
        await(register::isFinishing);
        assertEquals("注册成功", ShadowToast.getTextOfLatestToast());

        login("13700000003", "secret123");
        assertEquals("u13700000003", NimUIKit.getAccount());
    }

    @Test
    public void findPasswordThenUpdateIt() {
        click(open(LoginActivity.class, null), R.id.login_forget_password);
        FindPassActivity find = next(FindPassActivity.class);
        type(find, R.id.find_pass_phone, WORKER);
        click(find, R.id.find_pass_auth_get);
        await(() -> backend.codeFor(WORKER) != null);
        type(find, R.id.find_pass_auth, "000000".equals(backend.codeFor(WORKER)) ? "111111" : "000000");
        click(find, R.id.find_pass_next);
        await(() -> "验证码错误".equals(ShadowToast.getTextOfLatestToast()));
        type(find, R.id.find_pass_auth, backend.codeFor(WORKER));
        click(find, R.id.find_pass_next);

        UpdatePassActivity update = next(UpdatePassActivity.class);
        assertEquals(WORKER, update.getIntent().getStringExtra("phone"));
        type(update, R.id.update_pass_new_pass, "newpass123");
        click(update, R.id.update_pass_confirm);
        next(LoginActivity.class);

        LoginActivity old = open(LoginActivity.class, null);
        type(old, R.id.login_phone, WORKER);
        type(old, R.id.login_password, "worker123");
        click(old, R.id.login);
        await(() -> "密码错误".equals(ShadowToast.getTextOfLatestToast()));
        login(WORKER, "newpass123");
        assertEquals("worker01", NimUIKit.getAccount());
    }

    @Test
    public void kickedOutShowsNoticeAtLogin() {
        login(WORKER, "worker123");
        NIMClient.kickOut(4);
        next(LoginActivity.class);
        assertNull(NimUIKit.getAccount());
        AlertDialog notice = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(notice.isShowing());
        assertTrue(shadowOf(notice).getMessage().toString().contains("电脑端"));
    }
}
