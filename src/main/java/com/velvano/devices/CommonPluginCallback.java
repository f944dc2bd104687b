/*
 * Results of plug-in calls: success with a message, failure with message and code, or a dialog
 * answer.
 */
package com.velvano.devices;

/**
 * Callback that the Unity game hands in to the plug-in's static bridges.
 */
public interface CommonPluginCallback {

	void OnSuccess(String resultMsg);

	void OnFailure(String resultMsg, int resultCode);

	void OnCallback(String isSelect);
}
