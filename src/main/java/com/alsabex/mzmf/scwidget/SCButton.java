/*
 * A Button configured through string and int attributes, whose image paths are resolved into
 * BitmapDrawables by the application's ResourceManager. Background images feed stateBackground,
 * which builds a state list from bitmapPath (normal and focused) and schoverbitmappath (pressed).
 * Layout params are rebuilt from sclayout_width and sclayout_height through SCParams each time
 * either changes, and setScweight adds a weight to them, so the weight must be set after width and
 * height or it is lost. Text colour is re-applied whenever the text changes.
 */
package com.alsabex.mzmf.scwidget;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Shader;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.StateListDrawable;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

import com.alsabex.mzmf.activity.SCApplication;
import com.alsabex.mzmf.model.Const;
import com.alsabex.mzmf.model.SCParams;
import com.alsabex.mzmf.parse.ResourceManager;
import com.alsabex.mzmf.util.log.SCLog;

import java.io.IOException;

public class SCButton extends Button implements AbstractSCWidget {
	BitmapDrawable scbitmap;
	public String bitmapPath;
	public int scweight = 1;
	public int height = 5;
	public int scwidth = 5;
	public int textsize = 25;
	public BitmapDrawable iconbitmap;
	public String iconpath;
	public String scgravity;
	public String direction = "top";
	public String textcolor = "white";
	public String sctext = "";
	public String sclayout_width = null;
	public String sclayout_height = null;
	boolean enabled = true;
	public int backcolor;
	ResourceManager res;
	private BitmapDrawable schoverbitmap;

	public String schoverbitmappath;

	public SCButton(Context context) {
		super(context);
		this.setText(sctext);
		// The application context must be an SCApplication, or this cast throws
		// ClassCastException.
		res = ((SCApplication) context.getApplicationContext())
				.getResourceManager();
		// Both layout strings are still null here, so SCParams supplies whatever it maps null to.
		this.setLayoutParams(new LinearLayout.LayoutParams(SCParams
				.getLayoutparams(sclayout_width), SCParams
				.getLayoutparams(sclayout_height)));
	}

	public int getTextsize() {
		return textsize;
	}

	public void setTextsize(int textsize) {
		this.textsize = textsize;
		// Size passes through Const.getPxInt before reaching the Button.
		super.setTextSize(Const.getPxInt(textsize));
	}

	public int getBackcolor() {
		return backcolor;
	}

	public void setBackcolor(int backcolor) {
		this.backcolor = backcolor;
	}

	public String getSchoverbitmappath() {
		return schoverbitmappath;
	}

	public void setSchoverbitmap(BitmapDrawable schoverbitmap) {
		this.schoverbitmap = schoverbitmap;
	}

	public void setSchoverbitmappath(String schoverbitmappath) {
		this.schoverbitmappath = schoverbitmappath;
		try {
			this.setSchoverbitmap(res.findBitmapDrawable(schoverbitmappath));
			try {
				// The background is rebuilt only for a non-null path; stateBackground does not use
				// the hover drawable stored above but reloads it from the path.
				if (this.schoverbitmappath != null) {
					this.setBackgroundDrawable(stateBackground());
				}
			} catch (IOException e) {
				e.printStackTrace();
			}
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	public String getBitmapPath() {
		return bitmapPath;
	}

	public void setBitmapPath(String bitmapPath) {
		this.bitmapPath = bitmapPath;
		try {
			this.setScbitmap(res.findBitmapDrawable(this.bitmapPath));
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	public BitmapDrawable getScbitmap() {
		return scbitmap;
	}

	public void setScbitmap(BitmapDrawable bitmap) {
		this.scbitmap = bitmap;

		if (scbitmap != null) {
			scbitmap.setTileModeXY(Shader.TileMode.REPEAT, Shader.TileMode.REPEAT);
			scbitmap.setDither(true);
		}
		try {
			// stateBackground reloads images from bitmapPath, so the background follows that path
			// rather than this tiled drawable.
			if (this.scbitmap != null) {
				this.setBackgroundDrawable(stateBackground());
			}
		} catch (IOException e) {
			e.printStackTrace();
		}

	}

	public void setScbitmap(Bitmap bitmap) {
		// Unlike the BitmapDrawable overload, this stores the image without tiling, dithering or
		// rebuilding the background.
		this.scbitmap = new BitmapDrawable(bitmap);
	}

	public BitmapDrawable getIconBitmap() {
		return iconbitmap;
	}

	public String getDirection() {
		return direction;
	}

	public void setDirection(String direction) {
		this.direction = direction;
		if (iconbitmap != null) {
			// Moves the icon to the named side; any other string leaves the drawables unchanged,
			// and direction must be non-null while an icon is set.
			if (this.direction.equals("top")) {
				super.setCompoundDrawablesWithIntrinsicBounds(null, iconbitmap,
						null, null);
			} else if (this.direction.equals("left")) {
				super.setCompoundDrawablesWithIntrinsicBounds(iconbitmap, null,
						null, null);
			} else if (this.direction.equals("right")) {
				super.setCompoundDrawablesWithIntrinsicBounds(null, null,
						iconbitmap, null);
			} else if (this.direction.equals("bottom")) {
				super.setCompoundDrawablesWithIntrinsicBounds(null, null, null,
						iconbitmap);
			}
		}
	}

	/**
	 * 见setIconPath()
	 * @param iconbitmap
	 */
	public void setIconBitmap(BitmapDrawable iconbitmap) {
		this.iconbitmap = iconbitmap;
		// The icon always goes on top here, whatever direction holds, so call setDirection
		// afterwards to place it elsewhere.
		if (this.iconbitmap != null) {
			super.setCompoundDrawablesWithIntrinsicBounds(null,
					this.iconbitmap, null, null);
		}
	}

	/**
	 * 用setIconBitmap()统一设置
	 * @return
	 */
	public String getIconPath() {
		return iconpath;
	}

	/**
	 * 用setIconBitmap()统一设置
	 * @param iconPath
	 */
	public void setIconPath(String iconPath) {
		this.iconpath = iconPath;
		try {
			this.setIconBitmap(res.findBitmapDrawable(iconpath));
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	public void setScwidth(int scwidth) {
		this.scwidth = scwidth;
		super.setWidth(this.scwidth);
	}

	public void setScheight(String height) {
		// A non-numeric string makes parseInt throw NumberFormatException.
		this.height = Integer.parseInt(height);
		super.setHeight(this.height);
	}

	public void setScgravity(String scgravity) {
		// The gravity string is not stored in scgravity; the text is set again from sctext.
		super.setGravity(SCParams.getGravity(scgravity));
		super.setText(sctext);
	}

	/**
	 * @param weight
	 */
	public void setScweight(int weight) {
		this.scweight = weight;
		super.setLayoutParams(new LinearLayout.LayoutParams(SCParams
				.getLayoutparams(sclayout_width), SCParams
				.getLayoutparams(sclayout_height), this.scweight));
	}

	public String getTextcolor() {
		return textcolor;
	}

	public void setTextcolor(String textcolor) {
		// A null argument keeps the previous colour, default "white", and re-applies it through
		// SCParams.
		if (textcolor != null) {
			this.textcolor = textcolor;
		}
		super.setTextColor(SCParams.getColor(String.valueOf(this.textcolor)));
	}

	public String getSclayout_height() {
		return sclayout_height;
	}

	public void setSclayout_height(String sclayout_height) {
		this.sclayout_height = sclayout_height;
		super.setLayoutParams(new LinearLayout.LayoutParams(SCParams
				.getLayoutparams(sclayout_width), SCParams
				.getLayoutparams(sclayout_height)));
	}

	public String getSclayout_width() {
		return sclayout_width;
	}

	public void setSclayout_width(String sclayout_width) {
		this.sclayout_width = sclayout_width;
		super.setLayoutParams(new LinearLayout.LayoutParams(SCParams
				.getLayoutparams(this.sclayout_width), SCParams
				.getLayoutparams(this.sclayout_height)));
	}

	public String getSctext() {
		return sctext;
	}

	public void setSctext(String text) {
		SCLog.d("SCButtonParser_setText", "setText" + text);
		// A null text leaves sctext unchanged but still reaches super.setText; the colour is then
		// re-applied from the stored value.
		if (text != null) {
			this.sctext = text;
		}
		super.setText(text);
		this.setTextcolor(null);
	}

	/**
	 * 生成按钮按下、获得焦点等各状态下的背景
	 * @return
	 * @throws IOException
	 */
	public StateListDrawable stateBackground() throws IOException {
		StateListDrawable bg = new StateListDrawable();

		// normal and active are the same instance, while selected is a second load of the same
		// path.
		BitmapDrawable normal = res.findBitmapDrawable(this.bitmapPath);
		BitmapDrawable active = normal;
		BitmapDrawable selected = res.findBitmapDrawable(this.bitmapPath);

		// StateListDrawable uses the first state set that matches, so pressed comes first and the
		// empty set comes last as the fallback.
		if (this.schoverbitmappath != null) {
			BitmapDrawable on = res.findBitmapDrawable(this.schoverbitmappath);
			bg.addState(View.PRESSED_ENABLED_STATE_SET, on);
		}
		bg.addState(View.ENABLED_FOCUSED_STATE_SET, selected);
		bg.addState(View.ENABLED_STATE_SET, active);
		bg.addState(View.FOCUSED_STATE_SET, selected);
		bg.addState(View.EMPTY_STATE_SET, active);
		return bg;
	}

	public Object getValue() {
		return null;
	}

	@Override
	public void setSCId(int id) {
		super.setId(id);
	}

	@Override
	public Object getSCValue() {
		return null;
	}

	@Override
	public void setSCValue(String value) {

	}

	@Override
	public void setSCVisibility(boolean oper) {
		// True shows the button; false uses GONE, so the button also gives up its layout space.
		if (oper) {
			this.setVisibility(LinearLayout.VISIBLE);
		} else {
			this.setVisibility(LinearLayout.GONE);
		}
		
	}

}
