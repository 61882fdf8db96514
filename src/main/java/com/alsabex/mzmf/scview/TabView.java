/*
 * Builds a vertical, centred tab that holds a single white, centred label on a transparent
 * background.
 */
package com.alsabex.mzmf.scview;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.TextView;

public class TabView extends LinearLayout
{
    TextView tv;

    public TabView(Context context, String label)
    {
        super(context);
        tv = new TextView(context);
        tv.setText(label);
        tv.setGravity(Gravity.CENTER);// 居中
        tv.setBackgroundColor(Color.TRANSPARENT);// 背景色为透明
        tv.setTextColor(Color.WHITE);// 字体色为白色
        // Puts 10 pixels of padding above and below the label and none at the sides; weight 0
        // keeps the label at its wrapped size.
        tv.setPadding(0, 10, 0, 10);
        LinearLayout.LayoutParams aParam = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT,
                LayoutParams.WRAP_CONTENT, 0);// 宽 高 权重
        tv.setLayoutParams(aParam);
        setGravity(Gravity.CENTER);// 居中
        setOrientation(LinearLayout.VERTICAL);// 垂直
        addView(tv);
    }
}
