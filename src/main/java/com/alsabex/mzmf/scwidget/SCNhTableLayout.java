/*
 * Builds a paged screen. initialization inflates nanhai_table_layout and makes it the activity's
 * content, then applies the background, padding and title, and wires the previous, next and back
 * buttons. Pages are added with addChildNode, and updateContentView shows one of them at a time in
 * the middle area. That method and the button handlers share mCurrentPageIndex. The setters must
 * run before initialization, which reads them, and initialization must run before
 * updateContentView or getDisplayView, since their views are found only then.
 */
package com.alsabex.mzmf.scwidget;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.alsabex.mzmf.R;
import com.alsabex.mzmf.activity.ParserActivity;
import com.alsabex.mzmf.activity.SCApplication;
import com.alsabex.mzmf.parse.ResourceManager;
import com.alsabex.util.other.ScreenUnitConver;

import java.io.IOException;
import java.util.ArrayList;

import org.dom4j.Element;

public class SCNhTableLayout extends RelativeLayout{
	private static final String TAG="SCNhTableLayout";
	private String backgroundMain;
	private String paddingTopMain;
	private String paddingBottomMain;
	private String paddingLeftMain;
	private String paddingRightMain;
	private String scTitle;
	
	private Element mElement;
	private ParserActivity mActivity;
	private View mParentView;
	private Context mContext;
	private ResourceManager mResource;
	/**
	 * Pages in display order. updateContentView casts each page it shows to SCNhTableContent, so
	 * any other object here throws ClassCastException when it is reached.
	 */
	private ArrayList<Object> mChildNodes;
	/**
	 * Index of the page in the middle area. The handlers keep it between 0 and the last index.
	 */
	private int mCurrentPageIndex;
	private RelativeLayout mRelativeLayoutMain;
	private RelativeLayout mRelativeLayoutTop;
	private LinearLayout mLinearLayoutMiddle;
	private LinearLayout mLinearLayoutBottom;
	private Button mButtonPrevious;
	private Button mButtonNext;
	private Button mButtonBack;
	private TextView mTextViewForTitle;
	
	public void addChildNode(Object o){
		this.mChildNodes.add(o);
	}
	
	public LinearLayout getDisplayView(){
		return mLinearLayoutMiddle;
	}

	public void updateContentView(int pageIndex){
		// An index out of range is ignored. With 3 pages, index 3 fails 2 >= 3 and the current
		// page stays.
		if ((pageIndex >=0)&&(mChildNodes.size()-1>=pageIndex)){
			mCurrentPageIndex = pageIndex;
			SCNhTableContent nhTableContent = (SCNhTableContent) mChildNodes
					.get(pageIndex);
			// Clearing first keeps one page at a time. It also detaches the old page, so a page
			// shown before can be added again without already having a parent.
			mLinearLayoutMiddle.removeAllViews();
			mLinearLayoutMiddle.addView(nhTableContent);
		}
		
	}
	
	public SCNhTableLayout(Element element,ParserActivity activity,View parentView) {
		super(parentView.getContext());
		mElement = element;
		mActivity = activity;
		mParentView = parentView;
		mContext = mParentView.getContext();
		// The application object must be an SCApplication, or this cast throws during
		// construction.
		mResource = ((SCApplication) mContext.getApplicationContext()).getResourceManager();
		mChildNodes = new ArrayList<Object>();
		mCurrentPageIndex = 0;
	}
	
	public void initialization() {
		findAllViews();
		applyAttributes();
		setButtonListener();
	}
	
	private void findAllViews(){
		// Inflated with no parent because the next line makes it the whole activity content.
		RelativeLayout relativeLayout = (RelativeLayout) LayoutInflater.from(mContext).inflate(R.layout.nanhai_table_layout,  null);
	    mActivity.setContentView(relativeLayout);  
	    mRelativeLayoutMain = (RelativeLayout) relativeLayout.findViewById(R.id.relativeLayoutMain);
	    mRelativeLayoutTop = (RelativeLayout) relativeLayout.findViewById(R.id.relativeLayoutTop);
	    mLinearLayoutMiddle = (LinearLayout) relativeLayout.findViewById(R.id.linearLayoutMiddle);
	    mLinearLayoutBottom = (LinearLayout) relativeLayout.findViewById(R.id.linearLayoutBottom);
	    mButtonPrevious = (Button) relativeLayout.findViewById(R.id.buttonPrevious);
	    mTextViewForTitle = (TextView) relativeLayout.findViewById(R.id.textViewForTitle); 
	    mButtonNext = (Button) relativeLayout.findViewById(R.id.buttonNext);
	    mButtonBack = (Button) relativeLayout.findViewById(R.id.buttonBack);
	}
	
	private void applyAttributes(){
		// The string is tried as a color first and then as a resource name, and each failure is
		// swallowed. isApply lets at most one of them be set, and the color wins when both
		// succeed.
		if (backgroundMain != null){
			int clr = -1;
			BitmapDrawable drawable = null;
			boolean isApply = false;
			try{
			    clr = Color.parseColor(backgroundMain);
			}catch (IllegalArgumentException e) {
			}			
			try{
				drawable = mResource.findBitmapDrawable(backgroundMain);
			}catch (IOException e) {
			}			
			if (clr != -1 && (!isApply)){
				mRelativeLayoutMain.setBackgroundDrawable(new ColorDrawable(clr));
				isApply = true;
			}
			if (drawable != null && (!isApply)){
				mRelativeLayoutMain.setBackgroundDrawable(drawable);
			}
		}
		// Each side defaults to 0 px. A value such as "10dip" is trimmed, is longer than 3
		// characters, and loses "dip" to give 10, which is then converted to pixels. A value of 3
		// characters or fewer, such as "8dp", leaves 0. Other leftover text, such as "10px", makes
		// parseInt throw out of initialization.
		int paddingTop = 0;
		int paddingBottom = 0;
		int paddingLeft = 0;
		int paddingRight = 0;
		String paddingTopStr = null;
		String paddingBottomStr = null;
		String paddingLeftStr = null;
		String paddingRightStr = null;
		if (paddingTopMain != null){
			paddingTopStr = paddingTopMain.trim();
			if (paddingTopStr.length()>3){
				paddingTop = Integer.parseInt(paddingTopStr.replace("dip", ""));
				paddingTop = ScreenUnitConver.dip2px(mContext, paddingTop);
			}
		}
		if (paddingBottomMain != null){
			paddingBottomStr = paddingBottomMain.trim();
			if (paddingBottomStr.length()>3){
				paddingBottom = Integer.parseInt(paddingBottomStr.replace("dip", ""));
				paddingBottom = ScreenUnitConver.dip2px(mContext, paddingBottom);
			}
		}
		if (paddingLeftMain != null){
			paddingLeftStr = paddingLeftMain.trim();
			if (paddingLeftStr.length()>3){
				paddingLeft = Integer.parseInt(paddingLeftStr.replace("dip", ""));
				paddingLeft = ScreenUnitConver.dip2px(mContext, paddingLeft);
			}
		}
		if (paddingRightMain != null){
			paddingRightStr = paddingRightMain.trim();
			if (paddingRightStr.length()>3){
				paddingRight = Integer.parseInt(paddingRightStr.replace("dip", ""));
				paddingRight = ScreenUnitConver.dip2px(mContext, paddingRight);
			}
		}
		// The padding goes on the main inflated layout, not on this widget.
		mRelativeLayoutMain.setPadding(paddingLeft, paddingTop, paddingRight, paddingBottom);
		mTextViewForTitle.setText(this.scTitle);
	}
	
	private void setButtonListener(){
		mButtonPrevious.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				// Steps back only when there are several pages and this is not the first. With 3
				// pages at index 2, it moves to index 1 and the toast shows page 2 of 3, counting
				// from 1.
				if ((mChildNodes.size()>1)&&(mCurrentPageIndex>0)){
				    mCurrentPageIndex = mCurrentPageIndex - 1;
		            Toast.makeText(mContext, 
		            		"共  " + mChildNodes.size() + "  页" + "\n" + "这是第  " + String.valueOf(mCurrentPageIndex+1) + "  页", 
		            		Toast.LENGTH_SHORT).show();		            
					updateContentView(mCurrentPageIndex);
				}
			}
		});
		mButtonNext.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				// Steps forward only before the last page. With 3 pages at index 0, it moves to
				// index 1 and the toast shows page 2 of 3.
				if ((mChildNodes.size()>1)&&(mCurrentPageIndex<mChildNodes.size()-1)){
					mCurrentPageIndex = mCurrentPageIndex + 1;
					Toast.makeText(mContext, 
		            		"共  " + mChildNodes.size() + "  页" + "\n" + "这是第  " + String.valueOf(mCurrentPageIndex+1) + "  页", 
		            		Toast.LENGTH_SHORT).show();
					updateContentView(mCurrentPageIndex);
				}
			}
		});
		mButtonBack.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				// The back key goes to the activity, down and up, as the device's key does.
				KeyEvent event = new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK);
            	mActivity.dispatchKeyEvent(event);
            	mActivity.dispatchKeyEvent(KeyEvent.changeAction(event, KeyEvent.ACTION_UP));
            	Toast.makeText(mContext, "返回", Toast.LENGTH_SHORT).show();
			}
		});
	}

	public String getBackgroundMain() {
		return backgroundMain;
	}

	public void setBackgroundMain(String backgroundMain) {
		this.backgroundMain = backgroundMain;
	}

	public String getPaddingTopMain() {
		return paddingTopMain;
	}

	public void setPaddingTopMain(String paddingTopMain) {
		this.paddingTopMain = paddingTopMain;
	}

	public String getPaddingBottomMain() {
		return paddingBottomMain;
	}

	public void setPaddingBottomMain(String paddingBottomMain) {
		this.paddingBottomMain = paddingBottomMain;
	}

	public String getPaddingLeftMain() {
		return paddingLeftMain;
	}

	public void setPaddingLeftMain(String paddingLeftMain) {
		this.paddingLeftMain = paddingLeftMain;
	}

	public String getPaddingRightMain() {
		return paddingRightMain;
	}

	public void setPaddingRightMain(String paddingRightMain) {
		this.paddingRightMain = paddingRightMain;
	}

	public String getScTitle() {
		return scTitle;
	}

	public void setScTitle(String scTitle) {
		this.scTitle = scTitle;
	}
	
}
