/*
 * Contract for controls whose content can be read and set as plain text.
 */
package com.alsabex.mzmf.model.core;

/**
 * 可编辑控件接口
 */
public interface ControlEditable {

    public String getStringText();
    
    public void setStringText(String text);
}
