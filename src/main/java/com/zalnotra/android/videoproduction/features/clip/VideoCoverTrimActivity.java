/*
 * Full-screen cover page that keeps the screen on, builds a session bootstrap and client from the
 * launching intent, and obtains the EditConnectViewModel. Its analytics page name is fixed.
 */
package com.zalnotra.android.videoproduction.features.clip;

import android.os.Bundle;
import android.view.WindowManager;

import androidx.annotation.Nullable;
import androidx.lifecycle.ViewModelProviders;

import com.zalnotra.android.videoproduction.R;
import com.zalnotra.android.videoproduction.base.BaseVPActivity;
import com.zalnotra.android.videoproduction.features.connector.IConnector;
import com.zalnotra.android.videoproduction.features.connector.vm.EditConnectViewModel;
import com.taobao.taopai.business.session.DefaultSessionBootstrap;
import com.taobao.taopai.business.session.SessionBootstrap;
import com.taobao.taopai.business.session.SessionClient;

public class VideoCoverTrimActivity extends BaseVPActivity {

    private SessionBootstrap bootstrap;

    private SessionClient session;

    private IConnector connector;
    private EditConnectViewModel editConnectViewModel;

    /**
     * The same page name LocalVideoClipActivity reports in cover mode, used here for both the page
     * name and spm B.
     */
    @Override
    public String getPageName() {
        return "sv_video_cover_page";
    }

    @Override
    public String getPageSpmB() {
        return "sv_video_cover_page";
    }

    @Override
    protected void onCreate(@Nullable final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_video_cover_trim);

        DefaultSessionBootstrap bootstrap = new DefaultSessionBootstrap(this, getIntent());
        this.bootstrap = bootstrap;

        // Unlike LocalVideoClipActivity, no document is loaded from the intent into this session.
        session = bootstrap.createSessionClient();
        
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_HARDWARE_ACCELERATED,
            WindowManager.LayoutParams.FLAG_HARDWARE_ACCELERATED);

        // ViewModelProviders.of(this) scopes the view model to this activity, so it survives
        // configuration changes.
        editConnectViewModel = ViewModelProviders.of(this).get(EditConnectViewModel.class);
    }

    private void init() {

    }
}
