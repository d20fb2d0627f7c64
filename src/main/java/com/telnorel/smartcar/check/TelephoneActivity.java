/*
 * Runs an emergency-phone screen with four fixed emergency entries and two lists, road rescue and
 * insurance, read from PhoneDataStore. Taps on a fixed entry, or row events that the list adapters
 * post to the Handler, write a name and number into one shared dial panel and slide it in. The
 * dial button calls whatever number the panel shows. The sort toggle flips sequenceFlag, saves
 * both lists and rebuilds the adapters. The back key hides an open panel before it closes the
 * screen.
 */
package com.telnorel.smartcar.check;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.tencent.stat.StatService;
import com.telnorel.smartcar.BaseActivity;
import com.telnorel.smartcar.R;
import com.telnorel.smartcar.check.adapter.TelephoneBaoxianListAdapter;
import com.telnorel.smartcar.check.adapter.TelephoneListAdapter;
import com.telnorel.smartcar.check.phone.PhoneDataStore;
import com.telnorel.smartcar.check.vo.TelephonBaoxianPO;
import com.telnorel.smartcar.check.vo.TelephonePO;
import com.telnorel.smartcar.tool.weather.DeviceUtils;
import com.telnorel.smartcar.view.AnimationUtil;

import java.util.ArrayList;
import java.util.List;

public class TelephoneActivity extends BaseActivity implements View.OnClickListener{

	// 拨号工具
	private DeviceUtils du;
	
	// 界面控件
	private LinearLayout ll_shigu;	//事故
	private LinearLayout ll_jijiu; //急救
	private LinearLayout ll_feijing;  //匪警
	private LinearLayout ll_huojing;  //火警
	
	private ListView mlv_jiuyuan;		//pop 路救
	private ListView mlv_baoxian;		//pop 保险
	private ImageView iv_back;			//title
	private TextView tv_pax;
	
	//赋值pop上的数据
	private LinearLayout ll_dial;	//拨打pop
	private LinearLayout ll_cancel;	//取消
	private LinearLayout ll_hide;	//拨打pop隐藏
	private TextView tv_name;		//list中的名字
	private TextView tv_telephone;  //list中的电话
	private LinearLayout ll_dialbutton;	//list中的拨号按钮

	// 列表数据
	private List<TelephonePO> telephones = new ArrayList<TelephonePO>();
	private List<TelephonBaoxianPO> insurances = new ArrayList<TelephonBaoxianPO>();
	
	// 数据存储器
	private PhoneDataStore dataStore;
	
	/**
	 * Only the tv_pax click changes this value, and the lists only see it after refreshLists
	 * builds new adapters with it.
	 */
	private int sequenceFlag = 0;	//0正常，1调整

	// 初始化控件
	private void initViews() {
		setPadding(findViewById(R.id.include_title)); 
		
		du = new DeviceUtils();
		
		ll_shigu = (LinearLayout) findViewById(R.id.ll_shigu);
		ll_shigu.setOnClickListener(this);
		
		ll_jijiu = (LinearLayout) findViewById(R.id.ll_jijiu);
		ll_jijiu.setOnClickListener(this);
		
		ll_feijing = (LinearLayout) findViewById(R.id.ll_feijing);
		ll_feijing.setOnClickListener(this);
		
		ll_huojing = (LinearLayout) findViewById(R.id.ll_huojing);
		ll_huojing.setOnClickListener(this);
		
		mlv_jiuyuan = (ListView) findViewById(R.id.mlv_jiuyuan);
		mlv_baoxian = (ListView) findViewById(R.id.mlv_baoxian);
		
		iv_back = (ImageView) findViewById(R.id.iv_back);
		iv_back.setOnClickListener(this);
		
		tv_pax = (TextView) findViewById(R.id.tv_pax);
		tv_pax.setOnClickListener(this);
		
		ll_dial = (LinearLayout) findViewById(R.id.ll_dial);
		ll_cancel = (LinearLayout) findViewById(R.id.ll_cancel); 
		ll_cancel.setOnClickListener(this);
		
		ll_hide = (LinearLayout) findViewById(R.id.ll_hide);
		ll_hide.setOnClickListener(this);
		
		tv_name = (TextView) findViewById(R.id.tv_name);
		tv_telephone = (TextView) findViewById(R.id.tv_telephone);
		ll_dialbutton = (LinearLayout) findViewById(R.id.ll_dialbutton);
		ll_dialbutton.setOnClickListener(this);
		
	}

	//刷新列表
	private void refreshLists() {
		// Both fields are replaced with the store's current lists, so the row indexes that come
		// back in handler messages refer to the lists these adapters were built on.
		telephones = dataStore.getRoadPhones();
		insurances = dataStore.getInsurancePhones();

		// 路救
		TelephoneListAdapter adapter = new TelephoneListAdapter(
				TelephoneActivity.this, telephones, handler, sequenceFlag);
		mlv_jiuyuan.setAdapter(adapter);

		// 保险
		TelephoneBaoxianListAdapter insuranceAdapter = new TelephoneBaoxianListAdapter(
				TelephoneActivity.this, insurances, handler, sequenceFlag);
		mlv_baoxian.setAdapter(insuranceAdapter);
	}
	
	//消息处理
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			// arg1 is a row index into telephones or insurances, so it is only valid while that
			// list still matches the adapter that sent it.
			switch (msg.what) {
				case 101: {	//单击路救项目, 弹出
					TelephonePO phonePo = telephones.get(msg.arg1);
					// Every show path uses these same arguments, and every hide path swaps the
					// 1000 and the 0.
					ll_dial.setAnimation(AnimationUtil.createTranslateAnimation(0, 0, 1000, 0, 50));  
					ll_dial.setVisibility(View.VISIBLE);
					tv_name.setText(phonePo.getName());
					tv_telephone.setText(phonePo.getTelephone());
					break;
				}
				case 102: {	//调整路救的排序
					// The store returns the reordered list, and refreshLists then reads both lists
					// again and rebuilds both adapters, so the new order is drawn at once.
					telephones = dataStore.moveRoadPhoneToTop(msg.arg1);
					refreshLists();
					break;
				}
				case 103: {	//单击保险项目, 弹出
					TelephonBaoxianPO baoxianPO = insurances.get(msg.arg1);
					ll_dial.setAnimation(AnimationUtil.createTranslateAnimation(0, 0, 1000, 0, 50));  
					ll_dial.setVisibility(View.VISIBLE);
					tv_name.setText(baoxianPO.getName());
					tv_telephone.setText(baoxianPO.getTelephone());
					break;
				}
				case 104: {	//调整保险的排序
					// This works like the road case, but only the insurance list is reordered;
					// refreshLists still rebuilds both adapters.
					insurances = dataStore.moveInsurancePhoneToTop(msg.arg1);
					refreshLists();
					break;
				}
				default:
					break;
			}
		}
	};
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.iv_back:
			finish();
			break;
		case R.id.ll_hide:	//隐藏拨打框
			ll_dial.setAnimation(AnimationUtil.createTranslateAnimation(0, 0, 0, 1000, 50));  
			ll_dial.setVisibility(View.GONE);
			break;
		// The four fixed entries write their number straight into the panel and never touch the
		// data store.
		case R.id.ll_shigu: //四个急救拨打电话
			tv_name.setText("事故");
			tv_telephone.setText("122");
			ll_dial.setAnimation(AnimationUtil.createTranslateAnimation(0, 0, 1000, 0, 50));  
			ll_dial.setVisibility(View.VISIBLE);
			break;
		case R.id.ll_jijiu:
			tv_name.setText("急救");
			tv_telephone.setText("120");
			ll_dial.setAnimation(AnimationUtil.createTranslateAnimation(0, 0, 1000, 0, 50));  
			ll_dial.setVisibility(View.VISIBLE);
			break;
		case R.id.ll_feijing:
			tv_name.setText("匪警");
			tv_telephone.setText("110");
			ll_dial.setAnimation(AnimationUtil.createTranslateAnimation(0, 0, 1000, 0, 50));  
			ll_dial.setVisibility(View.VISIBLE);
			break;
		case R.id.ll_huojing:
			tv_name.setText("火警");
			tv_telephone.setText("119");
			ll_dial.setAnimation(AnimationUtil.createTranslateAnimation(0, 0, 1000, 0, 50));  
			ll_dial.setVisibility(View.VISIBLE);
			break;
		case R.id.ll_dialbutton:	//拨打button
			// This dials the text last written into tv_telephone, so one button serves fixed
			// entries and list rows alike.
			DeviceUtils.callPhone(this, (String) tv_telephone.getText());
			break;
		case R.id.ll_cancel:	//取消拨打button
			ll_dial.setAnimation(AnimationUtil.createTranslateAnimation(0, 0, 0, 1000, 50));  
			ll_dial.setVisibility(View.GONE);
			break;
		case R.id.tv_pax://点击排序
			// Both branches save both lists before rebuilding, so the current order is stored
			// whether sort mode is being entered or left.
			if(sequenceFlag == 0) {
				sequenceFlag = 1;
				tv_pax.setText("完成");
				dataStore.saveInsurancePhones();
				dataStore.saveRoadPhones();
				refreshLists();
			} else {
				sequenceFlag = 0;
				tv_pax.setText("排序");
				dataStore.saveInsurancePhones();
				dataStore.saveRoadPhones();
				refreshLists();
			}
			break;
		default:
			break;
		}
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_telephone);
		// The store must exist before refreshLists runs, because refreshLists reads both lists
		// from it.
		this.dataStore = new PhoneDataStore(this);	//数据存储器
		initViews(); 
		refreshLists(); 
	}
	
	
	
	@Override
	protected void onPause() {
		super.onPause();
		// This pairs with trackBeginPage in onResume under the same page name, so each visible
		// stretch of the screen is reported as one page view.
		StatService.trackEndPage(this, "应急电话");
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		StatService.trackBeginPage(this, "应急电话");
	}

	//手机返回键监控
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent keyEvent) {
		// The method returns true only when an open panel was hidden. For example, a first back
		// press while the panel is VISIBLE hides it and returns true. A second press finds it
		// GONE, calls finish and returns false. Any other key also returns false.
		boolean bhandle = false;
		int dialVisible = ll_dial.getVisibility();
		if (keyCode == KeyEvent.KEYCODE_BACK) { 
			if(dialVisible == View.GONE){	//退出现界面
				finish();
			}else {	//隐藏拨打UI
				ll_dial.setAnimation(AnimationUtil.createTranslateAnimation(0, 0, 0, 1000, 50));  
				ll_dial.setVisibility(View.GONE);
				bhandle = true;
			}
		}
		return bhandle;
	}
   
}
