/*
 * Shows a form for editing or deleting one saved vehicle, which arrives as a serialized CarVO
 * under the "carvo" extra. onCreate fills the form from that record. Picking an area runs a city
 * query whose CityCallback shows, hides or limits the frame and engine fields by that city's
 * rules, and picking a model stores a new modelId. Submitting reads every field in collectInputs,
 * then submitUpdate sends CAR_UPDATE, using the stored value for any blank field. Confirming in
 * the delete dialog sends CAR_DELETE, and both callbacks set result 102 and finish on status "1".
 * The three static nested callbacks keep a reference to the activity and write its package-visible
 * fields directly.
 */
package com.telnorel.smartcar.check;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.text.InputFilter;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.tencent.stat.StatService;
import com.telnorel.smartcar.BaseActivity;
import com.telnorel.smartcar.R;
import com.telnorel.smartcar.SmApplication;
import com.telnorel.smartcar.check.vo.CarVO;
import com.telnorel.smartcar.check.vo.SelectCityPO;
import com.telnorel.smartcar.tool.AnimationUtils2;
import com.telnorel.smartcar.tool.api.ServiceUrl;
import com.telnorel.smartcar.tool.http.RequestMode;
import com.telnorel.smartcar.tool.http.request.HttpRequest;
import com.telnorel.smartcar.tool.http.request.ResponseListener;
import com.telnorel.smartcar.view.AnimationUtil;
import com.telnorel.smartcar.view.DatePickerDialog;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;
import com.alibaba.fastjson.JSONObject;
import com.telnorel.smartcar.tool.json.JsonParser;
import com.telnorel.smartcar.tool.helper.AppExitHelper;

/**
 * The activity is the one click listener for every view wired in initViews, and onClick dispatches
 * on the view id.
 */
public class UpdateVehicleActivity extends BaseActivity implements View.OnClickListener {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_updatevehicle);
        // initViews reads vehicle right away, so the starting Intent must carry a non-null CarVO
        // under "carvo", or the first getFramecode call throws.
        vehicle = (CarVO) getIntent().getSerializableExtra("carvo");
        application = (SmApplication) getApplication();
        // Captured once here, so every date picker opened later shows this creation-time
        // timestamp, formatted as year年month月day日 followed by the time.
        pickerTitle = new SimpleDateFormat("yyyy年MM月dd日    HH:mm:ss").format(new Date(System.currentTimeMillis()));
        loadingHelper = new AnimationUtils2();
        // The dialog starts empty; submitUpdate gives it its content view each time it is shown.
        loadingDialog = new Dialog(this);
        // Runs last because it reads vehicle, which must already be set.
        initViews();
    }

    /**
     * Replaced by a new Dialog on every delete click, so the cancel listener always dismisses the
     * most recent one.
     */
    private Dialog deleteDialog;// 删除车辆弹窗
    private SmApplication application;
    /**
     * Trimmed frame number from the form, set by collectInputs; an empty value makes submitUpdate
     * send the stored frame code.
     */
    private String frameCode;// 车架号
    /**
     * City name returned by the area picker and sent as the only parameter of queryCities.
     */
    String cityName;// 城市名称
    private String pickerTitle;// 当前时间，传给日期选择框

    @Override
    protected void onPause() {
        super.onPause();
        // Must use the same page name as trackBeginPage in onResume so the two calls pair up.
        StatService.trackEndPage(this, "修改删除车辆页");
    }

    @Override
    protected void onResume() {
        super.onResume();
        StatService.trackBeginPage(this, "修改删除车辆页");
    }

    private void initViews() {
        setPadding(findViewById(R.id.update_vehicle));
        scrollView = (ScrollView) findViewById(R.id.sv_scrollview);
        backImage = (ImageView) findViewById(R.id.iv_back);
        backImage.setOnClickListener(this);
        createTimeEdit = (EditText) findViewById(R.id.et_reg_time);
        createTimeEdit.setOnClickListener(this);
        provinceText = (TextView) findViewById(R.id.tv_province);
        provinceText.setOnClickListener(this);
        cityText = (TextView) findViewById(R.id.tv_shi);
        provinceLayout = (LinearLayout) findViewById(R.id.ll_province);
        blankLayout = (LinearLayout) findViewById(R.id.ll_kongbai);
        blankLayout.setOnClickListener(this);
        areaLayout = (LinearLayout) findViewById(R.id.ll_area);
        areaLayout.setOnClickListener(this);
        modelsLayout = (LinearLayout) findViewById(R.id.ll_models);
        modelsLayout.setOnClickListener(this);
        timeLayout = (LinearLayout) findViewById(R.id.ll_time);
        tipImage = (ImageView) findViewById(R.id.iv_tishi);
        tipImage.setOnClickListener(this);
        tipImage2 = (ImageView) findViewById(R.id.iv_tishi1);
        tipImage2.setOnClickListener(this);
        tipImage3 = (ImageView) findViewById(R.id.iv_tishi2);
        tipImage3.setOnClickListener(this);

        beijingButton = (Button) findViewById(R.id.button1);
        beijingButton.setOnClickListener(this);
        tianjinButton = (Button) findViewById(R.id.button2);
        tianjinButton.setOnClickListener(this);
        hebeiButton = (Button) findViewById(R.id.button3);
        hebeiButton.setOnClickListener(this);
        shanxiButton = (Button) findViewById(R.id.button4);
        shanxiButton.setOnClickListener(this);
        innerMongoliaButton = (Button) findViewById(R.id.button5);
        innerMongoliaButton.setOnClickListener(this);
        liaoningButton = (Button) findViewById(R.id.button6);
        liaoningButton.setOnClickListener(this);
        jilinButton = (Button) findViewById(R.id.button7);
        jilinButton.setOnClickListener(this);
        heilongjiangButton = (Button) findViewById(R.id.button8);
        heilongjiangButton.setOnClickListener(this);
        shanghaiButton = (Button) findViewById(R.id.button9);
        shanghaiButton.setOnClickListener(this);
        jiangsuButton = (Button) findViewById(R.id.button10);
        jiangsuButton.setOnClickListener(this);
        zhejiangButton = (Button) findViewById(R.id.button11);
        zhejiangButton.setOnClickListener(this);
        anhuiButton = (Button) findViewById(R.id.button12);
        anhuiButton.setOnClickListener(this);
        fujianButton = (Button) findViewById(R.id.button13);
        fujianButton.setOnClickListener(this);
        jiangxiButton = (Button) findViewById(R.id.button14);
        jiangxiButton.setOnClickListener(this);
        shandongButton = (Button) findViewById(R.id.button15);
        shandongButton.setOnClickListener(this);
        henanButton = (Button) findViewById(R.id.button16);
        henanButton.setOnClickListener(this);
        hubeiButton = (Button) findViewById(R.id.button17);
        hubeiButton.setOnClickListener(this);
        hunanButton = (Button) findViewById(R.id.button18);
        hunanButton.setOnClickListener(this);
        guangdongButton = (Button) findViewById(R.id.button19);
        guangdongButton.setOnClickListener(this);
        guangxiButton = (Button) findViewById(R.id.button20);
        guangxiButton.setOnClickListener(this);
        qianButton = (Button) findViewById(R.id.button21);
        qianButton.setOnClickListener(this);
        chongqingButton = (Button) findViewById(R.id.button22);
        chongqingButton.setOnClickListener(this);
        sichuanButton = (Button) findViewById(R.id.button23);
        sichuanButton.setOnClickListener(this);
        guizhouButton = (Button) findViewById(R.id.button24);
        guizhouButton.setOnClickListener(this);
        yunnanButton = (Button) findViewById(R.id.button25);
        yunnanButton.setOnClickListener(this);
        tibetButton = (Button) findViewById(R.id.button26);
        tibetButton.setOnClickListener(this);
        shaanxiButton = (Button) findViewById(R.id.button27);
        shaanxiButton.setOnClickListener(this);
        gansuButton = (Button) findViewById(R.id.button28);
        gansuButton.setOnClickListener(this);
        qinghaiButton = (Button) findViewById(R.id.button29);
        qinghaiButton.setOnClickListener(this);
        ningxiaButton = (Button) findViewById(R.id.button30);
        ningxiaButton.setOnClickListener(this);
        xinjiangButton = (Button) findViewById(R.id.button31);
        xinjiangButton.setOnClickListener(this);
        taiwanButton = (Button) findViewById(R.id.button32);
        taiwanButton.setOnClickListener(this);
        provinceConfirmButton = (Button) findViewById(R.id.bt_determine1);
        provinceConfirmButton.setOnClickListener(this);

        plateEdit = (EditText) findViewById(R.id.et_plate);
        // With focus turned off the plate field takes no typing, so the stored plate suffix is
        // only shown through the hint set below.
        plateEdit.setFocusable(false);
        plateEdit.setFocusableInTouchMode(false);
        // A cap of six matches the six-character suffix that is cut from plateCode below.
        plateEdit.setFilters(new InputFilter[]{new InputFilter.LengthFilter(6)});
        frameEdit = (EditText) findViewById(R.id.et_frame);
        frameLayout = (LinearLayout) findViewById(R.id.ll_frame);
        engineLayout = (LinearLayout) findViewById(R.id.ll_engine);
        engineEdit = (EditText) findViewById(R.id.et_engine);
        confirmButton = (Button) findViewById(R.id.bt_determine);
        confirmButton.setOnClickListener(this);
        brandText = (TextView) findViewById(R.id.tv_brand);
        remarksEdit = (EditText) findViewById(R.id.et_remarks);
        deleteText = (TextView) findViewById(R.id.bt_delete);
        deleteText.setOnClickListener(this);
        licenseTimeText = (TextView) findViewById(R.id.et_lice_time);
        licenseTimeText.setOnClickListener(this);

        // A blank stored frame code hides the row. Otherwise the stored value becomes the hint,
        // and the length filter caps input at that length, so a 17-character stored code allows at
        // most 17 characters.
        if (vehicle.getFramecode().equals("")) {
            frameLayout.setVisibility(View.GONE);
        } else {
            frameEdit.setHint(vehicle.getFramecode());
            frameEdit.setFilters(new InputFilter[]{new InputFilter.LengthFilter(vehicle.getFramecode().length())});
        }
        // Engine row follows the same rule as the frame row: hidden when the stored code is blank,
        // otherwise hinted and capped at the stored length.
        if (vehicle.getEnginecode().equals("")) {
            engineLayout.setVisibility(View.GONE);
        } else {
            engineEdit.setHint(vehicle.getEnginecode());
            engineEdit.setFilters(new InputFilter[]{new InputFilter.LengthFilter(vehicle.getEnginecode().length())});
        }
        cityText.setText(vehicle.getCity());
        remarksEdit.setText(vehicle.getExtra());
        // The plate is split in two: its first character goes to provinceText, and its last six
        // characters become the plate hint. For "京A12345" (seven characters) that gives "京" and
        // "A12345". The plate must have at least six characters, or substring throws.
        plateCode = vehicle.getPlatecode();
        provinceText.setText(plateCode.subSequence(0, 1));
        plateEdit.setHint(plateCode.substring(plateCode.length() - 6, plateCode.length()));
        brandText.setText(vehicle.getModelName());
        // 领证日期
        Date licenseDate = vehicle.getLicenseDate();
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy年MM月dd日");
        // A null date leaves the field empty, and submitUpdate reads an empty field as "keep the
        // stored value".
        if (licenseDate == null) {
            licenseTimeText.setText("");
        } else {
            String formatLiceDate = sdf.format(licenseDate);
            licenseTimeText.setText(formatLiceDate);
        }
        // 注册日期
        Date createtime = vehicle.getRegdate();
        SimpleDateFormat sdf2 = new SimpleDateFormat("yyyy年MM月dd日");
        if (createtime == null) {
            createTimeEdit.setText("");
        } else {
            String formatLiceDate = sdf2.format(createtime);
            createTimeEdit.setText(formatLiceDate);
        }
    }

    //------------------------------------------车辆城市信息请求封装(开始)------------------------------------
    ResponseListener cityCallback = new CityCallback(this);

    /**
     * The request is answered through cityCallback, which reshapes the frame and engine rows on
     * the activity.
     */
    private void queryCities() {
        final Map<String, String> params = new HashMap<String, String>();
        params.put("cityName", cityName);
        new HttpRequest(this).send(cityCallback, ServiceUrl.ApiUrl.CITY_QUERY, ServiceUrl.ApiUrl.CITY_QUERY.getUrl(),
                params, RequestMode.DEFAULT, false);
    }

    //------------------------------------------车辆城市信息请求封装(结束)------------------------------------


    private String provinceCode;
    private String engineCode;
    private String city;
    private String plateNumber;
    /**
     * Last city parsed by CityCallback; only its classno and engineno are read.
     */
    SelectCityPO selectedCity;
    /**
     * Engine rule from the city query: 0 hides the engine row, -1 asks for the full number, and
     * any other N caps input at N characters.
     */
    int pendingCount;
    /**
     * Frame rule from the city query, with the same meaning as pendingCount: 0 hidden, -1 full
     * number, N gives the last N characters.
     */
    int pendingValue;
    CarVO vehicle;
    /**
     * Stays 0 until the model picker returns with result code 3; while it is 0, submitUpdate sends
     * the vehicle's stored modelid.
     */
    private int modelId;
    private String modelName;
    private String regDateText;
    private String extraInfo;
    private String plateCode;
    private String licenseDateText;
    private Button beijingButton;
    private Button tianjinButton;
    private Button hebeiButton;
    private Button shanxiButton;
    private Button innerMongoliaButton;
    private Button liaoningButton;
    private Button jilinButton;
    private Button heilongjiangButton;
    private Button shanghaiButton;
    private Button jiangsuButton;
    private Button zhejiangButton;
    private Button anhuiButton;
    private Button fujianButton;
    private Button jiangxiButton;
    private Button shandongButton;
    private Button henanButton;
    private Button hubeiButton;
    private Button hunanButton;
    private Button guangdongButton;
    private Button guangxiButton;
    private Button qianButton;
    private Button chongqingButton;
    private Button sichuanButton;
    private Button guizhouButton;
    private Button yunnanButton;
    private Button tibetButton;
    private Button shaanxiButton;
    private Button gansuButton;
    private Button qinghaiButton;
    private Button ningxiaButton;
    private Button xinjiangButton;
    private Button taiwanButton;
    private Button provinceConfirmButton;
    private LinearLayout provinceLayout;
    private LinearLayout blankLayout;
    private LinearLayout areaLayout;
    private ImageView backImage;
    private TextView provinceText;
    private LinearLayout modelsLayout;
    private LinearLayout timeLayout;
    private TextView licenseTimeText;
    private TextView deleteText;
    private TextView cityText;
    private TextView brandText;
    private EditText plateEdit;
    EditText frameEdit;// 车架号码
    EditText engineEdit;// 发动机号码
    private EditText remarksEdit;
    private EditText createTimeEdit;// 注册日期
    LinearLayout frameLayout;// 车架号码布局
    LinearLayout engineLayout;// 发动机号码布局
    private Button confirmButton;// 提交
    private ScrollView scrollView;
    private ImageView tipImage;
    private ImageView tipImage2;
    private ImageView tipImage3;


    //提交车辆信息弹窗
    Dialog loadingDialog;

    private AnimationUtils2 loadingHelper;

    /**
     * Copies the current form text into fields. submitUpdate reads only these fields, so this copy
     * must come first, and the call at the end keeps that order.
     */
    private void collectInputs() {
        provinceCode = provinceText.getText().toString();
        plateNumber = plateEdit.getEditableText().toString().trim();
        city = (String) cityText.getText();
        engineCode = engineEdit.getEditableText().toString();
        frameCode = frameEdit.getEditableText().toString().trim();
        modelName = brandText.getText().toString();
        regDateText = createTimeEdit.getEditableText().toString();
        extraInfo = remarksEdit.getEditableText().toString();
        licenseDateText = licenseTimeText.getText().toString();
        submitUpdate();
    }

    private void submitUpdate() {
        // 提交修改
        Window window = loadingDialog.getWindow();
        window.setContentView(R.layout.xiong_running_window);
        window.setBackgroundDrawableResource(R.color.tongm);
        loadingDialog.show();
        ImageView car = (ImageView) window.findViewById(R.id.iv_image);
        // The animation is stopped, and the dialog dismissed, in UpdateCallback when a CAR_UPDATE
        // response with code 1 arrives.
        AnimationUtils2.startAnimation(UpdateVehicleActivity.this, car);

        String plate = provinceCode + plateNumber;
        final Map<String, String> params = new HashMap<String, String>();
        // An empty plate field rebuilds the plate from the province text plus the stored
        // six-character suffix. With stored "京A12345", province "京" and nothing typed, "京A12345"
        // is sent. The plateNumber field is overwritten with that suffix.
        if (plateNumber.equals("")) {
            plateNumber = plateCode.substring(plateCode.length() - 6, plateCode.length());
            params.put("plateCode", provinceCode + plateNumber);
        } else {
            params.put("plateCode", plate);
        }
        // The id is turned into a string by concatenation, because every parameter in the map is a
        // String.
        params.put("carId", vehicle.getId() + "");
        // For frame and engine codes, an empty input sends the stored code, so leaving a field
        // blank means no change.
        if (frameCode.equals("")) {
            params.put("frameCode", vehicle.getFramecode());
        } else {
            params.put("frameCode", frameCode);
        }
        if (engineCode.equals("")) {
            params.put("engineCode", vehicle.getEnginecode());
        } else {
            params.put("engineCode", engineCode);
        }
        // The city is always sent as shown on screen, whether or not the user changed it.
        params.put("city", city);
        // 0 means no model was picked on this screen, as modelId is only set in onActivityResult.
        if (modelId == 0) {
            params.put("modelId", vehicle.getModelid() + "");
        } else {
            params.put("modelId", modelId + "");
        }
        try {
            // A blank registration field sends the stored date, or an empty string when there is
            // none. Typed text is parsed with the display pattern and sent as epoch milliseconds,
            // so "2015年03月01日" becomes that day's local midnight in milliseconds.
            if (regDateText.equals("")) {
                if (vehicle.getRegdate() == null) {
                    params.put("regdate", "");
                } else {
                    params.put("regdate", vehicle.getRegdate() + "");
                }
            } else {
                SimpleDateFormat sdf = new SimpleDateFormat("yyyy年MM月dd日");
                Date regtime = sdf.parse(regDateText);
                params.put("regdate", regtime.getTime() + "");
            }
            // The license date follows the same rule: blank sends the stored value through string
            // concatenation, and typed text is parsed to milliseconds.
            if (licenseDateText.equals("")) {
                params.put("licenseDate", vehicle.getLicenseDate() + "");
            } else {
                SimpleDateFormat sdf = new SimpleDateFormat("yyyy年MM月dd日");
                Date licetime = sdf.parse(licenseDateText);
                params.put("licenseDate", licetime.getTime() + "");
            }
        } catch (ParseException e) {
            e.printStackTrace();
        }
        // The remarks are sent as typed, with no trimming and no fallback.
        params.put("extra", extraInfo);
        // The reply goes to updateCallback, which closes the loading dialog and decides whether to
        // finish.
        new HttpRequest(this).send(updateCallback, ServiceUrl.ApiUrl.CAR_UPDATE,
                ServiceUrl.ApiUrl.CAR_UPDATE.getUrl(), params, RequestMode.DEFAULT, false);
    }

    //------------------------------------------车辆修改请求封装(开始)------------------------------------
    ResponseListener updateCallback = new UpdateCallback(this);
    //------------------------------------------车辆修改请求封装(结束)------------------------------------

    // 提交删除车辆信息
    public void requestDelete() {
        final Map<String, String> params = new HashMap<String, String>();
        // Both the user id and the vehicle id identify the record to delete. The reply is handled
        // by deleteCallback.
        params.put("userId", application.getUserId2());
        params.put("carId", vehicle.getId() + "");
        new HttpRequest(this).send(deleteCallback, ServiceUrl.ApiUrl.CAR_DELETE,
                ServiceUrl.ApiUrl.CAR_DELETE.getUrl(), params, RequestMode.DEFAULT, false);
    }

    //------------------------------------------车辆删除请求封装(开始)------------------------------------
    ResponseListener deleteCallback = new DeleteCallback(this);
    //------------------------------------------车辆删除请求封装(结束)------------------------------------

    @Override
    protected void onActivityResult(int resultCodeFromOldActivity, int resultCode, Intent data) {
        // Request code 10 is shared by the area picker and the model picker, so the result code
        // tells which returned. Code 5 carries a city name, code 3 a model name and id, and code 2
        // a brand name only. data must be non-null for these codes, or the extra lookups throw.
        if (resultCodeFromOldActivity == 10) {
            switch (resultCode) {
                case 5:
                    // Setting cityName before queryCities matters, because the query sends this
                    // field.
                    cityName = data.getStringExtra("shiname");
                    cityText.setText(cityName);
                    queryCities();
                    break;
                case 3:
                    brandText.setText(data.getStringExtra("cname"));
                    // If "cxid" is missing, the default 12 is stored, and that value is then sent
                    // as modelId on submit.
                    modelId = data.getIntExtra("cxid", 12);
                    break;
                case 2:
                    // Only the label changes here; modelId keeps its previous value.
                    brandText.setText(data.getStringExtra("brand"));
                    break;
            }
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // Each province button writes its one-character abbreviation into provinceText. It
            // then slides the province panel away, hides it and turns scrolling back on, the same
            // three steps that bt_determine1 and ll_kongbai run.
            case R.id.button1:// 京
                provinceText.setText("京");
                provinceLayout.setAnimation(AnimationUtil.createTranslateAnimation(0, 0, 0, 1000, 200));
                provinceLayout.setVisibility(View.GONE);
                scrollView.setEnabled(true);
                break;
            case R.id.button4:// 晋
                provinceText.setText("晋");
                provinceLayout.setAnimation(AnimationUtil.createTranslateAnimation(0, 0, 0, 1000, 200));
                provinceLayout.setVisibility(View.GONE);
                scrollView.setEnabled(true);
                break;
            case R.id.button3:// 冀
                provinceText.setText("冀");
                provinceLayout.setAnimation(AnimationUtil.createTranslateAnimation(0, 0, 0, 1000, 200));
                provinceLayout.setVisibility(View.GONE);
                scrollView.setEnabled(true);
                break;
            case R.id.button2:// 津
                provinceText.setText("津");
                provinceLayout.setAnimation(AnimationUtil.createTranslateAnimation(0, 0, 0, 1000, 200));
                provinceLayout.setVisibility(View.GONE);
                scrollView.setEnabled(true);
                break;
            case R.id.tv_province:// 更改省份
                // Tapping the province only shows a toast, so the plate prefix loaded in initViews
                // stays as it is.
                Toast.makeText(this, "不能修改车辆牌照！", Toast.LENGTH_LONG).show();
                break;
            case R.id.ll_area:// 地区选择
                Intent intent = new Intent(this, AddVehicleAreaActivity.class);
                // Request code 10 here must match the check in onActivityResult.
                startActivityForResult(intent, 10);
                break;
            case R.id.iv_tishi:
            case R.id.iv_tishi1:
            case R.id.iv_tishi2:// 行驶证说明
                // All three tip icons open the same layout. show() runs before setContentView, so
                // the window exists when its content is set.
                Dialog dialog2 = new Dialog(this);
                dialog2.show();
                Window window = dialog2.getWindow();
                window.setContentView(R.layout.cv_addvehiclexingshizheng_window);
                window.setBackgroundDrawableResource(R.color.tongm);
                break;
            case R.id.ll_models:// 车系、车型、款式
                Intent intent3 = new Intent(this, AddVehicleModelsActivity.class);
                startActivityForResult(intent3, 10);
                break;
            case R.id.et_lice_time:
                // Both date fields use the same picker, titled with pickerTitle and handed the
                // view it is for. The chosen text is what collectInputs later reads.
                DatePickerDialog calendarLice = new DatePickerDialog(this, pickerTitle);
                calendarLice.showFor(licenseTimeText);
                break;
            case R.id.et_reg_time:// 注册日期
                DatePickerDialog calendar = new DatePickerDialog(this, pickerTitle);
                calendar.showFor(createTimeEdit);
                break;
            case R.id.iv_back:
                finish();
                break;
            case R.id.bt_determine:// 提交
                // Submitting always goes through collectInputs, so submitUpdate never sees stale
                // field values.
                collectInputs();
                break;
            case R.id.ll_kongbai:
                // Tapping the blank area closes the province panel without changing the selected
                // province.
                provinceLayout.setAnimation(AnimationUtil.createTranslateAnimation(0, 0, 0, 1000, 200));
                provinceLayout.setVisibility(View.GONE);
                scrollView.setEnabled(true);
                break;
            case R.id.button5:// 蒙
                provinceText.setText("蒙");
                provinceLayout.setAnimation(AnimationUtil.createTranslateAnimation(0, 0, 0, 1000, 200));
                provinceLayout.setVisibility(View.GONE);
                scrollView.setEnabled(true);
                break;
            case R.id.button6:// 辽
                provinceText.setText("辽");
                provinceLayout.setAnimation(AnimationUtil.createTranslateAnimation(0, 0, 0, 1000, 200));
                provinceLayout.setVisibility(View.GONE);
                scrollView.setEnabled(true);
                break;
            case R.id.button7:// 吉
                provinceText.setText("吉");
                provinceLayout.setAnimation(AnimationUtil.createTranslateAnimation(0, 0, 0, 1000, 200));
                provinceLayout.setVisibility(View.GONE);
                scrollView.setEnabled(true);
                break;
            case R.id.button8:// 黑
                provinceText.setText("黑");
                provinceLayout.setAnimation(AnimationUtil.createTranslateAnimation(0, 0, 0, 1000, 200));
                provinceLayout.setVisibility(View.GONE);
                scrollView.setEnabled(true);
                break;
            case R.id.button9:// 沪
                provinceText.setText("沪");
                provinceLayout.setAnimation(AnimationUtil.createTranslateAnimation(0, 0, 0, 1000, 200));
                provinceLayout.setVisibility(View.GONE);
                scrollView.setEnabled(true);
                break;
            case R.id.button10:// 苏
                provinceText.setText("苏");
                provinceLayout.setAnimation(AnimationUtil.createTranslateAnimation(0, 0, 0, 1000, 200));
                provinceLayout.setVisibility(View.GONE);
                scrollView.setEnabled(true);
                break;
            case R.id.button11:// 浙
                provinceText.setText("浙");
                provinceLayout.setAnimation(AnimationUtil.createTranslateAnimation(0, 0, 0, 1000, 200));
                provinceLayout.setVisibility(View.GONE);
                scrollView.setEnabled(true);
                break;
            case R.id.button12:// 皖
                provinceText.setText("皖");
                provinceLayout.setAnimation(AnimationUtil.createTranslateAnimation(0, 0, 0, 1000, 200));
                provinceLayout.setVisibility(View.GONE);
                scrollView.setEnabled(true);
                break;
            case R.id.button13:// 闽
                provinceText.setText("闽");
                provinceLayout.setAnimation(AnimationUtil.createTranslateAnimation(0, 0, 0, 1000, 200));
                provinceLayout.setVisibility(View.GONE);
                scrollView.setEnabled(true);
                break;
            case R.id.button14:// 赣
                provinceText.setText("赣");
                provinceLayout.setAnimation(AnimationUtil.createTranslateAnimation(0, 0, 0, 1000, 200));
                provinceLayout.setVisibility(View.GONE);
                scrollView.setEnabled(true);
                break;
            case R.id.button15:// 鲁
                provinceText.setText("鲁");
                provinceLayout.setAnimation(AnimationUtil.createTranslateAnimation(0, 0, 0, 1000, 200));
                provinceLayout.setVisibility(View.GONE);
                scrollView.setEnabled(true);
                break;
            case R.id.button16:// 豫
                provinceText.setText("豫");
                provinceLayout.setAnimation(AnimationUtil.createTranslateAnimation(0, 0, 0, 1000, 200));
                provinceLayout.setVisibility(View.GONE);
                scrollView.setEnabled(true);
                break;
            case R.id.button17:// 鄂
                provinceText.setText("鄂");
                provinceLayout.setAnimation(AnimationUtil.createTranslateAnimation(0, 0, 0, 1000, 200));
                provinceLayout.setVisibility(View.GONE);
                scrollView.setEnabled(true);
                break;
            case R.id.button18:// 湘
                provinceText.setText("湘");
                provinceLayout.setAnimation(AnimationUtil.createTranslateAnimation(0, 0, 0, 1000, 200));
                provinceLayout.setVisibility(View.GONE);
                scrollView.setEnabled(true);
                break;
            case R.id.button19:// 粤
                provinceText.setText("粤");
                provinceLayout.setAnimation(AnimationUtil.createTranslateAnimation(0, 0, 0, 1000, 200));
                provinceLayout.setVisibility(View.GONE);
                scrollView.setEnabled(true);
                break;
            case R.id.button20:// 桂
                provinceText.setText("桂");
                provinceLayout.setAnimation(AnimationUtil.createTranslateAnimation(0, 0, 0, 1000, 200));
                provinceLayout.setVisibility(View.GONE);
                scrollView.setEnabled(true);
                break;
            case R.id.button21:// 黔
                provinceText.setText("黔");
                provinceLayout.setAnimation(AnimationUtil.createTranslateAnimation(0, 0, 0, 1000, 200));
                provinceLayout.setVisibility(View.GONE);
                scrollView.setEnabled(true);
                break;
            case R.id.button22:// 渝
                provinceText.setText("渝");
                provinceLayout.setAnimation(AnimationUtil.createTranslateAnimation(0, 0, 0, 1000, 200));
                provinceLayout.setVisibility(View.GONE);
                scrollView.setEnabled(true);
                break;
            case R.id.button23:// 川
                provinceText.setText("川");
                provinceLayout.setAnimation(AnimationUtil.createTranslateAnimation(0, 0, 0, 1000, 200));
                provinceLayout.setVisibility(View.GONE);
                scrollView.setEnabled(true);
                break;
            case R.id.button24:// 贵
                provinceText.setText("贵");
                provinceLayout.setAnimation(AnimationUtil.createTranslateAnimation(0, 0, 0, 1000, 200));
                provinceLayout.setVisibility(View.GONE);
                scrollView.setEnabled(true);
                break;
            case R.id.button25:// 云
                provinceText.setText("云");
                provinceLayout.setAnimation(AnimationUtil.createTranslateAnimation(0, 0, 0, 1000, 200));
                provinceLayout.setVisibility(View.GONE);
                scrollView.setEnabled(true);
                break;
            case R.id.button26:// 藏
                provinceText.setText("藏");
                provinceLayout.setAnimation(AnimationUtil.createTranslateAnimation(0, 0, 0, 1000, 200));
                provinceLayout.setVisibility(View.GONE);
                scrollView.setEnabled(true);
                break;
            case R.id.button27:// 陕
                provinceText.setText("陕");
                provinceLayout.setAnimation(AnimationUtil.createTranslateAnimation(0, 0, 0, 1000, 200));
                provinceLayout.setVisibility(View.GONE);
                scrollView.setEnabled(true);
                break;
            case R.id.button28:// 甘
                provinceText.setText("甘");
                provinceLayout.setAnimation(AnimationUtil.createTranslateAnimation(0, 0, 0, 1000, 200));
                provinceLayout.setVisibility(View.GONE);
                scrollView.setEnabled(true);
                break;
            case R.id.button29:// 青
                provinceText.setText("青");
                provinceLayout.setAnimation(AnimationUtil.createTranslateAnimation(0, 0, 0, 1000, 200));
                provinceLayout.setVisibility(View.GONE);
                scrollView.setEnabled(true);
                break;
            case R.id.button30:// 宁
                provinceText.setText("宁");
                provinceLayout.setAnimation(AnimationUtil.createTranslateAnimation(0, 0, 0, 1000, 200));
                provinceLayout.setVisibility(View.GONE);
                scrollView.setEnabled(true);
                break;
            case R.id.button31:// 新
                provinceText.setText("新");
                provinceLayout.setAnimation(AnimationUtil.createTranslateAnimation(0, 0, 0, 1000, 200));
                provinceLayout.setVisibility(View.GONE);
                scrollView.setEnabled(true);
                break;
            case R.id.button32:// 台
                provinceText.setText("台");
                provinceLayout.setAnimation(AnimationUtil.createTranslateAnimation(0, 0, 0, 1000, 200));
                provinceLayout.setVisibility(View.GONE);
                scrollView.setEnabled(true);
                break;
            case R.id.bt_determine1:// 选择省份确定，即关闭选择省份布局
                // The confirm button of the panel only closes it, because each province button has
                // already written its choice.
                provinceLayout.setAnimation(AnimationUtil.createTranslateAnimation(0, 0, 0, 1000, 200));
                provinceLayout.setVisibility(View.GONE);
                scrollView.setEnabled(true);
                break;
            case R.id.bt_delete:
                // The dialog is shown before its content view is set, and the views inside it are
                // then looked up from that content.
                deleteDialog = new Dialog(UpdateVehicleActivity.this);
                deleteDialog.show();
                Window window2 = deleteDialog.getWindow();
                window2.setContentView(R.layout.delete_window);
                window2.setBackgroundDrawableResource(R.color.tongm);
                // 获取弹窗控件
                RelativeLayout cancelLayout = (RelativeLayout) window2.findViewById(R.id.tv_cancel);// 取消
                RelativeLayout confirmLayout = (RelativeLayout) window2.findViewById(R.id.tv_save);// 确认删除
                TextView plateNum = (TextView) window2.findViewById(R.id.tv_cp_name);
                // The label is built the same way as in initViews: the first character plus the
                // last six. "京A12345" shows as "京A12345", and any characters in between are
                // dropped.
                String number = plateCode.subSequence(0, 1)
                        + plateCode.substring(plateCode.length() - 6, plateCode.length());
                plateNum.setText(number);
                cancelLayout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        deleteDialog.dismiss();
                    }
                });

                confirmLayout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Confirming only sends the request; the toast, the result and finishing
                        // the screen come from DeleteCallback.
                        requestDelete();
                    }
                });
                break;
            default:
                break;
        }
    }

    /**
     * Answers the city query. On status "1" it parses the data into SelectCityPO and applies the
     * classno and engineno rules to the frame and engine rows.
     */
    static class CityCallback
    implements ResponseListener {
        final UpdateVehicleActivity activity;

        CityCallback(UpdateVehicleActivity updateVehicleActivity) {
            this.activity = updateVehicleActivity;
        }

        @Override
        public void onResponse(int resultCode, ServiceUrl serviceUrl, String resultObj) {
            // Only code 1 for an ApiUrl is handled; any other response leaves the form unchanged.
            if (serviceUrl instanceof ServiceUrl.ApiUrl && resultCode == 1) {
                try {
                    JSONObject jsonObject;
                    JsonParser<SelectCityPO> jsonParser;
                    switch ((ServiceUrl.ApiUrl)((Object)serviceUrl)) {
                        case CITY_QUERY: 
                            // An empty body is skipped before any JSON parsing.
                            if ("".equals(resultObj)) break;
                            jsonObject = JsonParser.parseObject(resultObj);
                            String status = jsonObject.getString("status");
                            resultObj = jsonObject.getString("data");
                            // Anything but status "1" ends the case. resultObj has already been
                            // replaced by the "data" string, which is parsed only after this
                            // check.
                            if (status == null || status.equals("") || !status.equals("1")) break;
                            jsonParser = new JsonParser<SelectCityPO>(SelectCityPO.class);
                            this.activity.selectedCity = jsonParser.parseBean(resultObj);
                            // Frame number: 0 = not required, -1 = full number, otherwise the last N characters
                            this.activity.pendingValue = this.activity.selectedCity.getClassno();
                            // The row is made visible first, so a city whose rule is non-zero
                            // shows a row that an earlier city had hidden.
                            this.activity.frameLayout.setVisibility(View.VISIBLE);
                            if (this.activity.pendingValue == 0) {
                                this.activity.frameLayout.setVisibility(View.GONE);
                            } else if (this.activity.pendingValue == -1) {
                                this.activity.frameEdit.setHint("\u8bf7\u8f93\u5165\u5b8c\u6574\u7684\u8f66\u67b6\u53f7");
                                // An empty filter array removes the length cap set in initViews,
                                // so any length can be typed.
                                this.activity.frameEdit.setFilters(new InputFilter[0]);
                            } else {
                                // The hint includes N, and the filter caps input at N characters;
                                // with classno 6, at most 6 characters fit.
                                this.activity.frameEdit.setHint("\u8bf7\u8f93\u5165\u8f66\u67b6\u53f7\u540e" + this.activity.pendingValue + "\u4f4d");
                                this.activity.frameEdit.setFilters(new InputFilter[]{new InputFilter.LengthFilter(this.activity.pendingValue)});
                            }
                            // Engine number follows the same convention
                            this.activity.pendingCount = this.activity.selectedCity.getEngineno();
                            // The engine row is also made visible first, for the same reason as
                            // the frame row.
                            this.activity.engineLayout.setVisibility(View.VISIBLE);
                            if (this.activity.pendingCount == 0) {
                                this.activity.engineLayout.setVisibility(View.GONE);
                                // break ends the case here, so the -1 and N branches below run
                                // only for non-zero rules.
                                break;
                            }
                            if (this.activity.pendingCount == -1) {
                                this.activity.engineEdit.setHint("\u8bf7\u8f93\u5165\u5b8c\u6574\u7684\u53d1\u52a8\u673a\u53f7");
                                this.activity.engineEdit.setFilters(new InputFilter[0]);
                                break;
                            }
                            this.activity.engineEdit.setHint("\u8bf7\u8f93\u5165\u53d1\u52a8\u673a\u53f7\u540e" + this.activity.pendingCount + "\u4f4d");
                            this.activity.engineEdit.setFilters(new InputFilter[]{new InputFilter.LengthFilter(this.activity.pendingCount)});
                            break;
                        default:
                            break;
                    }
                }
                catch (Exception exception) {
                    exception.printStackTrace();
                }
            }
        }
    }

    /**
     * Answers CAR_UPDATE. On code 1 it always closes the loading dialog and stops the animation
     * before looking at the body.
     */
    static class UpdateCallback implements ResponseListener {
        final UpdateVehicleActivity activity;

        UpdateCallback(UpdateVehicleActivity updatevehicleactivity) {
            activity = updatevehicleactivity;
        }

        @Override
        public void onResponse(int code, ServiceUrl url, String responses) {
            if (url instanceof ServiceUrl.ApiUrl) {
                if (code == 1) {
                    try {
                        switch ((ServiceUrl.ApiUrl) url) {
                            case CAR_UPDATE:
                                // With a non-empty body, status "1" shows success, sets result 102
                                // and finishes. Any other status returns with the dialog closed
                                // and no message.
                                if (!"".equals(responses)) {
                                    activity.loadingDialog.dismiss();
                                    AnimationUtils2.stopAnimation();
                                    String status = JsonParser.parseObject(responses).getString("status");
                                    if (status != null && !status.equals("") && status.equals("1")) {
                                        Toast.makeText(activity, "修改车辆成功", Toast.LENGTH_SHORT).show();
                                        Intent intent = new Intent();
                                        activity.setResult(102, intent);
                                        activity.finish();
                                        return;
                                    }
                                    return;
                                }
                                // An empty body closes the dialog and shows a failure toast
                                // through AppExitHelper.
                                activity.loadingDialog.dismiss();
                                AnimationUtils2.stopAnimation();
                                AppExitHelper.showToast(activity.getApplicationContext(), "修改车辆失败");
                                return;
                            default:
                                return;
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                        return;
                    }
                }
                return;
            }
        }
    }

    /**
     * Answers CAR_DELETE and shows a toast for success or failure. On success it finishes with the
     * same result code 102 that the update path uses.
     */
    static class DeleteCallback implements ResponseListener {

        final UpdateVehicleActivity activity;

        DeleteCallback(UpdateVehicleActivity activity) {
            this.activity = activity;
        }

        @Override
        public void onResponse(int responseCode, ServiceUrl requestUrl, String result) {
            // only successful responses (code 1) are handled
            if ((requestUrl instanceof ServiceUrl.ApiUrl) && responseCode==1) {
                try {
                    ServiceUrl.ApiUrl apiUrl = (ServiceUrl.ApiUrl)requestUrl;
                    switch (apiUrl) {
                    case CAR_DELETE:
                        if(!"".equals(result)){
                            String status = JsonParser.parseObject(result).getString("status");
                            // A missing, empty or non-"1" status counts as failure; only "1"
                            // finishes the activity.
                            if(status==null ||"".equals(status) || !status.equals("1")){
                                Toast.makeText(this.activity, "删除车辆失败", Toast.LENGTH_SHORT).show();
                            }else{
                                Toast.makeText(this.activity, "删除车辆成功", Toast.LENGTH_SHORT).show();
                                Intent intent = new Intent();
                                // Result code 102 is the same one UpdateCallback sets, so the
                                // calling screen gets one code for both changes.
                                activity.setResult(102, intent);
                                activity.finish();
                            }

                        }else{
                            // An empty body is reported as a failed delete, and the activity stays
                            // open.
                            Toast.makeText(this.activity, "删除车辆失败", Toast.LENGTH_SHORT).show();
                        }
                        break;

                    default:
                        break;
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        };
    }
}
