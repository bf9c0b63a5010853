/*
 * Mutable holder that pairs a device ID byte array with a device code string; the constructor and
 * setters store the references as given, without copying.
 */
package com.alnolia.biotp.common.data;

public class DeviceIdentifier {
	private byte[] deviceId;
	private String deviceCode;
	
	public DeviceIdentifier(byte[] ID, String Code){
		this.deviceId = ID;
		this.deviceCode = Code;
	}
	
	public String getDeviceCode(){
		return deviceCode;
	}
	
	public byte[] getDeviceId(){
		return deviceId;
	}
	
	public void setDeviceCode(String code){
		deviceCode = code;
	}
	
	public void setDeviceId(byte[] ID){
		deviceId = ID;
	}
}
