/*
 * Builds Java objects from org.json values by reflection. parseJavaObject creates an instance
 * through newInstance. For each declared field whose name is a JSON key, it picks a branch by the
 * field's type string and writes the converted value through one of the setField helpers. Nested
 * JSON objects and list items recurse into parseJavaObject, and JSON objects bound for Map types
 * go through resolverJson2Map. parseListJavaObject applies parseJavaObject to each element of an
 * array.
 */
package com.belbera.app.utils;

import java.lang.reflect.Field;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ObjectUtil {

	/**
	 * Returns null instead of throwing when clazz has no accessible no-arg constructor; the error
	 * is only printed.
	 */
	public static <T> T newInstance(Class<T> clazz) {
		T object = null;
		try {
			object = clazz.newInstance();
		} catch (InstantiationException e) {
			e.printStackTrace();
		} catch (IllegalAccessException e) {
			e.printStackTrace();
		}
		return object;
	}

	/**
	 * Does nothing when value is null, so a JSON null or an absent nested object leaves the field
	 * as the constructor set it. setAccessible lets private fields be written.
	 */
	public static void setFieldValue(Field field, Object obj, Object value) {
		if (field != null && obj != null && value != null) {
			try {
				if (!field.isAccessible()) {
					field.setAccessible(true);
				}
				field.set(obj, value);
			} catch (IllegalAccessException e) {
				e.printStackTrace();
			}
		}
	}
	
	/**
	 * Unlike setFieldValue, the primitive setters have no value check; the boxed int is unwrapped
	 * by Field.set for an int field or stored as an Integer for an Integer field.
	 */
	public static void setFieldIntegerValue(Field field, Object obj,
			int value) {
		if (field != null && obj != null) {
			try {
				if (!field.isAccessible()) {
					field.setAccessible(true);
				}
				field.set(obj, value);
			} catch (IllegalAccessException e) {
				e.printStackTrace();
			}
		}
	}
	
	public static void setFieldDoubleValue(Field field, Object obj,
			double value) {
		if (field != null && obj != null) {
			try {
				if (!field.isAccessible()) {
					field.setAccessible(true);
				}
				field.set(obj, value);
			} catch (IllegalAccessException e) {
				e.printStackTrace();
			}
		}
	}
	
	public static void setFieldFloatValue(Field field, Object obj,
			float value) {
		if (field != null && obj != null) {
			try {
				if (!field.isAccessible()) {
					field.setAccessible(true);
				}
				field.set(obj, value);
			} catch (IllegalAccessException e) {
				e.printStackTrace();
			}
		}
	}
	
	public static void setFieldLongValue(Field field, Object obj,
			long value) {
		if (field != null && obj != null) {
			try {
				if (!field.isAccessible()) {
					field.setAccessible(true);
				}
				field.set(obj, value);
			} catch (IllegalAccessException e) {
				e.printStackTrace();
			}
		}
	}
	
	public static void setFieldBooleanValue(Field field, Object obj,
			boolean value) {
		if (field != null && obj != null) {
			try {
				if (!field.isAccessible()) {
					field.setAccessible(true);
				}
				field.set(obj, value);
			} catch (IllegalAccessException e) {
				e.printStackTrace();
			}
		}
	}
	
	public static void setFieldShortValue(Field field, Object obj,short value) {
		if (field != null && obj != null) {
			try {
				if (!field.isAccessible()) {
					field.setAccessible(true);
				}
				field.set(obj, value);
			} catch (IllegalAccessException e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * Copies every top-level key into a new HashMap, with each value as JsonUtils.getObject
	 * returns it; key order is not kept. Null input gives null, which setFieldValue then ignores.
	 */
	private static final Map resolverJson2Map(final JSONObject jbResponse) {
		if (jbResponse != null) {
			final Map<String, Object> map = new HashMap<String, Object>();
			final Iterator<String> keys = jbResponse.keys();
			while (keys.hasNext()) {
				final String key = keys.next();
				map.put(key, JsonUtils.getObject(jbResponse, key));
			}
			return map;
		}

		return null;
	}

	/**
	 * Returns null only when an argument is null; an empty array gives an empty list. An element
	 * that is not a JSON object makes getJSONObject throw and is skipped, and a null parse result
	 * is dropped, so the list can be shorter than the array.
	 */
	public static final <T> List<T> parseListJavaObject(JSONArray jbResponse,
			Class<T> clazz) {
		if (jbResponse != null && clazz != null) {
			List<T> retList = new ArrayList<T>();
			for (int i = 0; i < jbResponse.length(); i++) {
				try {
					JSONObject jObject = jbResponse.getJSONObject(i);
					T retObj = parseJavaObject(jObject, clazz);
					if (retObj != null) {
						retList.add(retObj);
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
			return retList;
		}
		return null;
	}

	public static final <T> T parseJavaObject(JSONObject jbResponse,
			Class<T> clazz) {
		if (jbResponse != null && clazz != null) {
			// Any Map type, including interfaces newInstance could not build, is answered with the
			// HashMap from resolverJson2Map.
			if (Map.class.isAssignableFrom(clazz)) {
				return (T) resolverJson2Map(jbResponse);
			}

			// If this is null, every setter below skips its field because obj is null, and null is
			// returned.
			T target = newInstance(clazz);
			// Only fields declared on clazz itself are filled. A field is set only when a JSON
			// key has exactly the same name.
			Field[] fArray = clazz.getDeclaredFields();
			if (fArray != null && fArray.length > 0) {
				for (int i = 0; i < fArray.length; i++) {
					Field field = fArray[i];
					// This is "int" for a primitive and "class java.lang.Integer" for a plain
					// class, but a parameterized type prints without the class prefix, so generic
					// fields never match the string tests and reach the isAssignableFrom branches.
					String fieldType = field.getGenericType().toString();
					if (jbResponse.has(field.getName())) {
						if (fieldType.equals("class java.lang.Integer")||fieldType.equals("int")) {
							int value = JsonUtils.getInt(jbResponse,
									field.getName());
							setFieldIntegerValue(field, target, value);
						} else if (fieldType.equals("class java.lang.Double")||fieldType.equals("double")) {
							double value = JsonUtils.getDouble(jbResponse,
									field.getName());
							setFieldDoubleValue(field, target, value);
						}else if (fieldType.equals("class java.lang.Float")||fieldType.equals("float")) {
							float value = 0;
							Object obj = JsonUtils.getObject(jbResponse,
									field.getName());
							if(obj!=null){
								// The raw value's text is parsed, so 1.5 becomes 1.5f; text that
								// is not a float throws NumberFormatException, which is not caught
								// here.
								value = Float.parseFloat(obj.toString());
							} 
							setFieldFloatValue(field, target, value);
						}else if (fieldType.equals("class java.lang.Long")||fieldType.equals("long")) {
							long value = JsonUtils.getLong(jbResponse,
									field.getName());
							setFieldLongValue(field, target, value);
						}else if (fieldType.equals("class java.lang.Short")||fieldType.equals("short")) {
							short value = 0;
							Object obj = JsonUtils.getObject(jbResponse,field.getName());
							if(obj!=null){
								// parseShort accepts only whole numbers in the short range: "12"
								// gives 12, while "12.0" or 40000 throw NumberFormatException.
								value = Short.parseShort(obj.toString());
							} 
							setFieldShortValue(field, target, value);
						}else if (fieldType.equals("class java.lang.Boolean")||fieldType.equals("boolean")) {
							boolean value = JsonUtils.getBoolean(
									jbResponse, field.getName());
							setFieldBooleanValue(field, target, value);
						} else if (fieldType.equals("class java.lang.String")) {
							String value = JsonUtils.getString(jbResponse,
									field.getName());
							setFieldValue(field, target, value);
						} else if (fieldType.equals("class java.util.Date")) {
							Long l = JsonUtils.getLong(jbResponse,
									field.getName());
							Date v = null;
							if (l != null) {
								// The JSON number is taken as milliseconds since the Unix epoch.
								v = new Date(l);
							}
							setFieldValue(field, target, v);
						} else if (fieldType.equals("class java.util.Map")) {
							JSONObject jb = JsonUtils.getJSONObject(
									jbResponse, field.getName());
							Map map = resolverJson2Map(jb);
							setFieldValue(field, target, map);
						} else if (List.class.isAssignableFrom(field.getType())) {
							JSONArray ja = JsonUtils.getJSONArray(jbResponse,
									field.getName());
							// Stays null for a missing or empty array or a raw List field, so
							// setFieldValue leaves the field unchanged.
							List list = null;
							Type type = field.getGenericType();
							if (ja != null && ja.length() > 0&& type instanceof ParameterizedType) {
								list = new ArrayList();
								ParameterizedType pt = (ParameterizedType) type;
								// The first type argument gives the item class, e.g. Item.class
								// for List<Item>.
								Class itemClass = (Class) pt.getActualTypeArguments()[0];
								for (int m = 0; m < ja.length(); m++) {
									try {
										// Plain values such as strings and numbers go in as
										// they are; objects are parsed into itemClass.
										Object jObject = ja.get(m);
										Object mov = jObject instanceof JSONObject ? parseJavaObject(
												(JSONObject) jObject, itemClass) : jObject;
										list.add(mov);
									} catch (JSONException e) {
										e.printStackTrace();
									}
								}

							}
							setFieldValue(field, target, list);
						} else if (Object.class.isAssignableFrom(field.getType())) {
							JSONObject jb = JsonUtils.getJSONObject(
									jbResponse, field.getName());
							Class type = field.getType();
							Object value = null;
							if (jb != null) {
								value = parseJavaObject(jb, type);
							}
							setFieldValue(field, target, value);
						} 
					}
				}
			}
			return target;
		}

		return null;
	}
}
