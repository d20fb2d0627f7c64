/*
 * Full-screen popup that shows a captcha image above an input box for the typed code.
 * setCaptchaBitmap swaps the image shown, and getCode reads back the typed code.
 */
package com.telnorel.smartcar.check.popup;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.telnorel.smartcar.R;

public class VerificationPopup extends PopupWindow {
	private View rootView;
	private EditText codeInput;
	private TextView okButton;
	private ImageView captchaImage;

	public VerificationPopup(Context paramContext,
			View.OnClickListener paramOnClickListener) {
		this.rootView = ((LayoutInflater) paramContext
				.getSystemService("layout_inflater")).inflate(
				R.layout.popup_verification_code, null);
		this.codeInput = ((EditText) this.rootView.findViewById(R.id.edit_text));
		this.okButton = ((TextView) this.rootView.findViewById(R.id.ok));
		// The same listener gets taps on both the OK button and the image, so it must check which
		// view was tapped.
		this.okButton.setOnClickListener(paramOnClickListener);
		this.captchaImage = ((ImageView) this.rootView
				.findViewById(R.id.pop_imageview));
		this.captchaImage.setOnClickListener(paramOnClickListener);
		setContentView(this.rootView);
		// -1 is MATCH_PARENT, so the popup fills the width and height of the window.
		setWidth(-1);
		setHeight(-1);
		// Focusable so the EditText can receive keyboard input.
		setFocusable(true);
		// The second call replaces the first, leaving SOFT_INPUT_ADJUST_RESIZE (16) so the popup
		// resizes around the soft keyboard.
		setSoftInputMode(1);
		setSoftInputMode(16);
		// The ARGB int equals 0xA0000000, a translucent black laid over the screen behind.
		setBackgroundDrawable(new ColorDrawable(-1610612736));
	}

	public String getCode() {
		// Trimmed, so surrounding spaces are ignored; an empty box returns "".
		return this.codeInput.getText().toString().trim();
	}

	public void setCaptchaBitmap(Bitmap paramBitmap) {
		this.captchaImage.setImageBitmap(paramBitmap);
	}
}
