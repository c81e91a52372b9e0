/*
 * Carries HomeToMainData values through one LiveData that is created on first use by either the
 * getter or the setter.
 */
package com.zalnotra.android.homepage.main.view2.message;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

public class HomViewModel extends ViewModel {

    private MutableLiveData<HomeToMainData> toMainData;

    public LiveData<HomeToMainData> getToMainData(){
        if (toMainData == null) {
            toMainData = new MutableLiveData<>();
        }
        return toMainData;
    }

    public void setToMainData(HomeToMainData data){
        if (toMainData == null) {
            toMainData = new MutableLiveData<>();
        }
        // setValue must run on the main thread and notifies active observers at once.
        toMainData.setValue(data);
    }

}
