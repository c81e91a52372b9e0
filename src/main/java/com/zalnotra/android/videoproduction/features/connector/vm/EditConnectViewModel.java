/*
 * Holds three observable values that screens sharing this view model can set and watch: two
 * boolean flags and a CoverModel; each getter returns the live object itself, not a copy.
 */
package com.zalnotra.android.videoproduction.features.connector.vm;

import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

import com.zalnotra.android.videoproduction.model.CoverModel;

public class EditConnectViewModel extends ViewModel {
  MutableLiveData<Boolean> hasSeek = new MutableLiveData<>();
  MutableLiveData<Boolean> useFlag = new MutableLiveData<>();
  MutableLiveData<CoverModel> coverBmpModel = new MutableLiveData<>();
  public MutableLiveData<CoverModel> getCoverModel() {
    return coverBmpModel;
  }

  public MutableLiveData<Boolean> getHasSeek() {
    return hasSeek;
  }
  public MutableLiveData<Boolean> getUseFlag() {
    return useFlag;
  }
}
