/*
 * Builds a dialog whose layout and buttons depend on the type constant given to the constructor.
 * Callers set title, icon, message and button labels first. onCreate then picks a layout, sizes
 * the window to 90% of the display width and half its height, and calls initButton, which adds
 * buttons for types 2 and 9 or an image picker for type 10. Button labels live in the static
 * mButton list, so every dialog of this class shares them. For the picker type, getValue returns
 * the touched index once a touch closes the dialog, or -1 if none came.
 */
package com.alsabex.mzmf.scwidget;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.Display;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alsabex.mzmf.R;
import com.alsabex.mzmf.util.log.SCLog;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class SCCustomDialog extends Dialog {

	private static final int DIALOG_YES_NO_MESSAGE = 1;
	private static final int DIALOG_YES_NO_LONG_MESSAGE = 2;
	private static final int DIALOG_LIST = 3;
	private static final int DIALOG_PROGRESS = 4;
	private static final int DIALOG_SINGLE_CHOICE = 5;
	private static final int DIALOG_MULTIPLE_CHOICE = 6;
	private static final int DIALOG_TEXT_ENTRY = 7;
	private static final int DIALOG_MULTIPLE_CHOICE_CURSOR = 8;
	private static final int DIALOG_YES_MESSAGE = 9;
	private static final int DIALOG_EXP_CHOSE = 10;
	private ProgressDialog mProgressDialog;
	Context mContext;
	String message;
	/** 记录被选中的表情的位置 **/
	private int value = -1;
	String title;
	Drawable icon;
	TextView text;
	int type;// 弹出框类型
	/**
	 * Static, so labels set for one dialog remain for the next; null until the first setSCButton
	 * call.
	 */
	static List<Map<String, Object>> mButton;// 按钮的名称和图片

	public SCCustomDialog(Context context, int type) {
		super(context);
		mContext = context;
		this.type = type;
	}

	public void setSCTitle(String title) {// 设置标题
		this.title = title;
	}

	public void setSCIcon(Drawable bmp) {// 设置图标
		icon = bmp;
	}

	/**
	 * A null bitmap falls back to the default alert icon. The first call fills all three slots
	 * with its label, then sets slot position, so setSCButton("OK", null, 1) leaves "OK" in slots
	 * 0, 1 and 2. A position outside 0 to 2 throws inside the try, is printed, and changes nothing
	 * more.
	 */
	public void setSCButton(String buttonName, Bitmap bmp, int position) {
		if (bmp == null)
			bmp = BitmapFactory.decodeResource(mContext.getResources(),
					R.drawable.alert_dialog_icon);
		if (mButton == null) {
			mButton = new ArrayList<Map<String, Object>>(3);
			for (int i = 0; i < 3; i++) {
				Map<String, Object> map = new HashMap<String, Object>();
				map.put("imgIcon", bmp);
				map.put("text", buttonName);
				mButton.add(map);
			}
		}
		try {
			Map<String, Object> map = new HashMap<String, Object>();
			map.put("imgIcon", bmp);
			map.put("text", buttonName);
			mButton.set(position, map);

		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Kept for onCreate, and shown at once when onCreate has already run.
	 */
	public void setSCMessage(String text) {// 设置弹出窗内容
		message = text;
		if (this.text != null) {
			this.text.setText(text);
		}
	}

	public String getMessage() {
		return message;
	}

	private boolean messageAlive() {
		// A one-character message counts as absent, so onCreate leaves the layout's own text for
		// it.
		return message != null && message.length() > 1;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Window window = getWindow();
		WindowManager.LayoutParams params = window.getAttributes();
		// 设置窗口的大小
		Display display = window.getWindowManager().getDefaultDisplay();
		// Every type but 10 uses custom_dialog with a text and an icon and a half-transparent
		// window; type 10 uses expxml, so text stays null and setSCMessage only stores the
		// message.
		if (type != DIALOG_EXP_CHOSE) {
			setContentView(R.layout.custom_dialog);
			text = (TextView) findViewById(R.id.text);
			params.alpha = 0.5f;
			window.setBackgroundDrawableResource(R.drawable.default_bg);
			if (messageAlive())
				text.setText(message);
			ImageView image = (ImageView) findViewById(R.id.image);
			image.setImageDrawable(icon);
		}else{
			setContentView(R.layout.expxml);
		}
		setTitle(title);
		// On a 480×800 display the window becomes 432×400; the same sizes go to initButton.
		params.width = (int) (display.getWidth() * 0.9); // 宽度为屏幕宽度的0.9
		params.height = (int) (display.getHeight() * 0.5); // 高度为屏幕高度的0.5
		window.setAttributes(params);
		// Must follow setContentView, because initButton looks up views in the chosen layout.
		initButton(type, params.width, params.height);
	}

	public void setWidth(String width) {

	}

	private void initButton(int type, int width, int height) {
		switch (type) {
		case DIALOG_YES_NO_MESSAGE:
			break;

		// Reads label slots 0 and 1, so setSCButton must have been called before the dialog is
		// shown. Each button takes half the window width and only dismisses.
		case DIALOG_YES_NO_LONG_MESSAGE:
			LinearLayout buttonLayout = (LinearLayout) findViewById(R.id.linearLayout1);
			Button yesButton = new Button(mContext);
			yesButton.setText((String) mButton.get(0).get("text"));
			yesButton.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					dismiss();
				}

			});
			yesButton.setWidth(width / 2);
			buttonLayout.addView(yesButton);

			Button noButton = new Button(mContext);
			noButton.setText((String) mButton.get(1).get("text"));
			noButton.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					dismiss();
				}

			});
			noButton.setWidth(width / 2);
			buttonLayout.addView(noButton);
			// Clears the displayed message for this type, whatever setSCMessage stored.
			TextView message = (TextView) findViewById(R.id.text);
			message.setText("");
			break;
		case DIALOG_LIST:
			break;
		case DIALOG_MULTIPLE_CHOICE:
			break;
		case DIALOG_MULTIPLE_CHOICE_CURSOR:
			break;
		case DIALOG_PROGRESS:
			break;
		case DIALOG_SINGLE_CHOICE:
			break;
		case DIALOG_TEXT_ENTRY:
			break;

		case DIALOG_EXP_CHOSE:
			 buttonLayout = (LinearLayout) findViewById(R.id.explinearLayout1);
			 // The picker gets the same width and height as the window.
			 final SCImageDialogView sc = new SCImageDialogView(mContext, width, height);
			 buttonLayout.addView(sc);
			
			sc.setOnTouchListener(new View.OnTouchListener() {
				
				@Override
				public boolean onTouch(View v, MotionEvent event) {
					// Fires on the first touch event of any kind, stores the index the picker
					// reports and closes the dialog; returning false leaves the event unconsumed.
					setValue(sc.touchedIndex(event));
					dismiss();
					return false;
				}
			});
			break;
		case DIALOG_YES_MESSAGE:
			buttonLayout = (LinearLayout) findViewById(R.id.linearLayout1);
			yesButton = new Button(mContext);
			yesButton.setText((String) mButton.get(0).get("text"));
			yesButton.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					dismiss();
				}
			});
			// A single button across the full window width, labelled from slot 0.
			yesButton.setWidth(width);
			buttonLayout.addView(yesButton);

			break;
		default:
			break;
		}
	}

	private void setValue(int i) {
		this.value = i;
	}
	

	public int getValue() {
		return value;
	}

	@Override
	protected void onStop() {
		SCLog.d("TAG", "+++++++++++++++++++++++++++");
	}

}
