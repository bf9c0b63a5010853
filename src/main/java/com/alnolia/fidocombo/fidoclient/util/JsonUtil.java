/*
 * Two-way JSON contract: fromJSON fills this object's fields, toJSON serializes them.
 */
package com.alnolia.fidocombo.fidoclient.util;

public interface JsonUtil {
	void fromJSON(String str);
	String toJSON();
}
