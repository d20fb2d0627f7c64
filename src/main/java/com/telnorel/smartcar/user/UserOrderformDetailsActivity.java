/*
 * Shows the details of one prepayment order. On creation it inflates the detail layout and looks
 * up the text views for the total amount, the two amount/discount pairs, the order number, the
 * submit and payment times, the payment mode and the order state.
 */
package com.telnorel.smartcar.user;

import android.os.Bundle;
import android.widget.TextView;

import com.telnorel.smartcar.BaseActivity;
import com.telnorel.smartcar.R;

/**
 * 类描述：我的订单-预付款详情
 * 
 */
public class UserOrderformDetailsActivity extends BaseActivity {

    private TextView moneyText;// 金额
    /**
     * The fk and fw fields form amount/discount pairs, bound to fk_money/fk_youhui and
     * fw_money/fw_youhui respectively.
     */
    private TextView fkMoneyText;
    private TextView fkDiscountText;
    private TextView fwMoneyText;// 服务费
    private TextView fwDiscountText;// 服务费优惠
    private TextView orderNumberText;// 订单编号
    private TextView submitDateText;// 申请提交时间
    private TextView payDateText;// 支付时间
    private TextView payModeText;// 支付方式
    private TextView stateText;// 订单状态

    /**
     * Valid only after setContentView; before that, every lookup would return null.
     */
    private void initViews() {
        moneyText = (TextView) findViewById(R.id.tv_money);
        fkMoneyText = (TextView) findViewById(R.id.fk_money);
        fkDiscountText = (TextView) findViewById(R.id.fk_youhui);
        fwMoneyText = (TextView) findViewById(R.id.fw_money);
        fwDiscountText = (TextView) findViewById(R.id.fw_youhui);
        orderNumberText = (TextView) findViewById(R.id.tv_ordernumber);
        submitDateText = (TextView) findViewById(R.id.tv_submit_date);
        payDateText = (TextView) findViewById(R.id.tv_pay_date);
        payModeText = (TextView) findViewById(R.id.tv_pay_mode);
        stateText = (TextView) findViewById(R.id.tv_state);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Inflates the layout first, so the lookups in initViews can succeed.
        setContentView(R.layout.activity_orderformdetails);
        initViews();
    }
}
