/*
 * Declares an empty public class with no fields or methods.
 */
package com.alsabex.mzmf.parse.screen.impl;

public class SCToolbarButtonParser  {
}
