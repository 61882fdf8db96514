/*
 * Holds one sprite-sheet bitmap and serves it as frames cut by Image2 into rowc rows and collc
 * columns. setImagepath loads the bitmap through the application's ResourceManager. The first
 * getImage call builds Image2 from that bitmap and the current counts, so the path, rows and
 * columns must be set before then. Later changes to them do not rebuild the frames.
 * getCurrentImage reads the frame at index without building anything, so it relies on an earlier
 * getImage call.
 */
package com.alsabex.mzmf.scwidget;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;

import com.alsabex.mzmf.activity.SCApplication;
import com.alsabex.mzmf.model.Image2;
import com.alsabex.mzmf.parse.ResourceManager;

import java.io.IOException;

/**
 * gif图片容器，把一张图片按行列切分成多帧。
 */
public class SCGifImage extends View{
	
	public BitmapDrawable bitmap;
	public int collc;
	public int rowc;
	public String imagepath;
	ResourceManager res;
	Bitmap image;
	public int index;
	Image2 img;

	Context mContext;
	public BitmapDrawable getBitmap() {
		return bitmap;
	}
	
	public int getColl() {
		return collc;
	}

	public void setColl(int coll) {
		this.collc = coll;
	}
	
	public int getRow() {
		return rowc;
	}

	public void setRow(int row) {
		this.rowc = row;
	}

	public void setBitmap(BitmapDrawable bitmap) {
		this.bitmap = bitmap;
	}
	
	public String getImagepath() {
		return imagepath;
	}

	public void setImagepath(String imagepath) {
		this.imagepath = imagepath;
		try {
			// On IOException the trace is logged and the previous bitmap stays in place.
			setBitmap(new BitmapDrawable(res.findDrawable(imagepath)));
		} catch (IOException e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * 初始化图片处理类
	 */
	public void initImage(){
		// Builds only once; later calls reuse the same Image2.
		if(img==null){
			img = new Image2(bitmap.getBitmap(),rowc,collc);
		}
	}
	

	public int getIndex() {
		return index;
	}

	public void setIndex(int index) {
		this.index = index;
	}
	
	/**
	 * 获取图片
	 */
	public Bitmap getImage(int i) {
		initImage();
		return img.getBmp(i);
	}
	
	/**
	 * 获取当前索引的图片
	 */
	public Bitmap getCurrentImage() {
        return img.getBmp(index);
	}
	
	public void getAllImage() {
		
	}  

	public SCGifImage(Context context) {
		super(context);
		// The context's application must be an SCApplication, or this cast throws.
		res = ((SCApplication) context.getApplicationContext()).getResourceManager();
		this.mContext = context;
	}
}
