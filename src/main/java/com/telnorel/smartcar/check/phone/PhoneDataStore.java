/*
 * Keeps two lists of hotline entries, road rescue and insurance, and persists each one as a JSON
 * array string in a private SharedPreferences file. The constructor loads both saved strings and
 * fills defaults from the parallel arrays at the end of the class when either string is empty. It
 * then replaces each list whose saved string is non-empty with its parsed contents. Callers
 * reorder a list with a move method and must call the matching save method to persist the new
 * order.
 */
package com.telnorel.smartcar.check.phone;

import android.content.Context;
import android.content.SharedPreferences;

import com.alibaba.fastjson.JSONArray;
import com.telnorel.smartcar.R;
import com.telnorel.smartcar.check.vo.TelephonBaoxianPO;
import com.telnorel.smartcar.check.vo.TelephonePO;
import com.telnorel.smartcar.tool.json.JsonParser;

import java.util.ArrayList;
import java.util.List;

public class PhoneDataStore {
	private List<TelephonePO> roadPhones=new ArrayList<TelephonePO>();////路面救援
	 private List<TelephonBaoxianPO> insurancePhones=new ArrayList<TelephonBaoxianPO>();//保险
	 private SharedPreferences preferences;
	 
	 public PhoneDataStore(Context context){
		 preferences=context.getSharedPreferences("com.telnorel.smartcar.check.phone.PhoneStatic", Context.MODE_PRIVATE);
		 String rodejson=preferences.getString("roadPhone_Model","");
		 String insurancejson=preferences.getString("insurancephone_model", "");
		// Defaults are built for both lists when either key is empty. For example, with only road
		// rescue saved, both lists are filled, then road rescue is overwritten from storage while
		// insurance keeps its defaults.
		if("".equals(rodejson)||"".equals(insurancejson)){
			initDefaults();
		}
		if(!"".equals(rodejson)){
			JsonParser jsonParser=new JsonParser(TelephonePO.class);
			roadPhones=jsonParser.parseList(rodejson);
		}
		if(!"".equals(insurancejson)){
			JsonParser jsonParser2=new JsonParser(TelephonBaoxianPO.class);
			insurancePhones=jsonParser2.parseList(insurancejson);
		}
		
		 
	 }
	 
	 /**
	  * 初始化默认数据
	  */
	 private void initDefaults(){
		
		//路面救援的名称
		for (int i = 0; i < rescueServiceNames.length; i++) {
			// The field arrays declared below already hold their values here, because field
			// initializers run before any constructor body. Each parallel array is indexed by
			// position in its name array, so each must be at least as long as that name array: six
			// rescue entries and nineteen insurance entries.
			TelephonePO telFirst=new TelephonePO();
			telFirst.setName(rescueServiceNames[i]);
			telFirst.setPhonetitle(rescueHotlineTitles[i]);
			telFirst.setTelephone(rescueHotlines[i]);
			roadPhones.add(telFirst);
		}
		
		//保险公司的名称
		for (int i = 0; i < insuranceCompanyNames.length; i++) {
			TelephonBaoxianPO company=new TelephonBaoxianPO();
			company.setName(insuranceCompanyNames[i]);
			// The image is stored as the decimal text of a drawable resource id.
			company.setImage(""+insuranceImageIds[i]);
			company.setTelephone(insuranceHotlines[i]);
			insurancePhones.add(company);
		}
	 }
	 
	 /**
	  * 将路面救援中 指定下标到 队列头部
	  * @param index 要移到头部的下标
	  * @return 调整后的路面救援列表
	  */
	  public List<TelephonePO> moveRoadPhoneToTop(int index){
		  // Removing an entry and inserting it at 0 moves it to the front: [A, B, C] with index 2
		  // becomes [C, A, B]. An index outside the list throws IndexOutOfBoundsException. Nothing
		  // is persisted until saveRoadPhones runs.
		  TelephonePO phonec=roadPhones.remove(index);//移除指定项
		  roadPhones.add(0, phonec);//添加头部
		  return roadPhones;
	  }
	  
	  /**
	   * 路面救援 重新存储一次
	   * @return 列表非空并已保存时返回true
	   */
	  public boolean saveRoadPhones() {
		  boolean status=false; 
		  String json = null;
		  // An empty list writes nothing and returns false, so this method never clears a stored
		  // string. commit writes synchronously.
		  if(roadPhones.size()>0){
			  //将集合转为json
				json= JSONArray.toJSONString(roadPhones);
				status=true; 
		  SharedPreferences.Editor editor=preferences.edit();//只用编辑器才能保存东西进去
		  editor.putString("roadPhone_Model", json);
		  editor.commit();  
		  }
		  return status;
	  }
	  
	  /**
	   * 对insurancePhones交换指定位置
	   */
	  public List<TelephonBaoxianPO> moveInsurancePhoneToTop(int index){
		  TelephonBaoxianPO phonec=insurancePhones.remove(index);//移除指定项
		  insurancePhones.add(0, phonec);//添加头部
		  return insurancePhones;
	  }
	 public boolean saveInsurancePhones(){
		 boolean status=false;
		   String json = null;
		   if(insurancePhones.size()>0){
			    //将集合转为json
				json= JSONArray.toJSONString(insurancePhones);			
				status=true;
		   SharedPreferences.Editor editor=preferences.edit();//只用编辑器才能保存东西进去
		   editor.putString("insurancephone_model", json);
		   editor.commit();  
		   }
		   return status; 
	 }
	 /*然后拿出来*/
	 public List<TelephonePO> getRoadPhones(){
		 // Returns the held list itself, so edits by callers change the store's state.
		 return roadPhones;
	 }
	 public List<TelephonBaoxianPO> getInsurancePhones(){
		 return insurancePhones;
	 }
	 
	 String[] rescueServiceNames = { "大陆汽车救援", "平安车险免费救援", "人保车险免费救援", "太平洋车险免费救援", "中石化免费救援", "中联车盟道路救援" };
		String[] rescueHotlineTitles = { "400-818-1010", "95511转5转2", "95518转2", "95500转9", "95105988转7", "400-8100-8208" };
		String[] rescueHotlines = { "4008181010", "95511", "95518", "95500", "95105988", "40081008208" };
		String[] insuranceCompanyNames = { "平安汽车保险", "中国人保汽车保险", "太平洋汽车保险", "中华联合汽车保险", "大地汽车保险", "天安汽车保险", "永安汽车保险", "阳光汽车保险","太平汽车保险",
				"都邦汽车保险","永诚汽车保险","华泰汽车保险","渤海汽车保险","大众汽车保险","天平汽车保险","民安汽车保险","华安汽车保险","安诚汽车保险","中国人寿财险"};
		String[] insuranceHotlines = { "95512", "95518", "95500", "95585", "95590", "95505", "95502", "95510", "95569","95589",
				"95586",
				 "95552", "4006095509", "95507", "95550","95506","95556","4000500000","95519"};
		
		int[] insuranceImageIds = { R.drawable.pingan, R.drawable.renbao, R.drawable.taipingyang, R.drawable.zhonghualianhe, R.drawable.dadi,
				R.drawable.tianan, R.drawable.yongan, R.drawable.yangguan,R.drawable.taiping,R.drawable.dubang,R.drawable.yongcheng,
				R.drawable.huatai, R.drawable.bohai, R.drawable.dazhong, R.drawable.tianping, R.drawable.minan, R.drawable.huaan, R.drawable.ancheng,
				R.drawable.renshou };

}
