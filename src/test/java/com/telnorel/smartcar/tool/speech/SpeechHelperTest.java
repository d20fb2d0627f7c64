package com.telnorel.smartcar.tool.speech;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.RuntimeEnvironment;

import android.content.Context;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;

/** Text to speech: the speak button comes back and the stop button goes once the text is spoken. */
@RunWith(RobolectricTestRunner.class)
@Config(sdk = 35)
public class SpeechHelperTest {

	@Test
	public void buttonsFollowTheSpeechAndAHelperWithoutButtonsCompletesToo() {
		Context context = RuntimeEnvironment.getApplication();
		ImageView speak = new ImageView(context), stop = new ImageView(context);
		speak.setVisibility(View.GONE);
		SpeechHelper helper = new SpeechHelper(context, speak, stop);
		helper.init();
		helper.synthesizer.startSpeaking("五一大道堵车严重", helper.listener);
		helper.synthesizer.startSpeaking("芙蓉路畅通", helper.listener);
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(View.VISIBLE, speak.getVisibility());
		assertEquals(View.GONE, stop.getVisibility());

		SpeechHelper plain = new SpeechHelper(context); // as BaoliaoDetailsActivity2 makes it
		plain.init();
		plain.synthesizer.startSpeaking("前方施工", plain.listener);
		shadowOf(Looper.getMainLooper()).idle();
	}
}
