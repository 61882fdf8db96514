package com.alsabex.mzmf.model.core;

import java.io.Serializable;

/**
 * JSON 表单 <br>
 * 页面的值元素类<br>
 * 
 */
public class Form implements Serializable {

    /**
     * Serializable marker class with no fields or behaviour.
     */
    private static final long serialVersionUID = 1L;
}
