package com.alnolia.biotp.data;

import com.google.gson.JsonSyntaxException;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

public class UseDeviceList {
	private String returnCode;
	private Devices[] devices;
	private int deviceCnt;

	/**
	 * Parses with its own Gson mapper rather than the shared GJson instance.
	 */
	public static UseDeviceList fromJSON(String json) throws Exception {
		// GJSON->qc로 json parsing
		GsonBuilder builder = new GsonBuilder();
		// Leniency must be set before create() builds the mapper, because the mapper is created
		// from the builder's state at that point.
		builder.setLenient();
		Gson mapper = builder.create();

		try {
			return (UseDeviceList) mapper.fromJson(json, UseDeviceList.class);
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
