package com.zalnotra.android.fastinbox.msg.view;

import com.zalnotra.android.fastinbox.base.ViewContextProvider;
import com.zalnotra.android.fastinbox.mtop.data.DinamicData;
import com.zalnotra.android.fastinbox.tree.node.MessageVO;
import com.zalnotra.android.fastinbox.tree.node.SessionVO;

import java.util.List;

/**
 * 消息中心列表页View
 */
public interface MessageListView extends ViewContextProvider {

    /**
     * 展示顶部tab
     * @param sessionVOList 顶部tabList
     */
    void onShowHeaderTabView(List<SessionVO> sessionVOList);

    /**
     * 展示动态内容
     * @param dinamicData 动态内容
     */
    void onShowDinamic(DinamicData dinamicData);

    /**
     * 更新社交入口
     * @param visible 是否可见
     */
    void onUpdateSocialEntry(boolean visible);

    /**
     * 通知点击
     * @param messageVO 消息对象
     */
    void onNotifyClick(MessageVO messageVO);

    /**
     * 通知删除
     * @param messageVO 消息对象
     * @param result 删除结果
     */
    void onNotifyDelete(MessageVO messageVO, boolean result);

    /**
     * 展示消息通知节点列表
     *
     * @param dataList 消息节点列表
     */
    void onShowMessageList(List<MessageVO> dataList);

    /**
     * 展示IM消息节点列表
     *
     * @param dataList IM消息列表
     */
    void onShowIMList(List<MessageVO> dataList);

    /**
     * 展示消息通知节点列表加载错误
     *
     * @param dataList 当前列表数据
     */
    void onShowMessageError(List<MessageVO> dataList);

    /**
     * 展示IM消息节点列表加载错误
     *
     * @param dataList 当前IM列表数据
     */
    void onShowIMError(List<MessageVO> dataList);

}
