/*
 * Keeps a process-wide registry of ASM entries and answers queries over the authenticators they
 * report. init starts a fresh list and calls ASMRequester. addASM then inserts each entry at the
 * index carried by a request code. The lookup methods either match authenticators by AAID or
 * filter them by the app IDs of their app registrations, and they write the matching key IDs onto
 * the shared AuthenticatorInfo objects before returning them. clear resets the counters and the
 * selection and clears each entry, but it keeps the list and its entries in place.
 */
package com.alnolia.fidocombo.fidoclient.asm.process;

import android.app.Activity;
import android.content.Intent;

import com.alnolia.fido.uaf.protocol.AuthenticatorInfo;
import com.alnolia.fidocombo.fidoclient.asm.reg.AppRegistration;
import com.alnolia.fidocombo.fidoclient.util.CustomLog;

import java.util.Vector;

public class ASMManager {
	
	/**
	 * Null until init runs, and every lookup iterates it, so calling a lookup, isempty or addASM
	 * before init throws NullPointerException.
	 */
	private static Vector<ASM> asmlist;
	/**
	 * Set by init and never reset in this class, not even by clear.
	 */
	public static boolean checkedASM = false;
	static int availableASMCount = 0;
	static int currentASMCount = 0;
	static int availableAppRegisterCount = 0;
	static int currentAppRegisterCount = 0;

	static ASM selectedASM;
	static int authenticatorCount = 0;
	
	public static boolean isInitialized()
	{
		CustomLog.logWithClassName(ASMManager.class, "currentASMCount : " + currentASMCount + " , availableASMCount : " + availableASMCount);
		// Reports completion once the received count reaches the expected count; right after clear
		// both are zero, so this returns true.
		if(currentASMCount >= availableASMCount)
			return true;
		else
			return false;
	}
	
	public static boolean isGetAppRegistration()
	{
		CustomLog.logWithClassName(ASMManager.class, "currentAppRegisterCount : " + currentAppRegisterCount + " , availableAppRegisterCount : " + availableAppRegisterCount);
		
		// Same test as isInitialized, applied to app registration replies; it also returns true
		// after clear.
		if(currentAppRegisterCount >= availableAppRegisterCount)
			return true;
		else
			return false;
	}
	

	public static void init(Activity activity)
	{
		// Each init replaces the previous list, so entries from an earlier round are dropped
		// rather than cleared.
		asmlist = new Vector<ASM>();
		checkedASM = true;
		ASMRequester.sendGetInfoToASM(activity);
		
	}
	
	public static void selectASM(int index)
	{
		// An out-of-range index is ignored, and the previous selection stays in place.
		if((index >= 0) && (index < asmlist.size()))
			selectedASM = asmlist.get(index);
	}
	
	
	public static ASM selectASMByAuthenticatorInfo(AuthenticatorInfo authinfo)
	{
		// Overwrites the selection even when nothing matches, which leaves it null.
		selectedASM = getASMByAuthenticatorInfo(authinfo);
		return selectedASM;
	}
	
	public static ASM getASMByAuthenticatorInfo(AuthenticatorInfo authinfo)
	{
		ASM sel = null;
		// Returns the first entry in list order that owns the AAID, or null if none does; an
		// authinfo of null throws before the loop starts.
		for(ASM asm : asmlist)
		{
			if(asm.hasAAID(authinfo.getAAID()))
			{
				sel = asm;
				break;
			}
		}
		return sel;
	}

	public static ASM getASMByAAID(String aaid) {
		CustomLog.logWithClassName(ASMManager.class, "getASMByAAID in..");

		for(ASM asm : asmlist)
		{
			if(asm.hasAAID(aaid))
			{
				CustomLog.logWithClassName(ASMManager.class, "matching aaid : " + aaid );
				CustomLog.logInfo(ASMManager.class, "matching aaid : " + aaid );
				return asm;
			}
		}
		CustomLog.logWithClassName(ASMManager.class, "not matched : " + aaid );
		CustomLog.logInfo(ASMManager.class, "not matched : " + aaid );
		return null;
	}

	public static AuthenticatorInfo[] selectAuthenticatorInfos(String appID)
	{
		// 등록된 정보만을 가지고 온다. 
		CustomLog.logWithClassName(ASMManager.class, "appid : " + appID);
		// For the authenticator at position i of an ASM, scans that ASM's app registrations at the
		// same position i. Each registration whose app ID equals appID, ignoring case, copies its
		// key IDs onto the AuthenticatorInfo and adds it. Two matching registrations therefore add
		// the same object twice, and it carries the later key IDs.
		Vector<AuthenticatorInfo> vctauthinfo = new Vector<AuthenticatorInfo>();

		for(ASM asm : asmlist)
		{
			if(asm != null) {
				// 온전한 정보를 가진 AuthenicatorInfo를 모아서 보낸다. 
				Vector<AuthenticatorInfo> authinfos = asm.getAuthenticatorInfos();
				for (int i = 0; i < authinfos.size(); i++) {
					CustomLog.logWithClassName(ASMManager.class, "selected authenticator  : " + i);
					if (asm.getAppRegistration(i) != null) {
						for(AppRegistration appReg: asm.getAppRegistration(i)) {
							CustomLog.logWithClassName(ASMManager.class, "Compare AppID : " + appReg.getAppID());
							if (appReg.getAppID().equalsIgnoreCase(appID)) {
								CustomLog.logWithClassName(ASMManager.class, "=======authinfo assign..========");
								CustomLog.logWithClassName(ASMManager.class, "KeyID length : " + appReg.getKeyIDs().length);
								for (int k = 0; k < appReg.getKeyIDs().length; k++) {
									CustomLog.logWithClassName(ASMManager.class, "KeyID Value [" + k + "] : " + appReg.getKeyIDs()[k]);
								}

								// Mutates the object held by the ASM, so later calls and other
								// callers see these key IDs as well.
								authinfos.get(i).setKeyID(appReg.getKeyIDs());

								vctauthinfo.add(authinfos.get(i));
								CustomLog.logWithClassName(ASMManager.class, "=============================");
							}
							else {
								String rest = appReg.getKeyIDs().length > 0 ? appReg.getKeyIDs()[0] : null;
								CustomLog.logWithClassName(ASMManager.class, "Rest KeyID Value : " + rest);
							}
						}
					}
				}
			}
		}
		
		AuthenticatorInfo[] ret;
		ret = vctauthinfo.toArray(new AuthenticatorInfo[vctauthinfo.size()]);
		return ret;
	}

	public static AuthenticatorInfo[] getAuthenticatorInfos()
	{
		String strAAID = "";
		int length = 0;
		// Sizes the array first and then fills it in list order, so the result holds every
		// authenticator of every ASM; for example, ASMs with 2 and 3 authenticators give 5
		// entries.
		for(ASM asm : asmlist) {
			length += asm.getAuthenticatorInfos().size();
			CustomLog.logWithClassName(ASMManager.class, "auth info size : " + asm.getAuthenticatorInfos().size());
		}
		AuthenticatorInfo[] ret = new AuthenticatorInfo[length];
		int count = 0;
		for(ASM asm : asmlist)
			for(AuthenticatorInfo info : asm.getAuthenticatorInfos())
			{
				ret[count++] = info;
			}

		for (int i = 0; i < length; i++) {
			AuthenticatorInfo info1 = ret[i];
			strAAID = info1.getAAID();
			CustomLog.logWithClassName(ASMManager.class, "authinfo's AAID := " + strAAID);
		}
		
		return ret;
	}

	public static AuthenticatorInfo[] getAuthenticatorInfos(String appID)
	{
		String strAAID = "";
		String strKeyIDs = "";
		CustomLog.logWithClassName(ASMManager.class, "appid : " + appID);
		int count = 0;		
		AuthenticatorInfo[] ret = null;
		// This first pass only counts matches so the array can be sized. The second pass must
		// apply the same match test, or acount would run past the array or leave null slots.
		for(ASM asm : asmlist)
		{
			if(asm != null) {
				Vector<AuthenticatorInfo> authinfos = asm.getAuthenticatorInfos();
				int size = authinfos.size();
				CustomLog.logWithClassName(ASMManager.class, "authinfos.size() = " + size);
				for (int i = 0; i < authinfos.size(); i++) {
					CustomLog.logWithClassName(ASMManager.class, "asm.getAppRegistration(" + i + ")= " + asm.getAppRegistration(i));
					if (asm.getAppRegistration(i) != null) {
						for(AppRegistration appReg: asm.getAppRegistration(i)) {
							CustomLog.logWithClassName(ASMManager.class, "appReg.getAppID : " + appReg.getAppID());
							if (appReg.getAppID().equalsIgnoreCase(appID)) {
								CustomLog.logWithClassName(ASMManager.class, "match point...");
								count++;
							}
						}
					}
				}
			}
		}
		
		int acount = 0;
		// With no match the method returns null, not an empty array.
		if(count > 0) {
			ret = new AuthenticatorInfo[count];
			for (ASM asm : asmlist) {
				if(asm != null) {
					Vector<AuthenticatorInfo> authinfos = asm.getAuthenticatorInfos();
					for (int i = 0; i < authinfos.size(); i++) {
						if (asm.getAppRegistration(i) != null) {
							for (AppRegistration appReg : asm.getAppRegistration(i)) {
								if (appReg.getAppID().equalsIgnoreCase(appID)) {
									strAAID = authinfos.get(i).getAAID();
									strKeyIDs = String.valueOf(appReg.getKeyIDs());
									CustomLog.logWithClassName(ASMManager.class, "authinfo assign.. : " + strAAID + " " + strKeyIDs);
									// As in selectAuthenticatorInfos, this writes onto the shared
									// object, and a later matching registration overwrites the key
									// IDs of an earlier one.
									authinfos.get(i).setKeyID(appReg.getKeyIDs());

									ret[acount++] = authinfos.get(i);
								}
							}
						}
					}
				}
			}
		}
		
		return ret;
	}

	public static AuthenticatorInfo[] getAuthenticatorInfosReg(String appID)
	{
		String strAAID = "";
		int length = 0;
		int i = 0;

		// Returns every authenticator, as getAuthenticatorInfos() does, but sets key IDs only on
		// those whose registrations at the same position match appID. Authenticators that don't
		// match keep whatever key IDs they already carried.
		for(ASM asm : asmlist) {
			length += asm.getAuthenticatorInfos().size();
			CustomLog.logWithClassName(ASMManager.class, "auth info size : " + asm.getAuthenticatorInfos().size());
		}
		AuthenticatorInfo[] ret = new AuthenticatorInfo[length];
		for(ASM asm : asmlist) {
			// registration index restarts for every ASM
			int j = 0;
			for(AuthenticatorInfo info : asm.getAuthenticatorInfos())
			{
				ret[i++] = info;
				CustomLog.logWithClassName(ASMManager.class, "i [Line 135] := " + i + " AAID : " + info.getAAID());
				if (asm.getAppRegistration(j) != null) {
					for(AppRegistration appReg: asm.getAppRegistration(j)) {
						if (appReg.getAppID().equalsIgnoreCase(appID)) {
							CustomLog.logWithClassName(ASMManager.class, "match point...");
							// i has already been advanced, so i-1 is the slot that was just
							// filled.
							ret[i-1].setKeyID(appReg.getKeyIDs());
							CustomLog.logWithClassName(ASMManager.class, "m [Line 142] := " + (i-1) + i);
						}
					}
				}
				j++;
			}
		}

		for (int k = 0; k < length; k++) {
			AuthenticatorInfo info = ret[k];
			CustomLog.logWithClassName(ASMManager.class, "authinfo's length[Line 153] := " + length);
			strAAID = info.getAAID();
			CustomLog.logWithClassName(ASMManager.class, "authinfo's AAID [Line 154]:= " + strAAID);
			if(info.getKeyID() != null) {
				CustomLog.logWithClassName(ASMManager.class, "authinfo's getKeyID length [Line 156] := " + info.getKeyID().length);
			}
		}

		return ret;
	}

	public static boolean isempty()
	{
		return asmlist.size() == 0 ? true : false;
	}
	
	public static Vector<ASM> getASMList()
	{
		// Returns the live list rather than a copy, so changes by callers affect every lookup
		// here.
		return asmlist;
	}
	
	public static void addASM(int rcode, Intent data)
	{
		// the request code carries the list index above this base value
		int key = rcode - 134217728;
		ASM asm = new ASM();
		asm.setAsmIntent(data);
		CustomLog.logWithClassName(ASMManager.class, "addASM reqcode(index) = " + key);
		// Vector.add(index, element) shifts later entries right and throws if key exceeds the
		// current size, so replies must arrive in an order that keeps each index within range. For
		// example, a code 2 above the base fails on a list that holds 1 entry.
		asmlist.add(key, asm);
	}
	
	public static void clear()
	{
		CustomLog.logWithClassName(ASMManager.class, "clear called...");
		currentAppRegisterCount = availableAppRegisterCount = 0;
		currentASMCount = availableASMCount = 0;
		authenticatorCount = 0;
		selectedASM = null;

		// Covers a clear that runs before init has created the list.
		if(asmlist != null)
		{
			for(ASM asm : asmlist)
				asm.clear();
		}

		ASMRequester.clear();
		ASMResponder.clear();
	}
}
