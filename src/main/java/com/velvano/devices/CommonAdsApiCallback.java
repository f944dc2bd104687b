/*
 * Reward-ad events reach the game: load result, showing or play failure, then close with a reward
 * flag.
 */
package com.velvano.devices;

/**
 * Callback that the Unity game hands in to follow a reward ad.
 */
public interface CommonAdsApiCallback {

	void OnLoadSuccess();

	void OnLoadFail(String error);

	void OnAdsShow();

	void OnPlayFail(String error);

	void OnAdsClose(boolean isReward);
}
