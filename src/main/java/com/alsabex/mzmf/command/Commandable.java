/*
 * Declares the single no-argument action that the command classes implement, so that Request can
 * run lists of them in turn.
 */
package com.alsabex.mzmf.command;

public interface Commandable {
	public void call();

}
