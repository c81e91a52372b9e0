/*
 * Holds the onboarding step as LiveData, created lazily by either method so the observer and the
 * setter always share one instance.
 */
package com.zalnotra.app_init.enter;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

public class EnterViewModel extends ViewModel {
    private MutableLiveData<Integer> step;

    public LiveData<Integer> getStep() {
        if (step == null) {
            step = new MutableLiveData<>();
        }
        return step;
    }

    public void setStep(int step) {
        if (this.step == null) {
            this.step = new MutableLiveData<>();
        }
        // LiveData.setValue must run on the main thread and notifies active observers even when
        // the value is unchanged.
        this.step.setValue(step);
    }
}
