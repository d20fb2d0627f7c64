/*
 * Plays an audio URL with one MediaPlayer that reports back through a PlayerCallback. play resets
 * the player and prepares it asynchronously; onPrepared then calls onReady and starts playback,
 * and onCompletion calls onComplete. setListener must be called before play, because both
 * callbacks call the listener without a null check.
 */
package com.telnorel.smartcar.tool;

import android.media.MediaPlayer;

public class AudioPlayer implements MediaPlayer.OnBufferingUpdateListener, MediaPlayer.OnCompletionListener, MediaPlayer.OnPreparedListener{

	private MediaPlayer player;
	public PlayerCallback listener;
	public AudioPlayer() {
		try
		{
			player = new MediaPlayer();
			player.setOnCompletionListener(this);
			player.setOnBufferingUpdateListener(this);
			player.setOnPreparedListener(this);
		}
	    catch(Exception e)
	    {
	      System.out.println("mediaPlayer, error" + e);
	    }
	}
	
	/**
	 * 停止播放
	 */
	public void stop() {
		player.stop();
	}
	
	/**
	 * 准备完成及播放完成时调用的回调接口
	 */
	public interface PlayerCallback {
		void onReady();
		void onComplete();
	}
	
	/**
	 * 设置播放监听器
	 */
	public void setListener(PlayerCallback callback) {
		listener = callback;
	}
	
	/**
	 * 播放录音文件
	 */
	public void play(String url) {
	    try
	    {
	      // reset returns the player to its idle state, so the same instance can take a new data
	      // source on every call to play.
	      player.reset();
	      player.setDataSource(url);
	      player.prepareAsync();
	    }
	    catch (Exception e)
	    {
	      System.out.println("AUDIOHTTPPLAYER, e.getMessage()" + e);
	    }
	}

	@Override
	public void onBufferingUpdate(MediaPlayer mp, int percent) {
		
	}

	@Override
	public void onCompletion(MediaPlayer mp) {
		listener.onComplete();
	}

	@Override
	public void onPrepared(MediaPlayer mp) {
		listener.onReady();
		player.start();
	} 
}
