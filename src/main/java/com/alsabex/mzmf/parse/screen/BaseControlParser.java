/*
 * Applies a control's XML attributes to its view. parse only passes on to BaseParser, while
 * parseAttributes reads the attributes by name in a fixed order and sets size, orientation,
 * background, padding, gravity, margins, style, id, alpha and text size, then installs the layout
 * params. Last, when pbackground is set, it wraps the current background in a pressed-state
 * StateListDrawable. The steps reuse one attribute string and one set of side variables, first for
 * padding and then for margins. Their order matters because later background steps replace earlier
 * ones and pbackground wraps whatever background is left.
 */
package com.alsabex.mzmf.parse.screen;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.StateListDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alsabex.mzmf.R;
import com.alsabex.mzmf.activity.ParserActivity;
import com.alsabex.mzmf.model.Const;
import com.alsabex.mzmf.model.SCParams;
import com.alsabex.mzmf.parse.ResourceManager;
import com.alsabex.mzmf.util.DrawUtils;
import com.alsabex.mzmf.util.ParserUtils;
import com.alsabex.mzmf.util.log.SCLog;

import java.io.IOException;

import org.dom4j.Element;

/********************************************************************
 * 描述：控件解析基类
 *******************************************************************/
public class BaseControlParser extends BaseParser {

    public void parse(Element element, ParserActivity activity, View v) {
        super.parse(element, activity, v);
    }

    /**
     * 方法描述：对组件节点的属性进行解析
     *
     * @param at     组件对应的Xml 节点
     * @param obj     xml 节点对应的view
     * @param activity
     */
    @SuppressWarnings("deprecation")
    protected void parseAttributes(ParserActivity activity, Element at, Object obj) {
        // A missing layout_width or layout_height leaves the view wrapping its content.
        int layout_width = ViewGroup.LayoutParams.WRAP_CONTENT; // 默认是包裹内容
        int layout_height = ViewGroup.LayoutParams.WRAP_CONTENT; // 默认是包裹内容

        // 解析宽度
        String temp = at.attributeValue("layout_width");
        if (temp != null) {
            // A numeric value such as "120" goes through Const.getT_PxInt; any other text is
            // mapped by SCParams.getLayoutparams.
            if (Const.isNumeric(temp)) {
                layout_width = Const.getT_PxInt(Integer.parseInt(temp));
            } else {
                layout_width = SCParams.getLayoutparams(temp);
            }
        }

        // 解析高度
        temp = at.attributeValue("layout_height");
        if (temp != null) {
            if (Const.isNumeric(temp)) {
                layout_height = Const.getT_PxInt(Integer.parseInt(temp));
            } else {
                layout_height = SCParams.getLayoutparams(temp);
            }
        }


        // These are always LinearLayout.LayoutParams, whatever the parent. Margins are added to
        // them below, and they reach the view only at the setLayoutParams call near the end.
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(layout_width, layout_height);

        // 解析方向
        temp = at.attributeValue("scorientations");
        // When scorientations is present, obj must be a LinearLayout, or this cast throws
        // ClassCastException.
        if (temp != null) {
            ((LinearLayout) obj).setOrientation(SCParams.getOrientations(temp));
        }

        // 解析背景颜色
        temp = at.attributeValue("backcolor");
        // A background image set just below replaces this color if both attributes are given.
        if (temp != null) {
            ((View) obj).setBackgroundColor(SCParams.getColor(temp));
        }

        // 解析背景图
        temp = at.attributeValue("background");
        if (temp != null) {
            ResourceManager res = activity.getResourceManager();
            // A failed image load is only printed: setBackgroundDrawable is skipped, so the view
            // keeps its previous background, such as backcolor, and parsing goes on.
            try {
                ((View) obj).setBackgroundDrawable(res.findBitmapDrawable(temp));
            } catch (IOException e) {
                e.printStackTrace();
            }
        }

        //解析padding
        int top = 0;
        int bottom = 0;
        int left = 0;
        int right = 0;
        // The flag keeps setPadding from being called when no padding attribute exists, so any
        // padding the view already has is not overwritten with zeros.
        boolean spaceHasChange = false;
        //上
        temp = at.attributeValue("top");
        if (temp != null) {
            spaceHasChange = true;
            // Single-side values are passed to setPadding as parsed, without Const.getT_PxInt; a
            // non-numeric value throws NumberFormatException.
            top = Integer.parseInt(temp);
        }
        //下
        temp = at.attributeValue("bottom");
        if (temp != null) {
            spaceHasChange = true;
            bottom = Integer.parseInt(temp);
        }
        //左
        temp = at.attributeValue("left");
        if (temp != null) {
            spaceHasChange = true;
            left = Integer.parseInt(temp);
        }
        //右
        temp = at.attributeValue("right");
        if (temp != null) {
            spaceHasChange = true;
            right = Integer.parseInt(temp);
        }
        //padding
        temp = at.attributeValue("padding");
        // The shorthand overrides any single sides set above. Four space-separated values run top,
        // right, bottom, left, so "2 4 6 8" gives top=getT_PxInt(2), right=getT_PxInt(4),
        // bottom=getT_PxInt(6) and left=getT_PxInt(8). Any other count parses the whole string as
        // one number: "5" sets all four sides to getT_PxInt(5), while "4 8" throws
        // NumberFormatException.
        if (temp != null) {
            spaceHasChange = true;
            String[] ts = temp.split(" ");
            if (ts.length == 4) {
                top = Const.getT_PxInt(Integer.parseInt(ts[0]));
                right = Const.getT_PxInt(Integer.parseInt(ts[1]));
                bottom = Const.getT_PxInt(Integer.parseInt(ts[2]));
                left = Const.getT_PxInt(Integer.parseInt(ts[3]));
            } else {
                top = Const.getT_PxInt(Integer.parseInt(temp));
                left = Const.getT_PxInt(Integer.parseInt(temp));
                right = Const.getT_PxInt(Integer.parseInt(temp));
                bottom = Const.getT_PxInt(Integer.parseInt(temp));
            }
        }
        // setPadding takes left, top, right, bottom, which is not the shorthand's top-first order.
        if (spaceHasChange) {
            ((View) obj).setPadding(left, top, right, bottom);
        }

        //解析margin
        top = 0;
        left = 0;
        bottom = 0;
        right = 0;
        spaceHasChange = false;
        // 解析重心
        temp = at.attributeValue("scgravity");
        if (temp != null) {
            int gravity = 0;
            // Names are split on '|' and their flags are OR-ed, so "left|bottom" yields
            // getGravity("left") | getGravity("bottom").
            for (String g : temp.split("\\|")) {
                gravity |= SCParams.getGravity(g);// 逻辑 或运算 合并操作
            }
            // A TextView (Button, EditText, lable...) or a LinearLayout takes the gravity; other
            // views, such as a seek bar, have none.
            if (obj instanceof TextView) {
                ((TextView) obj).setGravity(gravity);
            } else if (obj instanceof LinearLayout) {
                ((LinearLayout) obj).setGravity(gravity);
            }
        }
        //上
        temp = at.attributeValue("margin_top");
        if (temp != null) {
            spaceHasChange = true;
            top = Integer.parseInt(temp);
        }
        //下
        temp = at.attributeValue("margin_bottom");
        if (temp != null) {
            spaceHasChange = true;
            bottom = Integer.parseInt(temp);
        }
        //左
        temp = at.attributeValue("margin_left");
        if (temp != null) {
            spaceHasChange = true;
            left = Integer.parseInt(temp);
        }
        //右
        temp = at.attributeValue("margin_right");
        if (temp != null) {
            spaceHasChange = true;
            right = Integer.parseInt(temp);
        }
        //margin
        temp = at.attributeValue("margin");
        // Uses the same rules as the padding shorthand: four values in top, right, bottom, left
        // order, or else one number for every side.
        if (temp != null) {
            spaceHasChange = true;
            String[] ts = temp.split(" ");
            if (ts.length == 4) {
                top = Const.getT_PxInt(Integer.parseInt(ts[0]));
                right = Const.getT_PxInt(Integer.parseInt(ts[1]));
                bottom = Const.getT_PxInt(Integer.parseInt(ts[2]));
                left = Const.getT_PxInt(Integer.parseInt(ts[3]));
            } else {
                top = Const.getT_PxInt(Integer.parseInt(temp));
                left = Const.getT_PxInt(Integer.parseInt(temp));
                right = Const.getT_PxInt(Integer.parseInt(temp));
                bottom = Const.getT_PxInt(Integer.parseInt(temp));
            }
        }
        // Margins go only into lp, so they take effect when lp is set on the view further down.
        if (spaceHasChange) {
            lp.setMargins(left, top, right, bottom);
        }

        //设置stylename
        if (at.attributeValue("stylename") != null) {
            ((View) obj).setBackgroundResource(ParserUtils
                    .transformRId("drawable", at.attributeValue("stylename")));
        }
        //设置radius
        if (at.attributeValue("radius") != null) {
            ((View) obj).setBackgroundResource(R.drawable.final_style_1);
        }
        // 设置ID
        temp = at.attributeValue("id");
        if (temp != null) {
            ((View) obj).setId(activity.createId(temp));
        }
        // 设置透明度
        temp = at.attributeValue("alpha");
        // Alpha acts on the background left by the earlier steps. stylename and then radius may
        // have replaced it, so radius wins when both are set. Drawable.setAlpha expects 0 to 255,
        // and a view with no background skips this step.
        if (temp != null && ((View) obj).getBackground() != null) {
            ((View) obj).getBackground().setAlpha(Integer.parseInt(temp));
        }
        //文字大小
        temp = at.attributeValue("text_size");
        if (temp != null) {
            Resources res = activity.getResources();
            Context context = activity.getApplicationContext();
            // text_size names a dimen resource in the app's own package. An unknown name gives id
            // 0, and getDimension then throws Resources.NotFoundException, even for views that are
            // not TextViews.
            int resId = res.getIdentifier(context.getPackageName() + ":dimen/" + temp,
                    null, null);

            float size = res.getDimension(resId);
            if (obj instanceof TextView) {
                // getDimension returns pixels. That value passes through Const.getPxInt and then
                // to setTextSize(float), which reads its argument as sp.
                float textSize = Const.getPxInt(size);
                ((TextView) obj).setTextSize(textSize);
            }
        }
        // 设置布局参数
        ((View) obj).setLayoutParams(lp);

        //pbackground  LIGHT:自动变亮（仅支持bitmap）; #FFFFFF:颜色代码;其他值：按指定的bitmap更改背景
        temp = at.attributeValue("pbackground");
        // This runs after the layout params and every background step, so the state list wraps the
        // final background.
        if (temp != null) {
            SCLog.i("BaseControlParser", "pbackground = " + temp);
            Drawable bdraw = ((View) obj).getBackground();
            // A color value makes the view clickable, so touches put it into the pressed state the
            // list reacts to. Pressed shows the color, and every other state shows the old
            // background, which may be null. A bad color string is printed and leaves the
            // background unchanged, though the view stays clickable.
            if (temp.startsWith("#")) {
                ((View) obj).setClickable(true);
                int colorInt;
                try {
                    colorInt = Color.parseColor(temp);
                    Drawable fdraw = new ColorDrawable(colorInt);
                    if (fdraw != null) {
                        StateListDrawable stateDraw = new StateListDrawable();
                        // The pressed entry must come first: a StateListDrawable uses the first
                        // entry that matches, and the empty state set matches every state.
                        stateDraw.addState(new int[]{android.R.attr.state_pressed}, fdraw);
                        stateDraw.addState(new int[]{}, bdraw);
                        ((View) obj).setBackgroundDrawable(stateDraw);
                    }
                } catch (IllegalArgumentException e) {
                    e.printStackTrace();
                }
            } else if (bdraw != null) {
                // LIGHT builds the pressed image by turning the current background into a bitmap
                // and lightening it with DrawUtils.
                if ("LIGHT".equals(temp)) {// 变亮
                    Bitmap lbitmap = DrawUtils.lightImage(DrawUtils
                            .drawableToBitmap(bdraw));
                    StateListDrawable stateDraw = new StateListDrawable();
                    stateDraw.addState(new int[]{android.R.attr.state_pressed},
                            new BitmapDrawable(lbitmap));
                    stateDraw.addState(new int[]{}, bdraw);
                    ((View) obj).setBackgroundDrawable(stateDraw);
                } else {
                    // 目前只支持BitmapDrawable
                    try {
                        // Any other value names a bitmap for the pressed state. If that bitmap is
                        // not found or fails to load, the background stays as it is.
                        Drawable fdraw = activity.getResourceManager().findBitmapDrawable
                                (temp);
                        if (fdraw != null) {
                            StateListDrawable stateDraw = new StateListDrawable();
                            stateDraw.addState(new int[]{android.R.attr.state_pressed}, fdraw);
                            stateDraw.addState(new int[0], bdraw);
                            ((View) obj).setBackgroundDrawable(stateDraw);
                        }
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
            } else {
                // With no background, only an ImageView with LIGHT is handled, and its image, not
                // its background, gets the pressed-state list. Any other view or value leaves
                // everything unchanged.
                if (obj instanceof ImageView) {
                    ImageView imgView = (ImageView) obj;
                    bdraw = imgView.getDrawable();
                    if (bdraw != null) {
                        if ("LIGHT".equals(temp)) {// 变亮
                            Bitmap lbitmap = DrawUtils.lightImage(DrawUtils
                                    .drawableToBitmap(bdraw));
                            StateListDrawable stateDraw = new StateListDrawable();
                            stateDraw.addState(new int[]{android.R.attr.state_pressed},
                                    new BitmapDrawable(lbitmap));
                            stateDraw.addState(new int[]{}, bdraw);
                            imgView.setImageDrawable(stateDraw);
                        }
                    }
                }
            }
        }
    }

}
