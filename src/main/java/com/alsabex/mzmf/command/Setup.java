/*
 * Changes one attribute or style item of a single view, chosen by name and given as a string
 * value. call does nothing until a target view is set. A type of "attr" (case-insensitive) passes
 * name and value to BeanUtils.copyProperty, "style" goes through setupStyle, and any other type
 * does nothing. setupStyle reads the view's current padding and margins, replaces only what name
 * selects, and writes the layout params back last. resManage is needed only for the "background"
 * name.
 */
package com.alsabex.mzmf.command;

import android.view.View;
import android.widget.LinearLayout;

import com.alsabex.mzmf.R;
import com.alsabex.mzmf.model.Const;
import com.alsabex.mzmf.model.SCParams;
import com.alsabex.mzmf.parse.ResourceManager;
import com.alsabex.util.beans.beanutils.BeanUtils;

import java.io.IOException;
import java.lang.reflect.InvocationTargetException;

public class Setup implements Commandable {
    public final static String TYPE_ATTR = "attr";
    public final static String TYPE_STYLE = "style";

    /**
     * With these defaults, a call given only a target view sets the view's "text" property to the
     * empty string.
     */
    String type = TYPE_ATTR;
    String name = "text";
    String value = "";
    String target = "";

    View targetView = null;

    ResourceManager resManage = null;

    @Override
    public void call() {
        if(null  == targetView)
            return;

        if (TYPE_ATTR.equalsIgnoreCase(this.type)) {
            setupAttr();
        } else if(TYPE_STYLE.equalsIgnoreCase(this.type)) {
            setupStyle();
        }
    }

    //设置属性
    private void setupAttr(){
        try {
        // BeanUtils looks up the property by name on the view and converts the string to its type;
        // reflection failures are printed and the view is left as it was.
        BeanUtils.copyProperty(targetView, this.name, this.value);
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        } catch (InvocationTargetException e) {
            e.printStackTrace();
        }
    }

    /**
     * 设置样式    <item name="scorientations">vertical</item>
     */
    private void setupStyle(){
        // Each name matches at most one branch below, since every test is an exact,
        // case-insensitive comparison, so one call changes at most one item.
        String temp = this.value;

        // A view without LinearLayout params gets new ones from WRAP_CONTENT; otherwise its own
        // params are changed in place, so width, height or margins set by an earlier call stay.
        int layoutWidth  = LinearLayout.LayoutParams.WRAP_CONTENT;
        int layoutHeight = LinearLayout.LayoutParams.WRAP_CONTENT;

        if("layout_width".equalsIgnoreCase(this.name)){
            // A numeric value is used directly as the size, so "120" gives a width of 120; any
            // other word is mapped by SCParams.getLayoutparams.
            if(Const.isNumeric(temp)){
                layoutWidth = Integer.parseInt(temp);
            }else {
                layoutWidth = SCParams.getLayoutparams(temp);
            }
            temp = null;
        }

        if("layout_height".equalsIgnoreCase(this.name)){
            if(Const.isNumeric(temp)){
                layoutHeight = Integer.parseInt(temp);
            }else {
                layoutHeight = SCParams.getLayoutparams(temp);
            }
            temp = null;
        }

        LinearLayout.LayoutParams lp = targetView.getLayoutParams() instanceof LinearLayout.LayoutParams
                ? (LinearLayout.LayoutParams) targetView.getLayoutParams()
                : new LinearLayout.LayoutParams(layoutWidth, layoutHeight);
        if("layout_width".equalsIgnoreCase(this.name)) lp.width = layoutWidth;
        if("layout_height".equalsIgnoreCase(this.name)) lp.height = layoutHeight;

        // The view must be a LinearLayout for this name and for "scgravity", because it is cast
        // before the call.
        if("scorientations".equalsIgnoreCase(this.name)){
            ((LinearLayout)targetView).setOrientation(SCParams.getOrientations(temp));
            temp = null;
        }

        if("backcolor".equalsIgnoreCase(this.name)){
            // The value is parsed as a long and cast to int so that ARGB values above
            // Integer.MAX_VALUE fit: "4294901760" becomes the int 0xFFFF0000.
            targetView.setBackgroundColor((int)Long.parseLong(temp));
            temp = null;
        }

        if("background".equalsIgnoreCase(this.name)){
            try {
                // Needs resManage to be set; if loading throws IOException, the error is printed
                // and the background is not replaced.
                targetView.setBackgroundDrawable(resManage.findBitmapDrawable(temp));
            } catch (IOException e) {
                e.printStackTrace();
            }
            temp = null;
        }

        // The current padding is read first so that a single side changes alone: "top" with "8"
        // turns padding (4,4,4,4) into left 4, top 8, right 4, bottom 4.
        int top = targetView.getPaddingTop();
        int bottom = targetView.getPaddingBottom();
        int left = targetView.getPaddingLeft(); 
        int right = targetView.getPaddingRight();
        if("top".equalsIgnoreCase(this.name)){
            top = Integer.parseInt(temp);
            temp = null;
        }

        if("bottom".equalsIgnoreCase(this.name)){
            bottom = Integer.parseInt(temp);
            temp = null;
        }

        if("left".equalsIgnoreCase(this.name)){
            left = Integer.parseInt(temp);
            temp = null;
        }

        if("right".equalsIgnoreCase(this.name)){
            right = Integer.parseInt(temp);
            temp = null;
        }
        
        // This runs for every style name; padding not named in this call keeps its value.
        targetView.setPadding(
                        left,
                        top,
                        right,
                        bottom);

        // 边距值重新用于外边距
        top = lp.topMargin;
        left = lp.leftMargin;
        bottom = lp.bottomMargin;
        right = lp.rightMargin;

        if("padding".equalsIgnoreCase(this.name)){
            // "padding" sets all four sides to one value, after the unconditional setPadding above
            // has rewritten the old values.
            targetView.setPadding(
                            Integer.parseInt(temp),
                            Integer.parseInt(temp),
                            Integer.parseInt(temp),
                            Integer.parseInt(temp));
            temp = null;
        }

        if("scgravity".equalsIgnoreCase(this.name)){
            ((LinearLayout)targetView).setGravity(SCParams.getGravity(temp));
            temp = null;
        }

        if("margin_top".equalsIgnoreCase(this.name)){
            top = Integer.parseInt(temp);
            temp = null;
        }

        if("margin_bottom".equalsIgnoreCase(this.name)){
            bottom = Integer.parseInt(temp);
            temp = null;
        }

        if("margin_left".equalsIgnoreCase(this.name)){
            left = Integer.parseInt(temp);
            temp = null;
        }

        if("margin_right".equalsIgnoreCase(this.name)){
            right = Integer.parseInt(temp);
            temp = null;
        }

        // "margin" sets all four margins to one value, while a name like "margin_left" changes
        // only that side.
        if("margin".equalsIgnoreCase(this.name)){
            top = Integer.parseInt(temp);
            left = Integer.parseInt(temp);
            right = Integer.parseInt(temp);
            bottom = Integer.parseInt(temp);
            temp = null;
        }

        // Margins not named in this call keep their value.
        lp.setMargins(left, top, right, bottom);

        if("radius".equalsIgnoreCase(this.name)){
            // "radius" ignores its value and always applies the same packaged drawable.
            targetView.setBackgroundResource(R.drawable.final_style_1);
            temp = null;
        }

        // Alpha applies to the background drawable already on the view, so a background or color
        // must have been set by an earlier call; with no background nothing happens. Values run
        // from 0, transparent, to 255, opaque.
        if("alpha".equalsIgnoreCase(this.name) && targetView.getBackground() != null){
            targetView.getBackground().setAlpha(Integer.parseInt(temp));
        }

        // Setting the params last lets the view take the new width, height and margins in one
        // update, including params newly built above.
        targetView.setLayoutParams(lp);
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getValue() {
        return value;
    }

    public void setValue(String value) {
        this.value = value;
    }

    public String getTarget() {
        return target;
    }

    public void setTarget(String target) {
        this.target = target;
    }

    public View getTargetView() {
        return targetView;
    }

    public void setTargetView(View targetView) {
        this.targetView = targetView;
    }

    public ResourceManager getResManage() {
        return resManage;
    }

    public void setResManage(ResourceManager resManage) {
        this.resManage = resManage;
    }
}
