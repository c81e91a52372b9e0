/*
 * Searches a track tree depth-first for the first node of a requested type, either over all
 * children or only through tracks whose shard mask shares a bit with a flag. findAudioTrack runs
 * the masked search from a project's document element and drops a match that has no path.
 */
package com.taobao.tixel.nle;

import android.text.TextUtils;

import androidx.annotation.Nullable;

import com.taobao.tixel.dom.Node;
import com.taobao.tixel.dom.v1.AudioTrack;
import com.taobao.tixel.dom.v1.Track;

public final class ProjectTrackLookup {
    static public <T extends Track> T findTrackByMask(Track packageTrack, Class<T> typeFilter, int traceJoinFlag) {
        for (Node i : packageTrack.getChildNodes()) {
            Track track = (Track)i;

            // A child whose shard mask shares no bit with traceJoinFlag is skipped with its whole
            // subtree; e.g. flag 0b10 and mask 0b01 give 0, so it is skipped.
            if (0 == (traceJoinFlag & track.getShardMask())) {
                continue;
            }

            if (typeFilter.isInstance(track)) {
                return (T)track;
            }

            Track result = findTrackByMask(track, typeFilter, traceJoinFlag);
            if (null != result) {
                return (T)result;
            }
        }

        return null;
    }

    /**
     * find typed track, depth-first search!
     */
    static public <T extends Track> T findTrack(Node packageTrack, Class<T> trackType) {
        // A child's subtree is searched before its next sibling, so the first match in document
        // order wins.
        for (Node i : packageTrack.getChildNodes()) {
            if (trackType.isInstance(i)) {
                return (T)i;
            }

            Track result = findTrack(i, trackType);
            if (null != result) {
                return (T)result;
            }
        }

        return null;
    }

    @Nullable
    static public AudioTrack findAudioTrack(DefaultProject project, int traceJoinFlag) {
        AudioTrack audioTrack = findTrackByMask(project.getDocument().getDocumentElement_2(), AudioTrack.class, traceJoinFlag);
        // Null is returned both when no track matches and when the found track's path is null or
        // empty.
        if (null != audioTrack && TextUtils.isEmpty(audioTrack.getPath())) {
            return null;
        }
        return audioTrack;
    }
}
