/*
 * Declares a Weex video component: each WXComponentProp setter receives the template attribute of
 * the given name, and each JSMethod can be invoked from script on the component.
 */
package com.zalnotra.android.videosdk.videoweex;

import com.taobao.weex.annotation.JSMethod;
import com.taobao.weex.bridge.JSCallback;
import com.taobao.weex.ui.component.WXComponent;
import com.taobao.weex.ui.component.WXComponentProp;

public class LazVideoWeexCompactComponent extends WXComponent {

    @WXComponentProp(name = "businessId")
    public void setBusinessId(String businessId) {

    }
    @WXComponentProp(name = "spm")
    public void setSpm(String spm){

    }

    @WXComponentProp(name = "size")
    public void setSize(String size) {

    }

    @WXComponentProp(name = "src")
    public void setSrc(String url) {

    }

    @WXComponentProp(name = "autoplay")
    public void setAutoPlay(boolean autoplay) {
    }

    @WXComponentProp(name = "loop")
    public void setLoop(boolean loop) {
    }

    @WXComponentProp(name = "landscape")
    public void setLandscape(boolean landscape) {

    }

    @WXComponentProp(name = "playStatus")
    public void setPlayStatus(String playStatus) {

    }

    @WXComponentProp(name = "poster")
    public void setPoster(String poster) {

    }

    @WXComponentProp(name = "controls")
    public void setControls(boolean controls) {

    }


    @JSMethod
    public void play() {

    }

    @JSMethod
    public void pause() {

    }

    /**
     * The volume arrives from script as a long here, whereas IVideoView takes a float.
     */
    @JSMethod
    public void setVolume(long v) {

    }

    /**
     * Without a JSMethod annotation, this and getVideoWidth are not exposed to script calls.
     */
    public void getVideoHeight() {

    }
    public void getVideoWidth() {

    }

    @JSMethod
    public void setMuted(boolean muted) {

    }

    /**
     * Weex script gets results asynchronously, so getters such as this and getCurrentTime take a
     * JSCallback rather than returning a value.
     */
    @JSMethod
    public void getMuted(final JSCallback jsCallback) {
    }

    @JSMethod
    public void setCurrentTime(long s) {

    }

    @JSMethod
    public void getCurrentTime(final JSCallback jsCallback) {
    }

}
