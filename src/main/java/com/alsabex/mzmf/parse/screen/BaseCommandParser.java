/*
 * Runs one command element: a subclass turns the XML node into a Commandable, which is registered
 * with the activity when it is also a BaseActivity.Callback and is then called at once.
 */
package com.alsabex.mzmf.parse.screen;

import android.view.View;

import com.alsabex.mzmf.activity.BaseActivity;
import com.alsabex.mzmf.activity.ParserActivity;
import com.alsabex.mzmf.command.Commandable;

import org.dom4j.Element;

/**
 * 描述：命令类的基类
 */
public abstract class BaseCommandParser extends BaseParser {

    @Override
    public void parse(Element element, ParserActivity activity, View v) {
        Commandable command = parseCommand(element, activity, v);
        if (command instanceof BaseActivity.Callback) {
            activity.addCallback((BaseActivity.Callback) command);
        }
        // parseCommand must not return null, or this call throws NullPointerException.
        command.call();
    }

    /**
     * 方法描述 通过dom树和activity 绑定对应的命令类
     * @param element 组件对应的Xml 节点
     * @param activity 对应的Activity解析器
     * @param target 父视图
     */
    public abstract Commandable parseCommand(Element element, ParserActivity activity,
            View target);
}
