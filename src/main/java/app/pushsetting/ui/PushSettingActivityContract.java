package app.pushsetting.ui;

/**
 * Marks the activity that hosts the PushSetting screen (PushSettingActivity).
 */
public interface PushSettingActivityContract {
}
