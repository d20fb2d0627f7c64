/*
 * Binds a list of TiankonginfoVO records to list rows that show the address, weather text and
 * icon, photo, and creation day and time, with a choice area that appears only when choiceMode is
 * nonzero. Tapping a row's choice icon posts a delete request for that record's id through
 * HttpRequest. The shared callback parses the JSON reply, shows its msg as a toast, and on status
 * "1" sends what=602 to the handler given at construction. Tapping the choice layout instead sends
 * what=603 with the record id, leaving the action to the handler's owner.
 */
package com.telnorel.smartcar.friends.adapter;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSONObject;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.telnorel.smartcar.R;
import com.telnorel.smartcar.friends.vo.TiankonginfoVO;
import com.telnorel.smartcar.tool.ImageUtils;
import com.telnorel.smartcar.tool.api.ServiceUrl;
import com.telnorel.smartcar.tool.http.RequestMode;
import com.telnorel.smartcar.tool.http.request.HttpRequest;
import com.telnorel.smartcar.tool.http.request.ResponseListener;
import com.telnorel.smartcar.tool.json.JsonParser;
import com.telnorel.smartcar.tool.weather.WeatherIcons;

import java.text.SimpleDateFormat;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class BaoliaoListAdapter extends BaseAdapter {

    Context context;
    private ImageLoader imageLoader = ImageLoader.getInstance();

    private List<TiankonginfoVO> items;

    /**
     * Receives the 602 and 603 messages, so it must be non-null before any row is tapped or a
     * delete succeeds.
     */
    Handler handler;

    // 选择标志 1：可选 0：不可选
    private int choiceMode = 0;
    /**
     * Sent as the userId parameter of every delete request and fixed for the adapter's lifetime.
     */
    private String userId;

    /**
     * The list is stored by reference, not copied; getCount calls items.size() without a null
     * check, so a null list fails there even though getView tests for null.
     */
    public BaoliaoListAdapter(Context context, List<TiankonginfoVO> items, Handler handler, int choiceMode, String userId) {
        this.context = context;
        this.items = items;
        this.handler = handler;
        this.choiceMode = choiceMode;
        this.userId = userId;
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public Object getItem(int project) {
        return items.get(project);
    }

    @Override
    public long getItemId(int position) {
        // Ids are just positions, so they change when records are inserted or removed.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder = null;
        // Views are looked up once per inflated row; recycled rows fetch the same holder from the
        // tag, avoiding repeated findViewById calls.
        if (convertView == null) {
            viewHolder = new ViewHolder();
            convertView = View.inflate(context, R.layout.activity_baoliao_list_item, null);
            viewHolder.addressText = (TextView) convertView.findViewById(R.id.tv_address);
            viewHolder.weatherText = (TextView) convertView.findViewById(R.id.tv_weather);
            viewHolder.helpText = (TextView) convertView.findViewById(R.id.tv_bangzhu);
            viewHolder.timeText = (TextView) convertView.findViewById(R.id.tv_time);
            viewHolder.photoView = (ImageView) convertView.findViewById(R.id.iv_image);
            viewHolder.choiceIcon = (ImageView) convertView.findViewById(R.id.iv_choice);
            viewHolder.weatherIcon = (ImageView) convertView.findViewById(R.id.iv_weather);
            viewHolder.lineLayout = (LinearLayout) convertView.findViewById(R.id.ll_lineatlayout);
            viewHolder.choiceLayout = (LinearLayout) convertView.findViewById(R.id.ll_choice);
            viewHolder.choiceContainer = (RelativeLayout) convertView.findViewById(R.id.rl_choice);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        // Only 0 hides the choice area; any other value, for example 2, shows it just as 1 does.
        if (choiceMode == 0) {
            viewHolder.choiceContainer.setVisibility(View.GONE);
        } else {
            viewHolder.choiceContainer.setVisibility(View.VISIBLE);
        }

        if (items != null) {
            final TiankonginfoVO vo = items.get(position);
            if (viewHolder.addressText != null) {
                viewHolder.addressText.setText(vo.getAddress());
            }
            // vo is final so each listener captures this row's record; a recycled row gets a new
            // listener on every bind, replacing the one for its previous record.
            viewHolder.choiceIcon.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    deleteSky(userId, vo.getId() );

                }
            });
            viewHolder.choiceLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The record id travels in arg1, so a record with id 42 arrives as what=603,
                    // arg1=42.
                    Message msg = handler.obtainMessage();
                    msg.arg1 = vo.getId();
                    msg.what = 603;
                    handler.sendMessage(msg);
                }
            });
            ImageUtils.loadImage(context, vo.getPicUrl(), viewHolder.photoView);
            viewHolder.weatherText.setText(vo.getType() + " " + vo.getTemperature());
            viewHolder.weatherIcon.setImageResource(WeatherIcons.getWeatherIcon(vo.getType()));

            // Keeps only day of month and 24-hour time, so the 5th at 14:07 shows as "05日 14:07"
            // with month and year dropped; a new formatter is built on each bind.
            SimpleDateFormat sdf = new SimpleDateFormat("dd日 HH:mm");
            viewHolder.timeText.setText(sdf.format(vo.getCreatetime()));
            viewHolder.helpText.setText("浏览：" + 24);
        }
        return convertView;
    }

    private class ViewHolder {
        TextView addressText;
        TextView weatherText;
        TextView helpText;
        TextView timeText;
        ImageView photoView;
        ImageView choiceIcon;
        ImageView weatherIcon;
        LinearLayout lineLayout;
        LinearLayout choiceLayout;
        RelativeLayout choiceContainer;
    }

    /**
     * The id is sent as text, so 42 becomes "42" under useralbumIds; the reply is handled
     * asynchronously in callback, not returned here.
     */
    public void deleteSky( String userId, int useralbumIds) {
        Map<String, String> map = new HashMap<String, String>();
        map.put("userId", userId);
        map.put("useralbumIds", useralbumIds + "");
        new HttpRequest(context).send(callback, ServiceUrl.ApiUrl.SKYINFO_DELETSKY,
                ServiceUrl.ApiUrl.SKYINFO_DELETSKY.getUrl(), map, RequestMode.DEFAULT, false);
    }

    /**
     * One listener serves every request this adapter sends and dispatches on the ServiceUrl it is
     * given.
     */
    ResponseListener callback = new ResponseListener() {

        @Override
        public void onResponse(int resultCode, ServiceUrl url, String response) {
            if (url instanceof ServiceUrl.ApiUrl) {
                // Any resultCode other than 1 is dropped without a toast or handler message.
                if (resultCode == 1) {
                    try {
                        switch ((ServiceUrl.ApiUrl) url) {
                            case SKYINFO_DELETSKY:
                                if (!"".equals(response)) {
                                    JSONObject object = JsonParser.parseObject(response);
                                    String status = object.getString("status");
                                    String msg = object.getString("msg");
                                    // Only the exact string "1" counts as success; a missing,
                                    // empty or other status shows msg as a failure toast.
                                    if (status == null || status.equals("") || !status.equals("1")) {
                                        // 失败
                                        Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
                                    } else {
                                        // 成功，通知 handler
                                        Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
                                        // The handler learns that a delete succeeded but not which
                                        // record, since arg1 is a fixed 111 rather than the id.
                                        Message msg2 = handler.obtainMessage();
                                        msg2.arg1 = 111;
                                        msg2.what = 602;
                                        handler.sendMessage(msg2);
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
    };
}
