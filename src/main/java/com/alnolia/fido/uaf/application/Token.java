package com.alnolia.fido.uaf.application;

/**
 * An additional token of a server response, such as {"type":"JWT","value":"..."}.
 */
public class Token {
	private String type;
	private String value;

	public Token() {
	}

	public String getType() {
		return type;
	}

	public String getValue() {
		return value;
	}

	public void setType(String type) {
		this.type = type;
	}

	public void setValue(String value) {
		this.value = value;
	}
}
