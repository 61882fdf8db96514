/*
 * Declares a public class with no members.
 */
package com.alsabex.util.other;

public class ArrayUtils {
}
