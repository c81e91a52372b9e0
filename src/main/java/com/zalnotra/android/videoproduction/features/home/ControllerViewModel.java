/*
 * Holds four Boolean MutableLiveData flags. Their getters return them as they are, so callers can
 * both observe and set them. Each flag starts with no value, so getValue returns null until
 * something sets it.
 */
package com.zalnotra.android.videoproduction.features.home;

import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

public class ControllerViewModel extends ViewModel {
    MutableLiveData<Boolean> isRecording = new MutableLiveData<>();
    MutableLiveData<Boolean> permissionGranted = new MutableLiveData<>();
    MutableLiveData<Boolean> lifeMonitor = new MutableLiveData<>();
    MutableLiveData<Boolean> shwoDLC = new MutableLiveData<>();

    public MutableLiveData<Boolean> getIsRecording() {
        return isRecording;
    }

    public MutableLiveData<Boolean> getPermissionGranted() {
        return permissionGranted;
    }

    public MutableLiveData<Boolean> getLifeMonitor() {
        return lifeMonitor;
    }

    public MutableLiveData<Boolean> getShwoDLC() {
        return shwoDLC;
    }
}
