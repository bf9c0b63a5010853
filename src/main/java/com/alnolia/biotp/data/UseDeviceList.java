package com.alnolia.biotp.data;

import com.google.gson.JsonSyntaxException;

import qc.k_2;
import qc.l_2;

public class UseDeviceList {
	private String returnCode;
	private Devices[] devices;
	private int deviceCnt;

	/**
	 * Parses with its own qc mapper rather than the shared GJson instance.
	 */
	public static UseDeviceList fromJSON(String json) throws Exception {
		// GJSON->qc로 json parsing
		l_2 builder = new l_2();
		// Flag j must be set before a() builds the mapper, because the mapper is created from the
		// builder's state at that point.
		builder.j = true;
		k_2 mapper = builder.a();

		try {
			return (UseDeviceList) mapper.b(UseDeviceList.class, json);
		} catch (JsonSyntaxException e) {
			throw new Exception("JSON 문자열에 오류가 있음");
		}

	}

	public int getDeviceCnt() {
		return deviceCnt;
	}

	public Devices[] getDevices() {
		return devices;
	}

	public String getReturnCode() {
		return returnCode;
	}

}
