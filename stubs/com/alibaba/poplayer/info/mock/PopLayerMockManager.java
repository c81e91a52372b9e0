// Stand-in for PopLayer's mock (debug) manager (com.alibaba.poplayer.info.mock.PopLayerMockManager): keeps
// the mock switches and data a debug tool sets, in memory. Nothing is mocked unless a caller sets it.
package com.alibaba.poplayer.info.mock;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

public class PopLayerMockManager {
    private static final PopLayerMockManager INSTANCE = new PopLayerMockManager();

    private boolean mocking;
    private boolean persistentMocking;
    private boolean constraintMocking;
    private String mockConfig;
    private String persistentMockData;
    private String mockParamData;
    private String configMockData;
    private long timeTravelSec;
    private long persistentTimeTravelSec;
    private final Set<String> checkedIndexIDs = new HashSet<>();

    public static PopLayerMockManager getInstance() {
        return INSTANCE;
    }

    public static PopLayerMockManager g() {
        return INSTANCE;
    }

    /** Loads the persistent mock state (kept in memory here, so nothing to load). */
    public void c() {
    }

    public synchronized void setMock(boolean isMocking, String configKey, boolean persistentMock, boolean constraintMock,
                                     long timeTravelSec, String persistentMockData) {
        this.mocking = isMocking;
        this.mockConfig = configKey;
        this.persistentMocking = isMocking && persistentMock;
        this.constraintMocking = isMocking && constraintMock;
        this.timeTravelSec = timeTravelSec;
        this.persistentMockData = persistentMockData;
    }

    public synchronized void saveMockParamData(String data) {
        mockParamData = data;
    }

    public synchronized void putConfigMockData(String data) {
        configMockData = data;
    }

    public synchronized void addMockCheckInfo(int type, String indexID) {
        if (indexID != null) {
            checkedIndexIDs.add(indexID);
        }
    }

    public synchronized void setMockTimeTravelSec(boolean isMocking, boolean persistentMock, long sec) {
        mocking = isMocking;
        persistentMocking = isMocking && persistentMock;
        timeTravelSec = sec;
    }

    public synchronized void clearMockCheckInfo() {
        checkedIndexIDs.clear();
    }

    public synchronized void putPersistentTimeTravelSec(long sec) {
        persistentTimeTravelSec = sec;
    }

    public synchronized Set<String> getMockCheckedIndexIDs() {
        return new HashSet<>(checkedIndexIDs);
    }

    public synchronized boolean isMocking() {
        return mocking;
    }

    public synchronized boolean isPersistentMocking() {
        return persistentMocking;
    }

    public synchronized boolean isConstraintMocking() {
        return constraintMocking;
    }

    public synchronized boolean isConstraintMockingDone() {
        return !constraintMocking || !checkedIndexIDs.isEmpty();
    }

    public boolean isConstraintMockingForceCheck() {
        return false;
    }

    public synchronized String getPersistentMockData() {
        return persistentMockData;
    }

    public synchronized String getMockParamData() {
        return mockParamData;
    }

    public synchronized String getMockConfig() {
        return mockConfig;
    }

    public synchronized long getTimeTravelSec() {
        return timeTravelSec;
    }

    public synchronized long getPersistentTimeTravelSec() {
        return persistentTimeTravelSec;
    }

    public synchronized Map<String, Object> getAllData() {
        Map<String, Object> all = new HashMap<>();
        all.put("mocking", mocking);
        all.put("persistentMocking", persistentMocking);
        all.put("constraintMocking", constraintMocking);
        all.put("mockConfig", mockConfig);
        all.put("persistentMockData", persistentMockData);
        all.put("mockParamData", mockParamData);
        all.put("configMockData", configMockData);
        all.put("timeTravelSec", timeTravelSec);
        all.put("checkedIndexIDs", new HashSet<>(checkedIndexIDs));
        return all;
    }
}
