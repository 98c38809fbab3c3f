/*
 * Plays the video named by the "videoURL" Intent extra, full screen, in a VideoView built in code
 * rather than from a layout. On creation it either closes at once when the extra is empty, or sets
 * up the controller and the completion and error listeners and then starts playback. The activity
 * finishes when playback completes or fails, so each visit plays the video once.
 */
package com.telradex.shangdoor.client.action.personal.activity;

import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.MediaController;
import android.widget.Toast;
import android.widget.VideoView;

import com.telradex.shangdoor.client.base.BaseActivity;
import com.telradex.shangdoor.client.http.Request;
import com.telradex.shangdoor.client.util.StringUtil;

/**
 * 全屏播放工人视频, 地址为 videoURL; 没有地址时提示并关闭, 播完关闭.
 */
public class WorkerVideoOpenActivity extends BaseActivity {

	/**
	 * Ignores the argument and always passes true, so a caller asking for a normal window still
	 * gets full screen.
	 */
	@Override
	public void setFullScreen(boolean isFullScreen) {
		super.setFullScreen(true);
	}

	@Override
	protected void OnActCreate(Bundle savedInstanceState) {
		String videoURL = getIntent().getStringExtra("videoURL");
		// Finishing and returning here skips all VideoView setup, so a URL that StringUtil.isEmpty
		// rejects never reaches Uri.parse.
		if (StringUtil.isEmpty(videoURL)) {
			Toast.makeText(this, "暂无视频", Toast.LENGTH_SHORT).show();
			finish();
			return;
		}
		// The view is built in code and set as content directly because getLayout returns 0 for
		// this page.
		VideoView videoView = new VideoView(this);
		setContentView(videoView);
		videoView.setMediaController(new MediaController(this));
		videoView.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
			@Override
			public void onCompletion(MediaPlayer mp) {
				finish();
			}
		});
		videoView.setOnErrorListener(new MediaPlayer.OnErrorListener() {
			@Override
			public boolean onError(MediaPlayer mp, int what, int extra) {
				Toast.makeText(WorkerVideoOpenActivity.this, "视频播放失败", Toast.LENGTH_SHORT).show();
				finish();
				// Returning true marks the error as handled, so MediaPlayer does not also call the
				// completion listener, and finish is not reached twice.
				return true;
			}
		});
		videoView.setVideoURI(Uri.parse(videoURL));
		videoView.start();
	}

	@Override
	protected int getLayout() {
		return 0;
	}

	@Override
	protected void OnViewClick(View v) {
	}

	@Override
	protected void onResponsed(Request request) {
	}
}
