/*
 * Built from a dom4j Element; the constructor keeps nothing from it.
 */
package com.alsabex.mzmf.model;

import org.dom4j.Element;

public class Wdgets {
	public Wdgets(Element ele) {
		
	}
}
