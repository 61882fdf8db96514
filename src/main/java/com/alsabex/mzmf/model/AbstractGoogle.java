/*
 * Declares a single operation for accepting Person objects one at a time.
 */
package com.alsabex.mzmf.model;

import com.alsabex.mzmf.model.core.Person;

public interface AbstractGoogle {
	public void addPerson(Person per);
	
}
