/*
 * Base class that mirrors a native node tree. Each instance gets a native handle from doInitialize
 * while its fields are initialized. appendChild and removeChild first update the native tree and
 * then keep a Java doubly linked child list in step with it. Every mutation requires a non-zero
 * handle. release frees a whole subtree, but only when called on an element with no parent, and
 * finalize calls release for elements the garbage collector finds.
 */
package com.taobao.taopai.stage;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

public abstract class Element {

    private static final String TAG = "Element";

    private Element firstChild;
    private Element lastChild;

    private Element parentNode;
    private Element nextSibling;
    private Element previousSibling;

    /**
     * Set in a field initializer, so the abstract doInitialize runs before any subclass
     * constructor body or subclass field initializer. Zero means the native node has been
     * disposed.
     */
    protected long nPtr = doInitialize();

    Element() {
    }

    /**
     * Disposes children from last to first, and each child disposes its own subtree before its own
     * node, so a parent's node is freed after all of its descendants.
     */
    private final void dispatchDispose() {
        for (Element child = lastChild; null != child; child = child.previousSibling) {
            child.dispose();
        }
    }

    private void dispose() {
        dispatchDispose();
        doDispose();
    }

    /**
     * Zeroing the handle makes later mutations throw in mutationGuard and makes release return
     * early.
     */
    private void doDispose() {
        nDispose(nPtr);
        nPtr = 0;
    }

    /**
     * Adds the element as the new last child; for example, with children A and B, appending C sets
     * B.next to C, C.previous to B and lastChild to C. An element that is already a child of this
     * parent is moved to the end.
     */
    public final void appendChild(@NonNull Element element) {
        mutationGuard();
        element.mutationGuard();

        // An element that already has a parent is first removed from it, in both trees, so the
        // native append that follows is not undone.
        if (null != element.parentNode) {
            element.parentNode.removeChild(element);
        }

        nAppendChild(nPtr, element.nPtr);

        // With no children yet, the element becomes both first and last child.
        if (null == firstChild) {
            firstChild = element;
        } else {
            Element c = lastChild;

            c.nextSibling = element;
            element.previousSibling = c;
        }

        lastChild = element;
        element.parentNode = this;
    }

    /**
     * Package-private handle accessor that Stage.setScene passes to native code; it returns 0 once
     * the element is disposed.
     */
    long getNativeHandle() {
        return this.nPtr;
    }

    @Nullable
    public Element getFirstChild() {
        return this.firstChild;
    }

    @Nullable
    public Element getLastChild() {
        return this.lastChild;
    }

    public Element getNextSibling() {
        return this.nextSibling;
    }

    public Element getParentNode() {
        return this.parentNode;
    }

    public Element getPreviousSibling() {
        return this.previousSibling;
    }

    /**
     * Throws IllegalStateException for an element whose native node has been disposed.
     */
    protected final void mutationGuard() {
        if (0L == nPtr) {
            throw new IllegalStateException();
        }
    }

    /**
     * Unlinks the child natively and then in Java; for example, removing B from A, B, C links
     * A.next to C and C.previous to A.
     */
    public final void removeChild(@NonNull Element element) {
        mutationGuard();
        element.mutationGuard();

        if (this != element.parentNode) {
            throw new IllegalArgumentException("the element is not a child");
        }

        nRemoveChild(nPtr, element.nPtr);

        Element prev = element.previousSibling;
        Element next = element.nextSibling;

        if (null != prev) {
            prev.nextSibling = next;
        }

        if (null != next) {
            next.previousSibling = prev;
        }

        // When the head is removed, its successor becomes the head and loses its back link.
        if (element == firstChild) {
            firstChild = next;

            if (null != next) {
                next.previousSibling = null;
            }
        }

        if (element == lastChild) {
            lastChild = prev;

            if (null != prev) {
                prev.nextSibling = null;
            }
        }

        // A removed element has no parent and no siblings, so it can be appended elsewhere or
        // released on its own.
        element.parentNode = null;
        element.nextSibling = null;
        element.previousSibling = null;
    }

    public void setInPoint(float inPoint) {
        mutationGuard();
        nSetInPoint(nPtr, inPoint);
    }

    public void setOutPoint(float outPoint) {
        mutationGuard();
        nSetOutPoint(nPtr, outPoint);
    }

    /**
     * Two separate native calls, each guarded by the same handle check above.
     */
    public void setPosition(float x, float y) {
        mutationGuard();

        nSetX(nPtr, x);
        nSetY(nPtr, y);
    }

    public void setSize(float width, float height) {
        mutationGuard();

        nSetWidth(nPtr, width);
        nSetHeight(nPtr, height);
    }

    public void setVisible(boolean visible) {
        mutationGuard();
        nSetVisible(nPtr, visible);
    }

    /**
     * Only a root that is still live is freed; calling this on a child returns without doing
     * anything, because the child is freed with its root. For example, releasing a scene with two
     * children disposes both children and then the scene.
     */
    public void release() {
        if (null != parentNode) {
            return;
        }

        if (0L == nPtr) {
            return;
        }

        dispose();
    }

    /**
     * Subclasses create their native node here and return its handle; it runs during field
     * initialization, before the subclass constructor.
     */
    abstract long doInitialize();

    /**
     * Lets the garbage collector free an unreleased root tree; an element that still has a parent
     * is skipped.
     */
    @Override
    protected void finalize() {
        release();
    }

    private static native void nAppendChild(long sPtr, long dPtr);

    private static native void nRemoveChild(long sPtr, long dPtr);

    private static native void nDispose(long sPtr);

    private static native void nSetX(long sPtr, float x);

    private static native void nSetY(long sPtr, float y);

    private static native void nSetWidth(long sPtr, float width);

    private static native void nSetHeight(long sPtr, float height);

    private static native void nSetInPoint(long sPtr, float timestamp);

    private static native void nSetOutPoint(long sPtr, float timestamp);

    private static native void nSetVisible(long sPtr, boolean visible);
}
