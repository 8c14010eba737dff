/*
 * Turns JSON text into plain Java collections. Objects become maps and arrays become lists, built
 * recursively by ToValue. Every other value is passed through as org.json returns it.
 */
package com.zennotec.BlueEngine;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class xJsonParser
{
	public Map<?, ?> Parse(String Text)
	{
		try
		{
			return (Map<?, ?>) ToValue(new JSONObject(Text));
		}
		catch (JSONException e)
		{
			xLog.Log("xJsonParser.Parse : " + e.getMessage());
		}
		// Text that is not valid JSON, or that is not a JSON object at the top level, is logged
		// and yields null, so callers must check.
		return null;
	}

	Object ToValue(Object Value) throws JSONException
	{
		if (Value instanceof JSONObject)
		{
			JSONObject Object = (JSONObject) Value;
			// LinkedHashMap keeps keys in the order JSONObject.keys yields them.
			Map<String, Object> Map = new LinkedHashMap<String, Object>();
			for (Iterator<String> Keys = Object.keys(); Keys.hasNext();)
			{
				String Key = Keys.next();
				Map.put(Key, ToValue(Object.get(Key)));
			}
			return Map;
		}
		if (Value instanceof JSONArray)
		{
			JSONArray Array = (JSONArray) Value;
			List<Object> List = new ArrayList<Object>();
			for (int i = 0; i < Array.length(); i++)
				List.add(ToValue(Array.get(i)));
			return List;
		}
		return Value;
	}
}
