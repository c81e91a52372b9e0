package com.zalnotra.android.videoproduction.base;

import com.zalnotra.android.videoproduction.features.album.AlbumVideoProvider;
import com.zalnotra.android.videoproduction.features.album.VideoInfo;
import com.zalnotra.easysections.SectionManager;

/**
 * The section manager of the video screens' lists: local videos are shown by
 * {@link AlbumVideoProvider}. It holds that one provider.
 */
public class VPSectionManager extends SectionManager {

    private static VPSectionManager instance;

    /**
     * Synchronized so two threads cannot build two managers; the provider is registered once, when
     * the instance is made.
     */
    public static synchronized VPSectionManager getInstance() {
        if (instance == null) {
            instance = new VPSectionManager();
            instance.registerProvider(VideoInfo.class, new AlbumVideoProvider());
        }
        return instance;
    }

    /**
     * The capacity matches the one provider registered in getInstance.
     */
    @Override
    protected int getProviderCapacity() {
        return 1;
    }
}
