/*
 * Shows the signed-in user's phone number on a settings screen and sends taps on to other
 * phone-binding screens. onCreate reads the launch type and, for type 1, the user's phone from the
 * intent, then wires the listeners and fills both view groups. Tapping the confirm row opens the
 * binding screen with request code 1021. When that screen comes back with result code 8,
 * onActivityResult reloads the number from the application object. Back, by button or by key,
 * finishes with result code 9.
 */
package com.telnorel.smartcar.user;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.tencent.stat.StatService;
import com.telnorel.smartcar.BaseActivity;
import com.telnorel.smartcar.R;
import com.telnorel.smartcar.SmApplication;

public class UserSetupPhoneActivity extends BaseActivity
  implements View.OnClickListener
{
  private SmApplication app;
  private Button bindingNumberButton;
  private ImageView backButton;
  private LinearLayout determineLayout;
  private LinearLayout phoneBindingLayout;
  private Button phoneButton;
  private LinearLayout phoneNoBindingLayout;
  private TextView phoneNumberText;
  private TextView phoneText;
  private EditText phoneNumberEdit;
  /**
   * Launch mode taken from the "type" extra; it is 0 when the extra is absent.
   */
  private int setupType = 0;
  /**
   * Holds the passed-in phone only when setupType is 1; otherwise it stays empty.
   */
  private String userPhone = "";
  private TextView verificationHelp;
  private EditText verificationEdit;
  private TextView verificationText;

  private void initBindingViews()
  {
    this.phoneBindingLayout = ((LinearLayout)findViewById(R.id.phone_binding_layout));
    this.phoneNumberText = ((TextView)findViewById(R.id.phone_number));
    // Relies on onCreate having set userPhone before this method is called.
    this.phoneNumberText.setText(this.userPhone);
    this.phoneButton = ((Button)findViewById(R.id.phone_button));
    this.phoneButton.setOnClickListener(this);
    if ("".equals(this.userPhone))
      this.phoneBindingLayout.setVisibility(View.GONE);
    else
      this.phoneBindingLayout.setVisibility(View.GONE);
  }

  private void initNoBindingViews()
  {
    setPadding(findViewById(R.id.include_title));
    ((TextView)findViewById(R.id.tv_title)).setText("绑定手机");
    this.phoneNoBindingLayout = ((LinearLayout)findViewById(R.id.phone_nobinding_layout));
    this.verificationText = ((TextView)findViewById(R.id.verification_text));
    this.bindingNumberButton = ((Button)findViewById(R.id.binding_number_button));
    this.bindingNumberButton.setOnClickListener(this);
    this.verificationHelp = ((TextView)findViewById(R.id.verification_help));
    this.verificationHelp.setOnClickListener(this);
    this.phoneNumberEdit = ((EditText)findViewById(R.id.phone_number_edit));
    this.verificationEdit = ((EditText)findViewById(R.id.verification_edit));
    if (this.setupType == 0)
      this.phoneNoBindingLayout.setVisibility(View.GONE);
    else
      this.phoneNoBindingLayout.setVisibility(View.GONE);
  }

  @Override
  protected void onActivityResult(int requestCode, int resultCode, Intent data)
  {
    super.onActivityResult(requestCode, resultCode, data);
    // A matching case leaves the switch and goes on to the next check, while anything else
    // returns. So only request 1021 with result 8 refreshes the number.
    switch (requestCode)
    {
    default:
      return;
    case 1021:
    }
    switch (resultCode)
    {
    default:
      return;
    case 8:
    }
    this.phoneText.setText(this.app.getPhoneNumber());
  }

  @Override
  public void onClick(View view)
  {
    switch (view.getId())
    {
    default:
      return;
    case R.id.iv_back:
      setResult(9, new Intent());
      finish();
      return;
    // Opens a fresh instance of this same screen in type 0, without waiting for a result.
    case R.id.phone_button:
    {
      Intent intent = new Intent(this, UserSetupPhoneActivity.class);
      intent.putExtra("type", 0);
      startActivity(intent);
      return;
    }
    // Leaves the switch to start the binding screen with type 2; its answer arrives in
    // onActivityResult under request code 1021.
    case R.id.ll_determine:
    }
    Intent intent = new Intent(this, UserBindingPhoneActivity.class);
    intent.putExtra("type", 2);
    startActivityForResult(intent, 1021);
  }

  @Override
  protected void onCreate(Bundle savedInstanceState)
  {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_user_setup_phone);
    this.setupType = getIntent().getIntExtra("type", 0);
    this.app = ((SmApplication)getApplication());
    // Only type 1 carries a phone extra.
    if (this.setupType == 1)
      this.userPhone = getIntent().getStringExtra("userPhone");
    this.backButton = ((ImageView)findViewById(R.id.iv_back));
    this.backButton.setOnClickListener(this);
    this.determineLayout = ((LinearLayout)findViewById(R.id.ll_determine));
    this.determineLayout.setOnClickListener(this);
    this.phoneText = ((TextView)findViewById(R.id.tv_phone));
    // Shows the application's stored number, which does not depend on userPhone.
    this.phoneText.setText(this.app.getPhoneNumber());
    initBindingViews();
    initNoBindingViews();
  }

  @Override
  protected void onDestroy()
  {
    super.onDestroy();
  }

  @Override
  public boolean onKeyDown(int keyCode, KeyEvent event)
  {
    // Key code 4 is the Android back key, and it returns the same result code 9 as the back
    // button. Returning false leaves the event unconsumed.
    if (keyCode == 4)
    {
      setResult(9, new Intent());
      finish();
    }
    return false;
  }

  @Override
  protected void onPause()
  {
    super.onPause();
    // Closes the page timing opened in onResume under the same page name.
    StatService.trackEndPage(this, "绑定手机号");
  }

  @Override
  protected void onResume()
  {
    super.onResume();
    StatService.trackBeginPage(this, "绑定手机号");
  }
}
