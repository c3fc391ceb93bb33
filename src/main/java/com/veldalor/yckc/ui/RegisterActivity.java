/*
 * Registration screen that collects a name, a phone number, a password entered twice and an SMS
 * code. getAuth requests the code and starts a one-second countdown on the shared daemon mTimer.
 * Each tick posts a label update to the UI thread, sharing mSeconds between ticks. register
 * validates the fields in order and sends the request asynchronously. onDestroy cancels mTimer so
 * no tick outlives the screen.
 */
package com.veldalor.yckc.ui;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.veldalor.R;
import com.veldalor.yckc.model.res.ResAuthCode;
import com.veldalor.yckc.model.res.ResRegister;
import com.veldalor.yckc.netservice.ReqCallback;
import com.veldalor.yckc.netservice.ReqUtil;
import com.veldalor.yckc.utils.ToastUtil;

import java.util.Timer;
import java.util.TimerTask;

public class RegisterActivity extends BaseActivity {
    @BindView(R.id.register_name)
    EditText mNameET;

    @BindView(R.id.register_phone)
    EditText mPhoneET;

    @BindView(R.id.register_password)
    EditText mPasswordET;

    @BindView(R.id.register_password_again)
    EditText mPasswordAgainET;
    @BindView(R.id.register_auth)
    EditText mAuthET;
    @BindView(R.id.register_auth_get)
    TextView mAuthGetTV;
    /**
     * Passing true makes this a daemon timer, so its thread does not keep the process alive; every
     * countdown started on this screen uses it.
     */
    private Timer mTimer=new Timer(true);
    private TimerTask mCountTask;
    /**
     * Seconds left in the current countdown; it is only read and changed inside the runnable
     * posted to the UI thread.
     */
    private int mSeconds=60;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_register);
        ButterKnife.bind(this);
        setTitle("注册");
    }


    @OnClick(R.id.register_auth_get)
    public void getAuth(TextView tv){
        String phoneNum=mPhoneET.getText().toString();
        if(TextUtils.isEmpty(phoneNum)){
            ToastUtil.show(mContext,"请输入手机号");
            return;
        }
        // Disabling the button before scheduling keeps a second click from starting an overlapping
        // countdown while this one runs.
        mAuthGetTV.setEnabled(false);
        mCountTask=new TimerTask() {
            @Override
            public void run() {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // Trace: the first tick runs at once and shows 59, the sixtieth shows 0,
                        // and the sixty-first lands here, so the button re-enables about 60 s
                        // after the click.
                        if(mSeconds==0){
                            mCountTask.cancel();
                            mSeconds=60;
                            mAuthGetTV.setText("获取验证码");
                            mAuthGetTV.setEnabled(true);
                        }else {
                            mAuthGetTV.setText("已发送("+(--mSeconds)+")");
                        }
                    }
                });
            }
        }; //每1s执行一次
        mTimer.schedule(mCountTask,0,1000);
        // The countdown runs whatever the outcome of this request; only the server's message is
        // shown.
        ReqUtil.getAppServices().getAuthCode(phoneNum).enqueue(new ReqCallback<ResAuthCode>(mContext) {
            @Override
            protected void onCallFinish(ResAuthCode resAuthCode) {
                ToastUtil.show(mContext,""+resAuthCode.getMsg());
            }
        });
    }

    @OnClick(R.id.register)
    public void register(TextView textView){
        String name=mNameET.getText().toString().trim();
        String phoneNum=mPhoneET.getText().toString().trim();
        String password=mPasswordET.getText().toString().trim();
        String passwordAgain=mPasswordAgainET.getText().toString().trim();
        String authCode=mAuthET.getText().toString().trim();
        // Checks stop at the first failure, so the user sees one toast at a time; the trimmed
        // password needs at least 8 characters, e.g. "abcd1234" passes.
        if(TextUtils.isEmpty(name)){
            ToastUtil.show(mContext,"请输入用户名");
            return;
        }
        if(TextUtils.isEmpty(phoneNum)){
            ToastUtil.show(mContext,"请输入手机号");
            return;
        }

        if(TextUtils.isEmpty(password)){
            ToastUtil.show(mContext,"请输入密码");
            return;
        }
        if(password.length()<8){
            ToastUtil.show(mContext,"密码长度在8-16位");
            return;
        }
        if(TextUtils.isEmpty(passwordAgain)){
            ToastUtil.show(mContext,"请再次输入新密码");
            return;
        }
        if(!password.equals(passwordAgain)){
            ToastUtil.show(mContext,"两次密码输入不一致");
            return;
        }
        if(TextUtils.isEmpty(authCode)){
            ToastUtil.show(mContext, "请输入验证码");
            return;
        }
        // Response code 0 shows the server message and closes the screen; any other code leaves
        // the form open.
        ReqUtil.getAppServices().register(name,phoneNum,password,authCode).enqueue(new ReqCallback<ResRegister>(mContext) {
            @Override
            protected void onCallFinish(ResRegister resRegister) {
                hideLoading();
                if(resRegister.getCode()==0){
                    ToastUtil.show(mContext,resRegister.getMsg());
                    finish();
                }
            }
        });

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancelling the timer stops pending ticks from touching views of a destroyed activity.
        mTimer.cancel();
    }
}
