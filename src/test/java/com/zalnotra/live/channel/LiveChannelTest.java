package com.zalnotra.live.channel;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.Uri;
import android.os.Looper;

import androidx.fragment.app.Fragment;

import com.zalnotra.android.common.LazGlobal;
import com.zalnotra.live.channel.fragment.LiveChannelFragment;
import com.zaldelio.android.R;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;

/** The live channel's link opens the channel page, which asks the gateway for its tabs and rooms. */
@RunWith(RobolectricTestRunner.class)
public class LiveChannelTest {

    @Rule
    public TemporaryFolder backend = new TemporaryFolder();

    @After
    public void tearDown() {
        System.clearProperty("mtop.backend.dir");
    }

    @Test
    public void channelAsksForTabsAndRooms() throws Exception {
        LazGlobal.application = RuntimeEnvironment.getApplication();
        System.setProperty("mtop.backend.dir", backend.getRoot().getPath());
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("http://native.m.shop.example/liveChannel/homepage"))
                .setClass(RuntimeEnvironment.getApplication(), LiveChannelActivity.class);
        LiveChannelActivity activity = Robolectric.buildActivity(LiveChannelActivity.class, intent).setup().get();
        for (int i = 0; i < 10; i++) { Thread.sleep(50); shadowOf(Looper.getMainLooper()).idle(); }
        // The channel page sits in the screen's container and asks for its tabs and its rooms.
        Fragment page = activity.getSupportFragmentManager().findFragmentById(R.id.fragment_container);
        assertTrue(page instanceof LiveChannelFragment);
        assertTrue(new File(backend.getRoot(), "mtop.lazada.live.tab.list_1.0.request.json").isFile());
        assertTrue(new File(backend.getRoot(), "mtop.lazada.live.channel.new.query_1.0.request.json").isFile());
    }
}
