/*
 * A loading screen that animates itself from a background thread started in its constructor. Each
 * tick, taken once more than runtime ms have passed, requests a redraw and advances cur. onDraw
 * paints a full-screen background, a centred loading image, a row of ten dots with the one at cur
 * % 10 highlighted, and the text. On the 31st tick the loop stops, and on the main thread the
 * stored click listener runs, followed by the Exit command.
 */
package com.alsabex.mzmf.scview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.BitmapDrawable;
import android.os.Handler;
import android.os.Looper;
import android.view.View;

import com.alsabex.mzmf.activity.SCApplication;
import com.alsabex.mzmf.command.Exit;
import com.alsabex.mzmf.model.Const;
import com.alsabex.mzmf.parse.ResourceManager;
import com.alsabex.mzmf.util.log.SCLog;

import java.io.IOException;

public class SCLoadView extends View implements Runnable {
	BitmapDrawable imgBack;
	String imgbackpath;
	BitmapDrawable imgload;
	BitmapDrawable imgtemp0;
	BitmapDrawable imgtemp1;
	String imgloadpath;
	public String text;
	/**
	 * Selects the drawing layout in onDraw: 0 or 1; any other value draws only the background and
	 * loading image.
	 */
	public int type = 0;
	public OnClickListener mOnClickListener = null;
	Context mContext;
	ResourceManager res;
	Exit exit;

	public SCLoadView(Context context) {
		super(context);
		mContext = context;
		res = ((SCApplication) context.getApplicationContext())
				.getResourceManager();
		exit =new Exit(context);
		// Timing starts as soon as the view is constructed, before any setter has run.
		new Thread(this).start();

	}

	public String getImgBackPath() {
		return imgbackpath;
	}

	public BitmapDrawable getImgBack() {
		return imgBack;
	}

	/**
	 * 设置背景图片
	 * 
	 * @param imgBack
	 */
	public void setImgbackpath(String imgBack) {
		try {
			this.imgBack = new BitmapDrawable(res.findDrawable(imgBack));
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	public String getImgloadpath() {
		return imgloadpath;
	}

	public void setImgloadpath(String imgloadpath) {
		try {
			imgload = new BitmapDrawable(res.findDrawable(imgloadpath));
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	public String getText() {
		return text;
	}

	public void setText(String text) {
		this.text = text;
	}

	public int getType() {
		return type;
	}

	public void setType(int type) {
		this.type = type;
	}

	public OnClickListener getOnClickListener() {
		return mOnClickListener;
	}

	@Override
	public void setOnClickListener(OnClickListener listener) {
		SCLog.d("setOnClickListener", "setOnClickListener"
				+ listener);
		// View's own registration is skipped, so tapping the view does nothing; the listener runs
		// only when the countdown ends.
		mOnClickListener = listener;
	}

	public void update() {
		cur++;
		SCLog.d("LoadView", "cur" + cur);
		// cur starts at 0 and goes up once per tick, so this first holds on tick 31, about 31 ×
		// runtime ms after construction (about 1.5 s with the 50 ms default).
		if (cur > 30) {
			// Clears isrun so the worker loop exits after this pass; update itself runs on that
			// worker thread.
			finish();
			// The commands run on the UI thread. mOnClickListener must be set before the count
			// runs out, or this throws NullPointerException.
			new Handler(Looper.getMainLooper()).post(new Runnable() {
				public void run() {
					mOnClickListener.onClick(SCLoadView.this);
					// Runs only after the listener has returned.
					exit.call();
				}
			});
		}
	}

	boolean isrun = true;
	/**
	 * Milliseconds between ticks; the loop reads it on every pass, so a change takes effect while
	 * it runs.
	 */
	long runtime = 50L;

	public long getRuntime() {
		return runtime;
	}

	public void setRuntime(long runtime) {
		this.runtime = runtime;
	}

	@Override
	public void run() {
		long lasttime = System.currentTimeMillis();
		while (isrun) {
			try {
				// Elapsed time is checked every 10 ms and must exceed runtime, so with runtime 50
				// a tick usually comes about every 60 ms.
				if((System.currentTimeMillis()-lasttime)>runtime){
					lasttime = System.currentTimeMillis();
					// postInvalidate is the redraw request that may be made from a thread other
					// than the UI thread.
					postInvalidate();
					update();
				}
				Thread.sleep(10);
			} catch (InterruptedException e) {
				e.printStackTrace();
			}
		}
	}

	int cur = 0;

	/**
	 * 结束动画
	 */
	public void finish() {
		isrun = false;
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
		Paint paintForText = new Paint(Paint.ANTI_ALIAS_FLAG);
		paintForText.setFakeBoldText(true);//设置是否为粗体文字  
		paintForText.setTextSize(Const.getPxFloat(25f));
		// measureText rejects a null string, so text must be set before the first draw.
		float strwid = paintForText.measureText(text);
		if (imgBack != null) {
			// The background is stretched to the full screen width and maxscreen_height, whatever
			// the view's own size.
			imgBack.setBounds(0, 0, Const.width, Const.maxscreen_height);
			imgBack.draw(canvas);
		}

		// A quarter of the screen width, used as a vertical offset below the screen's centre.
		int temp_h = Const.width / 4;
		if (imgload != null){
			// Centred horizontally, with its bottom edge at height / 2 + temp_h.
			canvas.drawBitmap(imgload.getBitmap(),Const.width / 2 - imgload.getBitmap().getWidth() / 2,Const.height/2+ temp_h-imgload.getBitmap().getHeight(), paint);
		}
		switch (type) {
		case 0:
			if (imgtemp0 == null)
				try {
					// Dot images are loaded on first draw only; if loading fails the field stays
					// null and the drawBitmap below throws.
					imgtemp0 = res.findBitmapDrawable("nanhai/d.png");
				} catch (IOException e) {
					e.printStackTrace();
				}
			if (imgtemp1 == null)
				try {

					imgtemp1 = res.findBitmapDrawable("nanhai/d_1.png");
				} catch (IOException e) {

					e.printStackTrace();
				}

			// Example: width 480 gives w = (480 − 120) / 10 = 36, so the dots start at x = 60
			// (width / 8) and the tenth sits at 60 + 9 × 36 = 384.
			int w = (Const.width - Const.width / 4) / 10;
			for (int i = 0; i < 10; i++) {
				canvas.drawBitmap(imgtemp0.getBitmap(), Const.width / 8 + i
						* w, Const.maxscreen_height / 2 + temp_h
						+ Const.maxscreen_height / 10, paint);
			}
			// The highlighted dot is drawn over the slot at cur % 10; with cur 13 and the numbers
			// above, slot 3 at x = 168.
			canvas.drawBitmap(imgtemp1.getBitmap(), Const.width / 8 + cur % 10
					* w, Const.maxscreen_height / 2 + temp_h
					+ Const.maxscreen_height / 10, paint);
			canvas.drawText(text, (float)(Const.width / 8.0 * 2.5),
					(Const.maxscreen_height / 2 + temp_h)+(float)((Const.maxscreen_height / 10.0)*2.0), paintForText);

			break;
		case 1:
			if (imgtemp0 == null)
				try {
					imgtemp0 = res.findBitmapDrawable("nanhai/d.png");
				} catch (IOException e) {
					e.printStackTrace();
				}
			if (imgtemp1 == null)
				try {

					imgtemp1 = res.findBitmapDrawable("nanhai/d_1.png");
				} catch (IOException e) {

					e.printStackTrace();
				}

			int wc = (Const.width - Const.width / 4) / 10;
			float img_h = imgtemp0.getBitmap().getHeight();
			float offset_y = Const.height/2+ temp_h;
			// The text baseline sits four dot-heights below the top of the dot row.
			float text_y = offset_y+img_h*4f;
			for (int i = 0; i < 10; i++) {
				canvas.drawBitmap(imgtemp0.getBitmap(), Const.width / 8 + i
						* wc,offset_y, paint);
			}
			canvas.drawBitmap(imgtemp1.getBitmap(), Const.width / 8 + cur % 10
					* wc, offset_y, paint);
			// Drawing black, then white shifted one pixel right, gives the text a thin dark
			// outline on its left side.
			paintForText.setColor(Color.BLACK);
			canvas.drawText(text, (Const.width - strwid) / 2f, text_y,paintForText);
			paintForText.setColor(Color.WHITE);
			canvas.drawText(text, (Const.width - strwid) / 2f+1f, text_y,paintForText);
			
			break;

		}
	}

}
