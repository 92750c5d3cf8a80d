package com.evtetec.data;

import org.json.JSONException;
import org.json.JSONObject;

public class ParseUtil
{
	/**
	 * Returns the object under key, or null when it is missing or not an object.
	 */
	public static JSONObject getObjectFromJSON(JSONObject json, String key)
	{
		return json.optJSONObject(key);
	}

	public static int getIntFromJSON(JSONObject json, String key) throws JSONException
	{
		return json.getInt(key);
	}

	public static String getStringFromJSON(JSONObject json, String key) throws JSONException
	{
		return json.getString(key);
	}
}
