/*
 * Drives a vehicle home screen: a locked map centred on the user's stored position with a marker
 * built from the user's photo, weather and oil prices for the current or chosen city, a list of
 * the user's cars, and an advert fetch. onCreateView reads saved coordinates, requests the car
 * list and calls initMap, which loads the default city's data or, when SmApplication.tempImage
 * holds a chosen city, calls refreshCityInfo. Server replies arrive through four static
 * ResponseListener classes that hold the fragment and write parsed objects into its fields and
 * views. A city picked in another screen returns through onActivityResult; a city other than
 * SmApplication.city is geocoded before the refresh. Static SmApplication fields carry the chosen
 * city, its coordinates and its province between these steps.
 */
package com.telnorel.smartcar.main.fragment;

import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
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
import com.telnorel.smartcar.BaseFragment;
import com.telnorel.smartcar.R;
import com.telnorel.smartcar.SmApplication;
import com.telnorel.smartcar.carkeeper.vo.AdverPicVO;
import com.telnorel.smartcar.check.AddVehicleActivity;
import com.telnorel.smartcar.check.AddVehicleAreaActivity;
import com.telnorel.smartcar.check.IllegalGaoFaActivity;
import com.telnorel.smartcar.check.IllegalListActivity;
import com.telnorel.smartcar.check.NearbayMapActivity;
import com.telnorel.smartcar.check.TelephoneActivity;
import com.telnorel.smartcar.check.vo.CarVO;
import com.telnorel.smartcar.check.vo.OILPRICESPO;
import com.telnorel.smartcar.check.vo.WeatherGetPO;
import com.telnorel.smartcar.tool.api.ServiceUrl;
import com.telnorel.smartcar.tool.http.RequestMode;
import com.telnorel.smartcar.tool.http.request.HttpRequest;
import com.telnorel.smartcar.tool.http.request.ResponseListener;
import com.telnorel.smartcar.tool.image.BitmapUtil;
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
import com.telnorel.smartcar.tool.json.JsonParser;
import com.telnorel.smartcar.tool.weather.WeatherIcons;

/**
 * The fragment is its own click, list-item and scroll-bottom listener, so onClick and onItemClick
 * choose their action by the id of the view that fired.
 */
public class CheckViolationFragment extends BaseFragment implements View.OnClickListener, AdapterView.OnItemClickListener, MyScrollView.OnScrollBottomListener {
    private boolean firstLoad = true;
    private List<View> carViews = new ArrayList();
    /**
     * Replaced as a whole by CarListCallback, which also builds the adapter from this same list;
     * onItemClick indexes it by list position, so the two must stay the same list.
     */
    List<CarVO> cars = new ArrayList();
    private MapView mapView;
    private AMap aMap;
    private RelativeLayout addVehicleLayout;
    private TextView cityText;
    private LinearLayout illegalMapLayout;
    private LinearLayout telephoneLayout;
    private LinearLayout trafficLayout;
    private LinearLayout nearbyMapLayout;
    private LinearLayout loadLayout;
    private String city = "长沙";
    ListView violationList;
    SmApplication app2;
    private Marker locationMarker;
    private SharedPreferences preferences;
    OILPRICESPO oilPrice;
    WeatherGetPO weather;
    ImageView weatherIcon;
    TextView tempLow;
    TextView tempHigh;
    TextView weatherText;
    boolean cityReady = false;
    boolean weatherReady = false;
    TextView pm25Text;
    TextView price97;
    TextView price93;
    private TextView washText;
    private LinearLayout oilPriceLayout;
    List<AdverPicVO> adverts;
    private ImageView bannerImage;
    private String defaultCity;
    private View userMarkerView;
    private ImageView userIcon;
    private String gaodeAddress;
    /**
     * Set by loadWeather from the city-code lookup and used only to decide whether the weather
     * request is sent.
     */
    private String cityCode;

    /**
     * Must run before initMap, because it sets the latitude, longitude, cityText and defaultCity
     * fields that initMap reads.
     */
    private void initViews(View view) {
        LinearLayout background = (LinearLayout) view.findViewById(R.id.ll_personal_background);
        MyScrollView sv_personal = (MyScrollView) view.findViewById(R.id.personal_scrollView);
        sv_personal.setBackgroundView(background);
        sv_personal.setOnScrollBottomListener(this);
        sv_personal.smoothScrollTo(0, 0);
        this.cityText = (TextView) view.findViewById(R.id.tv_city);
        this.cityText.setOnClickListener(this);
        // Coordinates are kept as strings under the "LocationService" preferences file; the keys
        // are read exactly as written here.
        this.preferences = getActivity().getSharedPreferences("LocationService", getActivity().MODE_PRIVATE);
        this.latitude = this.preferences.getString("latitude", "28");
        this.longitude = this.preferences.getString("longtitude", "113");
        this.city = this.preferences.getString("city", "长沙");
        this.gaodeAddress = this.preferences.getString("gaodeAddress2", "长沙");
        // "28" and "113" are the getString defaults, so either value equal to its default counts
        // as no saved fix and the coordinates come from SmApplication's static values. Otherwise
        // the saved values flow the other way: "28.19" and "112.97" are parsed and copied into
        // SmApplication.latitude and longitude.
        if ((this.latitude.equals("28")) || (this.longitude.equals("113"))) {
            this.latitude = String.valueOf(SmApplication.latitude);
            this.longitude = String.valueOf(SmApplication.longitude);
        } else {
            SmApplication.latitude = Double.parseDouble(this.latitude);
            SmApplication.longitude = Double.parseDouble(this.longitude);
        }
        this.weatherIcon = ((ImageView) view.findViewById(R.id.weather1Iv));
        this.tempLow = ((TextView) view.findViewById(R.id.tv_templow));
        this.tempHigh = ((TextView) view.findViewById(R.id.tv_temphigh));
        this.weatherText = ((TextView) view.findViewById(R.id.tv_weather));
        this.pm25Text = ((TextView) view.findViewById(R.id.txt_pm2_5));
        this.washText = ((TextView) view.findViewById(R.id.tv_wash));
        this.price97 = ((TextView) view.findViewById(R.id.tv_97));
        this.price93 = ((TextView) view.findViewById(R.id.tv_93));
        this.addVehicleLayout = ((RelativeLayout) view.findViewById(R.id.rl_addvehicle));
        this.addVehicleLayout.setOnClickListener(this);
        this.illegalMapLayout = ((LinearLayout) view.findViewById(R.id.ll_illegalmap));
        this.illegalMapLayout.setOnClickListener(this);
        this.trafficLayout = ((LinearLayout) view.findViewById(R.id.ll_traffic));
        this.trafficLayout.setOnClickListener(this);
        this.telephoneLayout = ((LinearLayout) view.findViewById(R.id.ll_telephone));
        this.telephoneLayout.setOnClickListener(this);
        this.nearbyMapLayout = ((LinearLayout) view.findViewById(R.id.ll_nearbaymap));
        this.nearbyMapLayout.setOnClickListener(this);
        this.violationList = ((ListView) view.findViewById(R.id.lv_checkviolation));
        this.violationList.setOnItemClickListener(this);
        // Captured once at view creation; initMap uses it for the label and the weather lookup
        // whenever no other city has been chosen.
        this.defaultCity = SmApplication.city;
        this.oilPriceLayout = ((LinearLayout) view.findViewById(R.id.linearLayout2));
        this.bannerImage = ((ImageView) view.findViewById(R.id.check_banner));
    }

    private ImageLoader imageLoader = ImageLoader.getInstance();

    /**
     * Called from onResume with the user's photo and userIcon. Whatever happens, messageHandler
     * gets 100 after a load or 101 after a failure or an empty URL, and both redraw the location
     * marker. The marker icon is a snapshot of userMarkerView, so the photo has to be set before
     * the redraw.
     */
    private void loadBannerImage(String imageUrl, final ImageView imageView) {
        if ((imageUrl != null) && (imageUrl.length() > 0)) {
            // Relative paths are turned into full image URLs first; "https" addresses also match
            // this prefix and pass through unchanged.
            if (!imageUrl.startsWith("http")) {
                imageUrl = ServiceUrl.ApiUrl.toImgUrl(imageUrl);
            }
            this.imageLoader.displayImage(imageUrl, imageView, new SimpleImageLoadingListener() {
                @Override
                public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
                    CheckViolationFragment.this.messageHandler.sendEmptyMessage(101);
                }

                @Override
                public void onLoadingComplete(String imageUri, View view, Bitmap bitmap) {
                    // The photo is rounded with a radius of 140 and also kept in bannerBitmap
                    // before it is put in the view inside the marker layout.
                    Bitmap bm = BitmapUtil.toRoundCorner(bitmap, 140.0F);
                    bannerBitmap = bm;
                    imageView.setImageBitmap(bm);
                    CheckViolationFragment.this.messageHandler.sendEmptyMessage(100);
                }
            });
        } else {
            this.messageHandler.sendEmptyMessage(101);
        }
    }

    /**
     * Locks the map into a static preview: controls and zoom and scroll gestures are switched off,
     * and the camera is set at zoom 18 with a 10 degree tilt over the saved position. It is called
     * again from onActivityResult to return to the default city.
     */
    private void initMap() {
        this.aMap = this.mapView.getMap();
        this.aMap.getUiSettings().setZoomControlsEnabled(false);
        this.aMap.getUiSettings().setMyLocationButtonEnabled(false);
        this.aMap.getUiSettings().setCompassEnabled(false);
        this.aMap.getUiSettings().setScaleControlsEnabled(false);
        this.aMap.getUiSettings().setLogoPosition(1);
        this.aMap.getUiSettings().setZoomGesturesEnabled(false);
        this.aMap.setMyLocationEnabled(false);

        this.aMap.moveCamera(CameraUpdateFactory.newCameraPosition(new CameraPosition(new LatLng(Double.parseDouble(this.latitude), Double.parseDouble(this.longitude)), 18.0F, 10.0F, 0.0F)));
        this.aMap.getUiSettings().setScrollGesturesEnabled(false);
        // An empty tempImage means no other city is active, so the default city's weather and
        // SmApplication.province's oil prices are loaded. Otherwise the stored chosen city is
        // shown and refreshed.
        if ("".equals(SmApplication.tempImage)) {
            loadWeather(this.defaultCity);
            this.cityText.setText(this.defaultCity);
            loadOilPrices(SmApplication.province);
        } else {
            this.cityText.setText(SmApplication.tempImage);
            refreshCityInfo();
        }
    }

    /**
     * Sends the current user id; the reply is handled by carListCallback. It runs from both
     * onCreateView and onResume, so the list is requested twice when the fragment first appears.
     */
    private void loadUserCars() {
        Map<String, String> map = new HashMap();
        map.put("userId", this.app2.getUserId2());
        new HttpRequest(getActivity())
                .send(this.carListCallback, ServiceUrl.ApiUrl.GET_USERCARLIST, ServiceUrl.ApiUrl.GET_USERCARLIST.getUrl(), map, RequestMode.DEFAULT, false);
    }

    /**
     * Created with the fragment, so the callback exists before onCreateView sends its first
     * request.
     */
    ResponseListener carListCallback = new CarListCallback(this);

    // Redraws the location marker once the user icon has loaded, or failed to
    Handler messageHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // 100 follows a loaded photo and 101 a failed or missing one; both redraw the marker,
            // and after 101 the marker shows whatever userIcon already displays.
            switch (msg.what) {
                case 100:
                    CheckViolationFragment.this.refreshLocationMarker();
                    break;
                case 101:
                    CheckViolationFragment.this.refreshLocationMarker();
                    break;
                default:
                    break;
            }
        }
    };

    /**
     * Uses the chosen-city state set by geocodeCity: tempPath is passed as the province for oil
     * prices, tempImage as the city for weather, and the camera moves to lastLatitude and
     * lastLongitude with a 60 degree tilt. aMap must already be set by initMap.
     */
    public void refreshCityInfo() {
        loadOilPrices(SmApplication.tempPath);
        loadWeather(SmApplication.tempImage);
        this.aMap.moveCamera(CameraUpdateFactory.newCameraPosition(new CameraPosition(new LatLng(SmApplication.lastLatitude, SmApplication.lastLongitude), 18.0F, 60.0F, 0.0F)));
    }

    @Override
    public void onScrollBottom(MyScrollView myScrollView) {
        startActivity(new Intent(getActivity(), IllegalGaoFaActivity.class));
        getActivity().overridePendingTransition(R.anim.bottom_in, R.anim.bottom_out);
    }

    /**
     * Resolves a city name asynchronously. On a result code of 0 with at least one address, the
     * first address gives the coordinates and province, and these are stored with the name in
     * SmApplication before refreshCityInfo runs. On any other outcome a toast is shown and the
     * stored city state stays as it was.
     */
    public void geocodeCity(final String cityText) {
        GeocodeSearch geocoderSearch = new GeocodeSearch(getActivity());
        geocoderSearch.setOnGeocodeSearchListener(new GeocodeSearch.OnGeocodeSearchListener() {
            @Override
            public void onRegeocodeSearched(RegeocodeResult regeocodeResult, int rCode) {
            }

            @Override
            public void onGeocodeSearched(GeocodeResult result, int rCode) {
                if (rCode == 0) {
                    if ((result != null) && (result.getGeocodeAddressList() != null) && (result.getGeocodeAddressList().size() > 0)) {
                        GeocodeAddress address = (GeocodeAddress) result.getGeocodeAddressList().get(0);
                        SmApplication.tempImage = cityText;
                        SmApplication.lastLatitude = address.getLatLonPoint().getLatitude();
                        SmApplication.lastLongitude = address.getLatLonPoint().getLongitude();
                        SmApplication.tempPath = address.getProvince();
                        CheckViolationFragment.this.refreshCityInfo();
                    } else {
                        Toast.makeText(CheckViolationFragment.this.getActivity(), "获取城市位置失败，请重新选择！", Toast.LENGTH_SHORT).show();
                    }
                } else {
                    Toast.makeText(CheckViolationFragment.this.getActivity(), "获取城市位置失败，请重新选择！", Toast.LENGTH_SHORT).show();
                }
            }
        });
        GeocodeQuery sc_query = new GeocodeQuery(cityText, "");
        geocoderSearch.getFromLocationNameAsyn(sc_query);
    }

    /**
     * aMap.clear removes every overlay, so only one marker is left after each call. It is placed
     * at the saved user position, not the chosen city's coordinates, so after a city change the
     * camera moves while the marker stays put. userMarkerView is inflated in onResume, so this
     * must not run before onResume.
     */
    public void refreshLocationMarker() {
        if (this.locationMarker != null) {
            this.locationMarker.remove();
        }
        this.aMap.clear();
        this.locationMarker = new Marker(null);
        MarkerOptions markerOptions = new MarkerOptions();
        LatLng latLng = new LatLng(Double.parseDouble(this.latitude), Double.parseDouble(this.longitude));
        markerOptions.position(latLng);
        markerOptions.title("我的位置");
        markerOptions.icon(BitmapDescriptorFactory.fromView(this.userMarkerView));
        this.locationMarker = this.aMap.addMarker(markerOptions);
    }

    ResponseListener weatherCallback = new WeatherCallback(this);

    /**
     * An empty city does nothing. The city is mapped to a key, looked up in the cached city codes,
     * and the request goes out only when the resulting code string is non-empty; the request
     * itself carries the city name, not the code.
     */
    public void loadWeather(String city) {
        if (!TextUtils.isEmpty(city)) {
            this.cityCode = String.valueOf((CityCodeCache.getCodes()).get(CityCodeUtils.toCityKey(city)));
            if (!TextUtils.isEmpty(this.cityCode)) {
                Map<String, String> map = new HashMap();
                map.put("cityName", city);
                new HttpRequest(getActivity())
                        .send(this.weatherCallback, ServiceUrl.ApiUrl.WEATHER_GET, ServiceUrl.ApiUrl.WEATHER_GET.getUrl(), map, RequestMode.DEFAULT, false);
            }
        }
    }

    /**
     * The order matters: app2 must be set before loadUserCars reads the user id, mapView.onCreate
     * must run before initMap calls getMap, and initViews must fill the fields that initMap uses.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        this.app2 = ((SmApplication) getActivity().getApplication());
        View view = inflater.inflate(R.layout.checkviolation_activity, container, false);
        this.mapView = ((MapView) view.findViewById(R.id.main_MapView));
        this.mapView.onCreate(savedInstanceState);
        this.loadLayout = ((LinearLayout) view.findViewById(R.id.ll_load));
        initViews(view);
        loadUserCars();
        initMap();
        return view;
    }

    /**
     * Holds the last rounded photo written by loadBannerImage's success listener.
     */
    private Bitmap bannerBitmap = null;

    /**
     * Requests adverts of type "0" on every onResume; the reply is stored by AdvertCallback.
     */
    public void loadAdverts() {
        Map<String, String> map = new HashMap();
        map.put("type", "0");
        new HttpRequest(getActivity())
                .send(this.advertCallback, ServiceUrl.ApiUrl.ADVER_PIC, ServiceUrl.ApiUrl.ADVER_PIC.getUrl(), map, RequestMode.DEFAULT, false);
    }

    ResponseListener advertCallback = new AdvertCallback(this);

    /**
     * The parameter is sent under the "city" key, but both callers pass a province:
     * SmApplication.province from initMap or tempPath from refreshCityInfo.
     */
    public void loadOilPrices(String city) {
        Map<String, String> map = new HashMap();
        map.put("city", city);
        new HttpRequest(getActivity())
                .send(this.oilPriceCallback, ServiceUrl.ApiUrl.OIL_PRICES, ServiceUrl.ApiUrl.OIL_PRICES.getUrl(), map, RequestMode.DEFAULT, false);
    }

    ResponseListener oilPriceCallback = new OilPriceCallback(this);

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 10009 is the request code used by the tv_city click; any other request or result code is
        // ignored.
        if (requestCode == 10009) {
            switch (resultCode) {
                case 5:
                    String checkedCity = data.getStringExtra("shiname");
                    // Picking the app's own city clears the chosen-city state and lets initMap
                    // reload the defaults; any other name is shown at once and geocoded, and its
                    // data loads when the geocode reply arrives.
                    if (checkedCity.equals(SmApplication.city)) {
                        SmApplication.tempImage = "";
                        SmApplication.lastLongitude = 0.0D;
                        SmApplication.lastLatitude = 0.0D;
                        SmApplication.tempPath = "";
                        initMap();
                    } else {
                        this.cityText.setText(checkedCity);
                        geocodeCity(checkedCity);
                    }
                    break;
                case 6:
                    // The "dingwei" name is shown, but the initMap call below takes its
                    // empty-tempImage branch and overwrites the label with defaultCity, so the
                    // default city's name is what remains.
                    String cxcity = data.getStringExtra("dingwei");
                    this.cityText.setText(cxcity);
                    SmApplication.tempImage = "";
                    SmApplication.lastLongitude = 0.0D;
                    SmApplication.lastLatitude = 0.0D;
                    SmApplication.tempPath = "";
                    initMap();
                    break;
            }
        }
    }

    /**
     * The CarVO at the tapped position is handed to the violation list screen; passing it through
     * putExtra needs CarVO to be Serializable or Parcelable.
     */
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        switch (parent.getId()) {
            case R.id.lv_checkviolation://车辆列表 点击item
                Intent mainIntent = new Intent(getActivity(), IllegalListActivity.class);
                mainIntent.putExtra("carvo", this.cars.get(position));
                startActivity(mainIntent);
                break;
        }
    }

    @Override
    public void onClick(View v) {
        Intent ii;
        switch (v.getId()) {
            // Opens the area picker with type 2 for a result; the choice comes back in
            // onActivityResult under request code 10009.
            case R.id.tv_city://选择城市
                Intent adddIntent = new Intent(getActivity(), AddVehicleAreaActivity.class);
                adddIntent.putExtra("type", 2);
                startActivityForResult(adddIntent, 10009);
                break;
            case R.id.rl_addvehicle://添加车辆
                // A null or empty user id counts as logged out, so the login screen opens with
                // mark 0 instead of the add-vehicle screen.
                if ((this.app2.getUserId2() != null) && (!"".equals(this.app2.getUserId2()))) {
                    Intent intent = new Intent(getActivity(), AddVehicleActivity.class);
                    startActivity(intent);
                } else {
                    ii = new Intent(this.activity, UserLandActivity.class);
                    ii.putExtra("mark", 0);
                    startActivity(ii);
                }
                break;
            case R.id.ll_illegalmap://高发路段
                ii = new Intent(getActivity(), IllegalGaoFaActivity.class);
                startActivity(ii);
                break;
            // This case and ll_nearbaymap open the same map screen and differ only in the "id"
            // extra, 2 here and 1 there.
            case R.id.ll_traffic:
                ii = new Intent(getActivity(), NearbayMapActivity.class);
                ii.putExtra("id", 2);
                startActivity(ii);
                break;
            case R.id.ll_telephone: //违章电话
                ii = new Intent(getActivity(), TelephoneActivity.class);
                startActivity(ii);
                break;
            case R.id.ll_nearbaymap:
                ii = new Intent(getActivity(), NearbayMapActivity.class);
                ii.putExtra("id", 1);
                startActivity(ii);
                break;
        }
    }

    /**
     * MapView must receive the host's pause, and the statistics session is paused with it.
     */
    @Override
    public void onPause() {
        super.onPause();
        this.mapView.onPause();
        StatService.onPause(this.getActivity());
    }

    /**
     * The marker view is inflated again on each resume and the photo reload then triggers a marker
     * redraw; adverts and the car list are also fetched again, so returning from the add-vehicle
     * screen shows the new car.
     */
    @Override
    public void onResume() {
        this.userMarkerView = getActivity().getLayoutInflater().inflate(R.layout.vehicle_map_user_icon_mark, null);
        this.userIcon = ((ImageView) this.userMarkerView.findViewById(R.id.ivUser));
        loadBannerImage(SmApplication.getInstance().getUserPhoto(), this.userIcon);
        loadAdverts();
        StatService.onResume(this.getActivity());
        loadUserCars();
        super.onResume();
        this.mapView.onResume();
    }

    /**
     * MapView needs the destroy and save-state calls passed on to release and restore its map.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        this.mapView.onDestroy();
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        this.mapView.onSaveInstanceState(outState);
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    /**
     * Kept as strings and parsed with Double.parseDouble in initMap and refreshLocationMarker; a
     * non-numeric saved value would throw a NumberFormatException there.
     */
    private String latitude;
    private String longitude;

    /**
     * A static class with an explicit reference to the fragment; a state of 1 counts as a
     * delivered reply, and anything else is dropped without a message.
     */
    static class CarListCallback
      implements ResponseListener
    {
      final CheckViolationFragment fragment;

      CarListCallback(CheckViolationFragment fragment)
      {
        this.fragment = fragment;
      }

      @Override
      public void onResponse(int state, ServiceUrl url, String response)
      {
        if ((url instanceof ServiceUrl.ApiUrl) && (state == 1))
        {
          try
          {
            ServiceUrl.ApiUrl apiUrl = (ServiceUrl.ApiUrl)url;
            switch (apiUrl)
            {
            case GET_USERCARLIST:
              // An empty body gives the "list failed" toast. A status other than "1" gives the
              // login toast only when the user id is empty, so a logged-in user with a failed
              // status sees nothing.
              if (!"".equals(response))
              {
                JSONObject json = JsonParser.parseObject(response);
                if ("1".equals(json.getString("status")))
                {
                  String data = json.getString("data");
                  JsonParser parser = new JsonParser(CarVO.class);
                  // The parsed list replaces fragment.cars, and a new adapter is built around it
                  // so list positions match onItemClick's lookups.
                  this.fragment.cars = parser.parseList(data);
                  CarViolationAdapter adapter = new CarViolationAdapter(this.fragment.getActivity(), this.fragment.cars);
                  this.fragment.violationList.setAdapter(adapter);
                  if ((!"".equals(this.fragment.cars)) && (!this.fragment.cars.equals(null)))
                    SmApplication.loginState = 1;
                  // Leaving the switch here skips the login and failure toasts below.
                  break;
                }
                // Not logged in: ask the user to log in and add a car
                if ("".equals(this.fragment.app2.getUserId2()))
                {
                  Toast.makeText(this.fragment.getActivity(), "请登录添加车辆查询！", Toast.LENGTH_LONG).show();
                }
                break;
              }
              Toast.makeText(this.fragment.getActivity(), "查询车辆列表失败！", Toast.LENGTH_LONG).show();
              break;
            default:
              break;
            }
          }
          catch (Exception e)
          {
            // Any parse or view error is only printed, leaving the earlier list and views in
            // place.
            e.printStackTrace();
          }
        }
      }
    }

    /**
     * Parses the weather reply into fragment.weather and fills the temperature, description, icon
     * and PM2.5 views; an empty body changes nothing and shows no toast.
     */
    static class WeatherCallback implements ResponseListener{
        final CheckViolationFragment fragment;

        WeatherCallback(CheckViolationFragment fragment) {
            this.fragment = fragment;
        }

        @Override
        public void onResponse(int arg0, ServiceUrl arg1, String arg2) {
            if (arg1 instanceof ServiceUrl.ApiUrl && arg0 == 1) {
                try {
                    ServiceUrl.ApiUrl method = (ServiceUrl.ApiUrl) arg1;
                    switch (method) {
                    case WEATHER_GET:
                        if(!"".equals(arg2)){
                            JSONObject weatherJson=JsonParser.parseObject(arg2);
                            if("1".equals(weatherJson.getString("status"))){
                                String weatherData=weatherJson.getString("data");
                                JsonParser<WeatherGetPO> parser = new JsonParser<WeatherGetPO>(WeatherGetPO.class);
                                fragment.weather=parser.parseBean(weatherData);//生成天气对象
                                String low=fragment.weather.getLow();
                                String high=fragment.weather.getHigh();							
                                // A degree sign is added only when missing: "12" is shown as
                                // "12°", while "12°" stays as it is.
                                if(low.endsWith("°")){
                                    fragment.tempLow.setText(low);
                                }else{
                                    fragment.tempLow.setText(low+"°");
                                }
                                if(high.endsWith("°")){
                                    fragment.tempHigh.setText(high);
                                }else{
                                    fragment.tempHigh.setText(high+"°");
                                }
                                // Descriptions longer than three characters are reduced to one of
                                // three words, tested in this order, so a text containing both 阴
                                // and 雨 shows 阴天; if none matches, weatherText keeps its previous
                                // text. Shorter descriptions are shown unchanged.
                                if(fragment.weather.getWeather().length()>3){
                                    if(fragment.weather.getWeather().indexOf("阴")!=-1){
                                        fragment.weatherText.setText("阴天");
                                    }else if(fragment.weather.getWeather().indexOf("晴")!=-1){
                                        fragment.weatherText.setText("晴天");
                                    }else if(fragment.weather.getWeather().indexOf("雨")!=-1){
                                        fragment.weatherText.setText("雨天");
                                    }
                                }else{
                                    fragment.weatherText.setText(fragment.weather.getWeather());
                                }
                                // The icon is chosen from the full description, not the shortened
                                // text.
                                int weatherResId=WeatherIcons.getWeatherIcon(fragment.weather.getWeather());
                                fragment.weatherIcon.setImageResource(weatherResId);

                                // Appending "" makes a String, so setText takes the value as text
                                // even when getPm25 returns a number rather than a resource id.
                                fragment.pm25Text.setText(fragment.weather.getPm25()+"");
                            }else{
                                Toast.makeText(fragment.getActivity(), "天气查询失败！", Toast.LENGTH_LONG).show();
                            }
                        }
                        break;
                    default:
                        break;
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }			
            }
        }
    }

    /**
     * The parameter named method is the same delivery flag the other callbacks use; 1 means a
     * reply arrived.
     */
    static class OilPriceCallback implements ResponseListener {
        final CheckViolationFragment fragment;

        OilPriceCallback(CheckViolationFragment fragment) {
            this.fragment = fragment;
        }

        @Override
        public void onResponse(int method, ServiceUrl url, String result) {
            if ((url instanceof ServiceUrl.ApiUrl)&&method==1) {
                try {
                    switch ((ServiceUrl.ApiUrl) url) {
                        case OIL_PRICES:
                            if (!"".equals(result)) {
                                JSONObject jb = JsonParser.parseObject(result);
                                if ("1".equals(jb.getString("status"))) {
                                    // The prices are read from the "oilprices" key, not "data" as
                                    // the other replies use.
                                    String oilprices = jb.getString("oilprices");
                                    JsonParser<OILPRICESPO> ip = new JsonParser<>(OILPRICESPO.class);
                                    fragment.oilPrice=(OILPRICESPO) ip.parseBean(oilprices);
                                    String b97=fragment.oilPrice.getB97();
                                    String b93=fragment.oilPrice.getB93();
                                    // show only the price, without the bracketed suffix
                                    if(b97!=null&&b97.contains("(")){
                                        // Cutting at the first bracket turns "7.85(x)" into
                                        // "7.85"; a value with no bracket, or null, is passed on
                                        // unchanged.
                                        b97=b97.substring(0,b97.indexOf("("));
                                    }
                                    if(b93!=null&&b93.contains("(")){
                                        b93=b93.substring(0,b93.indexOf("("));
                                    }

                                    fragment.price97.setText(b97);
                                    fragment.price93.setText(b93);
                                }else{
                                    Toast.makeText(fragment.getActivity(),"油价查询失败！", Toast.LENGTH_LONG).show();
                                }
                            }
                        break;
                        default:
                        break;
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * 广告消息
     */
    static class AdvertCallback implements ResponseListener {
        /**
         * Holds the fragment explicitly, like the other static callbacks, so it can store the
         * parsed list.
         */
        final CheckViolationFragment fragment;

        AdvertCallback(CheckViolationFragment fragment) {
            this.fragment = fragment;
        }

        @Override
        public void onResponse(int requestCode, ServiceUrl url, String response) {
            if (url instanceof ServiceUrl.ApiUrl && requestCode == 1) {
                try {
                    switch ((ServiceUrl.ApiUrl) url) {
                        case ADVER_PIC:     //广告图片
                            if (!"".equals(response)) {
                                JSONObject object = JsonParser.parseObject(response);
                                if ("1".equals(object.getString("status"))) {
                                    response = object.getString("adverList");
                                    JsonParser<AdverPicVO> parser = new JsonParser<>(AdverPicVO.class);
                                    fragment.adverts = parser.parseList(response);
                                    if (fragment.adverts != null) {
                                        fragment.adverts.size();
                                    }
                                }
                            }
                            break;
                        default:
                            break;
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }

    }
}
