package com.alnolia.fido.uaf.protocol;

import com.alnolia.fido.uaf.application.GJson;
import com.alnolia.fido.uaf.exception.UAFException;
import com.google.gson.JsonSyntaxException;

import java.util.Arrays;

/**
 * <p>
 * List of FacetIDs trusted by the specified application.
 * </p>
 * 
 */
public class TrustedFacets {

	/**
	 * Null until set or parsed from JSON; verifyFacetID relies on it being non-null.
	 */
	private TrustedFacet[] trustedFacets;

	public static TrustedFacets fromJSON(String json) throws UAFException {
		// Both callers catch a parse failure as UAFException and keep their previous value.
		try {
			return GJson.gson.fromJson(json, TrustedFacets.class);
		} catch (JsonSyntaxException e) {
			throw new UAFException(1400, e.getMessage());
		}
	}

	public TrustedFacet[] getTrustedFacets() {
		return trustedFacets;
	}

	public void setTrustedFacets(TrustedFacet[] trustedFacets) {
		this.trustedFacets = trustedFacets;
	}

	public String toJSON() {
		return GJson.gson.toJson(this);
	}

	@Override
	public String toString() {
		return "TrustedFacets [trustedFacets=" + Arrays.toString(trustedFacets) + "]";
	}

	/**
	 * True on the first facet that accepts facetID. An empty array gives false and a null array
	 * throws.
	 */
	public boolean verifyFacetID(String facetID) {
		int length = trustedFacets.length;
		for (int i = 0; i < length; i++) {
			if (trustedFacets[i].verifyFacetID(facetID)) {
				return true;
			}
		}
		return false;
	}
}
