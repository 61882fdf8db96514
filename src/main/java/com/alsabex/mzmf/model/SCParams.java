/*
 * Turns attribute strings from layout configuration into Android values: gravity, LayoutParams
 * sizes, orientation, RelativeLayout rules, colors, title types and onclick commands. Static
 * lookup maps and sorted string arrays drive the conversions, and for gravity and title type the
 * position found by binarySearch becomes the result code. Every member is static, and every
 * converter that takes a String returns a fixed default on null instead of throwing.
 */
package com.alsabex.mzmf.model;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.alsabex.mzmf.command.SwitchScreen;
import com.alsabex.mzmf.util.log.SCLog;

import java.util.Arrays;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.dom4j.Element;

/**
 * 
 *  布局参数转换类
 *  将布局配置中的属性值转换为 Android 使用的参数值
 */
public final class SCParams {
	/**
	 * Title type codes; each one equals the position of its code in the sorted title_type array,
	 * so "l_c" at index 2 is TYPE_LC.
	 */
	private static final int TYPE_C = 0;
	private static final int TYPE_L = 1;
	private static final int TYPE_LC = 2;
	private static final int TYPE_LRC = 3;
	private static final int TYPE_LR = 4;
	private static final int TYPE_R = 5;
	
	/**
	 * Kept in alphabetical order because getGravity binary-searches it and switches on the index
	 * it finds.
	 */
	public final static String [] gravitys ={
		"bottom","center","center_horizontal","center_vertical","clip_horizontal",
		"clip_vertical","fill","fill_horizontal","fill_vertical",
		"left","right","top"
	};
	
	public final static String [] layoutParams={
		"fill_parent","match_parent","max_screen","screen_height","screen_width","wrap_content"
	};
	
	public final static String [] orientations={
		"horizontal","vertical"
	};
	
	public final static String [] title_type={
		"c","l","l_c","l_c_r","l_r","r"
	};
	public final static String [] colors={
		"black","blue","dkgray","gray","green","ltgray","red","transparent","yellow","white"
	};
	public final static String [] rules ={
		"above","align_baseline","align_bottom","align_left","align_parent_bottom","align_parent_left","align_parent_right","align_parent_top","align_right","align_top","below","center_horizontal","center_in_parent","center_vertical"
	};

	static Map<String,Integer>  oriMap = new HashMap<String,Integer>(){{
		put("h",LinearLayout.HORIZONTAL);
		put("v",LinearLayout.VERTICAL);
	}};
	static Map<String,Integer>  ruleMap= new HashMap<String,Integer>(){{
		put("left",RelativeLayout.ALIGN_PARENT_LEFT);
		put("center",RelativeLayout.CENTER_HORIZONTAL);
		put("right",RelativeLayout.ALIGN_PARENT_RIGHT);
		put("top",RelativeLayout.ALIGN_PARENT_TOP);
		put("middle",RelativeLayout.CENTER_VERTICAL);
		put("bottom",RelativeLayout.ALIGN_PARENT_BOTTOM);
	}};
	/**
	 * The screen keys take their Const values once, when the class is initialized; "max_screen"
	 * and "screen_height" both give the same number.
	 */
	static Map<String,Integer>  layoutParamsMap=new HashMap<String,Integer>(){{
		put("fill_parent",ViewGroup.LayoutParams.FILL_PARENT);
		put("match_parent",ViewGroup.LayoutParams.MATCH_PARENT);
		put("wrap_content", ViewGroup.LayoutParams.WRAP_CONTENT);
		put("max_screen",Const.height);
		put("screen_height",Const.height);
		put("screen_width",Const.width);
	}};

	/**
	 * 
	 * @Description  RelativeLayout 规则
	 * @param rule
	 * @return
	 */
	public static int getRules(String rule){
		Arrays.sort(rules);
		// Null gives 9; any other value is looked up by the short words in ruleMap rather than by
		// the names in rules, so "middle" gives RelativeLayout.CENTER_VERTICAL.
		return rule == null? 9:ruleMap.get(rule);
	}
	/**
	 * 返回颜色，int类型，在展现的组件中直接使用
	 * @param color
	 * @return
	 */
	public static int getColor(String color){
		// Null gives -1, which as an ARGB int is opaque white; other strings go to
		// Color.parseColor, which accepts names such as "red" and hex forms such as "#FF0000".
		return color==null?-1:Color.parseColor(color);
	}
	
	/**
	 * 
	 * @Description  方向
	 * @param value
	 * @return
	 */
	public static int getOrientations(String value){
		SCLog.d("SCParams", "getOrientations");
		// Null gives 0, the value of LinearLayout.HORIZONTAL; only the keys "h" and "v" are
		// mapped.
		return value==null?0:oriMap.get(value);
	}
	/**
	 * 
	 * @Description  标题类型
	 * @param value
	 * @return
	 */
	public static int getTitleType(String value){
		// Null gives TYPE_LC, and a code that is not found gives TYPE_C; a code that is found
		// returns its index, so "l_r" gives 4, which is TYPE_LR.
		return value==null?TYPE_LC:Arrays.binarySearch(title_type, value)<0?TYPE_C:Arrays.binarySearch(title_type, value);
	}
	
	/**事件
	 * @param element
	 * @return
	 */
	public static Map<String,Object> getEvent(final Context context,Element element){
		// A single SwitchScreen is created per call and shared by every onclick child, so each of
		// them stores this same object.
		final SwitchScreen command=new SwitchScreen(context);
		Map<String,Object> map=new HashMap<String,Object>();
		Iterator iterator =element.elementIterator();//解析参数属性
		while(iterator.hasNext()){
			Element child=(Element)iterator.next();
			String name=child.getName();
			SCLog.d("SCParams", "SwitchScreen"+name);
			// Children with any other name are only logged.
			if(name.equals("onclick")){
				Iterator commandIterator =child.elementIterator();//解析参数属性
				while(commandIterator.hasNext()){
					 Element commandElement=(Element)commandIterator.next();
					 String commandName=commandElement.getName();
					 SCLog.d("SCParams", "onclick"+commandName);
						// Other command names inside onclick are skipped; switchScreen sets the
						// target screen from its screen attribute.
						if(commandName.equals("switchScreen")){
							SCLog.d("SCParams", commandElement.attributeValue("screen"));
							command.setScreen(commandElement.attributeValue("screen"));
						}
				}
				 // The key is always "onclick", so the returned map holds at most one entry.
				 map.put("onclick", command);
			}
		}
		return map;
	}
	
	/**
	 * layout_params
	 * @Description  将宽高参数转换为 LayoutParams 常量、屏幕宽/高或数值，无法解析时返回 -1
	 * @param value
	 * @return
	 */
	public static int getLayoutparams(String value){
		// The starting value -1 equals ViewGroup.LayoutParams.MATCH_PARENT. For example, "120"
		// gives 120, "wrap_content" gives -2, and "abc" or null leaves -1.
		int i=-1;
		if(value!=null){//保持默认（父元素）一致
			if(layoutParamsMap.containsKey(value)){
				i=layoutParamsMap.get(value);
			}else{
				try{
					// A parse failure is swallowed, so i keeps its -1.
					i=Integer.parseInt(value);
				}catch(Exception e){
				}
			}
		}
		return i;
	}
	/**
	 * Null gives 0; any other text is parsed directly, so bad text throws NumberFormatException.
	 */
	public static double getDouble(String value){
		return value==null ? 0:Double.parseDouble(value);
	}
	public static int getInt(String value){
		return value==null ? 0:Integer.parseInt(value);
	}
	
	/**
	 * 
	 * @Description  对齐方式
	 * @param value: center,left,top,right,bottom,center_vertical,center_horizontal
	 * @return
	 */
	public static int getGravity(String value){
		// The result stays CENTER for null and for any value that is not found, since binarySearch
		// then returns a negative index.
		int i=Gravity.CENTER;
		Arrays.sort(gravitys);
		if(value!=null){
			// Each case maps the sorted index to the constant with the same name, so "left" finds
			// index 9 and gives Gravity.LEFT.
			switch(Arrays.binarySearch(gravitys, value)){
				case 0:i=Gravity.BOTTOM;break;
				case 5:i=Gravity.CLIP_VERTICAL;break;
				case 1:i=Gravity.CENTER;break;
				case 2:i=Gravity.CENTER_HORIZONTAL;break;
				case 3:i=Gravity.CENTER_VERTICAL;break;
				case 4:i=Gravity.CLIP_HORIZONTAL;break;
				case 6:i=Gravity.FILL;break;
				case 7:i=Gravity.FILL_HORIZONTAL;break;
				case 8:i=Gravity.FILL_VERTICAL;break;
				case 9:i=Gravity.LEFT;break;
				case 10:i=Gravity.RIGHT;break;
				case 11:i=Gravity.TOP;break;
			}
		}
		return i;
	}
	
}
