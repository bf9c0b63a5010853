/*
 * Shared constant: a challenge size of 32 for the mirae protocol code.
 */
package com.alnolia.fido.uaf.protocol.mirae;

public class Constants {

	public final static int ChallengeSize = 32;
}
