/*
 * Serializable settings for a quantity picker: the edit, stepper and option flags default to
 * false, max and quantity default to -1, and min defaults to 0.
 */
package com.zalnotra.android.order_manager.core.panel.reversible.model;

import java.io.Serializable;

public class QuantityVM implements Serializable {

    private static final long serialVersionUID = 2183238211745405403L;

    /**
     * 是否可编辑
     */
    public boolean editable = false;

    /**
     * 是否进行加减操作,展示输入框按钮
     */
    public boolean showIncrDecr = false;

    /**
     * 是否展示下拉框以供选择
     */
    public boolean showOptions = false;

    /**
     * 最大数量
     */
    public int max = -1;

    /**
     * 最小数量
     */
    public int min = 0;

    /**
     * 选择的数量
     */
    public int quantity = -1;

}
