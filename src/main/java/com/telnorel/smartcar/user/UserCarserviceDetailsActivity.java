/*
 * Details screen for one car-service order. onCreate inflates activity_carservicedetails and then
 * binds thirteen TextViews to their ids, covering amounts, status, service type, provider, area,
 * order number, owner, plate, dates and payment mode.
 */
package com.telnorel.smartcar.user;

import android.os.Bundle;
import android.widget.TextView;

import com.telnorel.smartcar.BaseActivity;
import com.telnorel.smartcar.R;

/**
 * 车辆服务订单详情
 */
public class UserCarserviceDetailsActivity extends BaseActivity {
    
    private TextView moneyView, stateView, payMoneyView, discountView;  // 需要支付、服务状态、需支付金额、优惠金额
    private TextView typeView, providerView, areaView, orderNumberView; // 办理类型、服务机构、所在区域、订单号
    private TextView nameView, noView, dateView, payDateView; // 车主姓名、车牌号、下单时间、支付时间
    private TextView payModeView; // 支付方式  

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_carservicedetails);
        initViews();
    }
    
    /**
     * Must run after setContentView because every lookup searches the inflated layout;
     * findViewById returns null for an id that layout lacks, leaving that field null.
     */
    private void initViews() {
        moneyView = (TextView) findViewById(R.id.money);
        
        stateView = (TextView) findViewById(R.id.state);
        
        payMoneyView = (TextView) findViewById(R.id.pay_money);
       
        discountView = (TextView) findViewById(R.id.youhui_money);
        
        typeView = (TextView) findViewById(R.id.tv_type);
       
        providerView = (TextView) findViewById(R.id.tv_provider);
        
        areaView = (TextView) findViewById(R.id.tv_area);
      
        orderNumberView = (TextView) findViewById(R.id.tv_ordernumber);
        
        nameView = (TextView) findViewById(R.id.tv_name);
     
        noView = (TextView) findViewById(R.id.tv_no);
      
        dateView = (TextView) findViewById(R.id.sumber_date);
        
        payDateView = (TextView) findViewById(R.id.tv_pay_date);
        
        payModeView = (TextView) findViewById(R.id.tv_pay_mode);
    } 
}
