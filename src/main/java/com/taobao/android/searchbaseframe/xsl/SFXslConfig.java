/*
 * Installs the XSL configuration into an SCore. install builds a config object whose constructor
 * registers it as the core's XSL config, attaches a fresh XslFactoryHolder, and copies the core's
 * weex creators into the XSL list and header factories. Callers then tune settings through list()
 * and header(). A static flag keeps the two XSL debug hooks from being added to the shared debug
 * registry more than once.
 */
package com.taobao.android.searchbaseframe.xsl;

import androidx.annotation.ColorInt;
import androidx.annotation.Keep;

import com.taobao.android.searchbaseframe.SCore;
import com.taobao.android.searchbaseframe.business.common.list.BaseListView;
import com.taobao.android.searchbaseframe.business.srp.widget.BaseDynModParamPack;
import com.taobao.android.searchbaseframe.chitu.debug.DebugRegistry;
import com.taobao.android.searchbaseframe.chitu.debug.IDebugItem;
import com.taobao.android.searchbaseframe.creator.Creator;
import com.taobao.android.searchbaseframe.xsl.debug.XslDebugHookA;
import com.taobao.android.searchbaseframe.xsl.debug.XslDebugHookB;
import com.taobao.android.searchbaseframe.xsl.list.BaseXslListView;

import java.io.Serializable;
import java.util.ArrayList;

@Keep
public class SFXslConfig implements Serializable {
    private ListConfig mList = new ListConfig();
    private HeaderConfig mHeader = new HeaderConfig();
    public boolean colorPadding = false;

    private final SCore mCore;

    /**
     * The factory holder must be set before the casts below read it back through getXslFactory;
     * each cast assumes that getter returns the XslFactoryHolder just stored.
     */
    private SFXslConfig(SCore coreArg) {
        mCore = coreArg;
        mCore.config().setXslConfig(this);
        mCore.factory().setXslFactory(new XslFactoryHolder());

        // 将宿主的 weex 创建器注入 XSL 工厂
        Creator xslCellCreator = mCore.factory().weex.cellCreator;
        // One module creator fills the list header, list footer and header module widget slots,
        // while the cell creator is copied as a raw Creator.
        Creator<BaseDynModParamPack, Object> xslHeaderCreator = mCore.factory().weex.modCreator;

        ((XslFactoryHolder) mCore.factory().getXslFactory()).getListFactory().listWeexCellViewHolder = xslCellCreator;
        ((XslFactoryHolder) mCore.factory().getXslFactory()).getListFactory().listHeaderWeexWidget = xslHeaderCreator;
        ((XslFactoryHolder) mCore.factory().getXslFactory()).getListFactory().listFooterWeexWidget = xslHeaderCreator;

        ((XslFactoryHolder) mCore.factory().getXslFactory()).getHeaderFactory().weexModWidget = xslHeaderCreator;

    }


    /**
     * Static, so it spans every SCore in the process: a second install on another core still gets
     * a new config and holder but adds no further debug items.
     */
    private static boolean STATIC_REGISTER_FLAG;

    @Keep
    public static void install(SCore coreArg) {
        new SFXslConfig(coreArg);

        // 调试项只注册一次
        if (!STATIC_REGISTER_FLAG) {
            STATIC_REGISTER_FLAG = true;
            ArrayList<IDebugItem> dataList = DebugRegistry.items;
            dataList.add(new XslDebugHookA());
            dataList.add(new XslDebugHookB());
        }
    }

    /**
     * 获取XSL内部的header配置
     *
     * @return HeaderConfig
     */
    public HeaderConfig header() {
        return mHeader;
    }

    /**
     * 获取XSL内部的list配置
     *
     * @return ListConfig
     */
    public ListConfig list() {
        return mList;
    }

    /**
     * Inner class, so each ListConfig is bound to the SFXslConfig that created it; its public
     * fields can be changed directly after install.
     */
    public class ListConfig {
        /**
         * 背景色
         */
        @ColorInt
        public int BACKGROUND_COLOR = 0;
        /**
         * 触发滚动的最小单位
         */
        public int TRIGGER_SCROLL_DISTANCE = 10;
        /**
         * 预加载阈值
         */
        public int PREREQUEST_THRESHOLD = 6;
        /**
         * 瀑布流间距
         */
        public int WATERFALL_GAP = BaseXslListView.DEFAULT_SPACING;
        /**
         * 滑动参数
         */
        public float FACTOR_FLING = 1;
        /**
         * 样式供应器
         */
        public BaseListView.ListStyleProvider STYLE_PROVIDER = new BaseListView.DefaultListStyleProvider();
    }

    public final class HeaderConfig {
    }


}
