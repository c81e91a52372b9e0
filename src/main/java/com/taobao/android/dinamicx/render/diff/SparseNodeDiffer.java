/*
 * Reconciles an old widget tree with a new one, like HashNodeDiffer, but keys each child by the
 * auto id of its source widget. It keeps a queue of old indices per id, so repeated children from
 * the same source pair up in order. Unmatched or retyped new children lose their views, and
 * matched pairs take over the new view reference and recurse.
 */
package com.taobao.android.dinamicx.render.diff;

import android.util.SparseArray;
import android.view.View;
import android.view.ViewGroup;

import com.taobao.android.dinamicx.widget.DXWidgetNode;

import java.util.ArrayList;
import java.util.List;

public final class SparseNodeDiffer extends NodeDiffer {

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
      SparseArray<List<Integer>> oldIdMap = new SparseArray<>();
      for (int i = 0; i < oldNode.getChildrenCount(); i++) {
         // map的key为widgetid，value为index
         DXWidgetNode sourceNode = oldNode.getChildAt(i).getSourceWidget();
         if (sourceNode != null) {
            int autoId = sourceNode.getAutoId();
            List<Integer> value = oldIdMap.get(autoId);

            if (value == null) {
               value = new ArrayList<>();
               value.add(i);
               oldIdMap.put(autoId, value);
            } else {
               value.add(i);
            }
         }
      }

      // 记录oldNode每个子节点在newNode中对应的下标
      // 初始化为-1
      int[] lisLenList = new int[oldChildrenCount];
      for (int i = 0; i < oldChildrenCount; i++) {
         lisLenList[i] = -1;
      }

      // 遍历 newNode 的children, 从0开始
      for (int i = 0; i < newNode.getChildrenCount(); i++) {
         DXWidgetNode newWidget = newNode.getChildAt(i);

         // The map is empty when no old child has a source widget, so every new child is then
         // removed.
         if (newWidget.getSourceWidget() == null || oldIdMap.size() == 0) {
            removeView(newWidget.getWRView());
            continue;
         }

         // 获取对应原始template的widget id，然后继续寻找栈中是否有可复用的
         int autoId = newWidget.getSourceWidget().getAutoId();
         // Example: old sources [A, A, B] give A:[0, 1] and B:[2]. New [A, B, A, A] pair new 0
         // with old 0, new 1 with old 2 and new 2 with old 1; A's queue is then empty, so the
         // fourth child's view is removed, and lisLenList ends as [0, 2, 1].
         List<Integer> indexList = oldIdMap.get(autoId);

         if (indexList == null || indexList.isEmpty()) {
            removeView(newWidget.getWRView());
            continue;
         } else {
            // 对应的index
            int index = indexList.get(0);
            lisLenList[index] = i;
            // The literal int selects remove-by-index, which drops the used head so the next child
            // with this id takes the following old index.
            indexList.remove(0);
         }
      }

      // 遍历 oldNode 的children, 查看每个类型的view对应的widget结构是否有改变，有改变则remove
      for (int i = 0; i < oldChildrenCount; i++) {
         int newGlobalIndex = lisLenList[i];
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
               // The classes must match exactly; the matched old index is still used up, so a
               // later new child with this id cannot take it.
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
