/*
 * Contract for setting a widget's id, value and visibility and reading its value.
 */
package com.alsabex.mzmf.scwidget;

public interface AbstractSCWidget {
	public void setSCId(int id);
	
	public Object getSCValue();

	public void setSCValue(String value);
	
	public void setSCVisibility(boolean oper);
}
