/*
 * Shows a fee breakdown and payment-method choice for a vehicle order, then pays through Alipay
 * and reports the result to the server. onCreate reads the plate, the amounts and the Orders
 * object from the launching Intent, then initViews fills the labels and wires clicks. Pressing pay
 * with Alipay selected hands the order to AlipayHelper, which was built with this activity's
 * handler. A message with what 1 is read as a PayResult, and on success saveDeal posts the trade
 * number and fee with HttpRequest. payType, tradeNo and totalFee are shared between the click,
 * handler and save steps.
 */
package com.telnorel.smartcar.carkeeper;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.tencent.stat.StatService;
import com.telnorel.smartcar.BaseActivity;
import com.telnorel.smartcar.R;
import com.telnorel.smartcar.SmApplication;
import com.telnorel.smartcar.carkeeper.vo.Orders;
import com.telnorel.smartcar.tool.alipay.AlipayHelper;
import com.telnorel.smartcar.tool.alipay.PayResult;
import com.telnorel.smartcar.tool.http.RequestMode;
import com.telnorel.smartcar.tool.http.request.ResponseListener;
import com.telnorel.smartcar.tool.http.request.HttpRequest;
import com.telnorel.smartcar.tool.api.ServiceUrl;
import com.telnorel.smartcar.view.AnimationUtil;
import com.telnorel.smartcar.view.LoadingDialog;

import java.text.SimpleDateFormat;
import java.util.HashMap;
import java.util.Map;

public class OnlinePayActivity extends BaseActivity  implements View.OnClickListener{

	
	private LinearLayout hidePageLayout;
	
	private ImageView backIcon;
	
	private ImageView unionPayIcon, alipayIcon;
	
	private LinearLayout unionPayLayout, alipayLayout, hideLayout;
	
	private Button payButton;  //立即支付
	
	private String plateNumber;
	
	private TextView plateText;
	
	private TextView moneyText, fineText, serviceText, jinquanText, fuwuText;
	
	/**
	 * Amounts arrive as Intent int extras and default to 0 when absent, so a missing extra shows
	 * as "￥0" or "-0".
	 */
	private int money;
	
	int fine;
	int service;
	int jinquan;
	int fuwu;
	Orders order;
	
	private TextView orderIdText, orderTimeText;
	
	private SmApplication app;
	
	private AlipayHelper payHelper;

	/**
	 * Holds 0 until a method row is tapped, so pressing pay first only prompts the user.
	 */
	int payType = 0;  //1——中国银联   ，2-- 支付宝  0--待选择
	
	/**
	 * tradeNo and totalFee stay empty until a result with status 9000 arrives, and saveDeal sends
	 * whatever they hold.
	 */
	private String tradeNo = "";
	
	private String totalFee = "";
	
	LoadingDialog loadingDialog;

	
    private void initViews() {
    	// The helper gets this activity's handler, so its messages land in handleMessage on the
    	// main thread.
    	payHelper = new AlipayHelper(this, handler);
    
    	payButton = (Button) findViewById(R.id.bt_pay);
    	payButton.setOnClickListener(this);
    	
		plateText = (TextView) findViewById(R.id.tv_plate);
		plateText.setText(plateNumber);
		
		moneyText = (TextView) findViewById(R.id.tv_money);
		moneyText.setText("￥" + money);
		
		fineText = (TextView) findViewById(R.id.tv_fine);
		fineText.setText("￥" + fine);
		
		serviceText = (TextView) findViewById(R.id.tv_service);
		serviceText.setText("￥" + service);
		
		jinquanText = (TextView) findViewById(R.id.tv_jinquan);
		jinquanText.setText("-" + jinquan);
		
		fuwuText = (TextView) findViewById(R.id.tv_fuwu);
		fuwuText.setText("-" + fuwu);
		
		unionPayIcon = (ImageView) findViewById(R.id.iv_yinlian);
		alipayIcon = (ImageView) findViewById(R.id.iv_zhifubao);
		
		unionPayLayout = (LinearLayout) findViewById(R.id.ll_yinlian);
		unionPayLayout.setOnClickListener(this);
		
		alipayLayout = (LinearLayout) findViewById(R.id.ll_zhifubao);
		alipayLayout.setOnClickListener(this);
		
		hideLayout = (LinearLayout) findViewById(R.id.ll_hide);
		hideLayout.setOnClickListener(this);
		
		hidePageLayout = (LinearLayout) findViewById(R.id.ll_hidepage);
		
		backIcon = (ImageView) findViewById(R.id.iv_back);
		backIcon.setOnClickListener(this);
	
		orderIdText = (TextView) findViewById(R.id.tv_order_id);
		orderTimeText = (TextView) findViewById(R.id.tv_order_time);
		
		// Orders comes from a Serializable extra and may be null, in which case the id and date
		// labels keep their layout text.
		if(order != null){
			orderIdText.setText(order.getId()+"");
			
			// Only the calendar date is shown, e.g. "2015-03-08", with no time of day.
			SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
			String nowDate = sdf.format(order.getCreatetime());
			orderTimeText.setText(nowDate);
		}
		
    }
    
    
    @SuppressLint("HandlerLeak")
	private Handler handler = new Handler() {
        @SuppressWarnings("unused")
        @Override
		public void handleMessage(Message msg) {
            // what 1 carries a raw payment result string, and what 2 carries a value that is only
            // shown in a toast.
            switch (msg.what) {
            case 1: {
                PayResult payResult = new PayResult((String) msg.obj);
                String resultStatus = payResult.resultStatus;
                // resultStatus 为“9000”代表支付成功
                if (TextUtils.equals(resultStatus, "9000")) {
                    // resultInfo is read but not used.
                    String resultInfo = payResult.result;
                    tradeNo = payResult.getParam("out_trade_no");   //订单号
                    totalFee = payResult.getParam("total_fee"); //总金额
                    
                    // The deal is saved before the success toast, using the out_trade_no and
                    // total_fee values just parsed from the result.
                    saveDeal();
                    Toast.makeText(OnlinePayActivity.this, "支付成功", Toast.LENGTH_SHORT).show();
                } else {
                    // “8000”代表支付结果还在等待确认
                    if (TextUtils.equals(resultStatus, "8000")) {
                        Toast.makeText(OnlinePayActivity.this, "支付结果确认中", Toast.LENGTH_SHORT)
                                .show();

                    } else {
                    	 Toast.makeText(OnlinePayActivity.this, "支付失败", Toast.LENGTH_SHORT).show();
                    }
                }
                break;
            }
            case 2: {
                // The object is joined onto the text with string concatenation, so a null shows as
                // "null".
                Toast.makeText(OnlinePayActivity.this, "检查结果为：" + msg.obj, Toast.LENGTH_SHORT).show();
                break;
            }
            default:
                break;
            }
        };
    };
    
    
    
	
	/**
	 * 保存支付结果
	 */
	public void saveDeal() {
		
		// Without an order there is nothing to save, so the method does nothing and shows no
		// dialog.
		if(order != null){
			loadingDialog.showLoading("正在获取数据..");
			Map<String, String> params = new HashMap<String, String>();
			params.put("orderId", order.getId()+"");
			params.put("fee", totalFee);     //支付金额
			// Status is always sent as "1", and the empty remark, account and dealresult fields
			// are still sent as keys.
			params.put("status", "1");
			params.put("remark", "");
			params.put("userId", app.getUserId2());   //用户Id
			params.put("account", "");
			params.put("dealresult", "");  //交易结果
			params.put("plateCode", order.getCarnumber());  //车牌号
			params.put("payOrderId", tradeNo);   //支付订单号  ::: 支付宝返回的
			
			// The reply goes to callback, an OnlinePayCallback bound to this activity.
			new HttpRequest(this).send(callback, ServiceUrl.ApiUrl.PAY_SAVEDEAL, ServiceUrl.ApiUrl.PAY_SAVEDEAL.getUrl(), params, RequestMode.DEFAULT, false);
		}
		
	}
	
	
	/**
	 * Created as a field initialiser, so it exists before onCreate and before any pay result can
	 * arrive.
	 */
	ResponseListener callback = new OnlinePayCallback(this);
	
	@SuppressLint("SimpleDateFormat") @Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.iv_back:
			finish();
			break;
		case R.id.ll_hide:
			// The panel animates and is then set to GONE, which onKeyDown checks to decide what
			// the back key does.
			hidePageLayout.setAnimation(AnimationUtil.createTranslateAnimation(0, 0, 0, 1000, 200));  
			hidePageLayout.setVisibility(View.GONE);
			break;
		case R.id.ll_zhifubao:
			payType = 2;
			// checkyes1 marks the chosen method and checkyes2 the other, so only one row looks
			// selected at a time.
			unionPayIcon.setImageResource(R.drawable.checkyes2);
			alipayIcon.setImageResource(R.drawable.checkyes1);
			break;
		case R.id.ll_yinlian:
			payType = 1;
			alipayIcon.setImageResource(R.drawable.checkyes2);
			unionPayIcon.setImageResource(R.drawable.checkyes1);
			break;
		case R.id.bt_pay:   //支付
			if(payType == 0){
				
				Toast.makeText(this, "请选择支付方式", Toast.LENGTH_LONG).show();
				
			}else if(payType == 2){
				// The amount charged is order.getPreordertotal(), not the money extra shown on
				// screen, and the description joins the plate, order id and creation time.
				payHelper.pay("违章支付", "违章支付~~~~车牌号：" + order.getCarnumber() +"  订单号：" + order.getId() + " 提交时间:"+order.getCreatetime().toString(), order.getPreordertotal()+"");
			}else{
				
				// payType 1 is selectable but only produces this notice, so no payment starts.
				Toast.makeText(this, "暂不支持银联支付！", Toast.LENGTH_LONG).show();
				
			}
			break;

		default:
			break;
		}
		
	}
	
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_onlinepay);
		app = (SmApplication) getApplication();
		
		plateNumber = getIntent().getStringExtra("plate");
		money = getIntent().getIntExtra("money", 0);
		fine = getIntent().getIntExtra("fine", 0);
		service = getIntent().getIntExtra("service", 0);
		jinquan = getIntent().getIntExtra("jinjuan", 0);
		fuwu = getIntent().getIntExtra("fuwu", 0);
		
		order = (Orders) getIntent().getSerializableExtra("orders");
		
		// The dialog must exist before any pay result arrives, since saveDeal calls showLoading on
		// it.
		loadingDialog = new LoadingDialog(this);

		initViews();
		
	}
	
	
	
	
	
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		 // Visibility is read before the key code is checked, so hidePageLayout must already be
		 // set by initViews.
		 int vis = hidePageLayout.getVisibility();
		boolean isSuper=false;
	        if (keyCode == KeyEvent.KEYCODE_BACK) {

	        	// When the panel is showing, back hides it and returns true to consume the key.
	        	// Otherwise back finishes the activity and returns false.
	        	if(vis != View.GONE){
	        		hidePageLayout.setAnimation(AnimationUtil.createTranslateAnimation(0, 0, 0, 1000, 200));  
	        		hidePageLayout.setVisibility(View.GONE);
	        		isSuper = true;
	        	}else{
	        		isSuper=false;
		            finish();      
	        	}
	        }   
	        // Keys other than back also return false without going to the superclass.
	        return isSuper;
		
	}
	
	
	@Override
	protected void onPause() {
		super.onPause();
		// Ends the page timing begun in onResume under the same page name, so the two names must
		// stay equal.
		StatService.trackEndPage(this, "在线支付页");
	}
	
	
	 @Override
		protected void onResume() {
			super.onResume();
			StatService.trackBeginPage(this, "在线支付页");
	}
	 
}
