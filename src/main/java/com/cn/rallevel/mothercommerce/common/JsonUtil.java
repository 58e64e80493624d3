package com.cn.rallevel.mothercommerce.common;

import com.cn.rallevel.mothercommerce.model.ACTIVITY_WEB;
import com.cn.rallevel.mothercommerce.model.ADDRESS_LIST;
import com.cn.rallevel.mothercommerce.model.AREA_DATA;
import com.cn.rallevel.mothercommerce.model.HOME_IMG;
import com.cn.rallevel.mothercommerce.model.RECEIVE_LIST;
import com.cn.rallevel.mothercommerce.model.Result;
import com.cn.rallevel.mothercommerce.model.SERVICE_ADD;
import com.cn.rallevel.mothercommerce.model.USER_LOGIN;
import com.cn.rallevel.mothercommerce.model.VERSION_RESULT;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Turns the server's replies into Result and the model classes. A model's fields take the values
 * of the JSON keys with the same names; a missing key leaves the field at its default.
 */
public class JsonUtil {

	/**
	 * Reads the envelope {Success, Message, Error, Module, Method, Result}; Result is kept as JSON
	 * text. Text that is not JSON gives an unsuccessful result.
	 */
	public static Result getMsgResult(String json) {
		Result result = new Result();
		try {
			JSONObject object = new JSONObject(json);
			result.setSuccess(object.optBoolean("Success"));
			result.setMessage(object.optString("Message"));
			result.setError(object.optString("Error"));
			result.setModule(object.optString("Module"));
			result.setMethod(object.optString("Method"));
			result.setResult(object.optString("Result"));
		} catch (JSONException e) {
			result.setSuccess(false);
			result.setMessage("数据解析错误");
		}
		return result;
	}

	public static VERSION_RESULT getAppUpData(String json) {
		return toObject(json, VERSION_RESULT.class);
	}

	public static USER_LOGIN getUserLogin(String json) {
		return toObject(json, USER_LOGIN.class);
	}

	public static ArrayList<HOME_IMG> getHomeImg(String json) {
		return toList(json, HOME_IMG.class);
	}

	public static ArrayList<AREA_DATA> getAreaData(String json) {
		return toList(json, AREA_DATA.class);
	}

	public static ArrayList<ADDRESS_LIST> getAreaList(String json) {
		return toList(json, ADDRESS_LIST.class);
	}

	public static ArrayList<SERVICE_ADD> getServiceAdd(String json) {
		return toList(json, SERVICE_ADD.class);
	}

	public static ArrayList<ACTIVITY_WEB> getActivityWeb(String json) {
		return toList(json, ACTIVITY_WEB.class);
	}

	public static ArrayList<RECEIVE_LIST> getTaskList(String json) {
		return toList(json, RECEIVE_LIST.class);
	}

	/**
	 * An object, or null when the text is not a JSON object.
	 */
	private static <T> T toObject(String json, Class<T> type) {
		try {
			return fill(new JSONObject(json), type);
		} catch (JSONException e) {
			return null;
		}
	}

	/**
	 * A list with one item per object in the array; empty when the text is not a JSON array.
	 */
	private static <T> ArrayList<T> toList(String json, Class<T> type) {
		ArrayList<T> list = new ArrayList<T>();
		try {
			JSONArray array = new JSONArray(json);
			for (int i = 0; i < array.length(); i++) {
				list.add(fill(array.getJSONObject(i), type));
			}
		} catch (JSONException e) {
			list.clear();
		}
		return list;
	}

	private static <T> T fill(JSONObject object, Class<T> type) throws JSONException {
		try {
			T item = type.getDeclaredConstructor().newInstance();
			for (Field field : type.getDeclaredFields()) {
				String name = field.getName();
				if (Modifier.isStatic(field.getModifiers()) || field.isSynthetic() || !object.has(name)) {
					continue;
				}
				field.setAccessible(true);
				Class<?> fieldType = field.getType();
				if (fieldType == int.class) {
					field.setInt(item, object.getInt(name));
				} else if (fieldType == long.class) {
					field.setLong(item, object.getLong(name));
				} else if (fieldType == double.class) {
					field.setDouble(item, object.getDouble(name));
				} else {
					field.set(item, object.getString(name));
				}
			}
			return item;
		} catch (ReflectiveOperationException e) {
			throw new IllegalStateException(e);
		}
	}
}
