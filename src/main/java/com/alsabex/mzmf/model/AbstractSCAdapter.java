/*
 * Contract for an adapter that takes SCItems, an id and a visibility flag and exposes a value; its
 * spacing fields are interface constants fixed at zero.
 */
package com.alsabex.mzmf.model;

import com.alsabex.mzmf.scwidget.SCItem;

public interface AbstractSCAdapter {
	int padding = 0;
	int margin = 0;
	int padding_left = 0;
	int padding_right = 0;
	int padding_top = 0;
	int padding_bottom = 0;

	void setSCId(int k);

	void setSCVisibility(boolean visibility_sc);

	void addItem(SCItem item);

	Object getValue();
}
