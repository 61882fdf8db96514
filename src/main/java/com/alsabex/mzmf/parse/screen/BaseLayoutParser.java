/*
 * Base for layout parsers that applies a layout element's XML attributes to its view. parseLayout,
 * parseStyle and parseEvents have empty bodies here. parseAttributes reads the attributes in a
 * fixed order and builds LinearLayout params, with a weight when one is given. It resolves
 * background names through the activity and fetches an http background on a LoadBitmap background
 * task, and it finishes by adding a pressed-state background. getRoundedCornerBitmap is a separate
 * static helper that clips a bitmap to rounded corners.
 */
package com.alsabex.mzmf.parse.screen;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.StateListDrawable;
import android.os.AsyncTask;
import android.view.View;
import android.view.ViewGroup;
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
import java.net.URL;

import org.dom4j.Element;
import org.w3c.dom.Node;

/********************************************************************
 * 描述  布局解析基类
 *******************************************************************/
public abstract class BaseLayoutParser extends BaseParser {

    /**
     * 方法描述：对布局里面的控件进行解析
     *
     * @param parent        当前控件的父亲控件
     * @param parentElement 当前布局节点
     */
    protected void parseLayout(Element parentElement, View parent) {
    }

    /**
     * 方法描述：加载样式文件
     *
     * @param activity
     * @param node
     * @param obj
     */
    protected void parseStyle(ParserActivity activity, Node node, View obj) {
    }

    /**
     * 方法描述：解析事件
     */
    protected void parseEvents(ParserActivity activity, Node node, View obj) {
    }


    /**
     * 方法描述：对样式的属性进行解析
     */
    protected void parseAttributes(ParserActivity activity, Element at, Object obj) {

        // A missing layout_width or layout_height leaves the layout wrapping its content.
        int layout_width = ViewGroup.LayoutParams.WRAP_CONTENT; // 默认是包裹内容
        int layout_height = ViewGroup.LayoutParams.WRAP_CONTENT; // 默认是包裹内容

        // 解析宽度
        String temp = at.attributeValue("layout_width");
        if (temp != null) {
            // A numeric value goes through Const.getT_PxInt; any other text is mapped by
            // SCParams.getLayoutparams.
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
        //权重
        int weight = -1;
        // A weight of -1 means none was given. Any parsed value, 0 included, selects the weighted
        // constructor, so weight="1" gives LinearLayout.LayoutParams(w, h, 1).
        temp = at.attributeValue("weight");
        if (temp != null) {
            weight = Integer.parseInt(temp);
        }
        // Declared as ViewGroup.LayoutParams but always holding a LinearLayout.LayoutParams, which
        // the margin cast below relies on.
        ViewGroup.LayoutParams lp;
        if (weight != -1) {
            lp = new LinearLayout.LayoutParams(layout_width, layout_height, weight);
        } else {
            lp = new LinearLayout.LayoutParams(layout_width, layout_height);
        }
        // 解析方向
        temp = at.attributeValue("scorientations");
        // A relative wrapper (linelayout with align) passes the orientation on to its child.
        if (temp != null && obj instanceof LinearLayout) {
            ((LinearLayout) obj).setOrientation(SCParams.getOrientations(temp));
        }

        // 解析背景颜色
        temp = at.attributeValue("backcolor");
        // A background set just below replaces this color when both are given.
        if (temp != null) {
            ((View) obj).setBackgroundColor(SCParams.getColor(temp));
        }

        // 解析背景图
        temp = at.attributeValue("background");
        if (temp != null) {
            // The attribute is first resolved through activity.getStringValue. A null or empty
            // result skips this step and keeps any backcolor.
            temp = activity.getStringValue(temp);
            if (temp != null && !"".equals(temp)) {
            	try {
            		 Drawable dr = null;
                     // A value starting with "http:" is loaded by LoadBitmap on a worker thread.
                     // dr stays null in that case, so the view's background is cleared at once and
                     // set again when the task finishes. Any other value is looked up through the
                     // ResourceManager.
                     if (!temp.startsWith("http:")) {
                         ResourceManager res = activity.getResourceManager();
                         dr = res.findBitmapDrawable(temp);
                     } else {
                         LoadBitmap loadBitmap = new LoadBitmap((View) obj,
                                 temp);
                         loadBitmap.execute(null, null, null);
                     }
                    ((View)obj).setBackgroundDrawable(dr);
				} catch (Exception e) {
					// Any failure, such as an IOException from the lookup, is only logged.
					// setBackgroundDrawable is then skipped, so the earlier background stays.
					SCLog.e("BaseLayoutParser background ",e.getMessage());
				}
               
            }

        }


        //解析padding

        int top = 0;
        int bottom = 0;
        int left = 0;
        int right = 0;
        // The flag keeps setPadding from overwriting the view's existing padding with zeros when
        // no padding attribute is present.
        boolean spaceHasChange = false;
        //上
        temp = at.attributeValue("top");
        if (temp != null) {
            spaceHasChange = true;
            // Single-side values are used as parsed, without Const.getT_PxInt; non-numeric text
            // throws NumberFormatException.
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
        // The shorthand overrides the single sides. "2 4 6 8" gives top=getT_PxInt(2),
        // right=getT_PxInt(4), bottom=getT_PxInt(6) and left=getT_PxInt(8). A single number such
        // as "5" sets all four sides, and any other count of values throws NumberFormatException.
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
        // The sides and the flag are reset so that margins do not inherit the padding values.
        left = 0;
        bottom = 0;
        right = 0;
        spaceHasChange = false;
        // 解析重心
        temp = at.attributeValue("scgravity");
        // Flags such as "left|top" are OR-ed together. When scgravity is set, obj must be a
        // LinearLayout, or this cast throws ClassCastException.
        if (temp != null) {
            int gravity = 0;
            for (String g : temp.split("\\|")) {
                gravity |= SCParams.getGravity(g);// 逻辑 或运算 合并操作
            }
            ((LinearLayout) obj).setGravity(gravity);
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
        // Uses the same shorthand rules as padding: four values in top, right, bottom, left order,
        // or one number for every side.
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
        // The cast holds because lp is always built as LinearLayout.LayoutParams above.
        if (spaceHasChange) {
            ((LinearLayout.LayoutParams) lp).setMargins(left, top, right, bottom);
        }
        //设置radius
        if (at.attributeValue("radius") != null) {
            ((View) obj).setBackgroundResource(R.drawable.final_style_1);
        }
        //设置stylename
        if (at.attributeValue("stylename") != null) {
            ((View) obj).setBackgroundResource(ParserUtils
                    .transformRId("drawable", at.attributeValue("stylename")));
        }
        // 设置ID
        temp = at.attributeValue("id");
        if (temp != null) {
            ((View) obj).setId(activity.createId(temp));
        }
        // 设置透明度
        temp = at.attributeValue("alpha");
        // Alpha acts on the background left after radius and then stylename were applied, so
        // stylename wins when both are set. When the view has no background, for example while an
        // http image is still loading, this step is skipped. Drawable.setAlpha expects 0 to 255.
        if (temp != null && ((View) obj).getBackground() != null) {
            ((View) obj).getBackground().setAlpha(Integer.parseInt(temp));
        }
        //文字大小
        temp = at.attributeValue("text_size");
        if (temp != null) {
            Resources res = activity.getResources();
            Context context = activity.getApplicationContext();
            // text_size names a dimen in the app's own package. An unknown name gives id 0, and
            // getDimension then throws Resources.NotFoundException.
            int resId = res.getIdentifier(context.getPackageName() + ":dimen/" + temp,
                    null, null);

            float size = res.getDimension(resId);
            if (obj instanceof TextView) {
                ((TextView) obj).setTextSize(Const.getPxInt(size));
            }
        }

        // 设置布局参数
        ((View) obj).setLayoutParams(lp);
        //pbackground  LIGHT:自动变亮（仅支持bitmap）; #FFFFFF:颜色代码;其他值：按指定的bitmap更改背景
        temp = at.attributeValue("pbackground");
        // This runs last, so the state list wraps whatever background the steps above produced.
        if (temp != null) {
            SCLog.d("BaseLayoutParser", "pbackground = " + temp);
            Drawable bdraw = ((View) obj).getBackground();
            // The view is made clickable so a press reaches the pressed state. Pressed shows the
            // color and every other state shows the old background. A bad color string is only
            // printed, and the view stays clickable.
            if (temp.startsWith("#")) {
                ((View) obj).setClickable(true);
                int colorInt;
                try {
                    colorInt = Color.parseColor(temp);
                    Drawable fdraw = new ColorDrawable(colorInt);
                    if (fdraw != null) {
                        StateListDrawable stateDraw = new StateListDrawable();
                        // The pressed entry must come first, because the empty state set added
                        // after it matches every state and StateListDrawable uses the first match.
                        stateDraw.addState(new int[]{android.R.attr.state_pressed}, fdraw);
                        stateDraw.addState(new int[]{}, bdraw);
                        ((View) obj).setBackgroundDrawable(stateDraw);
                    }
                } catch (IllegalArgumentException e) {
                    e.printStackTrace();
                }
            } else if (bdraw != null) {
                ((View) obj).setClickable(true);
                // LIGHT lightens a bitmap copy of the current background for the pressed state. A
                // view without a background gets no pressed effect from any non-color value.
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
                        // Any other value names the pressed-state bitmap. When it is not found or
                        // fails to load, the background stays unchanged.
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
            }
        }
    }

    // 从网络地址异步加载背景图
    private class LoadBitmap extends AsyncTask<Object, Object, Object> {
        /**
         * These are set once by the constructor and read later by both task methods.
         */
        View targetView = null;
        String path = null;

        public LoadBitmap(View targetView, String path) {
            this.targetView = targetView;
            this.path = path;
        }

        @Override
        protected Drawable doInBackground(Object... params) {
            // Runs on a worker thread: it opens the URL stream and decodes it into a
            // BitmapDrawable. Any exception is swallowed, and the result is then null.
            BitmapDrawable drawable = null;
            try {
                drawable = new BitmapDrawable(new URL(path).openStream());
            } catch (Exception ex) {
            }
            return drawable;
        }

        @Override
        protected void onPostExecute(Object result) {
            // Runs on the UI thread with doInBackground's result, so a failed download leaves the
            // view with a null background.
            targetView.setBackgroundDrawable((Drawable) result);
        }

    }

    /**
     * 获得圆角图片的方法
     * @param bitmap
     *            原图
     * @return 圆角图
     */
    public static Bitmap getRoundedCornerBitmap(Bitmap bitmap) {
        // The output is a new ARGB_8888 bitmap the same size as the source. An opaque rounded
        // rectangle is drawn first, then the source is drawn through SRC_IN, so its pixels survive
        // only inside the rectangle and the corners turn transparent.
        Bitmap output = Bitmap.createBitmap(bitmap.getWidth(), bitmap.getHeight(),
                Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(output);

        // Only this color's full alpha matters: SRC_IN takes its colors from the source bitmap.
        final int color = 0xff424242;
        final Paint paint = new Paint();
        final Rect rect = new Rect(0, 0, bitmap.getWidth(), bitmap.getHeight());
        final RectF rectF = new RectF(rect);
        // The corner radius is 12 pixels of the bitmap, whatever its size.
        final float roundPx = 12;

        paint.setAntiAlias(true);
        // Clears the canvas to fully transparent, so nothing outside the rounded rectangle stays
        // visible.
        canvas.drawARGB(0, 0, 0, 0);
        paint.setColor(color);
        canvas.drawRoundRect(rectF, roundPx, roundPx, paint);
        paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
        canvas.drawBitmap(bitmap, rect, rect, paint);
        return output;
    }
}
