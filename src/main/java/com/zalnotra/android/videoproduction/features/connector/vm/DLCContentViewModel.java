/*
 * Holds one observable integer named type, exposed for observers and writers through getTypeData.
 */
package com.zalnotra.android.videoproduction.features.connector.vm;

import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

public class DLCContentViewModel extends ViewModel {

    private final MutableLiveData<Integer> type = new MutableLiveData<Integer>();

    public MutableLiveData<Integer> getTypeData() {
        return type;
    }


}
