/*
 * Wraps a cloud speech synthesizer and resets the speak and stop icons when speaking ends. init
 * must run before synthesizer is used: it creates the VoiceAnimator and the synthesizer and sets
 * voice, speed, volume and engine-type parameters. listener reacts only to completion: when there
 * is no error, it calls onSpeechCompleted, which stops the voice animation, shows the speak icon
 * and hides the stop icon.
 */
package com.telnorel.smartcar.tool.speech;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import com.iflytek.cloud.SpeechError;
import com.iflytek.cloud.SpeechSynthesizer;
import com.iflytek.cloud.SynthesizerListener;
import com.telnorel.smartcar.tool.anim.VoiceAnimator;

public class SpeechHelper {

    public Context context;
    public SpeechSynthesizer synthesizer;
    private VoiceAnimator voiceAnimator;
    public ImageView speakIcon;
    public ImageView stopIcon;

    public SpeechHelper(Context context,
                        ImageView speakIcon,
                        ImageView stopIcon) {
        this.context = context;
        this.speakIcon = speakIcon;
        this.stopIcon = stopIcon;
    }

    /**
     * Leaves both icons null; onSpeechCompleted checks for null and skips them.
     */
    public SpeechHelper(Context context) {
        this.context = context;
    }

    public void init() {
        voiceAnimator = new VoiceAnimator();
        // No init listener is passed, so no initialization result is received here.
        synthesizer = SpeechSynthesizer.createSynthesizer(context, null);
        synthesizer.setParameter("voice_name", "xiaoyan");
        synthesizer.setParameter("speed", "50");
        synthesizer.setParameter("volume", "80");
        synthesizer.setParameter("engine_type", "cloud");
    }

    public SynthesizerListener listener = new SynthesizerListener() {
        @Override
        public void onSpeakBegin() {

        }

        @Override
        public void onSpeakPaused() {

        }

        @Override
        public void onSpeakResumed() {

        }

        @Override
        public void onSpeakProgress(int arg0, int arg1, int arg2) {

        }

        @Override
        public void onCompleted(SpeechError error) {
            // A completion that carries an error leaves the icons and animation as they are.
            if (error == null) {
                onSpeechCompleted();
            }
        }

        @Override
        public void onEvent(int arg0, int arg1, int arg2, Bundle arg3) {

        }

        @Override
        public void onBufferProgress(int arg0, int arg1, int arg2, String arg3) {

        }

    };

    public void onSpeechCompleted() {
        // Calls the static stop on VoiceAnimator, not a method on the instance created in init.
        VoiceAnimator.stop();
        // 单参数构造（BaoliaoDetailsActivity2）没有播报按钮
        if (speakIcon != null) {
            speakIcon.setVisibility(View.VISIBLE);
        }
        if (stopIcon != null) {
            stopIcon.setVisibility(View.GONE);
        }
    }
}
