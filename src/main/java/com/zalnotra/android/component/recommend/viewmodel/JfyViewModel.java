/*
 * ViewModel exposing two observable values, a tab-bar integer and a recommend data resource, as
 * read-only LiveData while keeping the mutable versions private so only its setters can change
 * them.
 */
package com.zalnotra.android.component.recommend.viewmodel;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

import com.zalnotra.android.component.recommend.datasource.IRecommendDataResource;

public class JfyViewModel extends ViewModel {
    private final MutableLiveData<Integer> jfyTabBarData = new MutableLiveData<>();
    private final MutableLiveData<IRecommendDataResource> jfyPagerData = new MutableLiveData<>();


    public LiveData<IRecommendDataResource> getJfyPagerData() {
        return jfyPagerData;
    }

    public LiveData<Integer> getJfyTabBarData() {
        return jfyTabBarData;
    }

    /**
     * setValue must run on the main thread and notifies active observers with the new value.
     */
    public void setJfyPagerData(IRecommendDataResource data) {
        this.jfyPagerData.setValue(data);
    }

    public void setJfyTabBarData(Integer data) {
        this.jfyTabBarData.setValue(data);
    }
}
