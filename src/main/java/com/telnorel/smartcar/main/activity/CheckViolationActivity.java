/*
 * Runs the violation-query screen: a static map preview, weather and fuel prices for a city, the
 * user's cars, and a map marker showing the user's avatar. onCreate binds the views, requests the
 * car list and sets up the map. initMap either loads weather and prices for the located city, or,
 * once another city has been geocoded, reuses the coordinates, city and province kept in static
 * SmApplication fields. Each HTTP reply goes to a static nested ResponseListener that holds the
 * activity and writes into its fields and views. onResume rebuilds the marker view and loads the
 * avatar, and markerHandler then redraws the marker.
 */
package com.telnorel.smartcar.main.activity;

import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.amap.api.maps.AMap;
import com.amap.api.maps.CameraUpdateFactory;
import com.amap.api.maps.MapView;
import com.amap.api.maps.model.BitmapDescriptorFactory;
import com.amap.api.maps.model.CameraPosition;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.Marker;
import com.amap.api.maps.model.MarkerOptions;
import com.amap.api.services.geocoder.GeocodeAddress;
import com.amap.api.services.geocoder.GeocodeQuery;
import com.amap.api.services.geocoder.GeocodeResult;
import com.amap.api.services.geocoder.GeocodeSearch;
import com.amap.api.services.geocoder.RegeocodeResult;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;
import com.tencent.stat.StatService;
import com.telnorel.smartcar.BaseActivity;
import com.telnorel.smartcar.R;
import com.telnorel.smartcar.SmApplication;
import com.telnorel.smartcar.carkeeper.vo.AdverPicVO;
import com.telnorel.smartcar.check.AddVehicleActivity;
import com.telnorel.smartcar.check.IllegalGaoFaActivity;
import com.telnorel.smartcar.check.IllegalListActivity;
import com.telnorel.smartcar.check.NearbayMapActivity;
import com.telnorel.smartcar.check.TelephoneActivity;
import com.telnorel.smartcar.check.vo.CarVO;
import com.telnorel.smartcar.check.vo.OILPRICESPO;
import com.telnorel.smartcar.check.vo.WeatherGetPO;
import com.telnorel.smartcar.tool.api.ServiceUrl.ApiUrl;
import com.telnorel.smartcar.tool.image.BitmapUtil;
import com.telnorel.smartcar.tool.http.RequestMode;
import com.telnorel.smartcar.tool.http.request.HttpRequest;
import com.telnorel.smartcar.tool.http.request.ResponseListener;
import com.telnorel.smartcar.tool.weather.CityCodeCache;
import com.telnorel.smartcar.tool.weather.CityCodeUtils;
import com.telnorel.smartcar.user.UserLandActivity;
import com.telnorel.smartcar.view.MyScrollView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import com.alibaba.fastjson.JSONObject;
import com.telnorel.smartcar.main.adapter.CarViolationAdapter;
import com.telnorel.smartcar.tool.api.ServiceUrl;
import com.telnorel.smartcar.tool.json.JsonParser;
import com.telnorel.smartcar.tool.weather.WeatherIcons;

/**
 * 违章查询
 *
 */
public class CheckViolationActivity extends BaseActivity implements View.OnClickListener, AdapterView.OnItemClickListener,MyScrollView.OnScrollListener {

    private ImageView backButton;
    private LinearLayout illegalMapLayout;
    private LinearLayout trafficLayout;
    private LinearLayout telephoneLayout;
    private LinearLayout nearbyMapLayout;
    private LinearLayout loadLayout;
    private LinearLayout contentLayout;
    private MapView mapView;
    private AMap aMap;
    TextView tempHigh;
    private TextView washText;
    TextView pm25Text;
    TextView weatherText;
    TextView tempLow;
    TextView price97;
    TextView price93;
    ImageView weatherIcon;
    ListView violationListView;
    private RelativeLayout addVehicleLayout;
    /**
     * Kept as strings but parsed with Double.parseDouble in initMap and updateUserMarker, so they
     * must always hold numeric text.
     */
    private String latitude;
    private String longitude;

    OILPRICESPO oilPrice;
    WeatherGetPO weatherInfo;
    SmApplication app;
    private ImageLoader imageLoader = ImageLoader.getInstance();
    private boolean firstLoad = true;
    private List<View> viewList = new ArrayList<View>();
    List<AdverPicVO> adverList;
    private ImageView bannerImage;
    /**
     * Replaced as a whole by UserCarCallback together with the list adapter; onItemClick indexes
     * it by row position, so the two must stay in step.
     */
    List<CarVO> carList= new ArrayList<CarVO>();
    private String defaultCity;
    /**
     * Overwritten in initViews from the "city" preference, with the same literal as the fallback.
     */
    private String cityName="长沙";
    private SharedPreferences prefs;
    private String gaodeAddress;
    boolean isCityLocated = false;
    boolean isWeatherLoaded = false;
    /**
     * Filled by loadWeather from the city-code cache; the weather request itself sends the city
     * name, not this code.
     */
    private String weatherCityCode;
    /**
     * The rounded avatar made in loadBanner; it is put into the marker view's image so the next
     * marker render shows it.
     */
    private Bitmap userBitmap = null;
    private ImageView userIcon;
    private Marker userMarker;
    /**
     * Inflated again on every onResume; updateUserMarker renders whatever this view shows at that
     * moment into the marker icon.
     */
    private View userMarkerView;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // mapView.onCreate must get the saved state before initMap calls getMap, and initViews
        // must run first because initMap parses the latitude and longitude it reads from
        // preferences.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.checkviolation_activity);
        app = (SmApplication) getApplication();
        mapView = (MapView)findViewById(R.id.main_MapView);
        mapView.onCreate(savedInstanceState);
        loadLayout = (LinearLayout)findViewById(R.id.ll_load);
        initViews();
        loadUserCars();
        initMap();
    }
    // 加载图片，完成后刷新地图上的位置标记
    private void loadBanner(String url, final ImageView imageView) {
        // With no photo URL the marker is still redrawn (message 101), using the default image in
        // the inflated marker layout.
        if (url == null || url.length() <= 0) {
            markerHandler.sendEmptyMessage(101);
            return;
        }

        // Relative photo paths are turned into full image URLs by ApiUrl.toImgUrl; anything
        // starting with "http" is used as is.
        if (!url.startsWith("http")) {
            url = ApiUrl.toImgUrl(url);
        }

        imageLoader.displayImage(url,imageView , new SimpleImageLoadingListener() {
            @Override
            public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
                // Rounds the loaded bitmap with a corner radius of 140 and puts it into the
                // ImageView inside userMarkerView, so the marker drawn after message 100 carries
                // the avatar.
                userBitmap = BitmapUtil.toRoundCorner(loadedImage,140.0F);
                imageView.setImageBitmap(userBitmap);
                markerHandler.sendEmptyMessage(100);
            }

            @Override
            public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
                // A failed download still redraws the marker, so the user position appears even
                // without an avatar.
                markerHandler.sendEmptyMessage(101);
            }
        });
    }
    private void initViews() {
        setPadding(findViewById(R.id.include_title));
        ((TextView) findViewById(R.id.tv_title)).setText("我的违章");
        findViewById(R.id.tv_edit).setVisibility(View.GONE);
        backButton = (ImageView)findViewById(R.id.iv_back);
        backButton.setOnClickListener(this);
        LinearLayout personal_background = (LinearLayout) findViewById(R.id.ll_personal_background);
        MyScrollView myScrollView = (MyScrollView) findViewById(R.id.personal_scrollView);
        myScrollView.setBackgroundView(personal_background);
        myScrollView.setOnScrollListener(this);
        myScrollView.smoothScrollTo(0, 0);
        // Reads the last saved location from the "LocationService" preferences; the longitude key
        // is spelled "longtitude" and must match whatever writes it.
        prefs = getSharedPreferences("LocationService",MODE_PRIVATE);
        latitude = prefs.getString("latitude", "28");
        longitude = prefs.getString("longtitude", "113");
        cityName =  prefs.getString("city","长沙");
        gaodeAddress = prefs.getString("gaodeAddress2","长沙");
        // "28" and "113" are the getString defaults, so a match on either means no saved
        // coordinate and the app-wide values are used instead; e.g. empty preferences give "28",
        // and SmApplication.latitude and longitude are copied in. Otherwise the saved values are
        // pushed into SmApplication.
        if(latitude.equals("28")||longitude.equals("113")){
            latitude = String.valueOf(SmApplication.latitude);
            longitude = String.valueOf(SmApplication.longitude);
        }else {
            SmApplication.latitude = Double.parseDouble(latitude);
            SmApplication.longitude = Double.parseDouble(longitude);
        }
        weatherIcon = (ImageView)findViewById(R.id.weather1Iv);
        tempLow = (TextView)findViewById(R.id.tv_templow);
        tempHigh = (TextView)findViewById(R.id.tv_temphigh);
        weatherText = (TextView)findViewById(R.id.tv_weather);
        pm25Text = (TextView)findViewById(R.id.txt_pm2_5);
        washText = (TextView)findViewById(R.id.tv_wash);
        price97 = (TextView)findViewById(R.id.tv_97);
        price93 = (TextView)findViewById(R.id.tv_93);
        addVehicleLayout = (RelativeLayout)findViewById(R.id.rl_addvehicle);
        addVehicleLayout.setOnClickListener(this);

        illegalMapLayout = (LinearLayout)findViewById(R.id.ll_illegalmap);
        illegalMapLayout.setOnClickListener(this);
        trafficLayout = (LinearLayout)findViewById(R.id.ll_traffic);
        trafficLayout.setOnClickListener(this);
        telephoneLayout = (LinearLayout)findViewById(R.id.ll_telephone);
        telephoneLayout.setOnClickListener(this);
        nearbyMapLayout = (LinearLayout)findViewById(R.id.ll_nearbaymap);
        nearbyMapLayout.setOnClickListener(this);
        violationListView = (ListView)findViewById(R.id.lv_checkviolation);
        violationListView.setOnItemClickListener(this);
        // The located city; initMap uses it for the weather request whenever no other city has
        // been chosen.
        defaultCity = SmApplication.city;
        contentLayout = (LinearLayout)findViewById(R.id.linearLayout2);
        bannerImage = (ImageView)findViewById(R.id.check_banner);
    }
    private void initMap(){
        // Turns off every control and gesture, so the map is a fixed preview that only moves
        // through moveCamera.
        aMap = mapView.getMap();
        aMap.getUiSettings().setZoomControlsEnabled(false);
        aMap.getUiSettings().setMyLocationButtonEnabled(false);
        aMap.getUiSettings().setCompassEnabled(false);
        aMap.getUiSettings().setScaleControlsEnabled(false);
        aMap.getUiSettings().setLogoPosition(1);
        aMap.getUiSettings().setZoomGesturesEnabled(false);
        aMap.setMyLocationEnabled(false);
        // Centers on the user's own coordinates at zoom 18 with a tilt of 10 and no rotation.
        aMap.moveCamera(CameraUpdateFactory.newCameraPosition(new CameraPosition(new LatLng(
                Double.parseDouble(latitude), Double.parseDouble(longitude)),18, 10, 0)));
        aMap.getUiSettings().setScrollGesturesEnabled(false);
        // An empty SmApplication.tempImage means no city was picked, so weather and prices come
        // from the located city and province; otherwise refreshMapCamera uses the stored geocode
        // result.
        if("".equals(SmApplication.tempImage)){
            loadWeather(defaultCity);
            loadOilPrices(SmApplication.province);
        }else {
            refreshMapCamera();
        }

    }
    // 获取用户车辆列表
    private void loadUserCars(){
        // The user id may be empty when nobody is logged in; UserCarCallback then shows a login
        // prompt instead of a list.
        Map<String, String> data = new HashMap<String, String>();
        data.put("userId", app.getUserId2());
        new HttpRequest(this).send(userCarCallback, ApiUrl.GET_USERCARLIST,
                ApiUrl.GET_USERCARLIST.getUrl(), data, RequestMode.DEFAULT, false);
    }

    /**
     * Created when the activity is built and keeps a reference to it, so replies write straight
     * into this activity's fields.
     */
    ResponseListener userCarCallback = new UserCarCallback(this);

    @Override
    public void onScroll(MyScrollView view) {
        // Each scroll callback from MyScrollView opens IllegalGaoFaActivity with the bottom
        // slide-in animations.
        startActivity(new Intent(this, IllegalGaoFaActivity.class));
        overridePendingTransition(R.anim.bottom_in, R.anim.bottom_out);
    }
    public void locateCity(final String city){
        // Geocodes a city name asynchronously; only the onGeocodeSearched branch does any work.
        GeocodeSearch geocoderSearch = new GeocodeSearch(this);
        geocoderSearch.setOnGeocodeSearchListener(new GeocodeSearch.OnGeocodeSearchListener() {
            @Override
            public void onRegeocodeSearched(RegeocodeResult result, int rCode) {
            }
            @Override
            public void onGeocodeSearched(GeocodeResult result, int rCode) {
                // Only code 0 with at least one address counts as success; any other case shows a
                // toast and leaves the stored city and coordinates unchanged.
                if (rCode == 0) {
                    if (result != null && result.getGeocodeAddressList() != null
                            && result.getGeocodeAddressList().size() > 0) {
                        GeocodeAddress address = result.getGeocodeAddressList().get(0);
                        // Storing the city, its first geocoded point and its province in static
                        // fields makes later initMap calls take the refreshMapCamera branch until
                        // onActivityResult clears them.
                        SmApplication.tempImage = city;
                        SmApplication.lastLatitude = address.getLatLonPoint().getLatitude();
                        SmApplication.lastLongitude = address.getLatLonPoint().getLongitude();
                        SmApplication.tempPath = address.getProvince();
                        refreshMapCamera();
                    }else {
                        Toast.makeText(CheckViolationActivity.this, "获取城市位置失败，请重新选择！", Toast.LENGTH_SHORT).show();
                    }
                }else {
                    Toast.makeText(CheckViolationActivity.this, "获取城市位置失败，请重新选择！", Toast.LENGTH_SHORT).show();
                }
            }
        });
        GeocodeQuery query = new GeocodeQuery(city, "");
        geocoderSearch.getFromLocationNameAsyn(query);
    }
    public void refreshMapCamera(){
        // Prices are requested by the stored province and weather by the stored city name, then
        // the camera moves to the geocoded point with a tilt of 60.
        loadOilPrices(SmApplication.tempPath);
        loadWeather(SmApplication.tempImage);
        aMap.moveCamera(CameraUpdateFactory.newCameraPosition(new CameraPosition(new LatLng(
                SmApplication.lastLatitude, SmApplication.lastLongitude),18, 60, 0)));
    }
    public void loadWeather(String city) {
        // A null or empty city sends no request, so the previous weather stays on screen.
        if (!TextUtils.isEmpty(city)) {
            // The city name is normalized by CityCodeUtils.toCityKey before the cache lookup.
            weatherCityCode = CityCodeCache.getCityCodes().get(CityCodeUtils.toCityKey(city))+"";
            if(!TextUtils.isEmpty(weatherCityCode)){
                Map<String, String> data = new HashMap<String, String>();
                data.put("cityName", city);
                new HttpRequest(this).send(weatherCallback, ApiUrl.WEATHER_GET,
                        ApiUrl.WEATHER_GET.getUrl(), data, RequestMode.DEFAULT, false);
            }
        }
    }
    ResponseListener weatherCallback = new WeatherCallback(this);
    public void updateUserMarker() {
        // aMap.clear removes every overlay anyway, so the old marker is gone before a new one is
        // added.
        if (userMarker != null) {
            userMarker.remove();
        }
        aMap.clear();
        userMarker = new Marker(null);
        MarkerOptions options = new MarkerOptions();
        // The marker always sits at the user's own coordinates, not at the chosen city, even after
        // the camera has moved elsewhere.
        LatLng position = new LatLng(Double.parseDouble(latitude), Double.parseDouble(longitude));
        options.position(position);
        options.title("我的位置");
        // The icon is a snapshot of userMarkerView taken now, so the avatar must already be set in
        // it, which the markerHandler messages ensure.
        options.icon(BitmapDescriptorFactory.fromView(userMarkerView));
        userMarker = aMap.addMarker(options);
    }
    /**
     * 获取油价
     * @param province
     */
    public void loadOilPrices(String province) {
        Map<String, String> data = new HashMap<String, String>();
        // The province is sent under the "city" key; callers pass SmApplication.province or the
        // geocoded province in tempPath.
        data.put("city", province);
        new HttpRequest(this).send(oilPriceCallback, ApiUrl.OIL_PRICES, ApiUrl.OIL_PRICES.getUrl(),
                data, RequestMode.DEFAULT, false);
    }
    ResponseListener oilPriceCallback = new OilPriceCallback(this);
    // 获取广告图
    public void loadAdverPics() {
        Map<String, String> data = new HashMap<String, String>();
        // Asks for advertisement pictures of type "0"; the reply is handled by AdverCallback.
        data.put("type", "0");
        new HttpRequest(this).send(adverCallback, ApiUrl.ADVER_PIC, ApiUrl.ADVER_PIC.getUrl(),
                data, RequestMode.DEFAULT, false);
    }
    ResponseListener adverCallback = new AdverCallback(this);
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only request code 10009 is handled, and the result data must be non-null for codes 5 and
        // 6.
        if(requestCode==10009){
            switch (resultCode) {
                case 5:
                    // Code 5 carries the chosen city under "shiname"; picking the located city
                    // clears the stored choice and reloads the defaults, while any other city is
                    // geocoded.
                    String parameter=data.getStringExtra("shiname");
                    if (parameter.equals(SmApplication.city)) {
                        SmApplication.tempImage = "";
                        SmApplication.lastLatitude = 0.0;
                        SmApplication.lastLongitude = 0.0;
                        SmApplication.tempPath = "";
                        initMap();
                    }else {
                        locateCity(parameter);
                    }
                    break;
                case 6:
                    String parameter2=data.getStringExtra("dingwei");
                    // Code 6 always resets to the located city: the static choice is cleared and
                    // initMap reloads weather and prices for the defaults.
                    SmApplication.tempImage = "";
                    SmApplication.lastLatitude = 0.0;
                    SmApplication.lastLongitude = 0.0;
                    SmApplication.tempPath = "";
                    initMap();
                    break;
                default:
                    break;
            }
        }
    }
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_back:
                finish();
                break;
            case R.id.ll_traffic:
                // The traffic entry and the nearby entry both open NearbayMapActivity, told apart
                // by the "id" extra (2 here, 1 below).
                Intent intent = new Intent(this, NearbayMapActivity.class);
                intent.putExtra("id", 2);
                startActivity(intent);
                break;
            case R.id.ll_illegalmap:
                startActivity(new Intent(this, IllegalGaoFaActivity.class));
                break;
            case R.id.ll_telephone:
                startActivity(new Intent(this, TelephoneActivity.class));
                break;
            case R.id.ll_nearbaymap:
                Intent mapintent = new Intent(this, NearbayMapActivity.class);
                mapintent.putExtra("id", 1);
                startActivity(mapintent);
                break;
            case R.id.rl_addvehicle:
                // A null or empty user id sends the user to the login screen with mark 0 instead
                // of the add-vehicle screen.
                if(app.getUserId2()==null||"".equals(app.getUserId2())){
                    Intent loadintent = new Intent(this, UserLandActivity.class);
                    loadintent.putExtra("mark", 0);
                    startActivity(loadintent);
                }else {
                    startActivity(new Intent(this, AddVehicleActivity.class));
                }
                break;
            default:
                break;
        }
    }
    @Override
    public void onDestroy() {
        super.onDestroy();
        // MapView needs each lifecycle call forwarded to it, as also done in onPause, onResume and
        // onSaveInstanceState.
        mapView.onDestroy();
    }
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        switch (parent.getId()) {
            case R.id.lv_checkviolation:
                Intent intent = new Intent(this, IllegalListActivity.class);
                // The row position indexes carList, which is valid because UserCarCallback sets
                // the list and the adapter from the same list.
                intent.putExtra("carvo", carList.get(position));
                startActivity(intent);
                break;
            default:
                break;
        }
    }
    @Override
    public void onPause() {
        super.onPause();
        mapView.onPause();
        // Ends the page tracking that onResume begins under the same page name.
        StatService.trackEndPage(this, "我的违章");
    }
    @Override
    public void onResume() {
        // Every resume inflates a fresh marker view and reloads the avatar, the ads and the car
        // list, so cars added on AddVehicleActivity show up on return.
        userMarkerView = (View) getLayoutInflater()
                .inflate(R.layout.vehicle_map_user_icon_mark, null);
        userIcon = (ImageView) userMarkerView.findViewById(R.id.ivUser);
        loadBanner(SmApplication.getInstance().getUserPhoto(),userIcon);
        loadAdverPics();

        StatService.trackBeginPage(this, "我的违章");
        loadUserCars();
        super.onResume();
        mapView.onResume();
    }
    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        mapView.onSaveInstanceState(outState);
    }

    @Override
    public void onStop() {
        super.onStop();
    }
    /**
     * Built on the main thread when the activity is created, so updateUserMarker runs on the UI
     * thread; messages 100 (avatar loaded) and 101 (no avatar) both redraw the marker.
     */
    Handler markerHandler = new Handler() {
        public void handleMessage(android.os.Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 100:
                    updateUserMarker();
                    break;
                case 101:
                    updateUserMarker();
                    break;
            }
        }
    };

    /**
     * Handles the car-list reply; only result type 1 on an ApiUrl is processed, and any exception
     * is printed with the screen left unchanged.
     */
    static class UserCarCallback implements ResponseListener {
        final CheckViolationActivity activity;

        UserCarCallback(CheckViolationActivity checkViolationActivity) {
            this.activity = checkViolationActivity;
        }

        @Override
        public void onResponse(int backType, ServiceUrl serviceUrl, String response) {
            if (serviceUrl instanceof ServiceUrl.ApiUrl && backType == 1) {
                try {
                    switch ((ServiceUrl.ApiUrl) serviceUrl) {
                        case GET_USERCARLIST:
                            if (!"".equals(response)) {
                                JSONObject jsonObject = JsonParser.parseObject(response);
                                // On status "1" the "data" array becomes the new carList and a new
                                // adapter is set from it, and SmApplication.loginState is set to
                                // 1.
                                if ("1".equals(jsonObject.getString("status"))) {
                                    JsonParser<CarVO> jsonParser = new JsonParser<>(CarVO.class);
                                    this.activity.carList = jsonParser.parseList(jsonObject.getString("data"));
                                    this.activity.violationListView.setAdapter(new CarViolationAdapter(this.activity, this.activity.carList));
                                    if (!"".equals(this.activity.carList) && !this.activity.carList.equals(null)) {
                                        SmApplication.loginState = 1;
                                    }
                                    return;
                                }
                                // A non-success status shows a login prompt only when the user id
                                // is empty; otherwise nothing is shown.
                                if ("".equals(this.activity.app.getUserId2())) {
                                    Toast.makeText(this.activity, "请登录添加车辆查询！", Toast.LENGTH_LONG).show();
                                    return;
                                }
                                return;
                            }
                            // Reached only when the response body is empty.
                            Toast.makeText(this.activity, "查询车辆列表失败！", Toast.LENGTH_LONG).show();
                            return;
                        default:
                            return;
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * Fills in the weather views from a WEATHER_GET reply with status "1"; other statuses show a
     * failure toast, and an empty body does nothing.
     */
    static class WeatherCallback
      implements ResponseListener
    {
      final CheckViolationActivity activity;

      WeatherCallback(CheckViolationActivity activity)
      {
        this.activity = activity;
      }

      @Override
      public void onResponse(int resultCode, ServiceUrl url, String response)
      {
        if ((url instanceof ServiceUrl.ApiUrl) && resultCode == 1)
        {
          try
          {
            ServiceUrl.ApiUrl apiUrl = (ServiceUrl.ApiUrl)url;
            switch (apiUrl)
            {
            case WEATHER_GET:
              if (!"".equals(response))
              {
                JSONObject json = JsonParser.parseObject(response);
                if ("1".equals(json.getString("status")))
                {
                  String data = json.getString("data");
                  JsonParser parser = new JsonParser(WeatherGetPO.class);
                  this.activity.weatherInfo = ((WeatherGetPO)parser.parseBean(data));
                  String low = this.activity.weatherInfo.getLow();
                  String high = this.activity.weatherInfo.getHigh();
                  // Adds a degree sign only when it is missing: "25" becomes "25°", while "25°"
                  // stays as it is.
                  if (low.endsWith("°"))
                    this.activity.tempLow.setText(low);
                  else
                    this.activity.tempLow.setText(low + "°");
                  if (high.endsWith("°"))
                    this.activity.tempHigh.setText(high);
                  else
                    this.activity.tempHigh.setText(high + "°");
                  // Long descriptions are shortened to a simple weather word
                  if (this.activity.weatherInfo.getWeather().length() > 3)
                  {
                    // Checks run in a fixed order, so "晴转阴" shows 阴天 and "多云转晴" shows 晴天; a long
                    // description matching none of the three leaves the previous text.
                    if (this.activity.weatherInfo.getWeather().indexOf("阴") != -1)
                      this.activity.weatherText.setText("阴天");
                    else if (this.activity.weatherInfo.getWeather().indexOf("晴") != -1)
                      this.activity.weatherText.setText("晴天");
                    else if (this.activity.weatherInfo.getWeather().indexOf("雨") != -1)
                      this.activity.weatherText.setText("雨天");
                  }
                  else
                  {
                    this.activity.weatherText.setText(this.activity.weatherInfo.getWeather());
                  }
                  // The icon is chosen from the full weather string, not from the shortened text.
                  this.activity.weatherIcon.setImageResource(WeatherIcons.getWeatherIcon(this.activity.weatherInfo.getWeather()));
                  this.activity.pm25Text.setText(String.valueOf(this.activity.weatherInfo.getPm25()));
                  break;
                }
                Toast.makeText(this.activity, "天气查询失败！", Toast.LENGTH_LONG).show();
              }
              break;
            default:
              break;
            }
          }
          catch (Exception exception)
          {
            exception.printStackTrace();
          }
        }
      }
    }

    /** Shows the 97 and 93 fuel prices once the oil price request answers. */
    static class OilPriceCallback
        implements ResponseListener
    {
        final CheckViolationActivity activity;

        @Override
        public void onResponse(int nextAction, ServiceUrl serviceUrl, String jsonResult)
        {
            // Fills in the 97 and 93 price views from an OIL_PRICES reply; a non-success status
            // shows a toast, and an empty body or an exception leaves the views as they were.
            if (serviceUrl instanceof ServiceUrl.ApiUrl)
                if (nextAction == 1)
                {
                    try
                    {
                        ServiceUrl.ApiUrl apiUrl = (ServiceUrl.ApiUrl)serviceUrl;
                        switch (apiUrl)
                        {
                        case OIL_PRICES:
                            if (!"".equals(jsonResult))
                            {
                                JSONObject jsonObject = JsonParser.parseObject(jsonResult);
                                if (!"1".equals(jsonObject.getString("status")))
                                    Toast.makeText(activity, "\u6CB9\u4EF7\u67E5\u8BE2\u5931\u8D25\uFF01", Toast.LENGTH_LONG).show();
                                else
                                {
                                    // The prices come from the "oilprices" object rather than the
                                    // "data" key used by the other replies.
                                    String oilPrices = jsonObject.getString("oilprices");
                                    JsonParser<OILPRICESPO> mWheatherParser = new JsonParser<OILPRICESPO>(com.telnorel.smartcar.check.vo.OILPRICESPO.class);
                                    activity.oilPrice = (OILPRICESPO)mWheatherParser.parseBean(oilPrices);
                                    String b97 = activity.oilPrice.getB97();
                                    String b93 = activity.oilPrice.getB93();
                                    // Keep only the price in front of any bracketed note
                                    if (b97 != null && b97.contains("("))
                                        b97 = b97.substring(0, b97.indexOf("("));
                                    if (b93 != null && b93.contains("("))
                                        b93 = b93.substring(0, b93.indexOf("("));
                                    activity.price97.setText(b97);
                                    activity.price93.setText(b93);
                                }
                            }
                            break;
                        default:
                            // Any other endpoint returns without touching the views.
                            return;
                        }
                    }
                    catch (Exception e)
                    {
                        e.printStackTrace();
                    }
                }
        }

        /**
         * Keeps the activity whose price views and oilPrice field the reply updates.
         */
        OilPriceCallback(CheckViolationActivity checkviolationactivity)
        {
            activity = checkviolationactivity;
        }
    }

    static class AdverCallback
      implements ResponseListener
    {
      final CheckViolationActivity activity;

      AdverCallback(CheckViolationActivity paramCheckViolationActivity)
      {
        this.activity = paramCheckViolationActivity;
      }

      @Override
      public void onResponse(int paramInt, ServiceUrl paramServiceUrl, String paramString)
      {
        // Only result type 1 on an ApiUrl is processed; an empty body or a non-success status
        // leaves the activity's adverList as it was.
        if (((paramServiceUrl instanceof ServiceUrl.ApiUrl)) && (paramInt == 1)) {
          try
          {
            ServiceUrl.ApiUrl localApiUrl = (ServiceUrl.ApiUrl)paramServiceUrl;
            switch (localApiUrl)
            {
            case ADVER_PIC: 
              // Store the advertisement pictures when the server reports status "1"
              if (!"".equals(paramString))
              {
                JSONObject localJSONObject = JsonParser.parseObject(paramString);
                if ("1".equals(localJSONObject.getString("status")))
                {
                  // The pictures are read from the "adverList" key, parsed into AdverPicVO objects
                  // and stored on the activity's adverList field.
                  String adverListJson = localJSONObject.getString("adverList");
                  JsonParser<AdverPicVO> parser = new JsonParser<>(AdverPicVO.class);
                  this.activity.adverList = parser.parseList(adverListJson);
                  if (this.activity.adverList != null) {
                    this.activity.adverList.size();
                  }
                }
              }

              break;
            default:
              break;
            }
          }
          catch (Exception paramException)
          {
            paramException.printStackTrace();
          }
        }
      }
    }
}
