/*
 * Phone-number login screen that signs the user in to the app server with either a password or an
 * SMS code, then logs in to the NetEase IM service with the returned IM account and token. A
 * successful server response is cached through CacheUtil before the IM login starts. Only IM
 * success stores the account and token in Preferences, applies notification settings, opens
 * MainActivity and finishes this screen. On creation it requests storage permissions and may show
 * a kick-out notice, and on every resume the cached phone and password refill the fields. A shared
 * Timer drives the resend countdown on the code button.
 */
package com.veldalor.nim.login;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.veldalor.DemoCache;
import com.veldalor.R;
import com.veldalor.nim.config.preference.Preferences;
import com.veldalor.nim.config.preference.UserPreferences;
import com.veldalor.nim.main.activity.MainActivity;
import com.veldalor.yckc.model.res.ResAuthCode;
import com.veldalor.yckc.model.res.ResUser;
import com.veldalor.yckc.netservice.ReqCallback;
import com.veldalor.yckc.netservice.ReqUtil;
import com.veldalor.yckc.ui.BaseActivity;
import com.veldalor.yckc.ui.FindPassActivity;
import com.veldalor.yckc.ui.RegisterActivity;
import com.veldalor.yckc.utils.CacheUtil;
import com.veldalor.yckc.utils.ToastUtil;
import com.netease.nim.uikit.api.NimUIKit;
import com.netease.nim.uikit.common.ui.dialog.EasyAlertDialogHelper;
import com.netease.nim.uikit.common.util.log.LogUtil;
import com.netease.nim.uikit.support.permission.MPermission;
import com.netease.nim.uikit.support.permission.annotation.OnMPermissionDenied;
import com.netease.nim.uikit.support.permission.annotation.OnMPermissionGranted;
import com.netease.nim.uikit.support.permission.annotation.OnMPermissionNeverAskAgain;
import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.RequestCallback;
import com.netease.nimlib.sdk.StatusBarNotificationConfig;
import com.netease.nimlib.sdk.auth.AuthService;
import com.netease.nimlib.sdk.auth.LoginInfo;

import java.util.Timer;
import java.util.TimerTask;

public class LoginActivity extends BaseActivity implements View.OnKeyListener {

    /**
     * Intent extra key; a true value means the screen was opened after another client kicked this
     * session, which makes onParseIntent show a dialog.
     */
    private static final String KICK_OUT = "KICK_OUT";
    private static final String TAG = LoginActivity.class.getSimpleName();
    @BindView(R.id.login_phone)
    EditText mPhoneET;
    @BindView(R.id.login_password)
    EditText mPasswordET;
    @BindView(R.id.login_auth)
    EditText mAuthET;
    @BindView(R.id.login_auth_get)
    TextView mAuthGetTV;
    @BindView(R.id.login_forget_password)
    TextView mForgetPasswordTV;
    @BindView(R.id.login_register)
    TextView mRegisterTV;
    @BindView(R.id.login_password_container)
    LinearLayout mPasswordContainerLL;
    @BindView(R.id.login_auth_container)
    LinearLayout mAuthContainerLL;
    /**
     * Daemon timer, because of the true argument, so its thread does not keep the process alive;
     * it is cancelled in onDestroy and accepts no tasks after that.
     */
    private Timer mTimer = new Timer(true);
    private TimerTask mCountTask;
    /**
     * Seconds left before the code button is enabled again; it is read and written only on the UI
     * thread inside the countdown, and reset to 60 when it reaches 0.
     */
    private int mSeconds = 60;

    public static void start(Context context) {
        start(context, false);
    }

    /**
     * CLEAR_TOP with SINGLE_TOP removes activities above an existing LoginActivity in the task and
     * reuses that instance instead of stacking a new one.
     */
    public static void start(Context context, boolean kickOut) {
        final Intent intent = new Intent(context, LoginActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        intent.putExtra(KICK_OUT, kickOut);
        context.startActivity(intent);
    }

    @Override
    protected boolean displayHomeAsUpEnabled() {
        return false;
    }

    @Override
    public boolean onKey(View v, int keyCode, KeyEvent event) {
        // Returning false leaves every key event to the default handling.
        return false;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);
        // Binding must follow setContentView, because the views are looked up in the layout
        // inflated there.
        ButterKnife.bind(this);
        // 请求存储权限
        requestBasicPermission();
        // 解析intent
        onParseIntent();
    }

    /**
     * 基本权限管理
     */

    private final int BASIC_PERMISSION_REQUEST_CODE = 110;

    /**
     * Both are requested together under code 110, and the annotated callbacks below match results
     * by that same code.
     */
    private final String[] BASIC_PERMISSIONS = new String[]{
            Manifest.permission.WRITE_EXTERNAL_STORAGE,
            Manifest.permission.READ_EXTERNAL_STORAGE,
    };

    private void requestBasicPermission() {
        MPermission.with(LoginActivity.this)
                .setRequestCode(BASIC_PERMISSION_REQUEST_CODE)
                .permissions(BASIC_PERMISSIONS)
                .request();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions,
                                           int[] grantResults) {
        // Hands the result to MPermission, which calls whichever method is annotated for this
        // request code and outcome.
        MPermission.onRequestPermissionsResult(this, requestCode, permissions, grantResults);
    }

    @OnMPermissionGranted(BASIC_PERMISSION_REQUEST_CODE)
    public void onBasicPermissionSuccess() {
    }

    @OnMPermissionDenied(BASIC_PERMISSION_REQUEST_CODE)
    @OnMPermissionNeverAskAgain(BASIC_PERMISSION_REQUEST_CODE)
    public void onBasicPermissionFailed() {
        Toast.makeText(this, "授权失败", Toast.LENGTH_SHORT).show();
    }

    private void onParseIntent() {
        // The default false covers intents started without the extra, such as those from
        // start(Context).
        if (getIntent().getBooleanExtra(KICK_OUT, false)) {
            int type = NIMClient.getService(AuthService.class).getKickedClientType();
            String client;
            // Maps the kicked client type to a label for the dialog: 4 and 64 give the desktop
            // label, 16 web and 32 server, and any other value falls back to the mobile label.
            switch (type) {
                case 4:
                case 64:
                    client = "电脑端";
                    break;
                case 16:
                    client = "网页端";
                    break;
                case 32:
                    client = "服务端";
                    break;
                default:
                    client = "移动端";
                    break;
            }
            EasyAlertDialogHelper.showOneButtonDiolag(LoginActivity.this, getString(R.string.kickout_notify),
                    String.format(getString(R.string.kickout_content), client), getString(R.string.ok), true, null);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();

        // Runs on every return to the foreground, so a cached value overwrites whatever was typed;
        // a null entry leaves its field unchanged.
        Object phone = CacheUtil.readUserInfo(mContext, "mobile");
        Object password = CacheUtil.readUserInfo(mContext, "password");

        if (phone != null) {
            mPhoneET.setText(phone.toString());
        }

        if (password != null) {
            mPasswordET.setText(password.toString());
        }
    }

    @OnClick(R.id.login_type_switch)
    public void switchType(TextView tv) {
        String text = tv.getText().toString();
        // The switch label names the mode it leads to, so the text doubles as state: tapping
        // "验证码登录" shows the code field and relabels the switch "密码登录", and the reverse. Text
        // matching neither label changes nothing. login later reads the mode from the password
        // container's visibility.
        if ("验证码登录".equals(text)) {
            tv.setText("密码登录");
            mPasswordContainerLL.setVisibility(View.GONE);
            mAuthContainerLL.setVisibility(View.VISIBLE);
        } else if ("密码登录".equals(text)) {
            tv.setText("验证码登录");
            mPasswordContainerLL.setVisibility(View.VISIBLE);
            mAuthContainerLL.setVisibility(View.GONE);
        }
    }

    @OnClick(R.id.login_forget_password)
    public void forgetPassword(TextView tv) {
        startActivity(new Intent(this, FindPassActivity.class));
    }

    @OnClick(R.id.login_auth_get)
    public void getAuth(TextView tv) {
        final String phone = mPhoneET.getText().toString();
        if (TextUtils.isEmpty(phone)) {
            ToastUtil.show(mContext, "请输入手机号");
            return;
        }

        // The button stays disabled until the countdown ends, which stops a second tap from
        // scheduling another task on the shared timer.
        mAuthGetTV.setEnabled(false);

        // 计数
        mCountTask = new TimerTask() {
            @Override
            public void run() {
                // TimerTask runs on the timer thread, so the view updates and the mSeconds changes
                // are posted to the UI thread.
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // With delay 0 and a period of 1000 ms, the first tick shows 59 at once.
                        // The tick after the one that shows 0 cancels the task, resets the count
                        // to 60 and enables the button, about 60 seconds after the tap.
                        if (mSeconds == 0) {
                            mCountTask.cancel();
                            mSeconds = 60;
                            mAuthGetTV.setText("获取验证码");
                            mAuthGetTV.setEnabled(true);
                        } else {
                            mSeconds--;
                            mAuthGetTV.setText("已发送(" + mSeconds + ")");
                        }
                    }
                });
            }
        };
        mTimer.schedule(mCountTask, 0, 1000);

        // 发送网络请求
        ReqUtil.getAppServices().getAuthCode(phone)
                .enqueue(new ReqCallback<ResAuthCode>(mContext) {
                    @Override
                    protected void onCallFinish(ResAuthCode resAuthCode) {
                        // Shows the server message as it is; concatenating with "" prints "null"
                        // when the message is null.
                        ToastUtil.show(mContext, "" + resAuthCode.getMsg());
                    }
                });
    }

    @OnClick(R.id.login)
    public void login(View tv) {
        // 手机号
        final String phone = mPhoneET.getText().toString();
        if (TextUtils.isEmpty(phone)) {
            ToastUtil.show(mContext, "请输入手机号");
            return;
        }

        // 获取密码或验证码
        String password = "";
        String authCode = "";
        // A visible password container means password mode; otherwise a code is required. Only one
        // of password and authCode is filled, and the other is sent as an empty string.
        if(mPasswordContainerLL.getVisibility() == View.VISIBLE) {
            password = mPasswordET.getText().toString().trim();
            if(TextUtils.isEmpty(password)){
                ToastUtil.show(mContext, "请输入密码");
                return;
            }
        }else {
            authCode = mAuthET.getText().toString().trim();
            if(TextUtils.isEmpty(authCode)){
                ToastUtil.show(mContext, "请输入验证码");
                return;
            }
        }

        showLoading("正在登录..");
        // In code mode password is "", so finalPass becomes null and the user is cached without a
        // password.
        final String finalPass = TextUtils.isEmpty(password) ? null : password;
        ReqUtil.getAppServices().login(phone, password, authCode)
                .enqueue(new ReqCallback<ResUser>(mContext) {
                    @Override
                    protected void onCallFinish(ResUser resUser) {
                        // Code 0 counts as success; for any other code this callback only hides
                        // the loading dialog.
                        if (resUser.getCode() == 0) {
                            ResUser.User user = resUser.getUser();
                            user.setToken(user.getToken());
                            user.setPassword(finalPass);
                            // The user is cached before the IM login, so it stays cached even if
                            // that login fails. The loading dialog stays up until a callback of
                            // the private login hides it.
                            CacheUtil.editUserInfo(mContext, user);
                            // 云信登录
                            login(user.getAccid(), user.getImtoken());
                        }else {
                            hideLoading();
                        }
                    }
                });
    }

    @OnClick(R.id.login_register)
    public void register(View tv) {
        startActivity(new Intent(this, RegisterActivity.class));
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stops the countdown so that no tick touches views after destruction.
        mTimer.cancel();
    }

    /**
     * 用户登录
     *
     * @param account
     * @param token
     */
    private void login(final String account, final String token) {
        // Second stage of login, using the IM account and token from the app server response; each
        // of the three callbacks hides the loading dialog shown by the button handler.
        NimUIKit.login(new LoginInfo(account, token), new RequestCallback<LoginInfo>() {
            @Override
            public void onSuccess(LoginInfo param) {
                // 解除加载框
                hideLoading();
                LogUtil.i(TAG, "login success");

                // The account and token are recorded only here, after IM success, so a failed IM
                // login leaves Preferences unchanged.
                DemoCache.setAccount(account);
                saveLoginInfo(account, token);

                // 初始化消息提醒配置
                initNotificationConfig();

                // 进入主界面
                MainActivity.start(mContext);
                // Finishing after MainActivity starts takes the login screen off the back stack.
                finish();
            }

            @Override
            public void onFailed(int code) {
                // 解除加载框
                hideLoading();
                // 302 and 404 share the login_failed message; any other code is shown raw in the
                // toast.
                if (code == 302 || code == 404) {
                    Toast.makeText(LoginActivity.this, R.string.login_failed, Toast.LENGTH_SHORT).show();
                } else {
                    Toast.makeText(LoginActivity.this, "登录失败: " + code, Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onException(Throwable exception) {
                // 解除加载框
                hideLoading();
                Toast.makeText(LoginActivity.this, R.string.login_exception, Toast.LENGTH_LONG).show();
            }
        });
    }

    private void initNotificationConfig() {
        // The stored toggle is applied first, then the status bar config.
        NIMClient.toggleNotification(UserPreferences.getNotificationToggle());
        StatusBarNotificationConfig config = UserPreferences.getStatusConfig();
        // When no config has been saved yet, the DemoCache default is saved, so later logins read
        // it from UserPreferences.
        if (config == null) {
            config = DemoCache.getNotificationConfig();
            UserPreferences.setStatusConfig(config);
        }
        NIMClient.updateStatusBarNotificationConfig(config);
    }

    private void saveLoginInfo(final String account, final String token) {
        Preferences.saveUserAccount(account);
        Preferences.saveUserToken(token);
    }
}
