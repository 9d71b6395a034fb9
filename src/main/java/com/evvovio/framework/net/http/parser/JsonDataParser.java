/*
 * Builds Java objects from JSON text by reflection. parseResptoObj fills a new instance of a
 * class, parseResptoList maps a top-level array, and both rely on toValue, which recurses into
 * nested objects and arrays. Fields are matched by exact name across the class and its
 * superclasses, and static fields and absent keys are skipped. String values are URL-decoded
 * before they are stored or converted to int, long or double.
 */
package com.evvovio.framework.net.http.parser;

import com.evvovio.framework.util.StringHelper;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * JSON数据解析：按字段名(含父类字段)填充对象，嵌套对象递归解析，数组转为List，
 * 字符串值为URL编码的UTF-8，解析时解码
 * 
 */
public class JsonDataParser {

	/**
	 * 解析JSON对象
	 * 
	 * @param json
	 *            JSON字符串
	 * @param clazz
	 *            目标类
	 * @return 目标类对象
	 */
	public <T> T parseResptoObj(String json, Class<T> clazz) throws Exception {
		return toObj(new JSONObject(json), clazz);
	}

	/**
	 * 解析JSON数组
	 * 
	 * @param json
	 *            JSON数组字符串
	 * @param clazz
	 *            元素类
	 * @return 对象列表
	 */
	public <T> List<T> parseResptoList(String json, Class<T> clazz) throws Exception {
		List<T> list = new ArrayList<T>();
		JSONArray array = new JSONArray(json);
		for (int i = 0; i < array.length(); i++) {
			// Each element goes through toValue with the element class, so object elements become
			// beans and strings are decoded. clazz.cast throws if the conversion yields another
			// type.
			list.add(clazz.cast(toValue(array.get(i), clazz)));
		}
		return list;
	}

	private <T> T toObj(JSONObject json, Class<T> clazz) throws Exception {
		// The class needs a no-argument constructor; setAccessible lets a private one be used.
		java.lang.reflect.Constructor<T> constructor = clazz.getDeclaredConstructor();
		constructor.setAccessible(true);
		T obj = constructor.newInstance();
		// 当前类及父类的字段
		for (Class<?> c = clazz; c != null && c != Object.class; c = c.getSuperclass()) {
			for (Field field : c.getDeclaredFields()) {
				if (Modifier.isStatic(field.getModifiers()) || !json.has(field.getName())) {
					continue;
				}
				Object value = toValue(json.get(field.getName()), field.getGenericType());
				// A null, from JSON null or an empty string, is not written into a primitive
				// field, which keeps its default; "result":"" leaves an int at 0.
				if (value != null || !field.getType().isPrimitive()) {
					field.setAccessible(true);
					field.set(obj, value);
				}
			}
		}
		return obj;
	}

	// 按目标类型转换JSON值
	private Object toValue(Object value, Type type) throws Exception {
		if (value == null || value == JSONObject.NULL) {
			return null;
		}
		// Only Class and ParameterizedType are handled. A raw List has no item type, so its items
		// are treated as String.
		Class<?> clazz = (Class<?>) (type instanceof ParameterizedType
				? ((ParameterizedType) type).getRawType() : type);
		if (List.class.isAssignableFrom(clazz)) {
			Type itemType = type instanceof ParameterizedType
					? ((ParameterizedType) type).getActualTypeArguments()[0] : String.class;
			// A List target needs a JSON array here; any other value fails the cast.
			JSONArray array = (JSONArray) value;
			List<Object> list = new ArrayList<Object>();
			for (int i = 0; i < array.length(); i++) {
				list.add(toValue(array.get(i), itemType));
			}
			return list;
		}
		if (value instanceof JSONObject) {
			return toObj((JSONObject) value, clazz);
		}
		// Numbers and booleans become text first; for a long field, 30535650 becomes "30535650"
		// and then Long 30535650.
		String str = value instanceof String ? StringHelper.decodeStrfrmUTF8((String) value)
				: String.valueOf(value);
		// Decoded strings are returned as they are, with '+' turned into a space. An array item
		// "null" stays the four-letter text rather than becoming null.
		if (clazz == String.class) {
			return str;
		}
		// An empty string for a non-String target yields null instead of a parse error.
		if (str.length() == 0) {
			return null;
		}
		// Integer.valueOf throws NumberFormatException for decimal text such as "1.5".
		if (clazz == int.class || clazz == Integer.class) {
			return Integer.valueOf(str);
		}
		if (clazz == long.class || clazz == Long.class) {
			return Long.valueOf(str);
		}
		if (clazz == double.class || clazz == Double.class) {
			return Double.valueOf(str);
		}
		// Any other target type, such as boolean or float, ends here.
		throw new IllegalArgumentException("unsupported type " + clazz.getName());
	}
}
