package com.telnorel.smartcar.check;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.tencent.stat.StatService;
import com.telnorel.smartcar.BaseActivity;
import com.telnorel.smartcar.R;
import com.telnorel.smartcar.check.adapter.CarBrandAdapter;
import com.telnorel.smartcar.check.adapter.CarTypeAdapter;
import com.telnorel.smartcar.check.network.CarBrandGrouper;
import com.telnorel.smartcar.check.vo.CarBrandPO;
import com.telnorel.smartcar.check.vo.CarTypePO;
import com.telnorel.smartcar.check.vo.CarbrandListPo;
import com.telnorel.smartcar.tool.AnimationUtils2;
import com.telnorel.smartcar.tool.api.ServiceUrl;
import com.telnorel.smartcar.tool.http.RequestMode;
import com.telnorel.smartcar.tool.http.request.HttpRequest;
import com.telnorel.smartcar.tool.http.request.ResponseListener;
import com.telnorel.smartcar.tool.json.JsonParser;
import com.telnorel.smartcar.view.AnimationUtil;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 选择品牌、车系、车型：品牌按拼音首字母分组；点品牌滑出其车系和车型。
 * 选中车型返回 3（cname、cxid），选中车系返回 2（brand）。
 */
public class AddVehicleModelsActivity extends BaseActivity implements View.OnClickListener,
		AdapterView.OnItemClickListener {

	Dialog loadingDialog;
	List<CarBrandPO> carBrands;// 全部品牌
	SharedPreferences preferences;// 缓存品牌列表
	List<CarbrandListPo> carBrandList;// 所选品牌的车系
	List<CarTypePO> carTypeList = new ArrayList<CarTypePO>();// 车系和车型
	CarTypeAdapter carTypeAdapter;
	ListView carTypeListView;

	private ListView brandListView;
	private LinearLayout typeLayout;// 车系车型面板
	private TextView brandNameText;
	private List<CarBrandPO> shownBrands = new ArrayList<CarBrandPO>();// 分组后显示的品牌（含字母标题行）

	ResponseListener brandCallback = new AddVehicleModelsActivityClosure(this);
	ResponseListener typeCallback = new AddVehicleModelsActivityClosure3(this);

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.cv_addvehiclemodels_activity);
		preferences = getSharedPreferences("AddVehicleModels", Context.MODE_PRIVATE);
		loadingDialog = new Dialog(this);
		setPadding(findViewById(R.id.include_title));
		((TextView) findViewById(R.id.tv_title)).setText("选择车型");
		findViewById(R.id.iv_back).setOnClickListener(this);
		brandListView = (ListView) findViewById(R.id.lv_carbrand);
		brandListView.setOnItemClickListener(this);
		typeLayout = (LinearLayout) findViewById(R.id.ll_cartype);
		typeLayout.setOnClickListener(this);
		brandNameText = (TextView) findViewById(R.id.tv_brandname);
		carTypeListView = (ListView) findViewById(R.id.lv_cartype);
		carTypeListView.setOnItemClickListener(this);

		// 先显示缓存的品牌，再从服务器更新
		String cached = preferences.getString("brand", "");
		if (cached.length() > 2) {
			carBrands = new JsonParser<CarBrandPO>(CarBrandPO.class).parseList(cached);
			showBrands(carBrands);
		} else {
			Window window = loadingDialog.getWindow();
			window.setContentView(R.layout.xiong_running_window);
			window.setBackgroundDrawableResource(R.color.tongm);
			loadingDialog.show();
			AnimationUtils2.startAnimation(this, (ImageView) window.findViewById(R.id.iv_image));
		}
		new HttpRequest(this).send(brandCallback, ServiceUrl.ApiUrl.CARBRAND_LIST1,
				ServiceUrl.ApiUrl.CARBRAND_LIST1.getUrl(), null, RequestMode.DEFAULT, false);
	}

	static void access$5400(AddVehicleModelsActivity activity, List<CarBrandPO> brands) {
		AnimationUtils2.stopAnimation();
		activity.showBrands(brands);
	}

	/** 按拼音首字母分组显示品牌 */
	private void showBrands(List<CarBrandPO> brands) {
		HashMap<String, List<CarBrandPO>> groups = CarBrandGrouper.groupByInitial(brands);
		List<String> initials = new ArrayList<String>(groups.keySet());
		Collections.sort(initials);
		shownBrands.clear();
		for (String initial : initials) {
			shownBrands.addAll(groups.get(initial));
		}
		brandListView.setAdapter(new CarBrandAdapter(this, shownBrands));
	}

	/** 查询品牌下的车系和车型 */
	private void queryTypes(CarBrandPO brand) {
		carTypeList.clear();
		carTypeListView.setAdapter(null);
		brandNameText.setText(brand.getName());
		typeLayout.setAnimation(AnimationUtil.createTranslateAnimation(1000, 0, 0, 0, 200));
		typeLayout.setVisibility(View.VISIBLE);
		Map<String, String> params = new HashMap<String, String>();
		params.put("brandId", brand.getId() + "");
		new HttpRequest(this).send(typeCallback, ServiceUrl.ApiUrl.CARBRAND_LIST2,
				ServiceUrl.ApiUrl.CARBRAND_LIST2.getUrl(), params, RequestMode.DEFAULT, false);
	}

	private void hideTypes() {
		typeLayout.setAnimation(AnimationUtil.createTranslateAnimation(0, 1000, 0, 0, 200));
		typeLayout.setVisibility(View.GONE);
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		switch (parent.getId()) {
		case R.id.lv_carbrand:
			if (shownBrands.get(position).getId() != -1) {// 字母标题行不响应
				queryTypes(shownBrands.get(position));
			}
			break;
		case R.id.lv_cartype:
			CarTypePO type = carTypeList.get(position);
			Intent intent = new Intent();
			if (type.getBrandId() == 1) {// 车型
				intent.putExtra("cname", type.getName());
				intent.putExtra("cxid", type.getId());
				setResult(3, intent);
			} else {// 车系
				intent.putExtra("brand", brandNameText.getText() + " " + type.getName());
				setResult(2, intent);
			}
			finish();
			break;
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.iv_back:
			finish();
			break;
		case R.id.ll_cartype:
			hideTypes();
			break;
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK && typeLayout.getVisibility() == View.VISIBLE) {
			hideTypes();
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	protected void onPause() {
		super.onPause();
		StatService.trackEndPage(this, "选择车型");
	}

	@Override
	protected void onResume() {
		super.onResume();
		StatService.trackBeginPage(this, "选择车型");
	}
}
