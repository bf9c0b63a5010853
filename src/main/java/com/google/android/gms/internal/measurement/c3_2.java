package com.google.android.gms.internal.measurement;

import com.alnolia.fido.uaf.exception.InvalidException;

/**
 * Field validator of the UAF protocol messages (variant 11). The caller sets c to the field value
 * and runs the checks it wants; b is the class name reported in the exception. One instance is
 * reused for every field of a message.
 * <ul>
 * <li>x(): the value is present, else code -10.</li>
 * <li>t(): the value's text is not empty, else code -11.</li>
 * <li>q(max) / r(min): the value's text is at most max / at least min characters long, else
 * code -12.</li>
 * </ul>
 */
public class c3_2 {

	public final int a;
	public Object b;
	public Object c;

	public c3_2(int variant, String className) {
		this.a = variant;
		this.b = className;
	}

	/**
	 * Not null.
	 */
	public void x() throws InvalidException {
		if (c == null)
			throw new InvalidException(-10, (String) b);
	}

	/**
	 * Not empty. The value must already be known to be present.
	 */
	public void t() throws InvalidException {
		if (c.toString().length() == 0)
			throw new InvalidException(-11, (String) b);
	}

	/**
	 * At most max characters.
	 */
	public void q(int max) throws InvalidException {
		if (c.toString().length() > max)
			throw new InvalidException(-12, (String) b);
	}

	/**
	 * At least min characters.
	 */
	public void r(int min) throws InvalidException {
		if (c.toString().length() < min)
			throw new InvalidException(-12, (String) b);
	}
}
