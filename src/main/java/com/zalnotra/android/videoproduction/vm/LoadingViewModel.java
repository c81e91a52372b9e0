/*
 * Holds a loading status and loading text as LiveData for observers; the update methods call
 * setValue, so they must run on the main thread.
 */
package com.zalnotra.android.videoproduction.vm;

import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

public class LoadingViewModel extends ViewModel {

    public MutableLiveData<Integer> loadingStatus;
    public MutableLiveData<String> loadingText;

    {
        // Created in an initializer with no value, so observers see nothing until the first
        // update.
        loadingStatus = new MutableLiveData<>();
        loadingText = new MutableLiveData<>();
    }

    public int getLoadingStatus() {
      // Unboxes the stored Integer, so calling it before updateLoadingViewModel throws
      // NullPointerException.
      return loadingStatus.getValue();
    }

    public MutableLiveData<String> getLoadingText() {
      return loadingText;
    }

    public void updateLoadingTextViewModel(String text) {
        loadingText.setValue(text);
    }

    public void updateLoadingViewModel(int status) {
      loadingStatus.setValue(status);
    }

}
