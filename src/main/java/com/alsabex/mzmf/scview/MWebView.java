/*
 * Runs scripted commands when a one- or two-finger swipe in a configured direction occurs on this
 * web view. The constructor passes the "ongesture" child of the event element to setActions, which
 * reads the distance and tolerance and records one action element for each type and direction.
 * onTouchEvent sends two-finger down and up points to doublePointAction and one-finger events to a
 * GestureDetector whose onFling checks single swipes. Each match builds a new WebGesture that
 * parses the stored element's commands against the activity and this view.
 */
package com.alsabex.mzmf.scview;

import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.WebView;

import com.alsabex.mzmf.activity.ParserActivity;
import com.alsabex.mzmf.parse.screen.BaseEventParser;
import com.alsabex.mzmf.util.log.SCLog;

import java.util.List;

import org.dom4j.Element;

public class MWebView extends WebView{
	private GestureDetector detector;
	
	/*************
	 * distance（手势滑动距离的阈值），默认值120。
	 * inaccuracy（偏离水平或者垂直方向的允许范围），默认值80。
	 * 两者均可由ongesture元素的属性覆盖。
	 * ******/
	private int distance = 120;
	private int inaccuracy = 80;
	private Element ddEle;
	private Element duEle;
	private Element dlEle;
	private Element drEle;
	private Element slEle;
	private Element srEle;
	private Element suEle;
	private Element sdEle;
	private boolean dd = false;
	private boolean du = false;
	private boolean dl = false;
	private boolean dr = false;
	private boolean sl = false;
	private boolean sr = false;
	private boolean su = false;
	private boolean sd = false;
	private String direction;
	private String type;
	/**
	 * Coordinates of the last two-finger press and release; they are kept in fields because press
	 * and release arrive in separate onTouchEvent calls.
	 */
	float down1_x = 0, down1_y = 0;
	float down2_x = 0, down2_y = 0;
	float up1_x = 0, up1_y = 0;
	float up2_x = 0, up2_y = 0;
	private ParserActivity act;
	private Element eventElement ; 
	public MWebView(ParserActivity activity,
			Element eventEle) {
		super(activity);
    	SCLog.d("MyWebView","MyWebView is created ... ");
		act = activity;
		detector = new GestureDetector(new SimpleGesture());
		// Without an "ongesture" child no flag is set, so touches scroll the page but never
		// trigger an action.
		if(eventEle != null && eventEle.element("ongesture") != null){
			eventElement = eventEle.element("ongesture");
			setActions(eventElement);
		}
	}

	public int getHorizontalWidth(){
		return computeHorizontalScrollRange();
	}
	
	public int getHorizontalMove(){
		return computeHorizontalScrollOffset();
	}
	
	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// The WebView handles the event first so scrolling and links still work alongside gesture
		// detection.
		boolean handled = super.onTouchEvent(event);
		if(isClickable()){
			if(event.getPointerCount() == 2){
				switch (event.getAction() & MotionEvent.ACTION_MASK) {
				case MotionEvent.ACTION_POINTER_DOWN://双点触屏 
					down1_x = event.getX(0);// 第一个点的x坐标
					down1_y = event.getY(0);// 第一个点的y坐标
					down2_x = event.getX(1);// 第二个点的x坐标
					down2_y = event.getY(1);// 第二个点的y坐标
					break;
				// The pointer count still includes the finger being lifted, so both fingers'
				// positions can be read here.
				case MotionEvent.ACTION_POINTER_UP://用户双手手指离开屏幕 
					up1_x = event.getX(0);// 第一个点的x坐标
					up1_y = event.getY(0);// 第一个点的y坐标
					up2_x = event.getX(1);// 第二个点的x坐标
					up2_y = event.getY(1);// 第二个点的y坐标
					//执行双手势动作
					doublePointAction(down1_x,down1_y,down2_x,down2_y,up1_x,up1_y,up2_x,up2_y);
					break;
				default:
					break;
				}
			}
			if(event.getPointerCount() == 1){
				detector.onTouchEvent(event);
			}
		}
		// Returning true while clickable keeps the rest of the gesture coming to this view even if
		// the WebView declined the event.
		return handled || isClickable();
	}

	public void singlePointAction(Element ele){
		WebGesture gesture = new WebGesture();
		gesture.parse(ele, act, this);
	}
	
	public void doublePointAction(float D1X, float D1Y,float  D2X, float D2Y,
											float  U1X, float U1Y,float U2X, float U2Y){
		   if(dd){
			// With the defaults, finger one going from y=100 to y=260 (160 > 120) while drifting
			// 30 px sideways (< 80), and finger two doing the same, counts as a downward swipe.
			// Both fingers must pass both tests.
			if(U1Y - D1Y > distance && U2Y - D2Y > distance && Math.abs(U1X - D1X) < inaccuracy && Math.abs(U2X - D2X) < inaccuracy){
				WebGesture gesture = new WebGesture();
				gesture.parse(ddEle, act, this);
			}
		}
		if( du){
			if(U1Y - D1Y < -distance && U2Y - D2Y < -distance && Math.abs(U1X - D1X) < inaccuracy && Math.abs(U2X - D2X) < inaccuracy){
				WebGesture gesture = new WebGesture();
				gesture.parse(duEle, act, this);
			}	
		}
		// The four checks are not exclusive: if inaccuracy is set above distance, one swipe can
		// satisfy two directions and run both actions.
		if(dl){
			if(U1X - D1X < -distance && U2X - D2X < -distance && Math.abs(U1Y - D1Y) < inaccuracy && Math.abs(U2Y - D2Y) < inaccuracy){
				WebGesture gesture = new WebGesture();
				gesture.parse(dlEle, act, this);
			}	
		}
		if(dr){
			if(U1X - D1X > distance && U2X - D2X > distance && Math.abs(U1Y - D1Y) < inaccuracy && Math.abs(U2Y - D2Y) < inaccuracy){
				WebGesture gesture = new WebGesture();
				gesture.parse(drEle, act, this);
			}	
		}
	}
	
	public void setActions(Element ele) {
		//distance inaccuracy
		if (ele.attributeValue("distance") != null
				&& !"".equalsIgnoreCase(ele.attributeValue("distance"))) {
			// A non-numeric value makes Integer.parseInt throw NumberFormatException, which
			// escapes the constructor.
			distance = Integer.parseInt(ele.attributeValue("distance"));
		}
		if (ele.attributeValue("inaccuracy") != null
				&& !"".equalsIgnoreCase(ele.attributeValue("inaccuracy"))) {
			inaccuracy = Integer.parseInt(ele.attributeValue("inaccuracy"));
		}
		
		// Type and direction are matched case-insensitively. An actionSet with any other type or
		// with no "direct" is ignored, and a later actionSet with the same type and direction
		// replaces the earlier one.
		List<?> actionList = ele.elements("actionSet");
		for (int i = 0; i < actionList.size(); i++) {
			Element element = (Element) actionList.get(i);
			type = element.attributeValue("type");// 手势在频幕中的类型
			direction = element.attributeValue("direct");// 手势的方向
			if ( type != null && !"".equalsIgnoreCase(type)&& "double".equalsIgnoreCase(type)) {
				if (direction != null
						&& !"".equalsIgnoreCase(direction)
						&& "down".equalsIgnoreCase(direction)) {
					dd = true;
					ddEle = element;
				}
				if (direction != null
						&& !"".equalsIgnoreCase(direction)
						&& "up".equalsIgnoreCase(direction)) {
					du = true;
					duEle = element;
				}
				if (direction != null
						&& !"".equalsIgnoreCase(direction)
						&& "left".equalsIgnoreCase(direction)) {
					dl = true;
					dlEle = element;
				}
				if (direction != null
						&& !"".equalsIgnoreCase(direction)
						&& "right".equalsIgnoreCase(direction)) {
					dr = true;
					drEle = element;
				}	
			}
			if ( type != null && !"".equalsIgnoreCase(type) && "single".equalsIgnoreCase(type)) {
				if (direction != null
						&& !"".equalsIgnoreCase(direction)
						&& "down".equalsIgnoreCase(direction)) {
					sd = true;
					sdEle = element;
				}
				if (direction != null
						&& !"".equalsIgnoreCase(direction)
						&& "up".equalsIgnoreCase(direction)) {
					su = true;
					suEle = element;
				}
				if (direction != null
						&& !"".equalsIgnoreCase(direction)
						&& "left".equalsIgnoreCase(direction)) {
					sl = true;
					slEle = element;
				}
				if (direction != null
						&& !"".equalsIgnoreCase(direction)
						&& "right".equalsIgnoreCase(direction)) {
					sr = true;
					srEle = element;
				}
			}
		} 
	}
	
	/**
	 * Description Web手势触发的回调函数
 	 */
	private class WebGesture extends BaseEventParser{
		@Override
		public void parse(Element element, ParserActivity activity, View parentView) {
			// The base parse runs first and the element's commands after it, with this web view
			// passed as the parent view.
			super.parse(element, activity, parentView);
	    	SCLog.d("MyWebView","MyWebView override ontouch event and show the gesture ");
			parseCommands(element, activity, parentView);
		}
	}
	
	private class SimpleGesture extends GestureDetector.SimpleOnGestureListener {

		/**
		 * Only the distance between the press event e1 and the release event e2 is tested; the
		 * fling speed is ignored.
		 */
		@Override
		public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX,float velocityY) {
			if(sr){
				if (e2.getX() - e1.getX() > distance
						&& Math.abs(e2.getY() - e1.getY()) < inaccuracy) {
					singlePointAction(srEle);
				}
			}
			if(sl){
				if (e2.getX() - e1.getX() < -distance
						&& Math.abs(e2.getY() - e1.getY()) < inaccuracy) {
					singlePointAction(slEle);
				}
			}
			if(sd){
				if (e2.getY() - e1.getY() > distance
						&& Math.abs(e2.getX() - e1.getX()) < inaccuracy) {
					singlePointAction(sdEle);
				}
			}
			if(su){
				if (e2.getY() - e1.getY() < -distance
						&& Math.abs(e2.getX() - e1.getX()) < inaccuracy) {
					singlePointAction(suEle);
				}
			}
			// The return value is unused, because onTouchEvent ignores what the detector returns.
			return super.onFling(e1, e2, velocityX, velocityY);
		}
	}
}
