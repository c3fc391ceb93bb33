package com.veldalor.yckc.ui;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.netease.nim.uikit.common.ui.ptr2.PullToRefreshLayout;
import com.veldalor.R;
import com.veldalor.yckc.model.res.ResOrder;
import com.veldalor.yckc.netservice.ReqCallback;
import com.veldalor.yckc.netservice.ReqUtil;
import com.veldalor.yckc.utils.CacheUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 工单列表：下拉刷新，点击进入详情，详情有变化时重新加载
 */
public class OrderListActivity extends BaseActivity {
    private static final int REQUEST_DETAIL = 1;
    // 工单状态 0-4 的名称
    private static final String[] STATES = {"待完成", "待审核", "审核未通过", "待评价", "已完成"};

    @BindView(R.id.order_list_swipe)
    PullToRefreshLayout mPullToRefreshLayout;
    @BindView(R.id.order_list_lv)
    ListView mOrderLV;

    private final List<Long> mOrderIds = new ArrayList<>();
    private ArrayAdapter<String> mAdapter;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_order_list);
        ButterKnife.bind(this);
        setTitle("工单列表");
        mAdapter = new ArrayAdapter<>(this, android.R.layout.simple_list_item_1);
        mOrderLV.setAdapter(mAdapter);
        mOrderLV.setOnItemClickListener((parent, view, position, id) -> startActivityForResult(
                new Intent(mContext, OrderDetailActivity.class).putExtra("orderId", (long) mOrderIds.get(position)),
                REQUEST_DETAIL));
        mPullToRefreshLayout.setOnRefreshListener(this::load);
        load();
    }

    private void load() {
        String mobile = String.valueOf(CacheUtil.readUserInfo(mContext, "mobile"));
        String userType = String.valueOf(CacheUtil.readUserInfo(mContext, "userType"));
        mPullToRefreshLayout.setRefreshing(true);
        ReqUtil.getAppServices().orderList(mobile, userType).enqueue(new ReqCallback<ResOrder>(mContext) {
            @Override
            protected void onCallFinish(ResOrder res) {
                mPullToRefreshLayout.setRefreshing(false);
                if (res == null || res.getCode() != 0) {
                    return;
                }
                mOrderIds.clear();
                mAdapter.clear();
                for (ResOrder.Order order : res.getOrders()) {
                    mOrderIds.add(order.getId());
                    mAdapter.add(order.getOrderContent() + "  " + STATES[Integer.parseInt(order.getState())]);
                }
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == REQUEST_DETAIL && resultCode == RESULT_OK) {
            load();
        }
    }
}
