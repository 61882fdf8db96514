/*
 * Builds an SCViewPager from an XML element and adds it to parentView, which must be a ViewGroup.
 * After the base parse, the generic attribute parsing and copying configure the pager, and an id
 * is assigned when the element has one. There is no parseSub call, so elements nested inside this
 * one are not turned into views here.
 */
package com.alsabex.mzmf.parse.screen.impl;

import android.view.View;
import android.view.ViewGroup;

import com.alsabex.mzmf.activity.ParserActivity;
import com.alsabex.mzmf.parse.screen.BaseControlParser;
import com.alsabex.mzmf.scview.SCViewPager;

import java.lang.reflect.InvocationTargetException;

import org.dom4j.Element;

/**
 * SCViewPager 解析
 */
public class SCViewPagerParser extends BaseControlParser {

    @Override
    public void parse(final Element element, final ParserActivity activity, final View parentView) {
        super.parse(element, activity, parentView);

        SCViewPager scViewPager = new SCViewPager(parentView.getContext());

        try {
            parseAttributes(activity, element, scViewPager);
            // parseAttributes runs before copyAttributes, so where both set the same property,
            // copyAttributes wins.
            copyAttributes(activity, scViewPager, element);
        } catch (IllegalAccessException e) {
            // Reflection failures are only printed, and the pager is still given its id and added
            // with whatever was applied before the failure.
            e.printStackTrace();
        } catch (InvocationTargetException e) {
            e.printStackTrace();
        }

        if (element.attributeValue("id") != null) {
            scViewPager.setId(activity.createId(element.attributeValue("id")));
        }
        
        ((ViewGroup) parentView).addView(scViewPager);

    }
    
    
}
