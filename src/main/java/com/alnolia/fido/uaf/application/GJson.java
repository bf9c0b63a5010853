/*
 * Builds one parser when the class loads, excluding fields whose modifiers match mask 144. Every
 * toJSON in this package uses it, as does every fromJSON except GetUAFRequest's.
 */
package com.alnolia.fido.uaf.application;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

public class GJson {
	public static final Gson gson;

	static {
		GsonBuilder builder = new GsonBuilder();
		builder.excludeFieldsWithModifiers(144);
		gson = builder.create();
	}
}
