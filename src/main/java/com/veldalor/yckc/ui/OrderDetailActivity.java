/*
 * Shows one order's details and drives its workflow: load fetches the order by the id from the
 * launching intent, adds a video player for each attached video, and shows only the buttons that
 * fit the cached user type and the order state. Review and evaluation post their result to the
 * server, set RESULT_OK and reload. Recording runs a permission request, then starts the location
 * client and the system camera writing into a file; onActivityResult uploads that file and
 * saveOrderDetail posts its URL with the latest location fix, then finishes. mVideoFile, mLocation
 * and mAddress are saved and restored so this chain survives the activity being recreated while
 * the camera is open.
 */
package com.veldalor.yckc.ui;

import android.Manifest;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.FileProvider;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.veldalor.R;
import com.veldalor.yckc.model.res.ResCheckOrder;
import com.veldalor.yckc.model.res.ResGetAccid;
import com.veldalor.yckc.model.res.ResOrderDetail;
import com.veldalor.yckc.model.res.ResSaveOrderDetail;
import com.veldalor.yckc.model.res.ResSaveOrderEva;
import com.veldalor.yckc.model.res.ResUploadFile;
import com.veldalor.yckc.netservice.ReqCallback;
import com.veldalor.yckc.netservice.ReqUtil;
import com.veldalor.yckc.utils.CacheUtil;
import com.veldalor.yckc.utils.ToastUtil;
import com.veldalor.yckc.utils.VideoUtil;
import com.netease.nim.uikit.api.NimUIKit;

import fm.jiecao.jcvideoplayer_lib.JCVideoPlayerStandard;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

public class OrderDetailActivity extends BaseActivity {
    @BindView(R.id.order_detail_title)
    TextView mDetailTitleTV;
    @BindView(R.id.order_detail_videos)
    LinearLayout mVideosConatinerLL;
    @BindView(R.id.order_detail_check)
    Button mCheckBtn;
    @BindView(R.id.order_detail_evaluate)
    Button mEvaluateBtn;
    @BindView(R.id.order_detail_take_video)
    Button mTakeVideoBtn;

    @BindView(R.id.order_detail_communion)
    Button mCommunionBtn;
    @BindView(R.id.order_detail_complete)
    Button mCompleteBtn;
    @BindView(R.id.order_detail_evaluate_container)
    LinearLayout mEvaluateLL;
    @BindView(R.id.order_detail_evaluate_level)
    RatingBar mDetailLevelRB;
    @BindView(R.id.order_detail_evaluate_content)
    TextView mDetailContentTV;

    /**
     * Both dialogs are built on the first click and reused afterwards, so their listeners are
     * attached only once.
     */
    private Dialog mCheckDialog,mEveluateDialog;

    /**
     * Holds every player created by load so onPause can stop playback when the screen is left.
     */
    private List<JCVideoPlayerStandard> mVideoPlayerList=new ArrayList<>();
    private RatingBar mEvaluateLevelRB;
    private EditText mEvaluateContentET;
    /**
     * Set inside load from the intent extra and used by every later request (review, evaluation,
     * chat lookup, saving the video).
     */
    private Long mOrderId;

    private ResOrderDetail.OrderDetail mOrderDetail;

    private ResOrderDetail mResOrderDetail;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_order_detail);
        ButterKnife.bind(this);
        // Restores the camera target file and location fix before init, so a camera result
        // arriving after recreation can still be uploaded.
        if(savedInstanceState!=null){
            mVideoFile=(File)savedInstanceState.getSerializable("videoFile");
            mLocation=savedInstanceState.getString("location");
            mAddress=savedInstanceState.getString("address");
        }

        init();
    }

    private void init() {
        setTitle("详情");
        locationInit();
        load();
    }

    /**
     * Runs on first show and again after each successful review or evaluation, so it first hides
     * every action and rebuilds the view from the fresh response.
     */
    private void load() {
        mCheckBtn.setVisibility(View.GONE);
        mEvaluateBtn.setVisibility(View.GONE);
        mTakeVideoBtn.setVisibility(View.GONE);
        mCommunionBtn.setVisibility(View.GONE);
        mCompleteBtn.setVisibility(View.GONE);
        mEvaluateLL.setVisibility(View.GONE);
        showLoading("加载数据中..");
        // The id defaults to -1 when the intent carries no "orderId"; the assignment also stores
        // it for the other requests.
        ReqUtil.getAppServices().getOrderDetail(mOrderId=getIntent().getLongExtra("orderId",-1)).enqueue(new ReqCallback<ResOrderDetail>(mContext) {
            @Override
            protected void onCallFinish(ResOrderDetail res) {
                hideLoading();
                mOrderDetail=res.getAudOrder();
                if(mOrderDetail!=null){
                    mDetailTitleTV.setText(mOrderDetail.getOrderContent()+"");
                    // Clears players from a previous load so a reload does not stack duplicate
                    // videos.
                    mVideosConatinerLL.removeAllViews();

                    if (mOrderDetail!=null&&!mOrderDetail.getOrderAttrs().isEmpty()) {
                        // One params object is shared by all players: full width, 300 px tall, 10
                        // px apart.
                        LinearLayout.LayoutParams lllp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,300);
                        lllp.topMargin = 10;
                        for (ResOrderDetail.OrderDetail.OrderAttr orderAttr : mOrderDetail.getOrderAttrs()) {
                            JCVideoPlayerStandard jcVideoPlayerStandard = new JCVideoPlayerStandard(mContext);
                            jcVideoPlayerStandard.setLayoutParams(lllp);
                            jcVideoPlayerStandard.setUp(orderAttr.getOrderAttr(), 0, "");
                            mVideoPlayerList.add(jcVideoPlayerStandard);
                            mVideosConatinerLL.addView(jcVideoPlayerStandard);
                        }
                    }
                    String userType= CacheUtil.readUserInfo(mContext,"userType").toString();
                    String orderState=mOrderDetail.getState();
                    // Only user types "1" and "0" get a workflow button; for example type "0" with
                    // state "2" shows the take-video button, while type "1" with state "2" shows
                    // none of these three.
                    if("1".equals(userType)||"0".equals(userType)){
                        if("1".equals(orderState)&&"1".equals(userType)){
                            //待审核
                            mCheckBtn.setVisibility(View.VISIBLE);
                        }else if(("0".equals(orderState)||"2".equals(orderState))&&"0".equals(userType)){
                            //待完成
                            mTakeVideoBtn.setVisibility(View.VISIBLE);
                        }else if("3".equals(orderState)&&"0".equals(userType)){
                            //审核通过，待评价
                            mEvaluateBtn.setVisibility(View.VISIBLE);
                        }
                    }

                    //已完成
                    if("4".equals(orderState)){
                        // Completed orders show the stored evaluation; a null score is shown as
                        // zero stars.
                        mCompleteBtn.setVisibility(View.VISIBLE);
                        mCommunionBtn.setVisibility(View.VISIBLE);
                        mDetailLevelRB.setRating(mOrderDetail.getEvaluateScore()==null?0:mOrderDetail.getEvaluateScore());
                        mDetailContentTV.setText(mOrderDetail.getEvaluateDesc()+"");
                        mEvaluateLL.setVisibility(View.VISIBLE);
                    }

                    //聊天
                    mCommunionBtn.setVisibility(View.VISIBLE);
                }
            }
        });
    }

    /**
     * 审核
     * @param state 审核结果
     */
    private void checkOrder(String state){
        // On success the loading indicator stays up because load shows and hides its own; only the
        // failure branch hides it here.
        showLoading("正在处理..");
        ReqUtil.getAppServices().checkOrder(mOrderId,state).enqueue(new ReqCallback<ResCheckOrder>(mContext) {
            @Override
            protected void onCallFinish(ResCheckOrder resCheckOrder) {
                if(resCheckOrder.getCode()==0){
                    // Tells the launching screen that the order changed.
                    setResult(RESULT_OK);
                    load();
                }else{
                    hideLoading();
                }
            }
        });
    }

    @OnClick(R.id.order_detail_check)
    public void check(View view){
        // The neutral and positive buttons send states "2" and "3", which load then maps back to
        // take-video and evaluate buttons for user type "0".
        if(mCheckDialog==null){
            AlertDialog.Builder adb=new AlertDialog.Builder(this);
            adb.setNegativeButton("取消",null);
            adb.setNeutralButton("不通过", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialogInterface, int i) {
                    checkOrder("2");
                }
            });
            adb.setPositiveButton("通过", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialogInterface, int i) {
                    checkOrder("3");
                }
            });
            mCheckDialog=adb.create();
            // Keeps an outside tap from dismissing the choice; only the three buttons close it.
            mCheckDialog.setCanceledOnTouchOutside(false);
        }

        mCheckDialog.show();
    }

    @OnClick(R.id.order_detail_evaluate)
    public void evaluate(View view){
        // The rating bar and text field are kept in fields so the confirm listener reads their
        // values at the moment of tapping.
        if(mEveluateDialog==null){
            mEveluateDialog=new Dialog(mContext);
            View dialogContentView= LayoutInflater.from(mContext).inflate(R.layout.dialog_evaluate,null);

            mEvaluateLevelRB=dialogContentView.findViewById(R.id.evaluate_level);
            mEvaluateContentET=dialogContentView.findViewById(R.id.evaluate_content);
            dialogContentView.findViewById(R.id.evaluate_confirm).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    mEveluateDialog.dismiss();
                    showLoading("正在处理..");
                    // The rating is truncated to a whole number, so 3.5 stars is sent as 3.
                    int rat=(int)mEvaluateLevelRB.getRating();
                    String content=mEvaluateContentET.getText().toString().trim();
                    ReqUtil.getAppServices().saveOrderEva(mOrderId,rat,content).enqueue(new ReqCallback<ResSaveOrderEva>(mContext) {
                        @Override
                        protected void onCallFinish(ResSaveOrderEva resSaveOrderEva) {
                            if(resSaveOrderEva.getCode()==0){
                                setResult(RESULT_OK);
                                load();
                            }else{
                                hideLoading();
                            }
                        }
                    });
                }
            });

            dialogContentView.findViewById(R.id.evaluate_cancel).setOnClickListener((v)->{
                mEveluateDialog.dismiss();
            });
            mEveluateDialog.setContentView(dialogContentView);
            // Size is applied after setContentView so the window wraps the inflated layout.
            WindowManager.LayoutParams wmlp = mEveluateDialog.getWindow().getAttributes();
            wmlp.width = WindowManager.LayoutParams.WRAP_CONTENT;
            wmlp.height = WindowManager.LayoutParams.WRAP_CONTENT;
            mEveluateDialog.getWindow().setAttributes(wmlp);
            mEveluateDialog.setCanceledOnTouchOutside(false);
        }
        mEveluateDialog.show();
    }

    @OnClick(R.id.order_detail_take_video)
    public void takeVideo(View view){
        // Request code 1 is what onRequestPermissionsResult checks before starting the capture.
        ActivityCompat.requestPermissions(this,new String[]{
                Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.CAMERA,
                Manifest.permission.ACCESS_COARSE_LOCATION,
                Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE
        },1);
    }

    @OnClick(R.id.order_detail_communion)
    public void communion(View view){
        // Looks up the chat account of the other party for this order, keyed by the current user
        // type.
        ReqUtil.getAppServices().getAccidByOrderId(mOrderId,CacheUtil.readUserInfo(mContext,"userType").toString()).enqueue(new ReqCallback<ResGetAccid>(mContext) {
            @Override
            protected void onCallFinish(ResGetAccid resGetAccid) {
                // Opens a one-to-one chat only when the server answers code 0 with a non-empty
                // account id; otherwise a toast is shown.
                if(resGetAccid!=null&&resGetAccid.getCode()==0&&!TextUtils.isEmpty(resGetAccid.getToAccid())){
                    NimUIKit.startP2PSession(mContext,resGetAccid.getToAccid());
                }else{
                    ToastUtil.show(mContext,"未获取到联系人信息");

                }
            }
        });
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        // an interrupted permission request delivers empty results; capture needs every one granted
        boolean granted=requestCode==1&&grantResults.length>0;
        for(int grantResult:grantResults){
            granted&=grantResult==PackageManager.PERMISSION_GRANTED;
        }
        if(granted){
            // The location client is started here so a fix can arrive while the video is recorded;
            // the listener stops it after the first result.
            mLocationClient.start();
            mVideoFile=VideoUtil.createVideoFile(mContext);
            // The camera app writes into mVideoFile through this content URI, whose authority must
            // match the provider declared for the app.
            Uri outputUri= FileProvider.getUriForFile(mContext,"com.veldalor.fileprovider",mVideoFile);
            //拍照摄像
            VideoUtil.takeVideoBySys(this,outputUri,1);
        }
    }

    /**
     * Target file of the current recording; set just before the camera starts and read in
     * onActivityResult.
     */
    private File mVideoFile;

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // the camera app may outlive this screen; its result is uploaded from this file with this fix
        outState.putSerializable("videoFile",mVideoFile);
        outState.putString("location",mLocation);
        outState.putString("address",mAddress);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Request code 1 matches the one passed to takeVideoBySys; cancelled or other results are
        // ignored.
        if(resultCode==RESULT_OK){
            if(requestCode==1){
                showLoading("正在上传..");
                RequestBody requestFile = RequestBody.create(MediaType.parse("multipart/form-data"), mVideoFile);
                // The upload sends the file as a multipart part named "file" with its own file
                // name.
                MultipartBody.Part body = MultipartBody.Part.createFormData("file", mVideoFile.getName(), requestFile);
                ReqUtil.getUploadServices().upload(body).enqueue(new ReqCallback<ResUploadFile>(mContext) {
                    @Override
                    protected void onCallFinish(ResUploadFile res) {
                        // On success the loading indicator stays visible until saveOrderDetail
                        // finishes.
                        if(res!=null&&res.getCode()==0){
                            saveOrderDetail(res.getUrl());
                        }else{
                            hideLoading();
                        }
                    }
                });
            }
        }
    }

    /**
     * Attaches the uploaded video URL to the order together with the stored fix, which is null if
     * the listener has not yet received one.
     */
    private void saveOrderDetail(String orderAttr) {
        ReqUtil.getAppServices().saveOrderDetail(mOrderId,orderAttr,mLocation,mAddress).enqueue(new ReqCallback<ResSaveOrderDetail>(mContext) {
            @Override
            protected void onCallFinish(ResSaveOrderDetail res) {
                hideLoading();
                // Only on code 0 does the screen report RESULT_OK and close; the server message is
                // shown as a toast.
                if(res.getCode()==0){
                    ToastUtil.show(mContext,res.getMsg());
                    setResult(RESULT_OK);
                    finish();
                }
            }
        });
    }

    @Override
    protected void onPause() {
        // Releasing all players stops any video still playing when the screen goes to the
        // background.
        super.onPause();
        for(JCVideoPlayerStandard videoPlayer:mVideoPlayerList){
            JCVideoPlayerStandard.releaseAllVideos();
        }
    }

    /**
     * Created in locationInit but started only after the capture permissions are granted.
     */
    public LocationClient mLocationClient = null;

    /**
     * mLocation is "longitude,latitude", e.g. 113.2 and 23.1 give "113.2,23.1"; mAddress joins
     * province, city, street and number with no separator.
     */
    private String mLocation,mAddress;
    private BDLocationListener mBDLocationListener=new BDLocationListener() {
        @Override
        public void onReceiveLocation(BDLocation bdLocation) {
            if (bdLocation != null) {
                if(mLocationClient!=null){
                    // Stops after the first non-null result so each capture records a single fix
                    // instead of repeating every minute.
                    mLocationClient.stop();
                }
                mLocation=bdLocation.getLongitude()+","+bdLocation.getLatitude();
                StringBuffer sb=new StringBuffer();
                sb.append(bdLocation.getProvince());
                sb.append(bdLocation.getCity());
                sb.append(bdLocation.getStreet());
                sb.append(bdLocation.getStreetNumber());
                mAddress=sb.toString();
            }
        }
    };

    @Override
    public void onStop() {
        super.onStop();
        // Stops the location client whenever the screen is hidden; recording resumes it only
        // through a new permission result.
        if(mLocationClient!=null){
            mLocationClient.stop();
        }
    }

    private void locationInit() {
        // Uses the application context so the location client does not hold this activity.
        mLocationClient = new LocationClient(mContext.getApplicationContext());
        mLocationClient.setLocOption(getLocationOption());
        mLocationClient.registerLocationListener(mBDLocationListener);
    }
    /**
     * 配置定位参数
     */
    private LocationClientOption getLocationOption() {
        LocationClientOption option = new LocationClientOption();
        option.setLocationMode(LocationClientOption.LocationMode.Hight_Accuracy);//设置定位模式为高精度
        option.setCoorType("bd09ll");//设置返回的定位结果坐标系
        // A one-minute interval applies only while the client runs; the listener stops it after
        // the first fix.
        option.setScanSpan(1000 * 60);//设置发起定位请求的间隔
        option.setIsNeedAddress(true);//设置需要地址信息
        option.setOpenGps(true);//设置使用gps
        option.setLocationNotify(true);//设置gps有效时输出GPS结果
        option.setIsNeedLocationDescribe(true);//设置需要位置语义化结果
        option.setIsNeedLocationPoiList(true);//设置需要POI结果
        option.setIgnoreKillProcess(false);//设置stop时是否杀死定位SDK的进程
        option.SetIgnoreCacheException(false);//设置是否收集CRASH信息
        option.setEnableSimulateGps(false);//设置是否需要过滤gps仿真结果
        return option;
    }
}
