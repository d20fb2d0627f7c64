/*
 * Shows the user's orders as two tabs, prepayment orders and after-sales service orders, with one
 * list under each. Tapping a tab header recolours both headers and shows that tab's list while
 * hiding the other's. Tapping a row opens the prepayment detail screen or the service detail
 * screen, depending on which list it is in. The activity itself is the click listener for the
 * headers, the back icon and both lists, and handlers tell sources apart by view id. Page time is
 * reported to Tencent stats between onResume and onPause.
 */
package com.telnorel.smartcar.user;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.tencent.stat.StatService;
import com.telnorel.smartcar.BaseActivity;
import com.telnorel.smartcar.R;

/**
 * 类描述：我的订单(预付款和售后服务单)
 */
public class UserOrderformActivity extends BaseActivity implements View.OnClickListener,
        AdapterView.OnItemClickListener {

    private ImageView backButton;// 返回
    /**
     * Tab headers; their background colours, and the text colours below, are what mark the
     * selected tab.
     */
    private LinearLayout payLayout;
    private LinearLayout serviceLayout;
    private TextView payText;
    private TextView serviceText;
    private LinearLayout payListLayout;// 预付款布局
    private ListView payList;
    private LinearLayout serviceListLayout;// 售后服务单布局
    private ListView serviceList;

    /**
     * Must run after setContentView, because findViewById searches the inflated layout; called
     * earlier, the lookups return null and the setOnClickListener calls throw.
     */
    private void initViews() {
        payLayout = (LinearLayout) findViewById(R.id.ll_pay);
        payLayout.setOnClickListener(this);
        serviceLayout = (LinearLayout) findViewById(R.id.ll_service);
        serviceLayout.setOnClickListener(this);

        payText = (TextView) findViewById(R.id.tv_pay);
        serviceText = (TextView) findViewById(R.id.tv_service);

        payListLayout = (LinearLayout) findViewById(R.id.ll_paylist);
        payList = (ListView) findViewById(R.id.lv_pay);
        payList.setOnItemClickListener(this);
        serviceListLayout = (LinearLayout) findViewById(R.id.ll_servicelist);
        serviceList = (ListView) findViewById(R.id.lv_service);
        serviceList.setOnItemClickListener(this);

        backButton = (ImageView) findViewById(R.id.iv_back);
        backButton.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Dispatches on the clicked view's id; any id not listed falls through and does nothing.
        switch (v.getId()) {
            case R.id.iv_back:
                finish();
                break;
            case R.id.ll_pay:
                // The chosen tab gets a WHITE background and my_textview_color4a text, and the
                // other tab gets my_textview_color9b and background. GONE rather than INVISIBLE
                // lets the hidden list release its space to the visible one.
                payLayout.setBackgroundColor(getResources().getColor(R.color.WHITE));
                serviceLayout.setBackgroundColor(getResources().getColor(R.color.my_textview_color9b));
                payText.setTextColor(getResources().getColor(R.color.my_textview_color4a));
                serviceText.setTextColor(getResources().getColor(R.color.background));
                payListLayout.setVisibility(View.VISIBLE);
                serviceListLayout.setVisibility(View.GONE);
                break;
            case R.id.ll_service:
                // Mirror image of the pay case, with the roles of the two tabs swapped.
                serviceLayout.setBackgroundColor(getResources().getColor(R.color.WHITE));
                payLayout.setBackgroundColor(getResources().getColor(R.color.my_textview_color9b));
                serviceText.setTextColor(getResources().getColor(R.color.my_textview_color4a));
                payText.setTextColor(getResources().getColor(R.color.background));
                serviceListLayout.setVisibility(View.VISIBLE);
                payListLayout.setVisibility(View.GONE);
                break;
        }

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout has to be inflated before initViews can find its views.
        setContentView(R.layout.activity_orderform);
        initViews();
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        /**
         * 预付款和售后服务单的点击，打开对应的详情页面
         */
        Intent intent;
        // Chooses the target screen by the id of the list that was tapped. Position and id are not
        // read, so every row of a given list opens the same screen, and no extras are passed.
        switch (parent.getId()) {
            case R.id.lv_pay:
                intent = new Intent(this, UserOrderformDetailsActivity.class);
                startActivity(intent);
                break;
            case R.id.lv_service:
                intent = new Intent(this, UserCarserviceDetailsActivity.class);
                startActivity(intent);
                break;
            default:
                break;
        }

    }

    /**
     * 腾讯数据统计
     */
    @Override
    protected void onPause() {
        super.onPause();
        // Closes the tracking period that onResume opens, under the same page name, so each
        // visible stretch is counted once.
        StatService.trackEndPage(this, "我的订单");
    }

    /**
     * 腾讯数据统计
     */
    @Override
    protected void onResume() {
        super.onResume();
        StatService.trackBeginPage(this, "我的订单");
    }
}
