/*
 * Base class for serializable models built from org.json objects. Subclasses implement
 * obetainFromJson and use the typed helpers, which return null, 0 or false when a key is absent.
 */
package com.telradex.shangdoor.client.model;

import java.io.Serializable;

import org.json.JSONException;
import org.json.JSONObject;

	/**
	 * class name:JsonModel<BR>
	 * class description:json数据实体基类<BR>
	 */
	public abstract class JsonModel implements Serializable {
		
		private static final long serialVersionUID = 1L;
		
		/**
		 * A present key of the wrong type still throws JSONException.
		 */
		protected String getString(JSONObject jo, String key) throws JSONException {
			return jo.has(key) ? jo.getString(key) : null;
		}

		protected int getInt(JSONObject jo, String key) throws JSONException {
			return jo.has(key) ? jo.getInt(key) : 0;
		}

		protected long getLong(JSONObject jo, String key) throws JSONException {
			return jo.has(key) ? jo.getLong(key) : 0;
		}

		protected boolean getBoolean(JSONObject jo, String key) throws JSONException {
			return jo.has(key) ? jo.getBoolean(key) : false;
		}

		public abstract void obetainFromJson(JSONObject jo);
	}
