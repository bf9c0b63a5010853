package com.alnolia.fido.uaf.protocol;

import jsonutil.JsonUtil;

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

	public static TrustedFacets fromJSON(String json) {
		return JsonUtil.mapper.fromJson(TrustedFacets.class, json);
	}

	public TrustedFacet[] getTrustedFacets() {
		return trustedFacets;
	}

	public void setTrustedFacets(TrustedFacet[] trustedFacets) {
		this.trustedFacets = trustedFacets;
	}

	public String toJSON() {
		return JsonUtil.mapper.toJson(this);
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
