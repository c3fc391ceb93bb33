package com.veldalor.yckc.ui;

import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.widget.EditText;
import android.widget.TextView;

import com.veldalor.R;
import com.veldalor.yckc.model.res.ResAuthCode;
import com.veldalor.yckc.model.res.ResCheckPhoneAndAuth;
import com.veldalor.yckc.netservice.ReqCallback;
import com.veldalor.yckc.netservice.ReqUtil;
import com.veldalor.yckc.utils.ToastUtil;

/**
 * 找回密码：验证手机号和验证码后进入修改密码
 */
public class FindPassActivity extends BaseActivity {
    private EditText mPhoneET;
    private EditText mAuthET;
    private TextView mAuthGetTV;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_find_pass);
        setTitle("找回密码");
        mPhoneET = findViewById(R.id.find_pass_phone);
        mAuthET = findViewById(R.id.find_pass_auth);
        mAuthGetTV = findViewById(R.id.find_pass_auth_get);
        mAuthGetTV.setOnClickListener(v -> getAuth());
        findViewById(R.id.find_pass_next).setOnClickListener(v -> next());
    }

    private void getAuth() {
        String phoneNum = mPhoneET.getText().toString().trim();
        if (TextUtils.isEmpty(phoneNum)) {
            ToastUtil.show(mContext, "请输入手机号");
            return;
        }
        mAuthGetTV.setEnabled(false);
        new CountDownTimer(60 * 1000, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                mAuthGetTV.setText("已发送(" + millisUntilFinished / 1000 + ")");
            }

            @Override
            public void onFinish() {
                mAuthGetTV.setText("获取验证码");
                mAuthGetTV.setEnabled(true);
            }
        }.start();
        ReqUtil.getAppServices().getAuthCode(phoneNum).enqueue(new ReqCallback<ResAuthCode>(mContext) {
            @Override
            protected void onCallFinish(ResAuthCode resAuthCode) {
                if (resAuthCode != null) {
                    ToastUtil.show(mContext, resAuthCode.getMsg());
                }
            }
        });
    }

    private void next() {
        final String phoneNum = mPhoneET.getText().toString().trim();
        String authCode = mAuthET.getText().toString().trim();
        if (TextUtils.isEmpty(phoneNum)) {
            ToastUtil.show(mContext, "请输入手机号");
            return;
        }
        if (TextUtils.isEmpty(authCode)) {
            ToastUtil.show(mContext, "请输入验证码");
            return;
        }
        showLoading("正在验证..");
        ReqUtil.getAppServices().checkPhoneAndAuth(phoneNum, authCode).enqueue(new ReqCallback<ResCheckPhoneAndAuth>(mContext) {
            @Override
            protected void onCallFinish(ResCheckPhoneAndAuth res) {
                hideLoading();
                if (res != null && res.getCode() == 0) {
                    startActivity(new Intent(mContext, UpdatePassActivity.class).putExtra("phone", phoneNum));
                    finish();
                }
            }
        });
    }
}
