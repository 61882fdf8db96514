/*
 * A callback with one method that takes no arguments and returns nothing.
 */
package com.alsabex.mzmf.model;

public interface CallBack{
	public void execute();
}
