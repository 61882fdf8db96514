/*
 * Builds a title bar from an inflated RelativeLayout with left, centre and right LinearLayout
 * slots; the SCTitle view itself holds only state, and callers display the layout that getView
 * returns. The type decides which slots get the main, second and third titles. getView rebuilds
 * those slots from the current fields on every call, so titles, colour and type must be set before
 * it. addItem puts a button in the left or right slot or a text in the centre, and a later getView
 * clears that content unless the type is NULL.
 */
package com.alsabex.mzmf.scview;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alsabex.mzmf.R;
import com.alsabex.mzmf.activity.ParserActivity;
import com.alsabex.mzmf.model.AbstractSCAdapter;
import com.alsabex.mzmf.model.Const;
import com.alsabex.mzmf.parse.ResourceManager;
import com.alsabex.mzmf.scwidget.SCItem;
import com.alsabex.mzmf.util.log.SCLog;

import java.io.IOException;

/**
 * sctitle控件方法及样式类
 * 
 * @ClassName: SCTitle
 */
public class SCTitle extends View implements AbstractSCAdapter {

	/* type 代表控件可以存放文字的位数 */
	private static final int TYPE_C = 0;
	/**
	 * A type with no case in initView, such as TWO_BUTTON_TYPE_LRC, leaves all three slots empty
	 * after getView, while NULL skips the rebuild so earlier slot content stays.
	 */
	private static final int TYPE_L = 1;
	private static final int TWO_BUTTON_TYPE_LRC = 6;
	private static final int TYPE_LC = 2;
	private static final int TYPE_LRC = 3;
	private static final int TYPE_LR = 4;
	private static final int TYPE_R = 5;
	private static final int NULL = 7;

	int type = TYPE_L;
	String maintitle;
	String secondtitle;
	String thirdtitle;
	String scbackground;
	int sctype;
	/**
	 * Read only when views are built, so a later change does not recolour existing texts.
	 */
	int textcolor = Color.WHITE;

	Context mContext;
	RelativeLayout rl;
	ParserActivity mActivity;

	TextView textview_center;
	TextView textview_left;
	TextView textview_right;
	LinearLayout left;
	LinearLayout right;
	LinearLayout center;
	
	public SCTitle(ParserActivity activity, Context context) {
		super(context);
		mContext = context;
		// 每次需要新建layout添加进parentlayout中
		rl = (RelativeLayout) activity.getLayoutInflater().inflate(
				R.layout.title, null);
		SCLog.d("rl", rl.toString());
		rl.setLayoutParams(new ViewGroup.LayoutParams(
				ViewGroup.LayoutParams.WRAP_CONTENT,
				ViewGroup.LayoutParams.WRAP_CONTENT));
		mActivity = activity;
		// The three slots are looked up once here and reused by initView and addItem.
		left =(LinearLayout) rl.findViewById(R.id.left_text);
		right =(LinearLayout) rl.findViewById(R.id.right_text);
		center =(LinearLayout) rl.findViewById(R.id.center_text);
	}

	public int getTextcolor() {
		return textcolor;
	}

	public void setTextcolor(int textcolor) {
		this.textcolor = textcolor;
	}

	public void setScbackground(String path) {
		// The drawable is found by path through the activity's ResourceManager; on IOException the
		// trace is printed and the background stays as it was.
		ResourceManager res = mActivity.getResourceManager();
		try {
			rl.setBackgroundDrawable(res.findBitmapDrawable(path));
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	public String getThirdtitle() {
		return thirdtitle;
	}

	public void setThirdtitle(String thirdtitle) {
		this.thirdtitle = thirdtitle;
	}

	public String getSecondtitle() {
		return secondtitle;
	}

	public void setSecondtitle(String secondtitle) {
		this.secondtitle = secondtitle;
	}

	public String getMaintitle() {
		return maintitle;
	}

	public void setMaintitle(String maintitle) {
		this.maintitle = maintitle;
	}

	/**
	 * Returns the inflated layout, not this view.
	 */
	public View getView() {
		if(type != NULL) {
			initView() ;
		}
		return rl;
	}

	public int getType() {
		return type;
	}

	/**
	 * Writes type, which getView reads; the sctype field is not touched.
	 */
	public void setSctype(int type) {
		this.type = type;
	}

	/**
	 * 根据类型创建单控件
	 */
	private void initView() {
		// Clearing first stops repeated getView calls from stacking texts, and it also drops
		// buttons placed by addItem.
		left.removeAllViews() ;
		center.removeAllViews() ;
		right.removeAllViews() ;
		switch (type) {
		case TYPE_C:
			textview_center = new TextView(rl.getContext());
			textview_center.setTextColor(textcolor);
			/* 根据类型赋值 */
			textview_center.setText(maintitle);
			// TYPE_C and TYPE_L pass the large size through Const.getPxInt, while the layouts
			// below pass the Const sizes directly.
			textview_center.setTextSize(Const.getPxInt(Const.LFont));

			/* 添加进中间布局 */
			center.addView(textview_center);
			break;
		case TYPE_L:
			textview_left = new TextView(rl.getContext());
			textview_left.setText(maintitle);
			textview_left.setTextSize(Const.getPxInt(Const.LFont));
			textview_left.setTextColor(textcolor);
			left.addView(textview_left);
			break;
		case TYPE_LC:
			// maintitle goes left in the large size and secondtitle goes in the centre in the
			// medium size.
			textview_left = new TextView(rl.getContext());
			textview_left.setText(maintitle);
			textview_left.setTextSize(Const.LFont);
			textview_left.setTextColor(textcolor);

			textview_center = new TextView(rl.getContext());
			textview_center.setText(secondtitle);
			textview_center.setTextSize(Const.MFont);
			textview_center.setTextColor(textcolor);

			left.addView(textview_left);
			center.addView(textview_center);
			break;
		case TYPE_LRC:
			textview_left = new TextView(rl.getContext());
			textview_left.setText(maintitle);
			textview_left.setTextSize(Const.LFont);
			textview_left.setTextColor(textcolor);

			textview_center = new TextView(rl.getContext());
			textview_center.setText(secondtitle);
			textview_center.setTextSize(Const.MFont);
			textview_center.setTextColor(textcolor);
			

			textview_right = new TextView(rl.getContext());
			// thirdtitle fills the right slot in the small size.
			textview_right.setText(thirdtitle);
			textview_right.setTextSize(Const.SFont);
			textview_right.setTextColor(textcolor);
			left.addView(textview_left);
			center.addView(textview_center);
			right.addView(textview_right);
			break;
		case TYPE_LR:
			textview_left = new TextView(rl.getContext());
			textview_left.setText(maintitle);
			textview_left.setTextSize(Const.LFont);
			textview_left.setTextColor(textcolor);

			textview_right = new TextView(rl.getContext());
			// In this layout secondtitle goes to the right slot, not the centre.
			textview_right.setText(secondtitle);
			textview_right.setTextSize(Const.MFont);
			textview_right.setTextColor(textcolor);

			left.addView(textview_left);
			right.addView(textview_right);
			break;
		case TYPE_R:
			textview_right = new TextView(rl.getContext());
			textview_right.setText(maintitle);
			textview_right.setTextSize(Const.LFont);
			textview_right.setTextColor(textcolor);
			right.addView(textview_right);
			break;
		}
	}

	@Override
	public void addItem(final SCItem scitem) {

		// Item type 0 makes a left button, 2 a right button and 1 a centre text; each replaces
		// what its slot held, and other types are ignored.
		switch (scitem.type) {
		case 0:
			left.removeAllViews();

			Button pre = new Button(mContext);
			// Buttons are a quarter of Const.width wide, e.g. 480 gives 120.
			pre.setLayoutParams(new ViewGroup.LayoutParams(Const.width/4,
					ViewGroup.LayoutParams.WRAP_CONTENT));
			if (scitem.scbitmap != null) {
				pre.setBackgroundDrawable(scitem.scbitmap);
			}
			if (scitem.getText() != null) {
				pre.setText(scitem.getText());
			}
			pre.setOnTouchListener(new Button.OnTouchListener() {

				@Override
				public boolean onTouch(View v, MotionEvent event) {
					// Touch-down shows scbitmap and touch-up shows schoverbitmap, the reverse of
					// SCToolBar's buttons; returning false lets the click listener still run.
					if (event.getAction() == MotionEvent.ACTION_DOWN) {
						// 获得焦点
						if (scitem.scbitmap != null) {
							v.setBackgroundDrawable(scitem.scbitmap);
						}
					} else if (event.getAction() == MotionEvent.ACTION_UP) {
						if (scitem.schoverbitmap != null) {
							v.setBackgroundDrawable(scitem.schoverbitmap);
						}
					}
					return false;
				}
			});

			pre.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					// Clicks go to the item's listener, which must be set: a null mOnClickListener
					// throws NullPointerException here.
					scitem.mOnClickListener.onClick(v);
				}

			});
			left.addView(pre);
			break;
		case 2:
			right.removeAllViews();
			Button next = new Button(mContext);
			next.setLayoutParams(new ViewGroup.LayoutParams(
					Const.width/4,
					ViewGroup.LayoutParams.WRAP_CONTENT));
			if (scitem.scbitmap != null) {
				next.setBackgroundDrawable(scitem.scbitmap);
			}
			if (scitem.getText() != null) {
				next.setText(scitem.getText());
			}
			next.setGravity(Gravity.CENTER);
			next.setOnTouchListener(new Button.OnTouchListener() {
				@Override
				public boolean onTouch(View v, MotionEvent event) {
					if (event.getAction() == MotionEvent.ACTION_DOWN) {
						// 获得焦点
						if (scitem.scbitmap != null) {
							v.setBackgroundDrawable(scitem.scbitmap);
						}
					} else if (event.getAction() == MotionEvent.ACTION_UP) {
						if (scitem.schoverbitmap != null) {
							v.setBackgroundDrawable(scitem.schoverbitmap);
						}
					}
					return false;
				}
			});
			next.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					scitem.mOnClickListener.onClick(v);
				}
			});
			right.addView(next);
			break;
		case 1:
			center.removeAllViews();
			// This local TextView shadows the center field, so this.center below names the slot.
			TextView center = new TextView(mContext);
			center.setLayoutParams(new ViewGroup.LayoutParams(
					ViewGroup.LayoutParams.MATCH_PARENT,
					ViewGroup.LayoutParams.WRAP_CONTENT));
			if (scitem.getText() != null) {
				center.setText(scitem.getText());
			}
			center.setTextSize(Const.MFont);
			center.setTextColor(textcolor);
			// This sets the background of the SCTitle view itself, not of the returned layout.
			setBackgroundColor(Color.TRANSPARENT);
			this.center.setGravity(Gravity.CENTER);
			this.center.addView(center);
			break;
		}

	}

	/**
	 * setSCId, getValue and setSCVisibility do nothing here; getValue always returns null.
	 */
	@Override
	public void setSCId(int id) {

	}

	@Override
	public Object getValue() {
		return null;
	}

	@Override
	public void setSCVisibility(boolean b) {

	}

}
