/*
 * Process-wide holder for two ints, a page status starting at 3 and a search bar type starting at
 * 0, reached through a lazily created single instance; the setters overwrite the values and
 * nothing here interprets them.
 */
package com.zalnotra.android.rocket.pha.impl;

public class RocketPhaSearchBarModule {
    private static volatile RocketPhaSearchBarModule instance;
    private int pageStatus = 3;
    private int searchBarType = 0;

    private RocketPhaSearchBarModule(){}

    public static RocketPhaSearchBarModule getInstance(){
        if(instance == null){
            instance = new RocketPhaSearchBarModule();
        }
        return instance;
    }

    public int getPageStatus() {
        return pageStatus;
    }

    public int getSearchBarType() {
        return searchBarType;
    }

    public void setPageStatus(int pageStatus){
        this.pageStatus = pageStatus;
    }

    public void setSearchBarType(int searchBarType){
        this.searchBarType = searchBarType;
    }
}
