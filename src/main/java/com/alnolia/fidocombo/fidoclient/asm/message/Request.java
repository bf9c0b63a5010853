package com.alnolia.fidocombo.fidoclient.asm.message;

/**
 * ASM request types. The names are the "requestType" strings of the ASM JSON messages, which the
 * ASM compares ignoring case.
 */
public enum Request {
	GetInfo,
	Register,
	Authenticate,
	Deregister,
	GetRegistrations,
	OpenSettings
}
