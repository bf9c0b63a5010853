package authsetting;

/**
 * Marks the activity that hosts the AuthSetting screen (AuthSettingActivity).
 */
public interface AuthSettingEntryPoint {
}
