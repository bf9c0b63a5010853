package com.alnolia.fido.uaf.application;

import qc.k_2;
import qc.l_2;

/**
 * One shared instance, built once at class load, used by toJSON and most fromJSON methods in this
 * package.
 */
public class GJson {
	public static final k_2 gson;

	static {
		l_2 builder = new l_2();
		builder.b(144);
		gson = builder.a();
	}
}
