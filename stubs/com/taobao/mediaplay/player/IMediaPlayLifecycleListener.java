// Stand-in for the media player's lifecycle callback (com.taobao.mediaplay.player.IMediaPlayLifecycleListener).
// MediaPlayCenter here only ever calls onMediaError (no player on this machine).
package com.taobao.mediaplay.player;

import com.taobao.mediaplay.MediaPlayScreenType;

import tv.danmaku.ijk.media.player.IMediaPlayer;

public interface IMediaPlayLifecycleListener {
    void onMediaStart();

    void onMediaPlay();

    void onMediaPause(boolean byUser);

    void onMediaSeekTo(int position);

    void onMediaProgressChanged(int position, int buffered, int duration);

    void onMediaScreenChanged(MediaPlayScreenType type);

    void onMediaPrepared(IMediaPlayer player);

    void onMediaComplete();

    void onMediaError(IMediaPlayer player, int what, int extra);

    void onMediaInfo(IMediaPlayer player, long what, long extra, long extra2, Object obj);
}
