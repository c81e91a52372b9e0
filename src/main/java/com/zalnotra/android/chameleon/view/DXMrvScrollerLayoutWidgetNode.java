/*
 * Provides a scroller widget node whose native view is a RecyclerView subclass that carries shared
 * paging state: the last requested scroll target, the current page index and the last selected-tab
 * value. scrollToIndex moves the list to a requested item, either directly or by setting a flag on
 * the scroll listener so that the next onScrolled call aligns the item's left edge. While the user
 * drags, the listener picks the current page from the visible widths of two neighbouring items and
 * posts a page change event. refreshOnSelectionChange sets refreshPending and flags nodes for
 * reparsing when a tab value read from the container changes, and the adapter re-renders every
 * bound item while that flag is set. The node holds its view only weakly, so scrollToIndex and
 * refreshOnSelectionChange do nothing once the view is gone.
 */
package com.zalnotra.android.chameleon.view;

import android.content.Context;
import android.graphics.Rect;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.android.dingtalk.anrcanary.base.launch.AppLogger;
import com.alibaba.fastjson.JSONObject;
import com.alvavia.android.preference.core.network.ErrorToastHelper;
import com.zaldelio.android.R;
import com.taobao.android.dinamicx.DXError;
import com.taobao.android.dinamicx.DXRuntimeContext;
import com.taobao.android.dinamicx.expression.event.DXPageChangeEvent;
import com.taobao.android.dinamicx.expression.event.DXViewEvent;
import com.taobao.android.dinamicx.monitor.DXAppMonitor;
import com.taobao.android.dinamicx.view.DXNativeRecyclerView;
import com.taobao.android.dinamicx.widget.DXScrollerLayout;
import com.taobao.android.dinamicx.widget.DXWidgetNode;
import com.taobao.android.dinamicx.widget.z_2;

import java.lang.ref.WeakReference;
import java.util.List;

/**
 * MRV滚动
 */
public final class DXMrvScrollerLayoutWidgetNode extends DXScrollerLayout {

	/**
	 * These hold the raw measure specs from the last onMeasure, not pixel sizes; the adapter
	 * passes them on when it renders an item.
	 */
	private int measuredHeight;
	private int measuredWidth;

	/**
	 * While true, onBindViewHolder re-renders each item even if its holder already shows the same
	 * node. It is set by refreshOnSelectionChange or by a nonzero int attribute, and it is copied
	 * in onClone.
	 */
	private boolean refreshPending = false;

	/**
	 * Held weakly so that this node does not keep the view alive. It is set once, by whichever of
	 * onCreateView or onRenderView first sees a DXNativeScrollerRecyclerView.
	 */
	@Nullable
	private WeakReference<DXNativeScrollerRecyclerView> scrollerViewRef;

	/**
	 * 创建 DXMrvScrollerLayoutWidgetNode 的构建器
	 */
	public static final class MrvWidgetNodeFactory implements z_2 {
		@Override
		public final DXWidgetNode build(Object object) {

			return new DXMrvScrollerLayoutWidgetNode();
		}
	}

	/**
	 * Expects a JSONObject with an int "index" and a string "position"; any other argument is
	 * ignored. A missing "index" reads as 0 through getIntValue.
	 */
	public final void scrollToIndex(Object obj) {
		if (obj instanceof JSONObject) {
			JSONObject args = (JSONObject) obj;
			int position = args.getIntValue("index");
			String location = args.getString("position");
			if (scrollerViewRef != null) {
				DXNativeScrollerRecyclerView scrollerRecyclerView = scrollerViewRef.get();
				if (scrollerRecyclerView != null) {
					// A call that repeats the previous index and location is dropped here. A
					// stored null never matches, so the first call always gets through.
					if (scrollerRecyclerView.mScrollerIndex != null && scrollerRecyclerView.mScrollerLocation != null &&
							scrollerRecyclerView.mScrollerIndex == position &&
							scrollerRecyclerView.mScrollerLocation.equals(location)) {
						return;
					}
					scrollerRecyclerView.mScrollerIndex = position;
					scrollerRecyclerView.mScrollerLocation = location;
				}
			}
			DXNativeScrollerRecyclerView scrollerRecyclerView = scrollerViewRef != null ? scrollerViewRef.get() : null;
			if (scrollerRecyclerView != null) {
				if (!(scrollerRecyclerView.getLayoutManager() instanceof LinearLayoutManager))
					return;
				LinearLayoutManager layoutManager = ((LinearLayoutManager) scrollerRecyclerView.getLayoutManager());
				//找到第一个可见项
				int firstVisibleItem = layoutManager.findFirstVisibleItemPosition();
				//找到最后一个可以见项
				int lastVisibleItem = layoutManager.findLastVisibleItemPosition();
				// An out-of-range target clears the stored index so the same request can be tried
				// again later. With no adapter, only the lower bound is checked.
				if (position < 0 || (scrollerRecyclerView.getAdapter() != null && position >= scrollerRecyclerView.getAdapter().getItemCount())) {
					scrollerRecyclerView.mScrollerIndex = null;
					if (scrollerRecyclerView.getAdapter() == null) {
						return;
					}
					AppLogger.logError("DXMrvScrollerLayoutWidgetNode", "checkSmoothScrollToPositionNextTime(), position = " + position + ", count = " + scrollerRecyclerView.getAdapter().getItemCount());
					return;
				}

				// mCurrentIndex is also written by the drag logic in MrvScrollListener, so a
				// request for the page already shown does nothing.
				if (scrollerRecyclerView.mCurrentIndex != null
						&& scrollerRecyclerView.mCurrentIndex == position) {
					AppLogger.logError("DXMrvScrollerLayoutWidgetNode", "checkSmoothScrollToPositionNextTime(), position = " + position);
					return;
				}
				scrollerRecyclerView.mCurrentIndex = position;
				// Worked case with items 3 to 6 visible: index 2 jumps with scrollToPosition.
				// Index 5 scrolls by the left offset of child 5 - 3 = 2, so that it lines up with
				// the start. Index 9 takes the last branch.
				if (position <= firstVisibleItem) { //如果当前项在第一个可见项的前面，直接scrollToPosition(position)
					scrollerRecyclerView.scrollToPosition(position);
				} else if (position <= lastVisibleItem) { //如果当前项在最后一个可见项的前面，获取该子项与第一项的距离后scrollBy
					int movePosition = position - firstVisibleItem;
					// getChildAt counts from the first laid-out child, so movePosition is checked
					// against the child count before it is used.
					if (movePosition >= 0 && movePosition < scrollerRecyclerView.getChildCount()) {
						View childView = scrollerRecyclerView.getChildAt(movePosition);
						if (childView != null) {
							scrollerRecyclerView.scrollBy(childView.getLeft(), 0);
						} else {
							AppLogger.logInfo("DXMrvScrollerLayoutWidgetNode", "checkSmoothScrollToPositionNextTime, child is null");
						}
					}
				} else { //先scrollToPosition使移动的项超过lastVisibleItem然后再通过OnScrollListener处理
					// The target is beyond the visible range, so after the jump mIsMove makes the
					// next onScrolled call align it. The listener is read from the view tag, and
					// if there is none, no alignment follows.
					scrollerRecyclerView.scrollToPosition(position);
					MrvScrollListener mrvListener = (MrvScrollListener) scrollerRecyclerView.getTag(R.id.dx_recycler_view_has_scroll_listener);
					if (mrvListener != null) {
						mrvListener.mIsMove = true;
					}
				}
			}
		}
	}

	/**
	 * Walks the tree depth first and flags every descendant of target for reparsing, each child
	 * after its own subtree. Target itself is not flagged, so callers set it separately.
	 */
	private static void markChildrenNeedParse(@Nullable DXWidgetNode target) {
		if (target == null) {
			return;
		}
		List<DXWidgetNode> children = target.getChildren();
		if (children == null) {
			return;
		}
		for (DXWidgetNode child : children) {
			markChildrenNeedParse(child);
			child.setNeedParse(true);
		}
	}


	/**
	 * 选中的Tab变化时，标记子节点重新解析
	 */
	public final void refreshOnSelectionChange() {

		// Runs only when the root view sits directly inside a ChameleonContainer, whose mutable
		// data holds the selected tab value.
		DXRuntimeContext runtimeContext = getDXRuntimeContext();
		if (runtimeContext == null || runtimeContext.getRootView() == null) {
			return;
		}
		if (!(runtimeContext.getRootView().getParent() instanceof ChameleonContainer)) {
			return;
		}
		View rootView = (View) runtimeContext.getRootView().getParent();

		ChameleonContainer container = (ChameleonContainer) rootView;

		DXNativeScrollerRecyclerView scrollerRecyclerView = scrollerViewRef != null ? scrollerViewRef.get() : null;

		if (scrollerRecyclerView != null) {

			String nextRefreshSelectedIndex = null;
			if (container.getChameleon() != null && container.getChameleon().getMutableData() != null) {
				nextRefreshSelectedIndex = container.getChameleon().getMutableData().getString("brands_discovery_tab_selected_index");
			}

			// An unchanged value returns early. A null stored value never matches, so a null read
			// from the data triggers the refresh on every call.
			if (scrollerRecyclerView.mRefreshSelectIndex != null && scrollerRecyclerView.mRefreshSelectIndex.equals(nextRefreshSelectedIndex)) {
				return;
			}

			scrollerRecyclerView.mRefreshSelectIndex = nextRefreshSelectedIndex;

			// Each node in j and its whole subtree is flagged for reparsing, and the flag makes
			// the adapter render bound items again on their next bind.
			refreshPending = true;
			if (j != null) {
				for (DXWidgetNode node : j) {
					markChildrenNeedParse(node);
					node.setNeedParse(true);
				}
			}
		}
	}

	/**
	 * Does two jobs: it aligns a jumped-to item after a scroll when mIsMove is set, and it
	 * switches the current page during drags.
	 */
	public static class MrvScrollListener extends DXScrollerLayout.ScrollListener {

		/**
		 * These rectangles are reused as buffers for getLocalVisibleRect, so scroll callbacks do
		 * not allocate new ones.
		 */
		@NonNull
		private final Rect visibleRectCurrent = new Rect();
		private final Rect visibleRectNext = new Rect();
		@NonNull
		private final WeakReference<DXMrvScrollerLayoutWidgetNode> nodeRef;
		/**
		 * Set by scrollToIndex when the target lies past the last visible item. It is cleared by
		 * the next onScrolled call that gets past the early checks.
		 */
		public boolean mIsMove;
		private boolean isDragging;
		/**
		 * One event object is reused for every page change, and its index is rewritten before each
		 * post.
		 */
		@NonNull
		private final DXPageChangeEvent pageChangeEvent = new DXPageChangeEvent();

		public MrvScrollListener(DXMrvScrollerLayoutWidgetNode node) {
			super();
			this.nodeRef = new WeakReference<>(node);
		}

		@Override
		public final void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
			super.onScrollStateChanged(recyclerView, newState);
			// Only DRAGGING and IDLE change isDragging. SETTLING keeps the previous value, so a
			// fling that follows a drag still counts as dragging until the list goes idle.
			if (newState != RecyclerView.SCROLL_STATE_DRAGGING) {
				if (newState != RecyclerView.SCROLL_STATE_IDLE) {
					return;
				}
				isDragging = false;
			} else {
				isDragging = true;
			}
		}

		@Override
		public final void onScrolled(RecyclerView recyclerView, int dx, int dy) {
			super.onScrolled(recyclerView, dx, dy);
			DXMrvScrollerLayoutWidgetNode node = nodeRef.get();
			if (node == null) {
				return;
			}
			if (!(recyclerView.getLayoutManager() instanceof LinearLayoutManager) && !(recyclerView instanceof DXNativeRecyclerView)) {
				return;
			}
			LinearLayoutManager linearLayoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();
			if (linearLayoutManager == null) {
				return;
			}
			// Only orientation 0 is handled, the case in which these methods scroll along x.
			if (node.getOrientation() != 0) {
				return;
			}

			if (!(recyclerView instanceof DXNativeScrollerRecyclerView)) {
				return;
			}

			DXNativeScrollerRecyclerView scrollerView = (DXNativeScrollerRecyclerView) recyclerView;

			if (this.mIsMove) {
				this.mIsMove = false;
				//选定项相对第一个可见项的偏移
				int n = (scrollerView.mCurrentIndex != null ? scrollerView.mCurrentIndex : 0) - linearLayoutManager.findFirstVisibleItemPosition();
				// With no current index, the target counts as 0; n is the target's slot among the
				// laid-out child views.
				if (n >= 0 && n < recyclerView.getChildCount()) {
					View childView = recyclerView.getChildAt(n);
					if (childView != null) {
						recyclerView.scrollBy(childView.getLeft(), 0);
					} else {
						AppLogger.logInfo("DXMrvScrollerLayoutWidgetNode", "checkSmoothScrollToPositionNextTime, child is null");
					}
				}
			}
			// 仅在拖动时，根据相邻两项的可见宽度切换当前页
			if (isDragging) {
				AppLogger.logError("DXMrvScrollerLayoutWidgetNode", "onScrolled(), dx = " + dx);
				// Example on a 1080 px screen: dragging with dx > 0, the first item shows 400 px
				// and the next shows 600 px. Since 600 exceeds both 400 and 540, the next item
				// becomes current. Going back with dx < 0 needs the first item to be wider than
				// both the next one and half the screen.
				int current1 = linearLayoutManager.findFirstVisibleItemPosition();
				View current = linearLayoutManager.findViewByPosition(current1);
				View next = linearLayoutManager.findViewByPosition(current1 + 1);
				if (current != null && next != null) {
					current.getLocalVisibleRect(visibleRectCurrent);
					next.getLocalVisibleRect(visibleRectNext);
					int currentVisibleWidth = visibleRectCurrent.right - visibleRectCurrent.left;
					int nextVisibleWidth = visibleRectNext.right - visibleRectNext.left;
					if (dx > 0 && nextVisibleWidth > currentVisibleWidth && nextVisibleWidth > ErrorToastHelper.getScreenWidth(recyclerView.getContext()) / 2) {
						// Skipping an index that is already current keeps it to one event per page
						// change rather than one per scroll frame.
						if (scrollerView.mCurrentIndex != null && scrollerView.mCurrentIndex == (current1 + 1)) {
							return;
						}
						scrollerView.mCurrentIndex = current1 + 1;
						pageChangeEvent.b(current1 + 1);
						node.postEvent(pageChangeEvent);
					} else if (dx < 0 && nextVisibleWidth < currentVisibleWidth && currentVisibleWidth > ErrorToastHelper.getScreenWidth(recyclerView.getContext()) / 2) {
						if (scrollerView.mCurrentIndex != null && scrollerView.mCurrentIndex == current1) {
							return;
						}
						scrollerView.mCurrentIndex = current1;
						pageChangeEvent.b(current1);
						node.postEvent(pageChangeEvent);
					}
				}
			}
		}
	}

	@Override
	protected final void onRenderView(Context context, View view) {
		super.onRenderView(context, view);
		if (view instanceof DXNativeScrollerRecyclerView) {
			if (this.scrollerViewRef == null) {
				this.scrollerViewRef = new WeakReference<>((DXNativeScrollerRecyclerView) view);
			}
		}
	}

	@Override
	public final DXWidgetNode build(Object object) {
		return new DXMrvScrollerLayoutWidgetNode();
	}

	@Override
	public final int getDefaultValueForIntAttr(long attrId) {
		// This attribute defaults to 0 here, and onSetIntAttribute ignores it, so the base class
		// never receives it.
		if (attrId == 7816489696776271262L) {
			return 0;
		}
		return super.getDefaultValueForIntAttr(attrId);
	}

	@Override
	protected final void onBindEvent(Context context, View view, long eventId) {
		super.onBindEvent(context, view, eventId);
	}

	@Override
	public final void onClone(DXWidgetNode widgetNode, boolean isOnlyCloneProperty) {
		// Copies only from another DXMrvScrollerLayoutWidgetNode. Any other source leaves this
		// node unchanged, base properties included.
		if (widgetNode != null && widgetNode instanceof DXMrvScrollerLayoutWidgetNode) {
			super.onClone(widgetNode, isOnlyCloneProperty);
			this.refreshPending = ((DXMrvScrollerLayoutWidgetNode) widgetNode).refreshPending;
		}
	}

	@Override
	protected final View onCreateView(Context context) {
		// The new view is also kept as the scroll target, unless an earlier view is already held.
		DXNativeScrollerRecyclerView scrollerRecyclerView = new DXNativeScrollerRecyclerView(context);
		// 开启滚动冲突修复
		scrollerRecyclerView.setNeedFixScrollConflict(1);
		DXScrollerLayout.t(scrollerRecyclerView);
		if (this.scrollerViewRef == null) {
			this.scrollerViewRef = new WeakReference<>(scrollerRecyclerView);
		}
		return scrollerRecyclerView;
	}

	@Override
	protected final void onLayout(boolean changed, int left, int top, int right, int bottom) {
		super.onLayout(changed, left, top, right, bottom);
	}

	@Override
	protected final void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		// Stores the specs as given rather than getMeasuredWidth or getMeasuredHeight.
		measuredWidth = widthMeasureSpec;
		measuredHeight = heightMeasureSpec;
	}

	@Override
	public final void onSetIntAttribute(long attrId, int value) {
		if (attrId == 7816489696776271262L) {
			// 该属性不做处理
		} else if (attrId == -1510047720479239593L) {
			// Any nonzero value turns on forced re-rendering in the adapter; zero turns it off.
			this.refreshPending = (value != 0);
		} else {
			super.onSetIntAttribute(attrId, value);
		}
	}

	@Override
	protected final void x(Context context, RecyclerView recyclerView, DXScrollerLayout scrollerLayout) {
		// A list with no adapter gets an MrvScrollerAdapter with stable ids over j. A list that
		// already has an adapter is handled by the base class.
		ScrollerAdapter scrollerAdapter = (ScrollerAdapter) recyclerView.getAdapter();
		if (scrollerAdapter == null) {
			MrvScrollerAdapter adapter = new MrvScrollerAdapter(context, scrollerLayout);
			adapter.setHasStableIds(true);
			adapter.setDataSource(((DXMrvScrollerLayoutWidgetNode) scrollerLayout).j);
			recyclerView.setAdapter(adapter);
		} else {
			super.x(context, recyclerView, scrollerLayout);
		}
	}

	@Override
	protected final DXScrollerLayout.ScrollListener w() {
		// The listener holds this node weakly, so a list that outlives the node stops reacting
		// instead of keeping the node alive.
		return new DXMrvScrollerLayoutWidgetNode.MrvScrollListener(this);
	}

	/**
	 * Besides handling touches, this view carries the paging state that scrollToIndex,
	 * MrvScrollListener and refreshOnSelectionChange read and write.
	 */
	public static class DXNativeScrollerRecyclerView extends DXNativeRecyclerView {
		/**
		 * Arguments of the last accepted scrollToIndex call, used to drop repeated calls.
		 */
		public Integer mScrollerIndex;
		public String mScrollerLocation;
		/**
		 * Index of the page treated as current, written by scrollToIndex and by drag tracking.
		 */
		@Nullable
		public Integer mCurrentIndex;
		/**
		 * Last selected-tab value seen by refreshOnSelectionChange.
		 */
		public String mRefreshSelectIndex;

		@Override
		public final boolean dispatchTouchEvent(MotionEvent motionEvent) {
			// When canScrollHorizontally(0) reports room to scroll, the parent is asked not to
			// intercept, and this happens on every dispatched event, so the list keeps the
			// gesture.
			if (canScrollHorizontally(0)) {
				getParent().requestDisallowInterceptTouchEvent(true);
			}
			AppLogger.logInfo("DXMrvScrollerLayoutWidgetNode", new StringBuilder("dispatchTouchEvent:").append(motionEvent.getAction()).toString());
			return super.dispatchTouchEvent(motionEvent);
		}

		public DXNativeScrollerRecyclerView(Context context) {
			super(context);
		}
	}

	public final class MrvScrollerAdapter extends ScrollerAdapter {
		private final DXViewEvent itemViewEvent;

		@Override
		public final void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
			DXWidgetNode dxWidgetNode = t(position);
			ItemViewHolder adapterViewHolder = (ItemViewHolder) viewHolder;
			// When u() holds, an item view without RecyclerView.LayoutParams gets a set sized from
			// the owner's measured size, and then margins derived from the owner's padding.
			if (u()) {
				ViewGroup.LayoutParams layoutParams = adapterViewHolder.itemView.getLayoutParams();
				if (!(layoutParams instanceof RecyclerView.LayoutParams)) {
					RecyclerView.LayoutParams marginLayoutParams = new RecyclerView.LayoutParams(this.d.getMeasuredWidth(), this.d.getMeasuredHeight());
					adapterViewHolder.itemView.setLayoutParams(marginLayoutParams);
					layoutParams = marginLayoutParams;
				}
				applyItemMargins(position, (RecyclerView.LayoutParams) layoutParams);
			}
			// The item is rendered again when the holder last showed a different node, when the
			// owner is not an Mrv node, or while refreshPending is set. Otherwise only the event
			// index and the BindingX map are reset.
			if (adapterViewHolder.itemWidgetNode != dxWidgetNode
					|| !(d instanceof DXMrvScrollerLayoutWidgetNode)
					|| ((DXMrvScrollerLayoutWidgetNode) d).refreshPending) {
				DXRuntimeContext childContext = dxWidgetNode.getDXRuntimeContext().a(dxWidgetNode);
				DXError dxError = new DXError(childContext.getBizType());
				dxError.dxTemplateItem = childContext.getDxTemplateItem();
				childContext.setDxError(dxError);
				DXMrvScrollerLayoutWidgetNode.this.k.d(dxWidgetNode, viewHolder.itemView, childContext,
						((DXMrvScrollerLayoutWidgetNode) d).measuredWidth, ((DXMrvScrollerLayoutWidgetNode) d).measuredHeight);

				// When the child context reports an error, the error is passed to DXAppMonitor.
				if (childContext.c()) {
					DXAppMonitor.i(childContext.getDxError(), true);
				}

				adapterViewHolder.itemWidgetNode = dxWidgetNode;
				this.itemViewEvent.setItemIndex(position);
				if (dxWidgetNode.getBindingXExecutingMap() != null) {
					dxWidgetNode.getBindingXExecutingMap().clear();
				}
			} else {
				this.itemViewEvent.setItemIndex(position);
				if (dxWidgetNode.getBindingXExecutingMap() != null) {
					dxWidgetNode.getBindingXExecutingMap().clear();
				}
			}

			// The same DXViewEvent object, carrying the bound position, is sent to the item and
			// posted on the owner on every bind.
			dxWidgetNode.sendBroadcastEvent(this.itemViewEvent);
			d.postEvent(this.itemViewEvent);
			d.o(dxWidgetNode);
		}

		public MrvScrollerAdapter(Context context, DXScrollerLayout scrollerLayout) {
			super(context, scrollerLayout);
			this.itemViewEvent = new DXViewEvent(-8975334121118753601L);
		}

		/**
		 * Turns the owner's padding into item margins. In orientation 0, only the first item gets
		 * the left padding and only the last gets the right, while all items get top and bottom
		 * padding; otherwise the same applies with top and bottom in place of left and right.
		 * Example, orientation 0 with 3 items and padding 10: the margins are (10,10,0,10),
		 * (0,10,0,10) and (0,10,10,10). With a single item only the first-item branch runs, so the
		 * trailing padding is not applied.
		 */
		private void applyItemMargins(int position, RecyclerView.LayoutParams layoutParams) {
			if (d.getOrientation() == 0) {
				if (position == 0) {
					layoutParams.setMargins(d.getPaddingLeft(), d.getPaddingTop(), 0, d.getPaddingBottom());
				} else if (position == c.size() - 1) {
					layoutParams.setMargins(0, d.getPaddingTop(), d.getPaddingRight(), d.getPaddingBottom());
				} else {
					layoutParams.setMargins(0, d.getPaddingTop(), 0, d.getPaddingBottom());
				}
			} else {
				if (position == 0) {
					layoutParams.setMargins(d.getPaddingLeft(), d.getPaddingTop(), d.getPaddingRight(), 0);
				} else if (position == c.size() - 1) {
					layoutParams.setMargins(d.getPaddingLeft(), 0, d.getPaddingRight(), d.getPaddingBottom());
				} else {
					layoutParams.setMargins(d.getPaddingLeft(), 0, d.getPaddingRight(), 0);
				}
			}
		}
	}
}
