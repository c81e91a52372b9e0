/*
 * Declares a timeline track element that is also Serializable: a node with in and out points, an
 * optional name, metadata and string extras, a shard mask, and the usual child and sibling node
 * operations. AbstractTrack keeps each of these values in a plain field.
 */
package com.taobao.tixel.dom.nle;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.taobao.tixel.dom.Element;
import com.taobao.tixel.dom.Metadata;
import com.taobao.tixel.dom.Node;
import com.taobao.tixel.dom.NodeList;

import java.io.Serializable;
import java.util.Map;

public interface Track extends Element, Serializable {
    /**
     * The mask with all 32 bits set; AbstractTrack gives every new track this value until
     * setShardMask replaces it.
     */
    int SHARD_MASK_ALL = -1;
    NodeList getChildNodes();

    Node getFirstChild();

    float getInPoint();

    Node getLastChild();

    @Nullable
    Metadata<? extends Track> getMetadata();

    @Nullable
    String getName();

    Node getNextSibling();

    float getOutPoint();

    Node getParentNode();

    Node getPreviousSibling();

    int getShardMask();

    Node insertBefore(Node newChild, Node refChild);

    @Nullable
    Map<String, String> getExtras();

    void setExtras(@Nullable Map<String, String> extras);

    void setInPoint(float inPoint);

    void setMetadata(@Nullable Metadata<? extends Track> metadata);

    void setName(@Nullable String name);

    void setOutPoint(float outPoint);

    void setShardMask(int shardMask);

    void appendChild(@NonNull Node newChild);

    void removeChild(@NonNull Node oldChild);

    Node replaceChild(@NonNull Node newChild, @NonNull Node oldChild);

    boolean hasChildNodes();

    Node cloneNode();
}
