/*
 * Read-only view of one device record whose fields hold encrypted strings. Each getter decrypts
 * its field through BaseData.decrypt on demand and returns null when the field is null. With no
 * setters, the values arrive by Gson reflection, as when UseDeviceList parses its devices array.
 */
package com.alnolia.biotp.data;

public class Devices extends BaseData {

	private String deviceAppId;
	private String deviceType;
	private String model;
	private String alias;
	private String regDateTime;
	private String expiredDateTime;
	private String disabled;
	private String updateDateTime;

	public String getAlias() {
		// Decryption runs on every call, so repeated reads decrypt again instead of caching the
		// plain text.
		return null == alias ? null : new String(decrypt(alias));
	}

	public String getDeviceAppId() {
		return null == deviceAppId ? null : new String(decrypt(deviceAppId));
	}

	public String getDeviceType() {
		return null == deviceType ? null : new String(decrypt(deviceType));
	}

	public String getDisabled() {
		return null == disabled ? null : new String(decrypt(disabled));
	}

	public String getExpiredDateTime() {
		return null == expiredDateTime ? null : new String(decrypt(expiredDateTime));
	}

	public String getModel() {
		return null == model ? null : new String(decrypt(model));
	}

	public String getRegDateTime() {
		return null == regDateTime ? null : new String(decrypt(regDateTime));
	}

	public String getUpdateDateTime() {
		return null == updateDateTime ? null : new String(decrypt(updateDateTime));
	}
}
