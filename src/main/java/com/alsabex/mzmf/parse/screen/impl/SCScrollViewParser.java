/*
 * Builds a vertically scrolling container: a ScrollView holding a single vertical LinearLayout.
 * The inner layout takes the element's attributes and every child element, each parsed through the
 * activity. The scroll view's size defaults to fill_parent in both directions, and scwidth or
 * scheight can override it. An optional scbackground bitmap goes on the inner layout. The inner
 * layout is filled before it goes into the scroll view, and the scroll view is attached to the
 * parent last.
 */
package com.alsabex.mzmf.parse.screen.impl;

import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ScrollView;

import com.alsabex.mzmf.activity.ParserActivity;
import com.alsabex.mzmf.model.SCParams;
import com.alsabex.mzmf.parse.ResourceManager;
import com.alsabex.mzmf.parse.screen.BaseLayoutParser;
import com.alsabex.mzmf.util.log.SCLog;

import java.io.IOException;
import java.lang.reflect.InvocationTargetException;
import java.util.Iterator;

import org.dom4j.Element;

public class SCScrollViewParser extends BaseLayoutParser {
    @Override
    public void parse(Element element, ParserActivity activity, View parentView) {
        super.parse(element, activity, parentView);
        SCLog.d("SCScrollViewParser_tag", element.getName() + "   ok");
        ScrollView view = new ScrollView(parentView.getContext());
        view.setScrollbarFadingEnabled(true);
        // Fill-viewport stretches the inner layout to the viewport height when its content is
        // shorter, so backgrounds and fill_parent children cover the visible area.
        view.setFillViewport(true);
        LinearLayout layout = new LinearLayout(parentView.getContext());
        layout.setOrientation(LinearLayout.VERTICAL);
        try {
            copyAttributes(activity, layout, element);
            parseAttributes(activity, element, layout);
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        } catch (InvocationTargetException e) {
            e.printStackTrace();
        }
        // Every child element is parsed regardless of its name, with the inner layout as its
        // parent.
        for (Iterator iterator = element.elementIterator(); iterator.hasNext(); ) {
            Element child = (Element)iterator.next();
            activity.parse(child, layout);
        }
        int width = SCParams.getLayoutparams("fill_parent");
        int height = SCParams.getLayoutparams("fill_parent");
        // The id attribute is applied here to the scroll view, and again further down to the inner
        // layout, each through its own createId call.
        if((element.attributeValue("id") != null)){
            view.setId(activity.createId(element.attributeValue("id")));
        }
        // The raw attribute string goes through SCParams.getLayoutparams, the same conversion that
        // produced the fill_parent defaults above.
        if(element.attributeValue("scwidth") != null){
            width = SCParams.getLayoutparams(element.attributeValue("scwidth"));
        }
        if(element.attributeValue("scheight") != null){
            height = SCParams.getLayoutparams(element.attributeValue("scheight"));
        }
        view.setLayoutParams(new ViewGroup.LayoutParams(width,height));
        if ((element.attributeValue("id") != null)) {
            layout.setId(activity.createId(element.attributeValue("id")));
        }
        if(element.attributeValue("scbackground") != null) {
            ResourceManager res = activity.getResourceManager();
            try {
                // If the bitmap fails to load, the IOException is printed and the layout is left
                // without that background.
                layout.setBackgroundDrawable(res.findBitmapDrawable(element.attributeValue("scbackground")));
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        view.addView(layout);
        ((ViewGroup)parentView).addView(view);

    }
}
