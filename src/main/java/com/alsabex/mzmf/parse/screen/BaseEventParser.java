package com.alsabex.mzmf.parse.screen;

import android.view.View;

import com.alsabex.mzmf.activity.ParserActivity;

import org.dom4j.Element;

/**
 * 描述：事件类基类
 */
public abstract class BaseEventParser extends BaseParser {

    /**
     * Constant that names this class in logs.
     */
    final String TAG_NAME = "BaseEventParser";

    /**
     * 方法描述：绑定组件中所有的事件
     *
     * @param event
     * @param activity
     * @param owner 事件绑定者解析过的view
     */
    protected void parseCommands(Element event, ParserActivity activity, View owner) {
        //即绑定本节点内容
        parseSub(event, activity, owner);
    }

}
