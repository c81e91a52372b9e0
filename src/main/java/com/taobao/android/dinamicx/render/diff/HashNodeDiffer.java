/*
 * Reconciles an old widget tree with a new one. Children are matched by auto id, each matched old
 * child takes the new child's view reference, and the pair is diffed recursively. New children
 * with no match or a different class have their views removed through removeView.
 */
package com.taobao.android.dinamicx.render.diff;

import android.view.View;
import android.view.ViewGroup;

import com.taobao.android.dinamicx.widget.DXWidgetNode;

import java.util.ArrayList;
import java.util.HashMap;

public final class HashNodeDiffer extends NodeDiffer {

   @Override
   public final void diff(DXWidgetNode oldNode, DXWidgetNode newNode) {
      if (oldNode == newNode) {
         return;
      }

      if (newNode == null) {
         return;
      }

      if (oldNode == null) {
         removeView(newNode.getWRView());
         return;
      }

      int newChildrenCount = newNode.getChildrenCount();
      int oldChildrenCount = oldNode.getChildrenCount();

      if (newChildrenCount == 0 && oldChildrenCount == 0) {
         return;
      } else if (newChildrenCount == 0 && oldChildrenCount > 0) {
         // 原来的大于0，当前为0，不更新
         return;
      } else if (newChildrenCount > 0 && oldChildrenCount == 0) {
         // 原来的为0，当前大于0，直接删除
         if (newNode.getWRView() != null) {
            View newNodeView = newNode.getWRView().get();
            if (newNodeView instanceof ViewGroup) {
               ((ViewGroup) newNodeView).removeAllViews();
            }
         }
         return;
      }

      // oldChildrenCount > 0
      HashMap<Integer, Integer> oldIdMap = new HashMap<>(oldChildrenCount);
      for (int i = 0; i < oldNode.getChildrenCount(); i++) {
         // map的key为widgetid，value为index
         oldIdMap.put(oldNode.getChildAt(i).getAutoId(), i);
      }

      // 记录oldNode每个子节点在newNode中对应的下标
      // 初始化为-1
      ArrayList<Integer> lisLenList = new ArrayList<>(oldChildrenCount);
      for (int i = 0; i < oldChildrenCount; i++) {
         lisLenList.add(-1);
      }

      // 遍历 newNode 的children, 从0开始
      for (int i = 0; i < newNode.getChildrenCount(); i++) {
         DXWidgetNode newWidget = newNode.getChildAt(i);
         int autoId = newWidget.getAutoId();
         if (!oldIdMap.containsKey(autoId)) {
            // 不存在的view，remove掉
            removeView(newWidget.getWRView());
         } else {
            // Example: old ids [7, 8, 9] and new ids [9, 7, 5] give the map {7:0, 8:1, 9:2}. New 9
            // sets entry 2 to 0, new 7 sets entry 0 to 1, and 5 is removed, leaving [1, -1, 0]:
            // old 0 pairs with new 1, old 1 is skipped, old 2 pairs with new 0.
            lisLenList.set(oldIdMap.get(autoId), i);
         }
      }

      // 遍历 oldNode 的children, 查看每个类型的view对应的widget结构是否有改变，有改变则remove
      for (int i = 0; i < oldChildrenCount; i++) {
         int newGlobalIndex = lisLenList.get(i);
         DXWidgetNode oldWidget = oldNode.getChildAt(i);

         if (newGlobalIndex == -1) {
            // 忽略
            continue;
         } else {
            // 前后一致
            DXWidgetNode newWidget = newNode.getChildAt(newGlobalIndex);

            // 类型改变无法复用，忽略
            if (oldWidget != null) {
               oldWidget.getDXRuntimeContext();
               // The classes must match exactly; a subclass counts as a different type.
               if (newWidget.getClass() != oldWidget.getClass()) {
                  // 类型变化，删除该view
                  removeView(newWidget.getWRView());
                  continue;
               }
            }

            // 子节点重新赋值
            oldWidget.setWRView(newWidget.getWRView());
            if (oldWidget.getWRView() != null && oldWidget.getWRView().get() != null) {
               oldWidget.getWRView().get().setTag(DXWidgetNode.TAG_WIDGET_NODE, oldWidget);
            }

            // 继续递归下去
            if (oldWidget.getChildrenCount() > 0 || newWidget.getChildrenCount() > 0) {
               diff(oldWidget, newWidget);
            }
         }
      }
   }
}
