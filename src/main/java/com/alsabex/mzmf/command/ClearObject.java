/*
 * Empties a container when called: if the view given to setTargetView is a ViewGroup, all its
 * children are removed. A null target or a plain view is left as it is. The target string is not
 * read by call().
 */
package com.alsabex.mzmf.command;

import android.view.View;
import android.view.ViewGroup;

public class ClearObject implements Commandable {
	View targetView = null;
	String target = "";

	public ClearObject() {
	}
	public String getTarget() {
		return target;
	}

	
	public void setTarget(String target) {
		this.target = target;
	}
	
	public View getTargetView() {
		return targetView;
	}

	public void setTargetView(View targetView) {
		this.targetView = targetView;
	}
	
	
	@Override
	public void call() {
		System.out.println("targetView  - " + targetView);
		if (targetView != null) {
			System.out.println("instanceof  - " + (targetView instanceof ViewGroup));
			if (targetView instanceof ViewGroup) {
				((ViewGroup) targetView).removeAllViews();
			}
		}
	}

}
