/*
 * Base Retrofit callback that funnels replies into onCallFinish and shows errors as toasts. A
 * reply with a body is logged, passed on, and then its code is checked, while a network failure
 * passes null. A reply without a body, as Retrofit gives for non-2xx status, only shows a toast
 * and skips onCallFinish.
 */
package com.veldalor.yckc.netservice;

import android.content.Context;

import com.veldalor.yckc.model.res.ResBase;
import com.veldalor.yckc.utils.LogUtil;
import com.veldalor.yckc.utils.ToastUtil;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public abstract class ReqCallback<T extends ResBase> implements Callback<T> {

    private Context mContext;

    public ReqCallback(Context context){
        mContext  = context;
    }

    @Override
    public void onResponse(Call<T> call, Response<T> response) {

        if(response == null || response.body() == null){
            ToastUtil.show(mContext,"抱歉，服务正在维护");
        }else{
            LogUtil.log_e(getClass(), response.body().toString());
            T resBase = response.body();
            // This runs before the code check, so subclasses also receive non-zero codes and must
            // test getCode themselves.
            onCallFinish(resBase);

            //判断统一异常
            switch (resBase.getCode()){
               case 0:
                   break;
                   default:
                       // A null msg shows as the text "null" through string concatenation.
                       ToastUtil.show(mContext,""+resBase.getMsg());
                       break;
            }

        }
    }

    @Override
    public void onFailure(Call<T> call, Throwable t) {
        // Subclasses must handle a null argument here.
        onCallFinish(null);
        LogUtil.log_e(getClass(), t.getMessage()+"");
        ToastUtil.show(mContext,"网络错误");
    }

    protected abstract void onCallFinish(T response);
}
