/*
 * Lets an implementer accept SCItem objects one at a time.
 */
package com.alsabex.mzmf.model;

import com.alsabex.mzmf.scwidget.SCItem;

public interface AddSCItemable {
	public void addSCItem(SCItem mt);
}
