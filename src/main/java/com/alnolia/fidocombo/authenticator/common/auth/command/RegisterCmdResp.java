/*
 * Encodes and decodes the TLV response of an authenticator register command. The layout is an
 * outer tag 13826, then a status element with tag 10248 and a 2-byte value, then, only when the
 * status is zero, an assertion element with tag 10255, an optional key handle with tag 10241, and
 * extension commands tagged 15889 or 15890. encode() sizes its buffer through calcTLVSize(), which
 * runs checkFieldsValid() first, then writes the elements in that order. decode() walks the same
 * layout with a moving offset and rejects input whose consumed length differs from the array
 * length.
 */
package com.alnolia.fidocombo.authenticator.common.auth.command;

import com.alnolia.fido.uaf.auth.assertion.RegAssertion;
import com.alnolia.fido.uaf.auth.assertion.RegAssertionDecoder;
import com.alnolia.fido.uaf.auth.common.AuthException;
import com.alnolia.fidocombo.authenticator.common.asm.command.Extension;
import com.alnolia.fidocombo.authenticator.common.auth.utility.ByteHelper;
import com.alnolia.fidocombo.authenticator.common.auth.utility.TLVHelper;
import com.alnolia.fidocombo.fidoclient.util.CustomLog;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Objects;

public class RegisterCmdResp {
	private static final String TAG = "RegisterCmdResp";

	/**
	 * Boxed so that null can mean unset, which checkFieldsValid() rejects; zero is the only value
	 * under which the assertion, key handle and extensions are encoded or decoded.
	 */
	private Short statusCode;
	private RegAssertion regAssertion;
	private byte[] keyHandle;
	/**
	 * Raw value bytes of the assertion element as decoded, kept even when RegAssertionDecoder
	 * fails and regAssertion is null; encode() writes from regAssertion, not from these bytes.
	 */
	private byte[] regAssertionTLV;
	private ExtensionCmd[] extCmds;

	private short calcTLVSize() throws AuthException {
		checkFieldsValid();

		int i = 4;
		// 1) TAG_UAFV1_REGISTER_CMD_RESPONSE header and TAG_STATUS_CODE
		short ret = (short) (i + 6);

		if (statusCode != 0) {
			return ret;
		}

		// 2) TAG_AUTHENTICATOR_ASSERTION
		try {
			ret += 4 + regAssertion.calcTLVSize();
		} catch (AuthException e) {
			e.printStackTrace();
			throw e;
		}

		// 3) TAG_KEYHANDLE
		if (keyHandle != null) {
			ret += 4 + keyHandle.length;
		}

		// 4) extension commands
		if (extCmds != null) {
			for (int j=0; j < extCmds.length; j++) {
				// Each extension is counted as its own 4-byte header plus an ID element and a data
				// element, each with a 4-byte header; for example, a 2-byte ID and 3-byte data add
				// 4+4+2+4+3 = 17.
				ret += 4 + 4 + extCmds[j].getIDCmd().length + 4 + extCmds[j].getDataCmd().length;
			}
		}

		return ret;
	}

	/*
	 * 커맨드 블록의 TLV로부터 RegisterCmdResp를 복호한다. 상태코드가 0이 아니면 상태코드만 설정하여 리턴한다.
	 */
	public static RegisterCmdResp decode(byte[] tlv) throws AuthException {
		try {
			RegisterCmdResp instance = new RegisterCmdResp();

			int i = 0;

			if (tlv == null) {
				CustomLog.e("FIDO", "디코딩할 TLV가 null임");
				throw new AuthException();
			}

			// Tag_UAFV1_Register_Cmd_Response
			short tag = TLVHelper.getTag(tlv, i);
			if (tag != 13826) {
				CustomLog.e("FIDO", "첫번째 태그가 Tag_UAFV1_Register_Cmd_Response가 아님");
				throw new AuthException("첫번째 태그가 Tag_UAFV1_Register_Cmd_Response가 아님");
			}

			short tlvLen = TLVHelper.getLength(tlv, i + 2);
			// The outer length counts everything after its own 4-byte header, so a well-formed
			// array is exactly tlvLen + 4 bytes long.
			if (tlv.length != tlvLen + 4) {
				CustomLog.e("FIDO", "TLV의 길이 필드 값이 잘 못됨");
				throw new AuthException("TLV의 길이 필드 값이 잘 못됨");
			}

			// Tag_Status_Code
			tag = TLVHelper.getTag(tlv, i + 4);
			if (tag != 10248) {
				CustomLog.e("FIDO", "TLV에 상태코드가 없음");
				throw new AuthException("TLV에 상태코드가 없음");
			}
			tlvLen = TLVHelper.getLength(tlv, i + 6);
			if (tlvLen != 2) {
				CustomLog.e("FIDO", "TLV에 상태코드 길이가 2가 아님");
				throw new AuthException("TLV에 상태코드 길이가 2가 아님");
			}
			i += 8;
			short statusCode = TLVHelper.getShortValue(tlv, i);
			instance.setStatusCode(statusCode);
			// With a nonzero status, only statusCode is set and any bytes after the status value
			// are not examined.
			if (statusCode != 0) {
				return instance;
			}

			i += tlvLen;

			tag = TLVHelper.getTag(tlv, i);
			if (tag != 10255) {
				CustomLog.e("FIDO", "태그가 Tag_Authenticator_Assertion가 아님");
				throw new AuthException("태그가 Tag_Authenticator_Assertion가 아님");
			}
			tlvLen = TLVHelper.getLength(tlv, i + 2);
			byte[] value2 = ByteHelper.copyByteArray(tlv, i + 4, tlvLen);
			RegAssertion regAssertion;
			RegAssertionDecoder regAssertionCoder = new RegAssertionDecoder();
			// A failed assertion decode is swallowed: regAssertion becomes null while the raw
			// bytes are still stored, so callers must check getRegAssertion() for null.
			try {
				regAssertion =regAssertionCoder.decode(value2);
			} catch (AuthException e) {
				e.printStackTrace();
				regAssertion = null;
			}
			instance.setRegAssertion(regAssertion);
			instance.setRegAssertionTLV(value2);

			i += (value2.length + 4);

			if (i < tlv.length) {
				tag = TLVHelper.getTag(tlv, i);
				// The key handle is optional, so an extension tag may directly follow the
				// assertion; any other tag is rejected.
				if (tag != 10241 && tag != 15889
						&& tag != 15890
						&& tag != 10241) {
					CustomLog.e("FIDO", "태그가 Tag_KeyHandle이 아님");
					throw new AuthException("태그가 Tag_KeyHandle이 아님");
				}

				if (tag == 10241) {
					tlvLen = TLVHelper.getLength(tlv, i + 2);
					instance.setKeyHandle(TLVHelper.getValue(tlv, i + 4, tlvLen));
					i += 4 + tlvLen;
				}

				if (i < tlv.length) {
					// extensionCmd
					ArrayList<ExtensionCmd> extCmdsArray = new ArrayList<ExtensionCmd>();
					tag = TLVHelper.getTag(tlv, i);
					// Consumes consecutive extension elements, advancing by each one's
					// calcTLVSize(). It stops at the end of the array, or at the first other tag,
					// which then fails the final length check.
					while (tag == 15889
							|| tag == 15890) {
						ExtensionCmd extCmd = ExtensionCmd.decode(tlv, i);
						extCmdsArray.add(extCmd);
						i += extCmd.calcTLVSize();

						if (i >= tlv.length) {
							break;
						}

						tag = TLVHelper.getTag(tlv, i);
					}

					if (extCmdsArray.size() > 0) {
						instance.setExtensionCmd(new ExtensionCmd[extCmdsArray.size()]);

						extCmdsArray.toArray(instance.extCmds);
					}
				}
			}

			// Unconsumed bytes, such as a trailing unknown tag after the key handle, make the
			// whole response invalid.
			if (i != tlv.length) {
				CustomLog.e("FIDO", "디코딩 버퍼의 크기와 디코딩된 요소의 크기 합이 서로 틀림");
				throw new AuthException("디코딩 버퍼의 크기와 디코딩된 요소의 크기 합이 서로 틀림");
			}

			return instance;
		} catch (IndexOutOfBoundsException e) {
			CustomLog.e("FIDO", "디코딩 TLV 영역 밖의 데이타에 접근함");
			throw new AuthException("디코딩 TLV 영역 밖의 데이타에 접근함");
		}
	}

	public boolean checkFieldsValid() throws AuthException {
		if (statusCode == null) {
			CustomLog.e("FIDO", "statusCode가 null임");
			throw new AuthException("statusCode가 null임");
		}

		if (statusCode != 0) {
			return true;
		}

		if (regAssertion == null) {
			CustomLog.e("FIDO", "RegAssertion이 null임");
			throw new AuthException("RegAssertion이 null임");
		}

		return true;
	}

	/*
	 * RegisterCmdResp를 커맨드 블록의 TLV로 encode한다.
	 */
	public byte[] encode() throws AuthException {
		try {
			// A null status, or a zero status with a null assertion, throws from calcTLVSize()
			// before any buffer is allocated.
			short tlvSize = calcTLVSize();
			byte[] tlv = new byte[tlvSize];

			int i = 0;

			// Tag_UAFV1_Register_Cmd_Response
			TLVHelper.setTag((short) 13826, tlv, i);
			TLVHelper.setLength((short)(tlvSize - 4), tlv, i + 2);

			// Tag_Status_Code
			TLVHelper.setTag((short) 10248, tlv, i + 4);
			TLVHelper.setLength((short)2, tlv, i +6);
			TLVHelper.setShortValue(statusCode, tlv, i + 8);

			if (statusCode != 0) {
				// The 10-byte buffer is already completely filled by the header and status
				// element.
				return tlv;
			}

			// Tag_Authenticator_Assertion
			byte[] value2 = null;

			try {
				value2 = regAssertion.encode();
			} catch (AuthException e) {
				e.printStackTrace();
				throw e;
			}
			TLVHelper.setTag((short) 10255, tlv, i + 10);
			TLVHelper.setLength((short)value2.length, tlv, i + 12);
			TLVHelper.setValue(value2, tlv, i + 14);

			// The 14 bytes are the 10 bytes of header and status plus the assertion's own 4-byte
			// header.
			i += (14 + value2.length);

			// Tag_KeyHandle
			if (keyHandle != null) {
				TLVHelper.setTag((short) 10241, tlv, i);
				TLVHelper.setLength((short)keyHandle.length, tlv, i
						+ 2);
				TLVHelper.setValue(keyHandle, tlv, i + 4);
				i += (4 + keyHandle.length);
			}

			// extensionCmd
			if (extCmds != null) {
				byte[] extCmdTLV;
				for (int j = 0; j < extCmds.length; j++) {
					extCmdTLV = extCmds[j].encode();
					TLVHelper.setValue(extCmdTLV, tlv, i);
					i += extCmdTLV.length;
				}
			}

			// Detects any disagreement between calcTLVSize()'s arithmetic and the bytes that
			// RegAssertion and ExtensionCmd actually emitted.
			if (i != tlvSize) {
				CustomLog.e("FIDO", "인코딩된 TLV 크기와 인코딩된 요소들의 크기 합이 서로 틀림");
				throw new AuthException("인코딩된 TLV 크기와 인코딩된 요소들의 크기 합이 서로 틀림");
			}

			return tlv;
		} catch (IndexOutOfBoundsException e) {
			CustomLog.e("FIDO", "인코딩 버퍼 밖의 영역에 값을 설정하려함");
			throw new AuthException("인코딩 버퍼 밖의 영역에 값을 설정하려함");
		}
	}

	/**
	 * Compares the status, the assertion through RegAssertion.equal, and the key handle contents;
	 * regAssertionTLV and the extension commands are not compared.
	 */
	public boolean equal(RegisterCmdResp rhs) {
		if (rhs == null) {
			return false;
		}

		if (!Objects.equals(statusCode, rhs.getStatusCode())) {
			return false;
		}

		if (regAssertion == null) {
			if (rhs.getRegAssertion() != null) {
				return false;
			}
		} else {
			if (!regAssertion.equal(rhs.getRegAssertion())) {
				return false;
			}
		}

		if (!Arrays.equals(keyHandle, rhs.getKeyHandle())) {
			return false;
		}

		return true;
	}

	/**
	 * Returns null rather than an empty array when extCmds is unset, which is how decode() leaves
	 * it when no extension element is present.
	 */
	public Extension[] getExtension() {
		ArrayList<Extension> extensions = new ArrayList<Extension>();
		if (extCmds != null) {
			for (int i=0; i< extCmds.length; i++) {
				extensions.add(extCmds[i].getExtension());
			}

			Extension[] extensionsArray = new Extension[extensions.size()];
			extensions.toArray(extensionsArray);

			return extensionsArray;
		}

		return null;
	}

	public byte[] getKeyHandle() {
		return keyHandle;
	}

	public RegAssertion getRegAssertion() {
		return regAssertion;
	}

	public byte[] getRegAssertionTLV() {
		return regAssertionTLV;
	}

	public Short getStatusCode() {
		return statusCode;
	}

	public void setExtensionCmd(ExtensionCmd[] extCmds) {
		this.extCmds = extCmds;
	}

	public void setKeyHandle(byte[] keyHandle) {
		this.keyHandle = keyHandle;
	}

	public void setRegAssertion(RegAssertion regAssertion) {
		this.regAssertion = regAssertion;
	}

	public void setRegAssertionTLV(byte[] value) {
		this.regAssertionTLV = value;
	}

	public void setStatusCode(Short statusCode) {
		this.statusCode = statusCode;
	}

	@Override
	public String toString() {
		return "RegisterCmdResp [statusCode=" + statusCode + ", regAssertion="
				+ regAssertion + ", keyHandle=" + Arrays.toString(keyHandle) + ", " +
				"regAssertionTLV=" + Arrays.toString(regAssertionTLV) + ", " +
				"extCmds=" + Arrays.toString(extCmds) + "]";
	}

}
