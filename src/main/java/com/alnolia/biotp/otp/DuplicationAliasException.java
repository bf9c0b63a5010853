package com.alnolia.biotp.otp;

/**
 * alias 중복될 경우 발생되는 exception
 */
public class DuplicationAliasException extends Exception {

	/**
	 * Thrown by KeyDownload when the derived keystore alias already exists.
	 */
	public DuplicationAliasException(String erroInfo) {
		super(erroInfo);
	}
}
