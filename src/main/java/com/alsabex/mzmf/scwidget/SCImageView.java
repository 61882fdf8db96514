/*
 * Shows one image, or cycles through several, in a single ImageView inside this LinearLayout.
 * Images come from SCItems queued by addItem or setImage, from a drawable loaded by setImagepath
 * and handed with scrow and coll to Image2 (whose getBmp(i) supplies frame i), or from URLs added
 * by setUrl and fetched over HTTP by getUrlImage. While isrun holds, a loop in run() posts
 * update() to cwjHandler about every runtime ms; update() shows the next Image2 frame when
 * stateType is 7 and the next SCItem otherwise, wrapping index. Construction starts TestThread,
 * which posts one getUrlImage pass; TestHandler adds a second pass if addUrl has set flg_init.
 * onDetachedFromWindow clears isrun, which ends the loop.
 */
package com.alsabex.mzmf.scwidget;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.alsabex.mzmf.activity.ParserActivity;
import com.alsabex.mzmf.activity.SCApplication;
import com.alsabex.mzmf.model.AbstractSCAdapter;
import com.alsabex.mzmf.model.Image2;
import com.alsabex.mzmf.parse.ResourceManager;
import com.alsabex.mzmf.util.DrawUtils;
import com.alsabex.util.io.FileUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.ArrayList;

/**
 * 图片轮循控件
 */
public class SCImageView extends LinearLayout implements AbstractSCAdapter,Runnable{
	ParserActivity mActivity;
	ImageView imageview;
	public BitmapDrawable bitmap;
	/**
	 * Passed to Image2 together with the drawable from setImagepath; both default to 1.
	 */
	public int scrow = 1, coll = 1;
	public String url="";
	/**
	 * 7 makes update() take frames from img and makes setStateType start the loop thread; any
	 * other value makes update() cycle imagelist.
	 */
	public int stateType=0;
	ArrayList<SCItem> imagelist;
	/**
	 * Minimum gap in ms between posted update() calls; run() checks it every 100 ms, so frames
	 * change roughly every 500 to 600 ms.
	 */
	int runtime=500;
    int scwidth,scheight;
    ResourceManager res;
    public String imagepath;
    String text;
    int x=0,y=0;
    Image2 img; 
    /**
     * Written by addUrl on the calling thread and read by getUrlImage on a worker thread.
     */
    ArrayList<String> urllist=new ArrayList<String>();
    /**
     * Next position for update(), shared by both modes.
     */
    int index=0;
	public int getScrow() {
		return scrow;
	}
	
	public void setScrow(int scrow) {
		this.scrow = scrow;
	}
	
	public int getColl() {
		return coll;
	}
	
	public void setColl(int coll) {
		this.coll = coll;
	}
	
	public String getUrl() {
		return url;
	}
	
	public void setUrl(String url) {
		this.url = url;
		// Besides storing the URL, this queues it and sets flg_init, so a pending TestHandler pass
		// fetches it.
		addUrl(url);
	}

	public SCImageView(ParserActivity activity) {
		super(activity);
		imageview=new ImageView(activity);
		imagelist=new ArrayList<SCItem>();
		mActivity=activity;
		res = ((SCApplication)activity.getApplicationContext()).getResourceManager();
		new TestThread(mActivity).start();
		
	}
	
	/**
	 * Replaces the shown image with the one fetched from url and re-attaches the ImageView with
	 * wrap_content size. getBitmap blocks on the network, so this runs off the UI thread and posts
	 * the change of the view.
	 */
	public void downloadImage(String url){
		final Bitmap image = this.getBitmap(url);
		post(new Runnable() {
			@Override
			public void run() {
				imageview.setImageBitmap(image);
				SCImageView.super.removeAllViews();
				SCImageView.super.setLayoutParams(new LinearLayout.LayoutParams(
						LinearLayout.LayoutParams.WRAP_CONTENT,
		                LinearLayout.LayoutParams.WRAP_CONTENT));
				SCImageView.super.addView(imageview);
			}
		});
	}
	
	/**
	 * Each URL replaces the previous image, so only the last one in urllist stays visible. The
	 * images are fetched in order on a thread of their own.
	 */
	public void getUrlImage(){
		new Thread() {
			@Override
			public void run() {
				for(int i=0;i<urllist.size();i++){
					String url = urllist.get(i);
					downloadImage(url);
				}
			}
		}.start();
	}
	/**
	 * Blocking HTTP fetch. Returns null when url is no URL, the read fails or the stream is not a
	 * decodable image.
	 */
	public Bitmap getBitmap(String url) { 
        URL fileUrl = null; 
        Bitmap bitmap = null; 
        try { 
                fileUrl = new URL(url); 
        } catch (MalformedURLException e) { 
			e.printStackTrace(); 
			return null;
        } 
            try { 
            	HttpURLConnection conn = (HttpURLConnection) fileUrl 
                    .openConnection(); 
            conn.setDoInput(true); 
            conn.connect(); 
            InputStream is = conn.getInputStream(); 
            bitmap = BitmapFactory.decodeStream(is); 
            is.close(); 
            } catch (IOException e) { 
			e.printStackTrace(); 
        } 
            return bitmap; 
	} 
	

	public int getStateType() {
		return stateType;
	}

	public void setStateType(int stateType) {
		this.stateType = stateType;
		// Each call with 7 starts another loop thread running run().
		if(stateType==7){
			Thread t=new Thread(this);
			t.start();
		}
	}

	public BitmapDrawable getBitmap() {
		return bitmap;
	}

	public void setBitmap(BitmapDrawable bitmap) {
		this.bitmap = bitmap;
	}

	public String getImagepath() {
		return imagepath;
	}

	@SuppressWarnings("deprecation")
	public void setImagepath(String imagepath) {
		this.imagepath = imagepath;
		try {
			this.setBitmap(new BitmapDrawable(res.findDrawable(imagepath)));
		} catch (IOException e) {
			// A missing image leaves the view as it is.
			e.printStackTrace();
			return;
		}
		// getImage(0) rebuilds img from bitmap, so after this call update() in mode 7 draws frames
		// of this image.
		imageview.setImageBitmap(getImage(0));
		SCImageView.super.removeAllViews();
		SCImageView.super.setLayoutParams(new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.WRAP_CONTENT,
                LinearLayout.LayoutParams.WRAP_CONTENT));
		SCImageView.super.addView(imageview);
		SCImageView.super.invalidate();
	}
	
	public void initImage(){
		// bitmap must already be set, as setImagepath does before calling getImage.
		img=new Image2(bitmap.getBitmap(),scrow,coll);
	}

	public int getInt(String str){
		 return Integer.parseInt(str);	
	}

	public Bitmap getImage(int i){
		initImage();
		return img.getBmp(i);
	}
	
	public String getText() {
		return text;
	}

	public void setText(String text) {
		this.text = text;
	}

	public int getX_2() {
		return x;
	}

	public void setX(int x) {
		this.x = x;
	}

	public int getY_2() {
		return y;
	}

	public void setY(int y) {
		this.y = y;
	}

	public int getScwidth() {
		return scwidth;
	}

	public void setScwidth(int scwidth) {
		this.scwidth = scwidth;
	}

	public int getScheight() {
		return scheight;
	}

	public void setScheight(int scheight) {
		this.scheight = scheight;
	}
	
	public void update(){
		if(this.stateType==7){
			if(img!=null){
				// Frames wrap at 5 whatever scrow and coll are. Example: after frames 0 to 4 the
				// sixth call finds index 5, resets it to 0 and shows frame 0.
				if(5>index){
					imageview.setImageBitmap(img.getBmp(index));
				}else{
					index=0;
					imageview.setImageBitmap(img.getBmp(index));
				}
				index++;
			}
		}else{
			if(imagelist.size()>0){
				// Example with 3 items: index 0, 1 and 2 are shown, then index 3 fails the test,
				// is reset to 0 and item 0 is shown again.
				if(imagelist.size()>index){
					final SCItem s=(SCItem)imagelist.get(index);
					// The raw scbitimage wins; scbitmap is used only when scbitimage is null.
					if(s.getScbitimage()!=null){
						imageview.setImageBitmap(s.getScbitimage());
					}else{
						imageview.setImageBitmap(s.scbitmap.getBitmap());
					}
				}else{
					index=0;
					final SCItem s=(SCItem)imagelist.get(index);
					if(s.getScbitimage()!=null){
						imageview.setImageBitmap(s.getScbitimage());
					}else{
						imageview.setImageBitmap(s.scbitmap.getBitmap());
					}
				}
				index++;
			}
		}
	}
	
	/**
	 * Runs off the UI thread but only posts work, so getUrlImage starts on the UI thread and
	 * fetches on a thread of its own.
	 */
	class TestThread extends Thread{
		Activity activity;
		public TestThread(Activity activity){
			this.activity=activity;
		}
		@Override
		public void run() {
			activity.runOnUiThread(new Runnable() {
				@Override
				public void run() {
				}
			});
			// Posting puts getUrlImage on the UI thread; it then starts its own fetch thread.
			SCImageView.this.post(new Runnable(){
				@Override
				public void run() {
					getUrlImage();
				}
			});
			SCImageView.this.postDelayed(new Runnable() {
				@Override
				public void run() {
				}
			}, 1000);
			Message msg=new Message();
			Bundle b=new Bundle();
			b.putString("tag",  "Test Handler");
			msg.setData(b);
			// The message goes to the main looper. This first pass leaves flg_init set, so when
			// URLs are already queued the handler's pass fetches them once more.
			new TestHandler(Looper.getMainLooper()).sendMessage(msg);
			super.run();
		}
	}
	
	/**
	 * Set by addUrl and cleared only after TestHandler's fetch pass.
	 */
	boolean flg_init=false;
	class TestHandler extends Handler{
		public TestHandler(Looper looper){
			super(looper);
		}
		@Override
		public void handleMessage(Message msg) {
			post(new Runnable() {
				
				@Override
				public void run() {
					if(flg_init){
						getUrlImage();
						flg_init=false;
					}
				}
			});
			super.handleMessage(msg);
		}
	}
	
	public void addUrl(String url){
		flg_init=true;
		urllist.add(url);
	}
	/**
	 * Only the first item becomes the background and attaches the ImageView; later items are
	 * queued for update() to cycle, which the second one starts unless stateType 7 already runs.
	 */
	public void addItem(SCItem scitem){ 
		// Only the first item becomes the ImageView's background, and it attaches the view.
		if(imagelist.size()==0){
			SCImageView.super.removeAllViews();
			imageview.setBackgroundDrawable(scitem.scbitmap);
			this.setLayoutParams(new LinearLayout.LayoutParams(
					LinearLayout.LayoutParams.WRAP_CONTENT,
                    LinearLayout.LayoutParams.WRAP_CONTENT));
			this.addView(imageview);
		}else if(imagelist.size()==1&&stateType!=7){
			// The second item starts the loop thread; when stateType is 7, setStateType has
			// already started it.
			new Thread(this).start();
		}
		imagelist.add(scitem);
	}

	@Override 
	public Object getValue() { 
		return null;
	}

	@Override
	public void setSCId(int id) {
		
	}

	@Override
	public void setSCVisibility(boolean visibility) {
		
	}
	
	public void setImage(BitmapDrawable bmp){ 
		final SCItem s=new SCItem(mActivity);
		s.setScbitmap(bmp);
		addItem(s);
	}
	boolean isrun=true;
	@Override
	public void onDetachedFromWindow() {
		isrun=false;
		super.onDetachedFromWindow();
	}
	final Runnable mUpdateResults = new Runnable() {
		public void run() {
			update();
		}
	};
	/**
	 * Created during construction, so it uses the constructing thread's looper, and update() runs
	 * on that thread.
	 */
	final Handler cwjHandler = new Handler();
	@Override
	public void run() {
		long lasttime=System.currentTimeMillis();
		while(isrun){
			try {
				// The thread wakes every 100 ms and posts only once more than runtime ms have
				// passed since the last post.
				if(System.currentTimeMillis()-lasttime>runtime){
					lasttime=System.currentTimeMillis();
					cwjHandler.post(mUpdateResults);
				}
				Thread.sleep(100);
			} catch (InterruptedException e) {
				// An interrupt does not end the loop; only isrun turning false does.
				e.printStackTrace();
			}
		}
		
	}
	
	/**
	 * Encodes the ImageView background, which in this class only addItem sets. Images shown
	 * through setImageBitmap are not backgrounds, so with no addItem call this returns "". The
	 * bitmap goes to a cache file named by the current millis as JPEG at quality 100 and is read
	 * back through FileUtils.fileToBase64. Line breaks in the result are replaced by spaces, and
	 * the file is deleted in the finally block. On an exception the result is whatever base64 held
	 * at that point, so it is "" if the failure came before encoding.
	 */
	public String getBase64file(){
		if (null == imageview || null == imageview.getBackground())
			return "";
		Bitmap bitmap = DrawUtils.drawableToBitmap(imageview.getBackground());
		if (null == bitmap)
			return "";
		File file = null;
		FileOutputStream fos = null;
		String base64 = "";
		try {
			file = new File(mActivity.getCacheDir()
					.getAbsolutePath() + File.separator + System.currentTimeMillis()+".jpg");
			file.createNewFile();
			fos = new FileOutputStream(file);
			bitmap.compress(Bitmap.CompressFormat.JPEG, 100, fos);
			fos.flush();
			base64 = FileUtils.fileToBase64(file).replaceAll("\r\n|\n", " ");
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (null != fos) {
				try {
					fos.close();
				} catch (Exception ex) {

				}
			}
			if (null != file) {
				try {
					file.delete();
				} catch (Exception ex) {
				}
			}
		}
		return base64;
	}
	
	class TestAsyncTask1 extends AsyncTask<String,Integer,Integer>{

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
		}
		@Override
		protected Integer doInBackground(String... params) {
			return null;
		}
		
	}
}
