package com.alvavia.android.pdp.sections.description;

/**
 * description模块接口
 */
public interface DescriptionFoldHandler {
    /**
     * description展开
     */
    void unfold(DescriptionSectionModel model);
}
