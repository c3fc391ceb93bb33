/*
 * Password reset screen that takes the phone number from the launching Intent's "phone" extra and
 * a new password from the form. confirm validates locally, shows a loading dialog and sends the
 * update. The async callback hides the dialog before acting on the response code.
 */
package com.veldalor.yckc.ui;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.veldalor.R;
import com.veldalor.nim.login.LoginActivity;
import com.veldalor.yckc.model.res.ResUpdatePwd;
import com.veldalor.yckc.netservice.ReqCallback;
import com.veldalor.yckc.netservice.ReqUtil;
import com.veldalor.yckc.utils.ToastUtil;

public class UpdatePassActivity extends BaseActivity {
    @BindView(R.id.update_pass_new_pass)
    EditText mNewPassET;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_update_pass);
        ButterKnife.bind(this);
        init();
    }

    private void init() {
        setTitle("修改密码");
    }

    @OnClick(R.id.update_pass_confirm)
    public void confirm(View view) {
        // Null when the Intent has no "phone" extra; the value is passed on unchanged.
        String phoneNum = getIntent().getStringExtra("phone");
        String newPass = mNewPassET.getText().toString().trim();
        // An empty entry is ignored without a toast; anything under 8 characters gets one.
        if (TextUtils.isEmpty(newPass)) {
            return;
        }
        if (newPass.length() < 8) {
            ToastUtil.show(mContext, "密码长度在8-16位");
            return;
        }
        showLoading("正在处理..");
        ReqUtil.getAppServices().updatePwd(phoneNum, newPass).enqueue(new ReqCallback<ResUpdatePwd>(mContext) {
            @Override
            protected void onCallFinish(ResUpdatePwd resUpdatePwd) {
                hideLoading();
                // Code 0 shows the server message, or a default success text when it is empty,
                // then opens login and closes this screen.
                if (resUpdatePwd.getCode() == 0) {
                    ToastUtil.show(mContext, TextUtils.isEmpty(resUpdatePwd.getMsg())?"设置成功":resUpdatePwd.getMsg());
                    LoginActivity.start(mContext);//重新登录
                    finish();
                }
            }
        });
    }
}
