/*
 * Test screen that binds views from a layout and fills the URL field with a sample stream address.
 * The second button sends the hot-events request through VideoRequester, which shows the reply as
 * a toast.
 */
package hsc.cellcom.com.cn;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.telnorel.smartcar.R;

/**
 * 测试类,不作为应用内容出现
 */
public class TestActivity extends Activity {

    private Button firstButton;
    private Button secondButton;
    private EditText urlEdit;
    private TextView statusText;
    
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_addlicense);
        
        firstButton = (Button)findViewById(R.id.bt_first);
        secondButton = (Button)findViewById(R.id.bt_second);
        urlEdit = (EditText)findViewById(R.id.et_url);
        statusText = (TextView)findViewById(R.id.tv_status);
        
        urlEdit.setText("rtsp://203.0.113.10:19000/p2p?uuid=YOUR_DEVICE_UUID&pwd=YOUR_PASSWORD&chn=0");
        secondButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// A new requester with this activity as its context is created on every click, so
				// each tap sends a fresh request.
				new VideoRequester(TestActivity.this).requestHotEvents();
			}
		});
    }
}
