/*
 * Holds the data for one displayed item: image drawables, texts and style settings, child items
 * and a click listener, inside a View. setBitmapPath loads the main image over HTTP when the path
 * contains "://" and from the ResourceManager otherwise. When isreflected is "true", that image is
 * replaced by a resized, reflected copy. setIconpath and setSchoverbitmappath load through the
 * same ResourceManager, which the constructor takes from SCApplication. SCImageView shows
 * scbitimage first and falls back to scbitmap.
 */
package com.alsabex.mzmf.scwidget;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;

import com.alsabex.mzmf.activity.SCApplication;
import com.alsabex.mzmf.model.Const;
import com.alsabex.mzmf.model.SCParams;
import com.alsabex.mzmf.model.core.AsyncImageLoader;
import com.alsabex.mzmf.parse.ResourceManager;
import com.alsabex.mzmf.util.ParserUtils;
import com.alsabex.mzmf.util.log.SCLog;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;

/**
 * 通用控件
 */
public class SCItem extends View{

	public int type=0;				//vew样式
	public boolean mExpanded=false;	//展开
	public List<SCChildItem> childList; 	//下拉控件子项列表
	public String ischeckd="false";	//是否选中
	public String qp_count="";		//接收权力数量
	public String value="";			//接收控件值
	public String checklable="";	//lable标签
	int location;					//子项位值
	/**
	 * bitmapw and bitmaph are the resize target for reflected images in setBitmapPath, 280 by 370
	 * by default.
	 */
	public int bitmapw=280;			//默认控件宽度
	public int bitmaph=370;			//默认控件高度
	public Bitmap scbitimage;		//要显示的图片原始bitmap
	public BitmapDrawable scbitmap;	//要显示的图片
	public BitmapDrawable schoverbitmap;//选中图片
	public BitmapDrawable iconbitmap;//图标图片
	public String schoverbitmappath;//xml里选中图片路径
	public String iconpath;
	public String bitmapurl;		//bitmap　url路径
	public String bitmapPath;		//bitmap　本地路径
	/**
	 * Only the exact string "true" counts. Set it before setBitmapPath, because the reflection is
	 * made inside that call.
	 */
	public String isreflected="false";	//是否倒影
	public int title_fontsize=0;	//标题字体大小
	String title;					//标题
	public int textColor=Color.WHITE; //文字颜色
	public boolean textbold=false;	//字体加粗
	public boolean textshadow=false;//文字阴影
	public String stylename;		//样式名称
	/**
	 * Drawable id that ParserUtils.transformRId derives from stylename in setStylename.
	 */
	public int styname;
	public int text_fontsize=22;	//文字字体大小
	String text;					//文字
	String threetext,fourtext;		//备注文字
	public int fourtext_fontsize=0;	//备注文字大小
	public int threetext_fontsize=0;
	Context mContext;
	public View.OnClickListener mOnClickListener =null;
	public String getQp_count() {
		return qp_count;
	}

	public int getType() {
		return type;
	}

	public void setType(int type) {
		this.type = type;
	}

	public int getBitmapw() {
		return bitmapw;
	}

	public void setBitmapw(int bitmapw) {
		this.bitmapw = bitmapw;
	}

	public int getBitmaph() {
		return bitmaph;
	}

	public void setBitmaph(int bitmaph) {
		this.bitmaph = bitmaph;
	}
	

	public Bitmap getScbitimage() {
		return scbitimage;
	}

	public void setScbitimage(Bitmap scbitimage) {
		this.scbitimage = scbitimage;
	}

	public BitmapDrawable getSchoverbitmap() {
		return schoverbitmap;
	}

	public void setSchoverbitmap(BitmapDrawable schoverbitmap) {
		this.schoverbitmap = schoverbitmap;
	}

	public BitmapDrawable getIconBitmap() {
		return iconbitmap;
	}

	public void setIconBitmap(BitmapDrawable iconbitmap) {
		this.iconbitmap = iconbitmap;
	}

	public String getIconpath() {
		return iconpath;
	}

	public void setIconpath(String iconPath) {
		this.iconpath = iconPath;
		try {
			// On IOException the error is logged and the icon stays as it was.
			this.setIconBitmap(res.findBitmapDrawable(iconPath));
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	public String getBitmapurl() {
		return bitmapurl;
	}

	public void setBitmapurl(String bitmapurl) {
		this.bitmapurl = bitmapurl;
	}

	public void setSchoverbitmappath(String bitmapPath) {
		this.schoverbitmappath = bitmapPath;
		try {
			// On IOException the error is logged and the selected image stays as it was.
			this.setSchoverbitmap(new BitmapDrawable(res.findDrawable(bitmapPath)));
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	public String getBitmapPath() {
		return bitmapPath;
	}
	
	/**
	 * Blocking HTTP fetch, so it must not run on the UI thread. Returns null when url is no URL,
	 * the read fails or the data is not an image.
	 */
	public Bitmap getBitmap(String url) { 
        URL FileUrl = null; 
        Bitmap bitmap = null; 
        try { 
            FileUrl = new URL(url); 
        } catch (MalformedURLException e) { 
			e.printStackTrace(); 
			return null;
        } 
        try { 
        	HttpURLConnection conn = (HttpURLConnection) FileUrl 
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

	public String getIsreflected() {
		return isreflected;
	}

	public void setIsreflected(String isreflected) {
		this.isreflected = isreflected;
	}
	
	//设置本地路径和倒影
	public void setBitmapPath(String bitmapPath) {
		this.bitmapPath = bitmapPath;
		try {
			Bitmap bit;
			if(bitmapPath.indexOf("://")!=-1){
				// getBitmap blocks on the network. In the reflected case the image is fetched a
				// second time for the resize, and the reflected drawable then replaces scbitmap.
				this.setScbitmap(getBitmap(bitmapPath));
				if(isreflected.equals("true")){
					// Resizes to bitmapw by bitmaph before Const.createReflectedImage builds the
					// reflection.
					bit = Const.resizeImage(getBitmap(bitmapPath), bitmapw, bitmaph);
					this.scbitmap=res.findBitmapDrawable(Const.createReflectedImage(bit));
				}
			}else{
				this.setScbitmap(res.findBitmapDrawable(bitmapPath));
				if(isreflected.equals("true")){
					bit = Const.resizeImage(res.findBitmapDrawable(bitmapPath).getBitmap(), bitmapw, bitmaph);
					this.scbitmap=res.findBitmapDrawable(Const.createReflectedImage(bit));
				}
			}
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	public BitmapDrawable getScbitmap() {
		return scbitmap;
	}

	public void setScbitmap(BitmapDrawable scbitmap) {
		// Wraps the same Bitmap in a new drawable tied to this view's Resources. A null drawable
		// argument throws NullPointerException here.
		this.scbitmap = new BitmapDrawable(getResources(),scbitmap.getBitmap());
	}
	
	public void setScbitmap(Bitmap scbitmap) {
		this.setScbitmap(new BitmapDrawable(getResources(),scbitmap));
	}
	
	public int getTitle_fontsize() {
		return title_fontsize;
	}

	public void setTitle_fontsize(int title_fontsize) {
		this.title_fontsize = title_fontsize;
	}
	
	public int getTextColor() {
		return textColor;
	}

	public void setTextColor(int textColor) {
		this.textColor = textColor;
	}
	
	public void setTextcolor(String textcolor){
		// Converts the string through SCParams.getColor and stores the result in textColor.
		textColor=SCParams.getColor(textcolor);
		this.setTextColor(textColor);
	}
	@SuppressWarnings("static-access")
	public boolean isTextbold() {
		return textbold;
	}

	public void setTextbold(boolean textbold) {
		this.textbold = textbold;
	}

	public boolean isTextshadow() {
		return textshadow;
	}

	public void setTextshadow(boolean textshadow) {
		this.textshadow = textshadow;
	}

	public String getStylename() {
		return stylename;
	}

	public void setStylename(String stylename) {
		this.stylename = stylename;
		// Keeps the name and its resolved drawable id together; a new name replaces both.
		this.styname=ParserUtils.transformRId("drawable",stylename);
	}
	
	public int getText_fontsize() {
		return text_fontsize;
	}

	public void setText_fontsize(int text_fontsize) {
		this.text_fontsize = text_fontsize;
	}
	
	public int getFourtext_fontsize() {
		return fourtext_fontsize;
	}

	public void setFourtext_fontsize(int fourtext_fontsize) {
		this.fourtext_fontsize = fourtext_fontsize;
	}

	public int getThreetext_fontsize() {
		return threetext_fontsize;
	}

	public void setThreetext_fontsize(int threetext_fontsize) {
		this.threetext_fontsize = threetext_fontsize;
	}

	public String getThreetext() {
		return threetext;
	}

	public void setThreetext(String threetext) {
		this.threetext = threetext;
	}

	public String getFourtext() {
		return fourtext;
	}

	public void setFourtext(String fourtext) {
		this.fourtext = fourtext;
	}

	public String getText() {
		return text;
	}

	public void setText(String text) {
		this.text = text;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}
	
	public View.OnClickListener getOnClickListener() {
		return mOnClickListener;
	}

	// OnClickListener的接口
	@Override
	public void setOnClickListener(View.OnClickListener l) {
		// The listener is only logged and stored, not passed to View, so the view does not call it
		// itself; callers read it through getOnClickListener.
		SCLog.d("setOnClickListener","setOnClickListener"+l);
		mOnClickListener = l;
	}
	
	private AsyncImageLoader asyncImageLoader;
	@SuppressWarnings("static-access")
	public SCItem(Context context) {
		super(context);
		this.mExpanded=false;
		this.mContext=context;
		childList=new ArrayList<SCChildItem>();
		// The application context must be an SCApplication, or this cast throws
		// ClassCastException.
		res = ((SCApplication)context.getApplicationContext()).getResourceManager();
		asyncImageLoader=new AsyncImageLoader();
	}
	
	public void setQp_count(String qpCount) {
		qp_count = qpCount;
	}
	public String getIscheckd() {
		return ischeckd;
	}
	public void setIscheckd(String ischeckd) {
		this.ischeckd = ischeckd;
	}

	public String getValue() {
		return value;
	}

	public void setValue(String value) {
		this.value = value;
	}
	public String getChecklable() {
		return checklable;
	}

	public void setChecklable(String checklable) {
		this.checklable = checklable;
	}
	public int getLocation() {
		return location;
	}
	public void setLocation(int location) {
		this.location = location;
	}
	public List<SCChildItem> getChildList() {
		return childList;
	}
	public void setChildList(List<SCChildItem> childList) {
		this.childList = childList;
	}
	
	public void addItem(SCChildItem scitem){ 
		childList.add(scitem);
	}

	/**
	 * Assigned in the constructor; the image setters above use it for every path that does not
	 * contain "://".
	 */
	ResourceManager res;

}
