// Stand-in for the media player (com.taobao.mediaplay.MediaPlayCenter): no decoder or stream runs here. It
// keeps its settings and URL and an empty view; start() reports an error (what = -1, extra = 0) to its
// lifecycle listener's onMediaError(player, what, extra) (called by name, since that listener type names
// ijkplayer's IMediaPlayer), and nothing ever plays.
package com.taobao.mediaplay;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.view.View;
import android.widget.FrameLayout;

import com.taobao.mediaplay.player.MediaAspectRatio;

import java.lang.reflect.Method;
import java.util.HashMap;
import java.util.Map;

public class MediaPlayCenter {
    /** Error code reported by start(): no player on this machine. */
    public static final int ERROR_NO_PLAYER = -1;

    private final FrameLayout view;
    private final Map<String, String> expParams = new HashMap<>();
    private Object lifecycleListener;
    private String url;
    private String configGroup;
    private String businessId;
    private String bizCode;
    private String userId;
    private int scenarioType;
    private int playerType;
    private MediaType mediaType = MediaType.VIDEO;
    private MediaAspectRatio aspectRatio = MediaAspectRatio.DW_FIT_CENTER;
    private boolean mute;
    private boolean useArtp;
    private boolean needControlView = true;
    private boolean lowDeviceFirstRender;
    private boolean blockTouch;
    private boolean released;

    public MediaPlayCenter(Context context) {
        view = new FrameLayout(context);
    }

    public View getView() {
        return view;
    }

    public void setConfigGroup(String group) {
        configGroup = group;
    }

    public void setBusinessId(String id) {
        businessId = id;
    }

    public void setBizCode(String code) {
        bizCode = code;
    }

    public void setUserId(String id) {
        userId = id;
    }

    public void setScenarioType(int type) {
        scenarioType = type;
    }

    public void setMediaType(MediaType type) {
        mediaType = type;
    }

    public void setPlayerType(int type) {
        playerType = type;
    }

    public void setNeedPlayControlView(boolean need) {
        needControlView = need;
    }

    public void hideController() {
        needControlView = false;
    }

    public void setMute(boolean mute) {
        this.mute = mute;
    }

    public void setUseArtp(boolean use) {
        useArtp = use;
    }

    public void setLowDeviceFirstRender(boolean low) {
        lowDeviceFirstRender = low;
    }

    public void setMediaAspectRatio(MediaAspectRatio ratio) {
        aspectRatio = ratio;
    }

    public void blockTouchEvent(boolean block) {
        blockTouch = block;
    }

    public void addPlayExpUtParams(Map<String, String> params) {
        if (params != null) {
            expParams.putAll(params);
        }
    }

    public void setMediaUrl(String url) {
        this.url = url;
    }

    public String getMediaPlayUrl() {
        return url == null ? "" : url;
    }

    /** Takes the lifecycle listener (an IMediaPlayLifecycleListener). */
    public void setMediaLifecycleListener(Object listener) {
        lifecycleListener = listener;
    }

    public void setup() {
        released = false;
    }

    /** Nothing can play here: reports ERROR_NO_PLAYER to the listener, on the main thread. */
    public void start() {
        if (released) {
            return;
        }
        Log.w("MediaPlayCenter", "no player on this machine for " + url);
        final Object l = lifecycleListener;
        if (l == null) {
            return;
        }
        new Handler(Looper.getMainLooper()).post(() -> {
            for (Method m : l.getClass().getMethods()) {
                if ("onMediaError".equals(m.getName()) && m.getParameterTypes().length == 3) {
                    try {
                        m.invoke(l, null, ERROR_NO_PLAYER, 0);
                    } catch (Throwable t) {
                        Log.e("MediaPlayCenter", "listener failed", t);
                    }
                    return;
                }
            }
        });
    }

    /**
     * Empty in this stub, so nothing pauses; a real player pauses the playing media here.
     */
    public void pause() {
    }

    /**
     * Ignores the position in this stub; a real player moves playback to it.
     */
    public void seekTo(int position) {
    }

    /**
     * Fixed at false in this stub, since start() never plays anything; a real player reports true
     * while media plays.
     */
    public boolean isPlaying() {
        return false;
    }

    /** Nothing is loaded, so the duration is 0. */
    public int getDuration() {
        return 0;
    }

    /**
     * Fixed at 0 in this stub, as are the height and the duration, because no video is ever
     * loaded; a real player reports the loaded video's size.
     */
    public int getVideoWidth() {
        return 0;
    }

    public int getVideoHeight() {
        return 0;
    }

    public void release() {
        released = true;
    }

    public void destroy() {
        released = true;
        lifecycleListener = null;
    }
}
