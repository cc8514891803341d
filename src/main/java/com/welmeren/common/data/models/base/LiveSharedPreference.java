/*
 * Exposes one SharedPreferences entry as LiveData. A change listener is registered only while the
 * LiveData has active observers, and optionally the current value is pushed on activation. It
 * extends raw MutableLiveData, so emitted values are plain Objects and T only types the default.
 */
package com.welmeren.common.data.models.base;

import android.content.SharedPreferences;

import androidx.lifecycle.MutableLiveData;

import logging.Logger;

public class LiveSharedPreference<T> extends MutableLiveData {

  private final String preferenceKey;
  private final SharedPreferences.OnSharedPreferenceChangeListener listener;
  private final boolean shouldTriggerOnActive;
  private final SharedPreferences sharedPreferences;
  private final T defaultValue;

  public LiveSharedPreference(
      final String preferenceKey,
      final T defaultValue,
      final boolean shouldTriggerOnActive,
      final SharedPreferences sharedPreferences) {
    this.preferenceKey = preferenceKey;
    this.shouldTriggerOnActive = shouldTriggerOnActive;
    this.sharedPreferences = sharedPreferences;
    this.defaultValue = defaultValue;
    // Reads through getAll() so any stored type works without a typed getter. A missing entry
    // emits the default instead, for example a removed key with default false posts false.
    // postValue is used because the listener is not tied to the main thread.
    this.listener = (prefs, key) -> {
      if (preferenceKey.equals(key)) {
        Object result = prefs.getAll().get(key);
        postValue(result != null ? result : defaultValue);
      }
    };
  }

  @Override
  protected void onActive() {
    Logger.log("On Active");
    super.onActive();
    // Registering before the initial read means a change made during the read still arrives
    // through the listener.
    sharedPreferences.registerOnSharedPreferenceChangeListener(listener);
    if (shouldTriggerOnActive) {
      Object result = sharedPreferences.getAll().get(preferenceKey);
      // onActive runs on the main thread, so setValue delivers synchronously to the newly active
      // observer.
      setValue(result != null ? result : defaultValue);
    }
  }

  @Override
  protected void onInactive() {
    Logger.log("On InActive");
    super.onInactive();
    // Without unregistering, SharedPreferences would keep the listener and this LiveData
    // referenced after all observers stop.
    sharedPreferences.unregisterOnSharedPreferenceChangeListener(listener);
  }
}
