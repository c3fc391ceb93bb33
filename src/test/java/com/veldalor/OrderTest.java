package com.veldalor;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationManager;
import android.net.Uri;
import android.provider.MediaStore;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RatingBar;
import android.widget.TextView;

import com.baidu.location.LocationClient;
import com.netease.nim.uikit.api.NimUIKit;
import com.veldalor.nim.login.LoginActivity;
import com.veldalor.nim.main.activity.MainActivity;
import com.veldalor.yckc.netservice.ReqUtil;
import com.veldalor.yckc.ui.OrderDetailActivity;

import fm.jiecao.jcvideoplayer_lib.JCVideoPlayer;

import okhttp3.HttpUrl;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import java.io.InputStream;
import java.io.OutputStream;
import java.lang.reflect.Field;
import java.net.URL;
import java.util.Arrays;
import java.util.Collections;
import java.util.Locale;

public class OrderTest extends AppTestBase {
    private final Context app = RuntimeEnvironment.getApplication();

    /** Taps the order at that place of the main screen's list, and waits for its detail. */
    private OrderDetailActivity openOrder(MainActivity main, int position) {
        ListView list = main.findViewById(R.id.order_list_lv);
        await(() -> list.getCount() > position);
        list.performItemClick(null, position, 0);
        OrderDetailActivity detail = next(OrderDetailActivity.class);
        await(() -> text(detail, R.id.order_detail_title).length() > 0);
        return detail;
    }

    private static String text(Activity screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    private static boolean shown(Activity screen, int id) {
        return screen.findViewById(id).getVisibility() == View.VISIBLE;
    }

    @Test
    public void listsTheUsersOrdersAndRefreshes() throws Exception {
        ListView reviewerList = login(REVIEWER, "review123").findViewById(R.id.order_list_lv);
        await(() -> reviewerList.getCount() == 5);
        ListView workerList = login(WORKER, "worker123").findViewById(R.id.order_list_lv);
        await(() -> workerList.getCount() == 6);
        assertEquals("勘察建设街5号基站  待审核", workerList.getItemAtPosition(1));

        assertEquals(0, ReqUtil.getAppServices().checkOrder(2L, "3").execute().body().getCode());
        Field listener = SwipeRefreshLayout.class.getDeclaredField("mListener");
        listener.setAccessible(true);
        ((SwipeRefreshLayout.OnRefreshListener) listener.get(workerList.getParent())).onRefresh();
        await(() -> "勘察建设街5号基站  待评价".equals(workerList.getItemAtPosition(1)));
    }

    @Test
    public void detailShowsWhatSuitsUserAndState() {
        MainActivity main = login(WORKER, "worker123");
        OrderDetailActivity finished = openOrder(main, 3);
        assertEquals("勘察新华小区3号楼屋顶", text(finished, R.id.order_detail_title));
        assertEquals(1, ((LinearLayout) finished.findViewById(R.id.order_detail_videos)).getChildCount());
        assertTrue(shown(finished, R.id.order_detail_complete) && shown(finished, R.id.order_detail_communion));
        assertTrue(shown(finished, R.id.order_detail_evaluate_container));
        assertEquals(4f, ((RatingBar) finished.findViewById(R.id.order_detail_evaluate_level)).getRating(), 0f);
        assertEquals("拍摄清晰", text(finished, R.id.order_detail_evaluate_content));
        assertTrue(!shown(finished, R.id.order_detail_take_video) && !shown(finished, R.id.order_detail_check));

        OrderDetailActivity todo = openOrder(main, 0);
        assertTrue(shown(todo, R.id.order_detail_take_video));
        assertTrue(!shown(todo, R.id.order_detail_evaluate) && !shown(todo, R.id.order_detail_evaluate_container));
        assertEquals(0, ((LinearLayout) todo.findViewById(R.id.order_detail_videos)).getChildCount());
    }

    @Test
    public void recordUploadsTheVideoWithTheLocation() throws Exception {
        LocationManager locationManager = app.getSystemService(LocationManager.class);
        shadowOf(locationManager).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        Location fix = new Location(LocationManager.GPS_PROVIDER);
        fix.setLongitude(116.4);
        fix.setLatitude(39.9);
        shadowOf(locationManager).setLastKnownLocation(LocationManager.GPS_PROVIDER, fix);
        Address address = new Address(Locale.CHINA);
        address.setAdminArea("北京市");
        address.setLocality("东城区");
        address.setThoroughfare("建设街");
        address.setSubThoroughfare("5号");

        MainActivity main = login(WORKER, "worker123");
        OrderDetailActivity detail = openOrder(main, 0);
        Field geocoder = LocationClient.class.getDeclaredField("geocoder");
        geocoder.setAccessible(true);
        shadowOf((Geocoder) geocoder.get(detail.mLocationClient)).setFromLocation(Collections.singletonList(address));
        click(detail, R.id.order_detail_take_video);
        String[] asked = shadowOf(detail).getLastRequestedPermission().requestedPermissions;
        int[] granted = new int[asked.length];
        Arrays.fill(granted, PackageManager.PERMISSION_GRANTED);
        granted[Arrays.asList(asked).indexOf(Manifest.permission.CAMERA)] = PackageManager.PERMISSION_DENIED;
        detail.onRequestPermissionsResult(1, asked, granted);
        assertNotEquals(MediaStore.ACTION_VIDEO_CAPTURE, shadowOf(detail).getNextStartedActivityForResult().intent.getAction());
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(asked);
        Arrays.fill(granted, PackageManager.PERMISSION_GRANTED);
        detail.onRequestPermissionsResult(1, asked, granted);

        // the camera app records into the uri that it was given
        Intent capture = shadowOf(detail).getNextStartedActivityForResult().intent;
        assertEquals(MediaStore.ACTION_VIDEO_CAPTURE, capture.getAction());
        byte[] video = "not really a video".getBytes("UTF-8");
        try (OutputStream out = app.getContentResolver().openOutputStream((Uri) capture.getParcelableExtra(MediaStore.EXTRA_OUTPUT))) {
            out.write(video);
        }
        // the system reclaims the screen while the camera app is in front
        OrderDetailActivity back = recreate(detail);
        shadowOf(back).receiveResult(capture, Activity.RESULT_OK, null);
        await(back::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(back).getResultCode());

        HttpUrl saved = ShadowLog.getLogsForTag("OkHttp").stream()
                .filter(log -> log.msg.startsWith("--> POST") && log.msg.contains("saveOrderDetail"))
                .map(log -> HttpUrl.get(log.msg.split(" ")[2])).findFirst().get();
        assertEquals("116.4,39.9", saved.queryParameter("location"));
        assertEquals("北京市东城区建设街5号", saved.queryParameter("address"));
        try (InputStream in = new URL(saved.queryParameter("orderAttr")).openStream()) {
            assertArrayEquals(video, in.readAllBytes());
        }

        shadowOf(main).receiveResult(detail.getIntent(), Activity.RESULT_OK, null);
        ListView list = main.findViewById(R.id.order_list_lv);
        await(() -> "勘察朝阳路12号配电房  待审核".equals(list.getItemAtPosition(0)));
        JCVideoPlayer player = (JCVideoPlayer) ((LinearLayout) openOrder(main, 0).findViewById(R.id.order_detail_videos)).getChildAt(0);
        assertEquals(saved.queryParameter("orderAttr"), player.url);
    }

    @Test
    public void reviewApprovesOrRejects() {
        MainActivity main = login(REVIEWER, "review123");
        OrderDetailActivity approved = openOrder(main, 1);
        click(approved, R.id.order_detail_check);
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        await(() -> !ShadowDialog.getLatestDialog().isShowing());
        assertTrue(!shown(approved, R.id.order_detail_check));
        shadowOf(main).receiveResult(approved.getIntent(), Activity.RESULT_OK, null);
        ListView list = main.findViewById(R.id.order_list_lv);
        await(() -> "勘察建设街5号基站  待评价".equals(list.getItemAtPosition(1)));

        OrderDetailActivity rejected = openOrder(main, 4);
        click(rejected, R.id.order_detail_check);
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_NEUTRAL).performClick();
        await(() -> !ShadowDialog.getLatestDialog().isShowing());
        assertTrue(!shown(rejected, R.id.order_detail_check));

        assertTrue(shown(openOrder(login(WORKER, "worker123"), 5), R.id.order_detail_take_video));
    }

    @Test
    public void rateAFinishedReview() {
        OrderDetailActivity detail = openOrder(login(WORKER, "worker123"), 2);
        click(detail, R.id.order_detail_evaluate);
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((RatingBar) dialog.findViewById(R.id.evaluate_level)).setRating(5);
        ((EditText) dialog.findViewById(R.id.evaluate_content)).setText("很好");
        dialog.findViewById(R.id.evaluate_confirm).performClick();
        await(() -> shown(detail, R.id.order_detail_evaluate_container));
        assertEquals(5f, ((RatingBar) detail.findViewById(R.id.order_detail_evaluate_level)).getRating(), 0f);
        assertEquals("很好", text(detail, R.id.order_detail_evaluate_content));
        assertTrue(!shown(detail, R.id.order_detail_evaluate));
    }

    @Test
    public void chatWithTheOtherParty() {
        MainActivity main = login(WORKER, "worker123");
        click(openOrder(main, 0), R.id.order_detail_communion);
        await(() -> ShadowLog.getLogsForTag("NimUIKit").stream().anyMatch(log -> log.msg.equals("P2P session with review01")));

        click(openOrder(main, 4), R.id.order_detail_communion);
        await(() -> ShadowToast.showedToast("未获取到联系人信息"));
    }

    @Test
    public void logoutReturnsToLogin() {
        MainActivity main = login(WORKER, "worker123");
        shadowOf(main).clickMenuItem(1);
        next(LoginActivity.class);
        assertTrue(main.isFinishing());
        assertNull(NimUIKit.getAccount());
    }
}
