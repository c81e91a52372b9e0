/*
 * Declares an animation track: a track node that points at an animation source by URI and carries
 * a list of positional parameter values, alongside the node tree operations it redeclares from the
 * DOM. The parameter list is sized first with setParameterCount, then filled and read by index, as
 * DefaultAnimationTrack does.
 */
package com.taobao.tixel.dom.nle;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.taobao.tixel.dom.Node;
import com.taobao.tixel.dom.NodeList;

public interface AnimationTrack extends com.taobao.tixel.dom.v1.Track {
    void appendChild(@NonNull Node newChild);

    Node insertBefore(Node newChild, Node refChild);

    void removeChild(@NonNull Node oldChild);

    /**
     * @hide
     */
    Node replaceChild(@NonNull Node newChild, @NonNull Node oldChild);

    Node cloneNode();
    /**
     * @hide
     */
    Node getFirstChild();
    /**
     * @hide
     */
    Node getLastChild();
    /**
     * @hide
     */
    boolean hasChildNodes();
    /**
     * @hide
     */
    NodeList getChildNodes();
    /**
     * @hide
     */
    Node getNextSibling();
    /**
     * @hide
     */
    Node getParentNode();
    /**
     * @hide
     */
    Node getPreviousSibling();

    @Nullable
    String getSourceUri();

    void setSourceUri(@Nullable String sourceUri);

    void setParameterCount(int count);

    void setParameter(int index, @Nullable Object value);

    @Nullable
    Object getParameter(int index);



}
