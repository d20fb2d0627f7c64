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
        
        firstButton = (Button)findViewById(org.lasque.tusdk.R.color.lsq_alpha_black_B4);
        secondButton = (Button)findViewById(org.lasque.tusdk.R.color.lsq_alpha_black_CO);
        urlEdit = (EditText)findViewById(org.lasque.tusdk.R.color.lsq_split_alpha);
        statusText = (TextView)findViewById(org.lasque.tusdk.R.color.lsq_split_bg);
        
        urlEdit.setText("rtsp://203.0.113.10:19000/p2p?uuid=YOUR_DEVICE_UUID&pwd=YOUR_PASSWORD&chn=0");
        secondButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				new VideoRequester(TestActivity.this).requestHotEvents();
			}
		});
    }
}
