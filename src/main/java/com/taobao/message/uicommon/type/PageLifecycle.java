package com.taobao.message.uicommon.type;

public enum PageLifecycle {

    PAGE_CREATE,//onCreate
    /**
     * PAGE_READY and PAGE_RESUME are both marked onResume; they are still different constants with
     * different ordinals.
     */
    PAGE_READY,//onResume
    PAGE_DESTORY,//onDestory
    PAGE_START,//onStart
    PAGE_STOP,//onStop
    PAGE_RESUME,//onResume
    PAGE_PAUSE;//onPause
}
