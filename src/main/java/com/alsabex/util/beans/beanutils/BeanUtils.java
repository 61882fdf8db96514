/*
 * Sets and reads bean properties through public methods found by reflection. populate passes each
 * map entry to copyProperty. copyProperty derives set<Name> and calls a setter that accepts the
 * value as it is, or converts the value's text with convert for a fallback setter. getProperty
 * calls get<Name>, or else is<Name>, and returns the result as text, and reflection errors reach
 * the caller.
 */
package com.alsabex.util.beans.beanutils;

import android.graphics.Color;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.Map;

/**
 * Bean properties by reflection on public set/get methods (java.beans is not on Android). A
 * String value is converted to the setter's parameter type; a name without a setter is skipped.
 */
public class BeanUtils {

	public static void populate(Object bean, Map<String, ? extends Object> properties)
			throws IllegalAccessException, InvocationTargetException {
		for (Map.Entry<String, ? extends Object> entry : properties.entrySet()) {
			copyProperty(bean, entry.getKey(), entry.getValue());
		}
	}

	public static void copyProperty(Object bean, String name, Object value)
			throws IllegalAccessException, InvocationTargetException {
		// Only the first letter is raised, so "textColor" gives setTextColor; an empty name throws
		// StringIndexOutOfBoundsException here.
		String setter = "set" + name.substring(0, 1).toUpperCase() + name.substring(1);
		Method fallback = null;
		// getMethods lists only public methods, inherited ones included, in no guaranteed order.
		for (Method m : bean.getClass().getMethods()) {
			if (!m.getName().equals(setter) || m.getParameterTypes().length != 1) {
				continue;
			}
			Class<?> type = m.getParameterTypes()[0];
			// A null value, or one already of the parameter's type, is passed unchanged and ends
			// the search at once.
			if (value == null || type.isInstance(value)) {
				m.invoke(bean, value);
				return;
			}
			// Among setters that need conversion a String one is preferred, and otherwise the
			// first found is kept. E.g. a Long 5 with setSize(int) and setSize(String) goes to the
			// String setter as "5".
			if (convertible(type) && (fallback == null || type == String.class)) {
				fallback = m;
			}
		}
		if (fallback != null) {
			// The value is converted from its text form, so an Integer 7 for a long setter becomes
			// "7" and then 7L.
			fallback.invoke(bean, convert(String.valueOf(value), fallback.getParameterTypes()[0]));
		}
	}

	public static String getProperty(Object bean, String name)
			throws IllegalAccessException, InvocationTargetException, NoSuchMethodException {
		String suffix = name.substring(0, 1).toUpperCase() + name.substring(1);
		Method getter;
		try {
			getter = bean.getClass().getMethod("get" + suffix);
		} catch (NoSuchMethodException e) {
			// Falls back to is<Name> for boolean getters; if neither method exists, this second
			// NoSuchMethodException reaches the caller.
			getter = bean.getClass().getMethod("is" + suffix);
		}
		Object value = getter.invoke(bean);
		// A null result stays null rather than becoming the text "null".
		return value == null ? null : String.valueOf(value);
	}

	private static boolean convertible(Class<?> type) {
		// isAssignableFrom(String.class) admits String and its supertypes such as CharSequence,
		// which then receive the text unchanged.
		return type.isPrimitive() || Number.class.isAssignableFrom(type) || type == Boolean.class
				|| type == Character.class || type.isAssignableFrom(String.class);
	}

	/**
	 * Converts text to a primitive, its wrapper, a CharSequence or a String; an int may be a colour
	 * (#RRGGBB or #AARRGGBB), and a number that does not parse gives 0.
	 */
	private static Object convert(String value, Class<?> type) {
		try {
			if (type == int.class || type == Integer.class) {
				// A leading '#' goes to Color.parseColor, so "#FF0000" gives 0xFFFF0000 (-65536);
				// otherwise " 12 " is trimmed and parsed to 12.
				return value.trim().startsWith("#") ? Color.parseColor(value.trim())
						: Integer.valueOf(value.trim());
			} else if (type == long.class || type == Long.class) {
				return Long.valueOf(value.trim());
			} else if (type == float.class || type == Float.class) {
				return Float.valueOf(value.trim());
			} else if (type == double.class || type == Double.class) {
				return Double.valueOf(value.trim());
			} else if (type == short.class || type == Short.class) {
				return Short.valueOf(value.trim());
			} else if (type == byte.class || type == Byte.class) {
				return Byte.valueOf(value.trim());
			}
		} catch (IllegalArgumentException e) {
			// NumberFormatException and Color.parseColor's error are both
			// IllegalArgumentExceptions, so "abc" for an int gives 0 here. "0" parses for every
			// numeric type, which ends the recursion.
			return convert("0", type);
		}
		if (type == boolean.class || type == Boolean.class) {
			// True only for "true" in any letter case; any other text gives false.
			return Boolean.valueOf(value.trim());
		} else if (type == char.class || type == Character.class) {
			// Keeps only the first character, without trimming, and empty text becomes a space.
			return value.length() > 0 ? value.charAt(0) : ' ';
		}
		return value;
	}
}
