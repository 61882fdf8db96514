/*
 * Wraps a VideoView in a LinearLayout: the constructor points it at a fixed remote URI, attaches a
 * MediaController built from the given activity, requests focus and adds it as a child.
 */
package com.alsabex.mzmf.scwidget;

import android.content.Context;
import android.net.Uri;
import android.widget.LinearLayout;
import android.widget.MediaController;
import android.widget.VideoView;

import com.alsabex.mzmf.activity.ParserActivity;

public class SCMediaView extends LinearLayout {
	VideoView videoView;

	public SCMediaView(final Context context,final ParserActivity activity) {
		super(context);
		videoView = new VideoView(context);
		videoView.setVideoURI(Uri
				.parse("http://file17.top100.cn/201107251753/98AF043395FCD120E6E349CD8BFAF3AC/Special_359809/%E6%88%91%E5%B0%B1%E8%BF%99%E6%A0%B7.mp3"));
		videoView.setMediaController(new MediaController(activity));
		videoView.requestFocus();
		addView(videoView);
	}
}
