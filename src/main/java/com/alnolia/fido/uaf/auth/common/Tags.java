package com.alnolia.fido.uaf.auth.common;

/**
 * UAF V1 TLV tag values (FIDO UAF Registry of Predefined Values / Authenticator Commands).
 * Tags, lengths and values are little-endian on the wire.
 * <p>
 * A tag with bit 0x2000 set is critical: a receiver that does not know it must reject the whole
 * message. A tag with bit 0x1000 set is composite: its value is itself a sequence of TLVs.
 */
public class Tags {

	// ----------------------------- [ Command tags ] -------------------------------
	public static final short Tag_UAFV1_GetInfo_Cmd = 0x3401;
	public static final short Tag_UAFV1_GetInfo_Cmd_Response = 0x3601;
	public static final short Tag_UAFV1_Register_Cmd = 0x3402;
	public static final short Tag_UAFV1_Register_Cmd_Response = 0x3602;
	public static final short Tag_UAFV1_Sign_Cmd = 0x3403;
	public static final short Tag_UAFV1_Sign_Cmd_Response = 0x3603;
	public static final short Tag_UAFV1_Deregister_Cmd = 0x3404;
	public static final short Tag_UAFV1_Deregister_Cmd_Response = 0x3604;
	public static final short Tag_UAFV1_OpenSettings_Cmd = 0x3406;
	public static final short Tag_UAFV1_OpenSettings_Cmd_Response = 0x3606;

	// ----------------------------- [ Assertion tags ] -------------------------------
	public static final short Tag_UAFV1_Reg_Assertion = 0x3E01;
	public static final short Tag_UAFV1_Auth_Assertion = 0x3E02;
	public static final short Tag_UAFV1_KRD = 0x3E03;
	public static final short Tag_UAFV1_Signed_Data = 0x3E04;
	public static final short Tag_Attestation_Cert = 0x2E05;
	public static final short Tag_Signature = 0x2E06;
	public static final short Tag_Attestation_Basic_Full = 0x3E07;
	public static final short Tag_Attestation_Basic_Surrogate = 0x3E08;
	public static final short Tag_KeyId = 0x2E09;
	public static final short Tag_Final_Challenge = 0x2E0A;
	public static final short Tag_AAID = 0x2E0B;
	public static final short Tag_Pub_Key = 0x2E0C;
	public static final short Tag_Counters = 0x2E0D;
	public static final short Tag_Assertion_Info = 0x2E0E;
	public static final short Tag_Authenticator_Nonce = 0x2E0F;
	public static final short Tag_Transaction_Content_Hash = 0x2E10;
	public static final short Tag_ExtensionCriticalTrue = 0x3E11;
	public static final short Tag_ExtensionCriticalFalse = 0x3E12;
	public static final short Tag_Extension_ID = 0x2E13;
	public static final short Tag_Extension_Data = 0x2E14;

	// ----------------------------- [ Internal tags ] -------------------------------
	public static final short Tag_KeyHandle = 0x2801;
	public static final short Tag_UserName_And_KeyHandle = 0x3802;
	public static final short Tag_UserVerify_Token = 0x2803;
	public static final short Tag_AppId = 0x2804;
	public static final short Tag_KeyHandle_Access_Token = 0x2805;
	public static final short Tag_UserName = 0x2806;
	public static final short Tag_Attestation_Type = 0x2807;
	public static final short Tag_Status_Code = 0x2808;
	public static final short Tag_Authenticator_Metadata = 0x2809;
	public static final short Tag_Assertion_Scheme = 0x280A;
	public static final short Tag_TC_Display_PNG_Characteristics = 0x280B;
	public static final short Tag_TC_Display_Content_Type = 0x280C;
	public static final short Tag_Authenticator_Index = 0x280D;
	public static final short Tag_API_Version = 0x280E;
	public static final short Tag_Authenticator_Assertion = 0x280F;
	public static final short Tag_Transaction_Content = 0x2810;
	public static final short Tag_Authenticator_Info = 0x3811;
	public static final short Tag_Supported_Extension_ID = 0x2812;

	// ----------------------------- [ Authentication mode values ] -------------------------------
	/** Assertion_Info authentication mode 0x01: the user was explicitly verified. */
	public static final byte Value_User_Explicitly_Verified = 0x01;
	/** Assertion_Info authentication mode 0x02: the user confirmed the transaction content. */
	public static final byte Value_User_Explicitly_Confirm_Tranaction_Content = 0x02;

	/**
	 * Bit 0x2000: a receiver that does not understand the tag must abort.
	 */
	public static boolean isCriticalTag(short tag) {
		return (tag & 0x2000) != 0;
	}

	/**
	 * Bit 0x1000: the value is a sequence of nested TLVs.
	 */
	public static boolean isCompositeTag(short tag) {
		return (tag & 0x1000) != 0;
	}
}
