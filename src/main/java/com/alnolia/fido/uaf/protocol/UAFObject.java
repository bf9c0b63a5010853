/*
 * Contract for protocol objects that load from JSON, write themselves as JSON, and check their own
 * fields.
 */
package com.alnolia.fido.uaf.protocol;

import com.alnolia.fido.uaf.exception.InvalidException;
import com.alnolia.fido.uaf.exception.UAFException;

public interface UAFObject {

	public void fromJSON(String json);

	public String toJSON();

	public void validate() throws InvalidException, UAFException;
}
