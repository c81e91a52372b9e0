/*
 * Base for stage extensions: attach, detach, start and stop hooks that do nothing by default, so
 * subclasses override only the ones they need.
 */
package com.taobao.taopai.stage;

import com.taobao.tixel.api.stage.Extension;

public abstract class StageExtension implements Extension {

    protected void onAttach() {
    }

    protected void onDetach() {
    }

    protected void onStart() {
    }

    protected void onStop() {
    }

}
