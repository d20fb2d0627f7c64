/*
 * Builds a shareable card for one map point whose coordinates, address, title, phone, category,
 * degree and count arrive as Intent extras. onCreate reads the extras, then initViews fills the
 * labels, sets up a fixed AMap view with a category marker, and starts a weather request and an
 * oil-price request whose callbacks write into this activity's fields and views. A share tap
 * records shareType and asks the map for a screenshot. onMapScreenShot places that image in the
 * layout, captures the layout as a bitmap, and hands it to shareToWeixin, which passes it through
 * a worker thread to messageHandler to build and send the WeChat request on the main thread.
 * shareType must be set before the screenshot arrives, because the screenshot callback is what
 * reads it.
 */
package com.telnorel.smartcar.check;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.text.format.Time;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.amap.api.maps.AMap;
import com.amap.api.maps.AMapOptions;
import com.amap.api.maps.CameraUpdateFactory;
import com.amap.api.maps.MapView;
import com.amap.api.maps.model.BitmapDescriptorFactory;
import com.amap.api.maps.model.CameraPosition;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.Marker;
import com.amap.api.maps.model.MarkerOptions;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.SendMessageToWX;
import com.tencent.mm.sdk.openapi.WXAPIFactory;
import com.tencent.mm.sdk.openapi.WXImageObject;
import com.tencent.mm.sdk.openapi.WXMediaMessage;
import com.tencent.stat.StatService;
import com.telnorel.smartcar.BaseActivity;
import com.telnorel.smartcar.R;
import com.telnorel.smartcar.SmApplication;
import com.telnorel.smartcar.check.vo.OILPRICESPO;
import com.telnorel.smartcar.check.vo.WeatherGetPO;
import com.telnorel.smartcar.tool.api.ServiceUrl;
import com.telnorel.smartcar.tool.http.RequestMode;
import com.telnorel.smartcar.tool.http.request.HttpRequest;
import com.telnorel.smartcar.tool.http.request.ResponseListener;
import com.telnorel.smartcar.tool.weather.CityCodeUtils;
import com.telnorel.smartcar.tool.weather.CityCodeCache;

import java.io.ByteArrayOutputStream;
import java.util.HashMap;
import java.util.Map;
import android.widget.Toast;
import com.alibaba.fastjson.JSONObject;
import com.telnorel.smartcar.tool.json.JsonParser;
import com.telnorel.smartcar.tool.weather.WeatherIcons;

/**
 * Acts as its own click listener for the back and share buttons and as the map's screenshot
 * listener; that screenshot callback is what drives the share flow.
 */
public class NearShareActivity extends BaseActivity implements View.OnClickListener, AMap.OnMapScreenShotListener
{
    /**
     * 分享的title
     */
    private String shareTitle = "智行车分享";
    /**
     * Used only as the middle line of the SMS body that shareToWeixin builds when shareType is 0,
     * between shareTitle and shareUrl.
     */
    private String violationAddress = "违章地址";
    /**
     * shareToWeixin reassigns this on every call by passing its current value through
     * ServiceUrl.ApiUrl.toImgUrl.
     */
    private String imageUrl = "";
    /**
     * 分享的url
     */
    private String shareUrl = "www.baidu.com";
    /**
     * Selects the branch in shareToWeixin: 0 opens an SMS composer, 2 sends to a WeChat chat, 3
     * sends to the timeline, and 4 or any other value sends nothing. onClick sets it to 2 or 3
     * before requesting the map screenshot.
     */
    private int shareType = 0;
    /**
     * 纬度
     */
    private Double latitude;
    /**
     * 经度
     */
    private Double longitude;
    /**
     * 地址
     */
    private String address;
    /**
     * 标题
     */
    private String title;
    /**
     * 电话
     */
    private String phone;
    /**
     * Category label from the Intent. It must be non-null, because initViews and
     * updateLocationMarker both call type.equals on it and compare it with fixed labels.
     */
    private String type;
    /**
     * A value from 1 to 5 shows that many ticket icons, so 3 shows icons 1 to 3. Any other value,
     * including the default 0, hides the ticket and index rows.
     */
    private int degree;
    /**
     * Shown as text in numberText. It defaults to 0 when the Intent has no "count" extra.
     */
    private int count;
    private LinearLayout ticketLayout;
    private LinearLayout indexLayout;
    private TextView timeText;
    private TextView titleText;
    private TextView titleText1;
    private TextView addressText;
    private ImageView mapImageShot;
    private TextView phoneText;
    private ImageView backButton;
    private TextView numberText;
    private TextView indexText;
    private TextView typeText;
    private LinearLayout nameLayout;
    private TextView markerName;
    private ImageView markerImage;
    private ImageView ticketIcon1;
    private ImageView ticketIcon2;
    private ImageView ticketIcon3;
    private ImageView ticketIcon4;
    private ImageView ticketIcon5;
    /**
     * Used to create the WeChat API object and to start the SMS activity.
     */
    private Context context = this;
    // /////////////////////////////////////////////////////微信分享
    private IWXAPI wxApi;
    /**
     * Holds the most recent layout bitmap from captureView. The worker threads in shareToWeixin
     * check it for null before posting.
     */
    private Bitmap screenShot;
    /**
     * 通知Handler线程标志 微信朋友
     */
    private static final int MM_FRIEND_THREAD_FLAG = 2;
    /**
     * 通知Handler线程标志 微信朋友圈
     */
    private static final int MM_FRIEND_CIRCLE_THREAD_FLAG = 4;
    /**
     * onCreate, onResume, onPause and onDestroy forward to this view, and it must have received
     * onCreate before initMap calls getMap.
     */
    private MapView mapView;
    private AMap aMap;
    private Marker marker;
    private View markerView;
    /**
     * Filled by WeatherCallback when a weather response with status "1" is parsed.
     */
    WeatherGetPO weatherData;
    ImageView weatherIcon;
    TextView lowTempText;
    TextView highTempText;
    TextView weatherText;
    TextView pm25Text;
    private TextView washText;
    private LinearLayout weixinLayout;
    private LinearLayout friendLayout;
    private LinearLayout shareCollectionLayout;
    private LinearLayout shareContentLayout;
    private ImageView shareIcon;
    private LinearLayout phoneLayout;
    private LinearLayout detailsLayout;
    private ImageView mapImageView;
    private SmApplication app;
    /**
     * Filled by OilCallback from the "oilprices" field of a successful response.
     */
    OILPRICESPO oilPriceData;
    TextView text97;
    TextView text93;
    /**
     * Message code for which messageHandler calls getMapScreenShot, the same entry point the share
     * buttons use.
     */
    private static final int ON_MAP_SCREEN_SHOT = 100;

    /**
     * Encodes the bitmap as PNG into memory and returns the bytes. PNG is lossless, so the quality
     * argument of 100 has no effect. When isRecycled is true, the source bitmap is recycled after
     * encoding, so the caller must not use it afterwards. A failure in close is only logged, and
     * the bytes are still returned.
     */
    public static byte[] compressBitmap(Bitmap picture, boolean isRecycled)
    {
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        picture.compress(Bitmap.CompressFormat.PNG, 100, baos);
        // Recycling comes after compress has written the pixels into the stream, so the returned
        // array does not depend on the recycled bitmap.
        if (isRecycled)
        {
            picture.recycle();
        }
        byte[] result = baos.toByteArray();
        try
        {
            baos.close();
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
        return result;
    }

    /**
     * Joins the tag and the current time in milliseconds. For example, "img" at millisecond 1234
     * gives "img1234", and a null tag gives "1234". Two calls with the same tag in the same
     * millisecond produce the same id.
     */
    private String buildTransactionId(String type)
    {
        if (type == null)
        {
            return String.valueOf(System.currentTimeMillis());
        }
        else
        {
            return type + System.currentTimeMillis();
        }
    }

    /**
     * Created during field initialisation on the thread that constructs the activity, so its
     * messages are handled there. The share worker threads post bitmaps here so the WeChat request
     * is built off those threads. Codes 0, 1, 3 and 5 are accepted and ignored.
     */
    Handler messageHandler = new Handler()
    {
        @Override
        public void handleMessage(Message msg)
        {
            if (msg.what == 0 || msg.what == 1)
            {

            }
            else if (msg.what == MM_FRIEND_THREAD_FLAG)// 分享到微信好友
            {
                Log.d("微信分享", " 微信好友 ");
                // msg.obj is the shareContentLayout bitmap posted by the worker thread started in
                // shareToWeixin.
                Bitmap shot = (Bitmap) msg.obj;
                // The thumbnail is always 150 by 150 regardless of aspect ratio, so a 720 by 1280
                // capture is squeezed into a square.
                Bitmap thumbBmp = Bitmap.createScaledBitmap(shot, 150, 150, true);
                Log.i("NearShareActivity", "thumbBmp.getWidth():" + thumbBmp.getWidth() + "~~thumbBmp.getHeight()" + thumbBmp.getHeight());
                WXImageObject imgObj = new WXImageObject(shot);
                WXMediaMessage msgs = new WXMediaMessage();
                // compressBitmap is called with true, so the thumbnail is recycled once its PNG
                // bytes are taken.
                msgs.thumbData = compressBitmap(thumbBmp, true);
                msgs.mediaObject = imgObj;

                // This runs after imgObj and the thumbnail have both been made from shot, so it
                // must stay below them.
                shot.recycle();

                SendMessageToWX.Req req = new SendMessageToWX.Req();
                // The id is "img" followed by the current milliseconds.
                req.transaction = buildTransactionId("img");
                req.message = msgs;
                // WXSceneSession targets a chat. The timeline branch below differs only in using
                // WXSceneTimeline.
                req.scene = SendMessageToWX.Req.WXSceneSession;
                wxApi.sendReq(req);
            }
            else if (msg.what == MM_FRIEND_CIRCLE_THREAD_FLAG)// MM朋友圈
            {
                Log.d("微信分享", " 微信朋友圈 ");
                Bitmap shot = (Bitmap) msg.obj;
                Bitmap thumbBmp = Bitmap.createScaledBitmap(shot, 150, 150, true);
                Log.i("NearShareActivity", "thumbBmp.getWidth():" + thumbBmp.getWidth() + "~~thumbBmp.getHeight()" + thumbBmp.getHeight());
                WXImageObject imgObj = new WXImageObject(shot);
                WXMediaMessage msgs = new WXMediaMessage();
                msgs.thumbData = compressBitmap(thumbBmp, true);
                msgs.mediaObject = imgObj;

                shot.recycle();

                SendMessageToWX.Req req = new SendMessageToWX.Req();
                req.transaction = buildTransactionId("img");
                req.message = msgs;
                // This is the only difference from the chat branch above.
                req.scene = SendMessageToWX.Req.WXSceneTimeline;
                wxApi.sendReq(req);
            }
            else if (msg.what == 5)
            {

            }
            else if (msg.what == 3)
            {

            }
            else if (msg.what == ON_MAP_SCREEN_SHOT)
            {
                // Starts the same asynchronous screenshot path as the share buttons, ending in
                // onMapScreenShot.
                getMapScreenShot(mapView);
            }
        }
    };

    /**
     * Binds the views and fills them from the extras that onCreate has already read, then sets up
     * the map and starts both network requests. It must run after mapView.onCreate, because
     * initMap uses the map.
     */
    private void initViews()
    {
        timeText = (TextView) findViewById(R.id.tv_time);
        titleText = (TextView) findViewById(R.id.tv_title);
        titleText1 = (TextView) findViewById(R.id.tv_title1);

        // Uses the GMT+8 zone. Time.month counts from 0, so the code adds 1.
        Time t = new Time("GMT+8");
        t.setToNow(); // 取得系统时间。
        int year = t.year;
        int month = t.month + 1; // Time.month 从0开始
        int date = t.monthDay;
        int min = t.minute;
        int hour = t.hour; // 24小时制
        int sec = t.second;

        // The fields are joined with hyphens, without zero padding, and the seconds are dropped.
        // For example, month 3, day 5, hour 9 and minute 7 end in "-3-5-9-7".
        timeText.setText(year + "-" + month + "-" + date + "-" + hour + "-" + min);

        addressText = (TextView) findViewById(R.id.tv_address);
        addressText.setText(address);
        phoneLayout = (LinearLayout) findViewById(R.id.ll_phone);
        detailsLayout = (LinearLayout) findViewById(R.id.fl_details);
        backButton = (ImageView) findViewById(R.id.iv_back);
        backButton.setOnClickListener(this);
        phoneText = (TextView) findViewById(R.id.tv_phone);
        phoneText.setText(phone);
        weixinLayout = (LinearLayout) findViewById(R.id.share_weixin_linearlayout);
        weixinLayout.setOnClickListener(this);
        friendLayout = (LinearLayout) findViewById(R.id.share_friend_linearlayout);
        friendLayout.setOnClickListener(this);
        shareCollectionLayout = (LinearLayout) findViewById(R.id.share_collection_linearlayout);
        shareCollectionLayout.setOnClickListener(this);
        shareContentLayout = (LinearLayout) findViewById(R.id.ll_share_layout);
        mapImageView = (ImageView) findViewById(R.id.map_image);
        shareIcon = (ImageView) findViewById(R.id.iv_share);

        mapImageShot = (ImageView) findViewById(R.id.iv_mapimage);
        weatherIcon = (ImageView) findViewById(R.id.weather1Iv);
        lowTempText = (TextView) findViewById(R.id.tv_templow);
        highTempText = (TextView) findViewById(R.id.tv_temphigh);
        weatherText = (TextView) findViewById(R.id.tv_weather);
        pm25Text = (TextView) findViewById(R.id.txt_pm2_5);
        washText = (TextView) findViewById(R.id.tv_wash);
        text97 = (TextView) findViewById(R.id.tv_97);
        text93 = (TextView) findViewById(R.id.tv_93);
        indexText = (TextView) findViewById(R.id.tv_zhishu);
        typeText = (TextView) findViewById(R.id.tv_type);
        numberText = (TextView) findViewById(R.id.tv_number);
        ticketIcon1 = (ImageView) findViewById(R.id.iv_ttxx1);
        ticketIcon2 = (ImageView) findViewById(R.id.iv_ttxx2);
        ticketIcon3 = (ImageView) findViewById(R.id.iv_ttxx3);
        ticketIcon4 = (ImageView) findViewById(R.id.iv_ttxx4);
        ticketIcon5 = (ImageView) findViewById(R.id.iv_ttxx5);
        ticketLayout = (LinearLayout) findViewById(R.id.ll_tietiao);
        indexLayout = (LinearLayout) findViewById(R.id.ll_zhishu);
        // Appending "" turns the int into text. Passing a bare int to setText would be taken as a
        // string resource id.
        numberText.setText(count + "");
        // Only the two report categories relabel the index and type rows. Other categories keep
        // the layout's own labels.
        if (type.equals("高发违章点"))
        {
            indexText.setText("危险指数");
            typeText.setText("违章人数");
        }
        else if (type.equals("贴条地图"))
        {
            indexText.setText("贴条指数");
            typeText.setText("贴条人数");
        }
        if (degree == 1)
        {
            ticketIcon1.setVisibility(View.VISIBLE);
        }
        else if (degree == 2)
        {
            ticketIcon1.setVisibility(View.VISIBLE);
            ticketIcon2.setVisibility(View.VISIBLE);
        }
        else if (degree == 3)
        {
            ticketIcon1.setVisibility(View.VISIBLE);
            ticketIcon2.setVisibility(View.VISIBLE);
            ticketIcon3.setVisibility(View.VISIBLE);
        }
        else if (degree == 4)
        {
            ticketIcon1.setVisibility(View.VISIBLE);
            ticketIcon2.setVisibility(View.VISIBLE);
            ticketIcon3.setVisibility(View.VISIBLE);
            ticketIcon4.setVisibility(View.VISIBLE);
        }
        else if (degree == 5)
        {
            ticketIcon1.setVisibility(View.VISIBLE);
            ticketIcon2.setVisibility(View.VISIBLE);
            ticketIcon3.setVisibility(View.VISIBLE);
            ticketIcon4.setVisibility(View.VISIBLE);
            ticketIcon5.setVisibility(View.VISIBLE);
        }
        else
        {
            // Reached for degree 0, which is the default when the extra is missing, and for any
            // value outside 1 to 5.
            ticketLayout.setVisibility(View.GONE);
            indexLayout.setVisibility(View.GONE);
        }
        // This comes after the views are bound, because updateLocationMarker, called from initMap,
        // writes to phoneLayout and both title views.
        initMap();
        // Weather is requested by city and oil prices by province, both read from static fields of
        // SmApplication.
        requestWeather(SmApplication.city);
        requestOilPrices(SmApplication.province);
    }

    /**
     * Centers the camera on the point and turns off controls, gestures and the location layer,
     * which leaves a fixed view for the screenshot. Missing coordinates default to 0, 0.
     */
    private void initMap()
    {

        aMap = mapView.getMap();
        aMap.getUiSettings().setZoomControlsEnabled(false);
        aMap.getUiSettings().setMyLocationButtonEnabled(false);
        aMap.getUiSettings().setCompassEnabled(false);
        aMap.getUiSettings().setScaleControlsEnabled(false);
        aMap.getUiSettings().setLogoPosition(AMapOptions.LOGO_POSITION_BOTTOM_CENTER);
        aMap.getUiSettings().setZoomGesturesEnabled(false);
        aMap.setMyLocationEnabled(false);
        // The CameraPosition arguments are target, zoom 15, tilt 0 and bearing 0.
        aMap.moveCamera(CameraUpdateFactory.newCameraPosition(new CameraPosition(new LatLng(latitude, longitude), 15, 0, 0)));
        aMap.getUiSettings().setScrollGesturesEnabled(false);
        updateLocationMarker();

    }

    /**
     * Renders a view into its drawing cache and returns that bitmap. The bitmap belongs to the
     * view's cache rather than being a separate copy. Layout reuses the view's current width and
     * height, while measure runs with UNSPECIFIED specs.
     */
    public Bitmap captureView(View view)
    {
        Log.i("NearShareActivity", " view.getWidth():" + view.getWidth() + "~~view.getHeight()" + view.getHeight());
        // Turning the cache off first discards any earlier cached bitmap, so buildDrawingCache
        // renders the current content, such as a screenshot just placed in an ImageView.
        view.setDrawingCacheEnabled(false);
        view.measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED), View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        view.layout(0, 0, view.getWidth(), view.getHeight());
        view.setDrawingCacheEnabled(true);
        view.buildDrawingCache();
        Bitmap bitmap = view.getDrawingCache();

        Log.i("NearShareActivity", " bitmap.getWidth():" + bitmap.getWidth() + "~~bitmap.getHeight()" + bitmap.getHeight());
        return bitmap;

    }

    /**
     * 根据城市名称获取天气预报
     * 
     * @param cityName
     */
    public void requestWeather(String cityName)
    {
        // An empty or null city name returns before any request is made.
        if (TextUtils.isEmpty(cityName))
        {
            return;
        }

        // The code looks up the city code in CityCodeCache under the key from
        // CityCodeUtils.toCityKey. It only gates the request, which sends the city name and not
        // the code.
        Object cityNum = CityCodeCache.getCodes().get(CityCodeUtils.toCityKey(cityName));
        if (TextUtils.isEmpty(String.valueOf(cityNum)))
        {
            return;
        }
        Map<String, String> params = new HashMap<String, String>();
        params.put("cityName", cityName);
        HttpRequest httpRequest = new HttpRequest(this);
        // The response is delivered to weatherCallback.
        httpRequest.send(weatherCallback, ServiceUrl.ApiUrl.WEATHER_GET, ServiceUrl.ApiUrl.WEATHER_GET.getUrl(), params, RequestMode.DEFAULT, false);
    }

    /**
     * Created when the activity instance is built, before onCreate, and it keeps a reference to
     * this activity.
     */
    ResponseListener weatherCallback = new WeatherCallback(this);

    /**
     * Replaces any existing marker with one whose icon is the inflated share_map_user_icon_mark
     * layout, styled by category. It also sets both title texts and the visibility of the phone
     * row. For a category not listed here, the layout's default image and the current titles are
     * kept.
     */
    public void updateLocationMarker()
    {
        if (marker != null)
        {
            marker.remove();
        }
        marker = new Marker(null);
        MarkerOptions markerOption = new MarkerOptions();
        markerOption.position(new LatLng(latitude, longitude));
        markerOption.title("我的位置");
        // The view is inflated with no parent, because it is only turned into a marker icon below
        // and never added to the screen.
        markerView = getLayoutInflater().inflate(R.layout.share_map_user_icon_mark, null);
        markerImage = (ImageView) markerView.findViewById(R.id.iv_image);
        markerName = (TextView) markerView.findViewById(R.id.tv_name);
        nameLayout = (LinearLayout) markerView.findViewById(R.id.ll_name);
        // The two report categories hide the phone row and the name label. The five place
        // categories show the title as the marker name and hide the phone row only when phone is
        // null or empty.
        if (type.equals("高发违章点"))
        {
            markerImage.setImageResource(R.drawable.illegal1);
            phoneLayout.setVisibility(View.GONE);
            nameLayout.setVisibility(View.GONE);
            titleText.setText("违章高发点分享");
            titleText1.setText("违章高发点分享");
        }
        else if (type.equals("贴条地图"))
        {
            markerImage.setImageResource(R.drawable.tietiao1);
            phoneLayout.setVisibility(View.GONE);
            nameLayout.setVisibility(View.GONE);
            titleText.setText("违章贴条点分享");
            titleText1.setText("违章贴条点分享");
        }
        else if (type.equals("交警队"))
        {
            markerImage.setImageResource(R.drawable.traffic_police1);
            if (phone == null || "".equals(phone))
            {
                phoneLayout.setVisibility(View.GONE);
            }
            nameLayout.setVisibility(View.VISIBLE);
            markerName.setText(title);
            titleText.setText("交警队");
            titleText1.setText("交警队");
        }
        else if (type.equals("快处快赔中心"))
        {
            markerImage.setImageResource(R.drawable.kuaichukuaipei0);
            if (phone == null || "".equals(phone))
            {
                phoneLayout.setVisibility(View.GONE);
            }
            nameLayout.setVisibility(View.VISIBLE);
            markerName.setText(title);
            titleText.setText("快处快赔");
            titleText1.setText("快处快赔");
        }
        else if (type.equals("洗车/汽车美容"))
        {
            markerImage.setImageResource(R.drawable.vehicle_cleaning0);
            if (phone == null || "".equals(phone))
            {
                phoneLayout.setVisibility(View.GONE);
            }
            nameLayout.setVisibility(View.VISIBLE);
            markerName.setText(title);
            titleText.setText("洗车/汽车美容");
            titleText1.setText("洗车/汽车美容");
        }
        else if (type.equals("加油站"))
        {
            markerImage.setImageResource(R.drawable.filling_station0);
            if (phone == null || "".equals(phone))
            {
                phoneLayout.setVisibility(View.GONE);
            }
            nameLayout.setVisibility(View.VISIBLE);
            markerName.setText(title);
            titleText.setText("加油站");
            titleText1.setText("加油站");
        }
        else if (type.equals("收费停车场"))
        {
            markerImage.setImageResource(R.drawable.shoufei1);
            if (phone == null || "".equals(phone))
            {
                phoneLayout.setVisibility(View.GONE);
            }
            nameLayout.setVisibility(View.VISIBLE);
            markerName.setText(title);
            titleText.setText("收费停车场");
            titleText1.setText("收费停车场");
        }
        else if (type.equals("免费停车场"))
        {
            markerImage.setImageResource(R.drawable.mianfeitcc1);
            if (phone == null || "".equals(phone))
            {
                phoneLayout.setVisibility(View.GONE);
            }
            nameLayout.setVisibility(View.VISIBLE);
            markerName.setText(title);
            titleText.setText("免费停车场");
            titleText1.setText("免费停车场");
        }
        // The icon is made from markerView after every category setting above, so this call must
        // stay last.
        markerOption.icon(BitmapDescriptorFactory.fromView(markerView));
        marker = aMap.addMarker(markerOption);

    }

    /**
     * 油价
     */
    public void requestOilPrices(String cityName)
    {
        // Called from initViews with SmApplication.province. The value is sent under the "city"
        // key, and unlike requestWeather there is no empty check.
        Map<String, String> params = new HashMap<String, String>();
        params.put("city", cityName);

        HttpRequest httpRequest = new HttpRequest(this);
        httpRequest.send(oilCallback, ServiceUrl.ApiUrl.OIL_PRICES, ServiceUrl.ApiUrl.OIL_PRICES.getUrl(), params, RequestMode.DEFAULT, false);
    }

    /**
     * Created at instance construction and wired to requestOilPrices.
     */
    ResponseListener oilCallback = new OilCallback(this);

    /**
     * Runs at the end of the screenshot chain, with shareType chosen earlier by onClick. It
     * creates a new WeChat API object on every call.
     */
    public void shareToWeixin()
    {
        wxApi = WXAPIFactory.createWXAPI(context, "YOUR_WECHAT_APP_ID");
        imageUrl = ServiceUrl.ApiUrl.toImgUrl(imageUrl);
        switch (shareType)
        {
        // Opens the SMS composer with no recipient and a three-line body: shareTitle,
        // violationAddress and shareUrl.
        case 0:
            Intent intent = new Intent(Intent.ACTION_VIEW);
            intent.putExtra("address", "");
            intent.putExtra("sms_body", shareTitle + "\n" + violationAddress + "\n" + shareUrl);
            intent.setType("vnd.android-dir/mms-sms");
            context.startActivity(intent);
            break;
        // The capture runs here on the calling thread because it touches views. The worker thread
        // only posts the bitmap to messageHandler, which builds and sends the request.
        case 2:// 微信好友
            wxApi = WXAPIFactory.createWXAPI(context, "YOUR_WECHAT_APP_ID");
            wxApi.registerApp("YOUR_WECHAT_APP_ID");
            screenShot = captureView(shareContentLayout);
            // The anonymous thread needs this final local copy. It checks the screenShot field for
            // null but posts this copy.
            final Bitmap shot2 = screenShot;
            new Thread()
            {
                public void run()
                {
                    try
                    {
                        if (screenShot != null)
                        {
                            messageHandler.obtainMessage(MM_FRIEND_THREAD_FLAG, shot2).sendToTarget();
                        }
                    }
                    catch (Exception e)
                    {
                        e.printStackTrace();
                    }
                }
            }.start();
            break;
        case 3:// 微信朋友圈
            wxApi = WXAPIFactory.createWXAPI(context, "YOUR_WECHAT_APP_ID");
            wxApi.registerApp("YOUR_WECHAT_APP_ID");
            screenShot = captureView(shareContentLayout);
            final Bitmap shot3 = screenShot;
            new Thread()
            {
                public void run()
                {
                    try
                    {
                        if (screenShot != null)
                        {
                            messageHandler.obtainMessage(MM_FRIEND_CIRCLE_THREAD_FLAG, shot3).sendToTarget();
                        }
                    }
                    catch (Exception e)
                    {
                        e.printStackTrace();
                    }
                }
            }.start();
            break;
        // Nothing is sent for this case.
        case 4:
            imageUrl.toString();
            break;
        default:
            break;
        }
    }

    /**
     * Asks AMap for an asynchronous screenshot. Because this activity is passed as the listener,
     * the result arrives in onMapScreenShot.
     */
    public void getMapScreenShot(View view)
    {
        aMap.getMapScreenShot(this);

    }

    /**
     * A click on shareCollectionLayout has a listener but no case here, so it falls to default and
     * does nothing.
     */
    @Override
    public void onClick(View v)
    {
        switch (v.getId())
        {
        case R.id.iv_back:
            finish();
            break;
        case R.id.share_weixin_linearlayout:
            // shareType must be stored before the screenshot request, because shareToWeixin reads
            // it only when the screenshot arrives.
            shareType = 2;// 微信好友
            getMapScreenShot(mapView);
            break;
        case R.id.share_friend_linearlayout:
            shareType = 3;// 微信朋友圈
            getMapScreenShot(mapView);
            break;
        default:
            break;
        }
    }

    /**
     * The extras are read before initViews, because initViews, initMap and updateLocationMarker
     * all use them.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_nearshare);
        // A missing coordinate defaults to 0, which puts the camera at latitude 0, longitude 0.
        latitude = getIntent().getDoubleExtra("lat", 0);
        longitude = getIntent().getDoubleExtra("lng", 0);
        address = getIntent().getStringExtra("loacation");
        title = getIntent().getStringExtra("title");
        phone = getIntent().getStringExtra("phone");
        type = getIntent().getStringExtra("type");
        degree = getIntent().getIntExtra("degree", 0);
        count = getIntent().getIntExtra("count", 0);
        mapView = (MapView) findViewById(R.id.mv_map);
        // This must come before initViews, whose initMap calls mapView.getMap.
        mapView.onCreate(savedInstanceState);
        app = (SmApplication) getApplication();

        initViews();
    }

    /**
     * A null screenshot ends the share flow with nothing sent.
     */
    @Override
    public void onMapScreenShot(Bitmap bitmap)
    {
        if (bitmap != null)
        {
            // The order matters. The map image is shown first, then detailsLayout is captured into
            // mapImageView, and then shareToWeixin captures shareContentLayout for sending.
            mapImageShot.setImageBitmap(bitmap);
            mapImageShot.setVisibility(View.VISIBLE);
            Bitmap bmp = captureView(detailsLayout);
            mapImageView.setImageBitmap(bmp);
            shareToWeixin();
        }

    }

    @Override
    protected void onPause()
    {
        super.onPause();
        mapView.onPause();
        // This pairs with trackBeginPage in onResume under the same page name.
        StatService.trackEndPage(this, "附近分享");
    }

    @Override
    protected void onResume()
    {
        super.onResume();
        mapView.onResume();
        StatService.trackBeginPage(this, "附近分享");
    }

    @Override
    protected void onDestroy()
    {
        super.onDestroy();
        mapView.onDestroy();
    }

    /**
     * A static nested class that holds an explicit activity reference, so it can write the
     * activity's weather fields and views.
     */
    static class WeatherCallback implements ResponseListener {

        final NearShareActivity activity;

        WeatherCallback(NearShareActivity activity) {
            this.activity = activity;
        }

        @Override
        public void onResponse(int i, ServiceUrl serviceurl, String s) {
            // Only a result code of 1 for an ApiUrl is handled. Anything else is ignored without a
            // message.
            if (serviceurl instanceof ServiceUrl.ApiUrl && i == 1) {
                try {
                    ServiceUrl.ApiUrl apiurl = (ServiceUrl.ApiUrl) serviceurl;
                    switch (apiurl) {
                        case WEATHER_GET:
                            // An empty body is skipped without a toast. Any parse or view
                            // exception is caught and only printed.
                            if (!"".equals(s)) {
                                JSONObject jsonobject = JsonParser.parseObject(s);
                                if ("1".equals(jsonobject.getString("status"))) {
                                    String data = jsonobject.getString("data");
                                    JsonParser parser = new JsonParser<>(WeatherGetPO.class);
                                    activity.weatherData = (WeatherGetPO) parser.parseBean(data);
                                    String low = activity.weatherData.getLow();
                                    String high = activity.weatherData.getHigh();
                                    if (low.endsWith("\u00b0")) {
                                        activity.lowTempText.setText(low);
                                    } else {
                                        activity.lowTempText.setText(new StringBuilder(String.valueOf(low)).append("\u00b0").toString());
                                    }
                                    if (high.endsWith("\u00b0")) {
                                        activity.highTempText.setText(high);
                                    } else {
                                        activity.highTempText.setText(new StringBuilder(String.valueOf(high)).append("\u00b0").toString());
                                    }
                                    // Long descriptions are reduced to a short weather label
                                    if (activity.weatherData.getWeather().length() > 3) {
                                        if (activity.weatherData.getWeather().indexOf("\u9634") != -1) {
                                            activity.weatherText.setText("\u9634\u5929");
                                        } else if (activity.weatherData.getWeather().indexOf("\u6674") != -1) {
                                            activity.weatherText.setText("\u6674\u5929");
                                        } else if (activity.weatherData.getWeather().indexOf("\u96e8") != -1) {
                                            activity.weatherText.setText("\u96e8\u5929");
                                        }
                                    } else {
                                        activity.weatherText.setText(activity.weatherData.getWeather());
                                    }
                                    // The icon is chosen from the full weather string, not from
                                    // the shortened label.
                                    activity.weatherIcon.setImageResource(WeatherIcons.getWeatherIcon(activity.weatherData.getWeather()));
                                    activity.pm25Text.setText(new StringBuilder(String.valueOf(activity.weatherData.getPm25())).toString());
                                    break;
                                }
                                // Reached only when status is not "1", because the success branch
                                // breaks out of the switch first.
                                Toast.makeText(activity, "\u5929\u6c14\u67e5\u8be2\u5931\u8d25\uff01", Toast.LENGTH_LONG).show();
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
     * Mirrors WeatherCallback for the OIL_PRICES endpoint and writes into the activity through
     * owner.
     */
    static class OilCallback implements ResponseListener {
        final NearShareActivity owner;   // 1. 外部类的引用

        OilCallback(NearShareActivity outerClass) {
            // 2. 构造函数的第一个参数是外部类的类型，明确它与哪个外部类相关联
            owner = outerClass;
        }

        @Override
        public void onResponse(int resultCode, ServiceUrl sUrl, String resultString) {
            if (sUrl instanceof ServiceUrl.ApiUrl) {
                if (resultCode == 1) {
                    try {
                        switch ((ServiceUrl.ApiUrl) sUrl) {
                            case OIL_PRICES:
                                if (!"".equals(resultString)) {
                                    JSONObject jsonObject = JsonParser.parseObject(resultString);
                                    String status = jsonObject.getString("status");
                                    if ("1".equals(status)) {
                                        // The prices are read from the "oilprices" field, where
                                        // the weather reply uses "data".
                                        String oilprices = jsonObject.getString("oilprices");

                                        JsonParser jsonParser = new JsonParser(OILPRICESPO.class);
                                        owner.oilPriceData = (OILPRICESPO) jsonParser.parseBean(oilprices);
                                        String b97 = owner.oilPriceData.getB97();
                                        String b93 = owner.oilPriceData.getB93();
                                        // 去掉括号及其后的内容
                                        if (b97 != null && b97.contains("(")) {
                                            b97 = b97.substring(0, b97.indexOf("("));
                                        }
                                        if (b93 != null && b93.contains("(")) {
                                            b93 = b93.substring(0, b93.indexOf("("));
                                        }
                                        owner.text97.setText(b97);
                                        owner.text93.setText(b93);
                                    } else {
                                        // Shown when status is not "1". An empty body, by
                                        // contrast, is skipped without a toast.
                                        Toast.makeText(owner, "油价查询失败！", Toast.LENGTH_LONG).show();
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
}
