/*
 * Holds a VideoView inflated from a layout and starts playing a file from external storage as soon
 * as its url is set, with a media controller attached for playback controls.
 */
package com.alsabex.mzmf.scwidget;

import android.content.Context;
import android.os.Environment;
import android.widget.LinearLayout;
import android.widget.MediaController;
import android.widget.VideoView;

import com.alsabex.mzmf.R;
import com.alsabex.mzmf.activity.SCApplication;
import com.alsabex.mzmf.parse.ResourceManager;

public class SCVideoView extends LinearLayout {

	VideoView videoView;
	ResourceManager res;
	public Context acontext;
    public SCVideoView(Context context) {
        super(context);
		this.acontext = context;
		res = ((SCApplication)acontext.getApplicationContext()).getResourceManager();
		addView(inflate(context, R.layout.scvideoview, null));
        videoView = (VideoView)findViewById(R.id.videoview);
    }  
    public String url = "";
    public String getUrl() {
		return url;
	}
	public void setUrl(String url) {
		this.url = url;
		if(videoView!=null){
			// The url is taken relative to the external storage root, so "movies/a.mp4" plays the
			// file at that root plus "/movies/a.mp4".
			String path =  Environment.getExternalStorageDirectory()+"/"+this.url;
			videoView.setVideoPath(path); 		    
			MediaController mediaController = new MediaController(acontext);
			videoView.setMediaController(mediaController);	
			// Focus lets the media controller respond to keys.
			videoView.requestFocus();
	        videoView.start();
		}
	}

}
