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
    public final static String TYPE_STYPE = "style";

    String type = TYPE_ATTR;
    String name = "text";
    String value = "";
    String target = "";

    View targetView = null;

    ResourceManager resManage = null;

    @Override
    public void call() {
        // Without a target view the command does nothing.
        if(null  == targetView)
            return;

        // The type is compared without case. Any type other than attr or style is ignored
        // silently.
        if (TYPE_ATTR.equalsIgnoreCase(this.type)) {
            setupAttr();
        } else if(TYPE_STYPE.equalsIgnoreCase(this.type)) {
            setupStyle();
        }
    }

    //设置属性
    private void setupAttr(){
        try {
        // name is used as a bean property name on the view and set through reflection. A failure
        // is only printed, so the command still returns normally.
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
        String temp = this.value;
        View baseView = null;
        View view = targetView;

        // A view without LinearLayout params gets new ones from WRAP_CONTENT; otherwise its own
        // params are changed in place, so width, height or margins set by an earlier call stay.
        int layout_width  = LinearLayout.LayoutParams.WRAP_CONTENT;
        int layout_height = LinearLayout.LayoutParams.WRAP_CONTENT;

        if(view instanceof View){
            baseView = targetView;
        }else{
            return;
        }

        if("layout_width".equalsIgnoreCase(this.name)){
            // A numeric value is used as the size as given. Any other value goes through SCParams
            // to a named size.
            if(Const.isNumeric(temp)){
                layout_width = Integer.parseInt(temp);
            }else {
                layout_width = SCParams.getLayoutparams(temp);
            }
            temp = null;
        }

        if("layout_height".equalsIgnoreCase(this.name)){
            if(Const.isNumeric(temp)){
                layout_height = Integer.parseInt(temp);
            }else {
                layout_height = SCParams.getLayoutparams(temp);
            }
            temp = null;
        }

        LinearLayout.LayoutParams lp = baseView.getLayoutParams() instanceof LinearLayout.LayoutParams
                ? (LinearLayout.LayoutParams) baseView.getLayoutParams()
                : new LinearLayout.LayoutParams(layout_width, layout_height);
        if("layout_width".equalsIgnoreCase(this.name)) lp.width = layout_width;
        if("layout_height".equalsIgnoreCase(this.name)) lp.height = layout_height;

        if("scorientations".equalsIgnoreCase(this.name)){
            ((LinearLayout)baseView).setOrientation(SCParams.getOrientations(temp));
            temp = null;
        }

        if("backcolor".equalsIgnoreCase(this.name)){
            // The value is parsed as a long and then cast, so unsigned ARGB numbers work:
            // "4294901760" (0xFFFF0000) becomes -65536, opaque red.
            baseView.setBackgroundColor((int)Long.parseLong(temp));
            temp = null;
        }

        if("background".equalsIgnoreCase(this.name)){
            try {
                baseView.setBackgroundDrawable(resManage.findBitmapDrawable(temp));
            } catch (IOException e) {
                e.printStackTrace();
            }
            temp = null;
        }

        int topX1 = baseView.getPaddingTop();
        int bottomX2 = baseView.getPaddingBottom();
        int leftX3 = baseView.getPaddingLeft(); 
        int rightX4 = baseView.getPaddingRight();
        if("top".equalsIgnoreCase(this.name)){
            topX1 = Integer.parseInt(temp);
            temp = null;
        }

        if("bottom".equalsIgnoreCase(this.name)){
            bottomX2 = Integer.parseInt(temp);
            temp = null;
        }

        if("left".equalsIgnoreCase(this.name)){
            leftX3 = Integer.parseInt(temp);
            temp = null;
        }

        if("right".equalsIgnoreCase(this.name)){
            rightX4 = Integer.parseInt(temp);
            temp = null;
        }
        
        // This runs for every style name; padding not named in this call keeps its value.
        baseView.setPadding(
                        leftX3,
                        topX1,
                        rightX4,
                        bottomX2);

        // 边距值重新用于外边距
        topX1 = lp.topMargin;
        leftX3 = lp.leftMargin;
        bottomX2 = lp.bottomMargin;
        rightX4 = lp.rightMargin;

        if("padding".equalsIgnoreCase(this.name)){
            // One value is applied to all four sides and replaces the padding set just above.
            baseView.setPadding(
                            Integer.parseInt(temp),
                            Integer.parseInt(temp),
                            Integer.parseInt(temp),
                            Integer.parseInt(temp));
            temp = null;
        }

        if("scgravity".equalsIgnoreCase(this.name)){
            ((LinearLayout)baseView).setGravity(SCParams.getGravity(temp));
            temp = null;
        }

        if("margin_top".equalsIgnoreCase(this.name)){
            topX1 = Integer.parseInt(temp);
            temp = null;
        }

        if("margin_bottom".equalsIgnoreCase(this.name)){
            bottomX2 = Integer.parseInt(temp);
            temp = null;
        }

        if("margin_left".equalsIgnoreCase(this.name)){
            leftX3 = Integer.parseInt(temp);
            temp = null;
        }

        if("margin_right".equalsIgnoreCase(this.name)){
            rightX4 = Integer.parseInt(temp);
            temp = null;
        }

        if("margin".equalsIgnoreCase(this.name)){
            topX1 = Integer.parseInt(temp);
            leftX3 = Integer.parseInt(temp);
            rightX4 = Integer.parseInt(temp);
            bottomX2 = Integer.parseInt(temp);
            temp = null;
        }

        // Margins not named in this call keep their value.
        lp.setMargins(leftX3, topX1, rightX4, bottomX2);

        if("radius".equalsIgnoreCase(this.name)){
            baseView.setBackgroundResource(R.drawable.final_style_1);
            temp = null;
        }

        if("alpha".equalsIgnoreCase(this.name) && baseView.getBackground() != null){
            // Drawable alpha expects 0 to 255. This is the only branch that keeps temp, and it
            // does nothing when the view has no background.
            baseView.getBackground().setAlpha(Integer.parseInt(temp));
        }

        baseView.setLayoutParams(lp);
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
