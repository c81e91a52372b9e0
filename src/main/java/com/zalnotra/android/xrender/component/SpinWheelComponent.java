/*
 * Lays out prize sectors as child components placed on a circle around a centred Space in a
 * ConstraintLayout, then spins the whole container in response to enabled-state triggers. bind
 * keeps a child for each data entry that resolves to an existing template, a view and a non-empty
 * hit identifier, recording each identifier's sector position in hitIndexMap. A "start" trigger
 * runs an accelerating turn followed by an endless linear loop. An "end" trigger waits until a
 * minimum spin time has passed, then spinTo decelerates onto a random angle inside the target
 * sector and runs the trigger's action; rotation, spinAnimator, spinStartTime and pendingSpinTo
 * carry state between these calls.
 */
package com.zalnotra.android.xrender.component;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ValueAnimator;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.LinearInterpolator;
import android.widget.FrameLayout;
import android.widget.Space;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.collection.ArrayMap;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.ConstraintSet;
import androidx.core.view.ViewCompat;

import com.alibaba.android.dingtalk.diagnosis.utils.TradeUtils;
import com.alibaba.fastjson.JSONObject;
import com.zalnotra.android.xrender.InstanceContext;
import com.zalnotra.android.xrender.template.dsl.ActionDsl;
import com.zalnotra.android.xrender.template.dsl.ComponentDsl;
import com.zalnotra.android.xrender.template.dsl.TriggeredActionDsl;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

final class SpinWheelComponent extends BaseComponent {

    /**
     * Rotated as a whole during spins; it is package-visible so the spin listeners can set its
     * rotation.
     */
    @NonNull
    final ConstraintLayout container;
    /** 转盘扇区个数 */
    private int sectionCount;
    /** 单圈旋转时长 */
    private long duration;
    /** 当前的旋转动画 */
    private Animator spinAnimator;
    /** 当前组件旋转的角度 */
    float rotation;
    /** 子项标识KEY */
    private String itemKey;
    /** 转盘命中位置的偏移，对于中奖区间，头尾各去掉此比例*/
    private float hitOffset;
    /** 转盘标识与下标的对应关系 */
    private final ArrayMap<String,Integer> hitIndexMap = new ArrayMap<>();

    public SpinWheelComponent(@NonNull InstanceContext context,
                              @NonNull ComponentDsl dsl,
                              @Nullable BaseComponent parent) {
        super(context, dsl, parent);
        container = new ConstraintLayout(context.context);
    }

    @Override
    public void bind() {
        super.bind();
        // 参数不对直接返回
        if (componentDsl.dataList == null || componentDsl.dataList.isEmpty() || TextUtils.isEmpty(componentDsl.blockCount)
                || componentDsl.duration <= 0 || TextUtils.isEmpty(componentDsl.itemKey) ||
                componentDsl.children == null || componentDsl.children.isEmpty()) {
            // Missing data, block count, item key or templates, or a non-positive duration, leave
            // the wheel without sectors after the action adapter is notified.
            notifyActionAdapter();
            return;
        }
        duration = componentDsl.duration;
        itemKey = componentDsl.itemKey;
        // 获取指定约束区域
        ConstraintLayout startZone = container;
        // 计算转盘盘块个数
        sectionCount = Math.max(1, getDataInt(componentDsl.blockCount));
        // 是否有中奖区间，没中奖区间就要全角度
        hitOffset = Math.max(0, componentDsl.hitOffsetRatio);
        // 移除上一次布局分布
        startZone.removeAllViews();
        // Cloning after removeAllViews starts the set from an empty layout; every child constraint
        // is added to this set and applied once, after the loop.
        ConstraintSet constraintSet = new ConstraintSet();
        constraintSet.clone(startZone);
        // 增加一个居中的占位，把所有子项约束到这个View的周围
        View space = new Space(context.context);
        space.setId(ViewCompat.generateViewId());
        // 竖直居中
        constraintSet.connect(space.getId(), ConstraintSet.TOP, ConstraintSet.PARENT_ID, ConstraintSet.TOP);
        constraintSet.connect(space.getId(), ConstraintSet.BOTTOM, ConstraintSet.PARENT_ID, ConstraintSet.BOTTOM);
        // 水平居中
        constraintSet.connect(space.getId(), ConstraintSet.LEFT, ConstraintSet.PARENT_ID, ConstraintSet.LEFT);
        constraintSet.connect(space.getId(), ConstraintSet.RIGHT, ConstraintSet.PARENT_ID, ConstraintSet.RIGHT);
        // 大小自适应
        constraintSet.constrainHeight(space.getId(), ViewGroup.LayoutParams.WRAP_CONTENT);
        constraintSet.constrainWidth(space.getId(), ViewGroup.LayoutParams.WRAP_CONTENT);
        // This Space sits at the centre and is the anchor that every item's circular constraint
        // refers to.
        startZone.addView(space);

        // 计算每个盘块的角度
        float angle = 360f / sectionCount;
        // Example: blockCount 6 gives 60° sectors, with items centred at 30°, 90°, 150° and so on,
        // measured clockwise from the top as ConstraintLayout's circle constraint does;
        // sectionCount comes from blockCount, not from how many items are kept.
        float startAngle = angle / 2;
        // 取宽高中较小值的一半，作为子项默认半径的基准
        int itemRadius = Math.min(styleResolver.getWidth(), styleResolver.getHeight()) / 2;
        List<Map<String, String>> mapList = componentDsl.dataList;
        // 保存子项添加的约束子项
        ArrayList<BaseComponent> childViews = new ArrayList<>();
        // hitIndexMap is rebuilt from scratch on each bind, so identifiers from an earlier bind
        // cannot match.
        hitIndexMap.clear();
        // 遍历所有数据
        for (int i = 0; i < mapList.size(); i++) {
            Map<String, String> data = mapList.get(i);
            if (data == null || data.isEmpty()) {
                continue;
            }
            JSONObject jsonObject = new JSONObject();
            for (Map.Entry<String, String> entry : data.entrySet()) {
                String key = entry.getKey();
                String objKey = entry.getValue();
                // Each entry maps an output field to an expression; evaluated values go into a
                // fresh JSON object, and fields whose expression gives null are dropped.
                Object obj = getData(objKey);
                if (obj == null) {
                    continue;
                }
                jsonObject.put(key, obj);
            }
            // The item is stored under $itemData before the itemType and itemKey expressions below
            // are evaluated for this entry.
            putJson("$itemData", jsonObject);
            // 获取itemType
            int index = getDataInt(componentDsl.itemType);
            // itemType 需对应一个存在的子模板
            if (index >= 0 && index < componentDsl.children.size()) {
                ComponentDsl dsl = componentDsl.children.get(index);
                // 创建对应的布局
                BaseComponent subComponent = ComponentFactory.createComponent(
                        context,
                        dsl,
                        SpinWheelComponent.this,
                        null);
                // A component destroyed during child creation stops the loop; the wheel keeps
                // whatever children were collected up to that point.
                if (isDestroyed()) {
                    break;
                }
                if (subComponent == null) {
                    continue;
                }
                // 设置布局位置和数据
                subComponent.setLayoutPosition(i);
                subComponent.setItemData(jsonObject);
                View itemView = subComponent.getView();
                if (itemView == null) {
                    subComponent.unbind();
                    continue;
                }
                // 盘块的中奖标识没有设置，那么就不显示
                String it = getParsedString(this.itemKey);
                // An item without a hit identifier is not placed on the wheel and takes no sector
                // angle.
                if (TextUtils.isEmpty(it)) {
                    continue;
                }
                // The index stored is the sector position, counting only the items that are kept.
                hitIndexMap.put(it, childViews.size());
                registerChildPath(subComponent);
                // 为子布局添加点击事件
                subComponent.bindClickAction(itemView);
                int id = View.generateViewId();
                itemView.setId(id);
                FrameLayout.LayoutParams layoutParams = subComponent.getLayoutParams();
                startZone.addView(itemView);
                // 子项未指定半径时按盘面尺寸计算
                int radius = subComponent.styleResolver.getCircleRadius();
                if (radius <= 0) {
                    // Example: a 300×300 wheel gives itemRadius 150; an item 60 px high with no
                    // radius of its own is centred 150 − 30 = 120 px from the middle, so it stays
                    // inside the disc.
                    radius = itemRadius - layoutParams.height / 2;
                }
                int iId = itemView.getId();
                int pId = space.getId();
                // 增加约束
                constraintSet.constrainCircle(iId, pId, radius, startAngle);
                constraintSet.constrainHeight(iId, layoutParams.height);
                constraintSet.constrainWidth(iId, layoutParams.width);
                childViews.add(subComponent);
                // Only kept items advance the angle, so sectors stay contiguous when entries are
                // skipped.
                startAngle += angle;
            }
        }

        // 没有子项，直接返回
        if (childViews.isEmpty()) {
            notifyActionAdapter();
            return;
        }
        // 挂载所有子项
        this.children = childViews;

        // 应用约束
        constraintSet.applyTo(startZone);

        // Reset to the first sector's angle; each item view is rotated by the same angle as its
        // place on the circle, so every item keeps the same orientation toward the centre.
        startAngle = angle / 2;
        // 为每个子项view配置角度
        for (BaseComponent item : childViews) {
            View itemView = item.getView();
            itemView.setRotation(startAngle);
            startAngle += angle;
        }
    }

    @Override
    public View getView() {
        return container;
    }

    @Override
    public boolean setEnabledState(@NonNull Object state) {
        // 父类已处理
        if (super.setEnabledState(state)) {
            return true;
        }
        // The state is read as an index into triggeredActions, with -1 passed as the first
        // argument; any index below 0 is rejected.
        int index = TradeUtils.parseIntObject(-1, state);
        // 索引没找到
        if (index < 0) {
            return false;
        }
        List<TriggeredActionDsl> dsls = componentDsl.triggeredActions;
        // action为空
        if (dsls == null || dsls.isEmpty()) {
            return false;
        }
        // 索引超范围
        if (index >= dsls.size()) {
            return false;
        }
        TriggeredActionDsl triggeredActionDsl = dsls.get(index);
        String type = triggeredActionDsl.type;
        // 开始执行转盘
        if ("start".equals(type)) {
            boolean running = (spinAnimator != null) && spinAnimator.isRunning();
            // 没在运行
            if (!running) {
                // A spin that was started but is not yet running is cancelled and replaced; a spin
                // already running keeps going, though its action still runs and its start time is
                // still refreshed.
                if (spinAnimator != null && spinAnimator.isStarted()) {
                    spinAnimator.cancel();
                }
                ValueAnimator startAnimator = ValueAnimator.ofFloat(0f, 360f);
                // The first turn accelerates over twice the per-turn duration; the loop then turns
                // at a steady one duration per 360°.
                startAnimator.setDuration(duration * 2);
                startAnimator.setInterpolator(new AccelerateInterpolator());
                startAnimator.addUpdateListener(new SpinStartListener(SpinWheelComponent.this));

                ValueAnimator loopAnimator = ValueAnimator.ofFloat(0f, 360f);
                loopAnimator.setDuration(duration);
                loopAnimator.setInterpolator(new LinearInterpolator());
                loopAnimator.setRepeatCount(ValueAnimator.INFINITE);
                loopAnimator.setRepeatMode(ValueAnimator.RESTART);
                loopAnimator.addUpdateListener(new SpinLoopListener(SpinWheelComponent.this));

                AnimatorSet set = new AnimatorSet();
                set.playSequentially(startAnimator, loopAnimator);
                set.start();

                spinAnimator = set;
            }
            runActionAfterDelay(triggeredActionDsl.action);
            // Taken on every start trigger, so end timing is counted from the latest start.
            spinStartTime = System.currentTimeMillis();
            return true;
        }
        // 执行到目标位置
        if ("end".equals(type)) {
            // 需要停到的位置
            String id = getParsedString(triggeredActionDsl.getBizString("hitId"));
            // An unknown hit id gives -1, which makes spinTo finish the current turn plus any
            // extra laps without aiming at a sector.
            Integer targetIndex = hitIndexMap.getOrDefault(id, null);
            if (targetIndex == null) {
                targetIndex = -1;
            }
            long spendTime = System.currentTimeMillis() - spinStartTime;
            int minTurns = Math.max(1, componentDsl.minRotateTurns);
            // The minimum spin is the accelerating first turn (2 × duration) plus minTurns steady
            // turns. Example: duration 1000 ms and minRotateTurns 3 give 5000 ms; if 1200 ms have
            // passed, the stop begins 3800 ms later.
            long totalTime = (minTurns + 2) * duration;
            long delayTime = totalTime - spendTime;
            ActionDsl endActionDsl = triggeredActionDsl.action;
            // 未达到最少旋转时间则延迟停止
            if (delayTime > 0) {
                final int indexBoxed = targetIndex;
                pendingSpinTo = new Runnable() {
                    @Override
                    public void run() {
                        spinTo(indexBoxed, endActionDsl);
                    }
                };
                // Only the latest delayed stop is kept, which is the one unbind can cancel.
                container.postDelayed(pendingSpinTo, delayTime);
            } else {
                spinTo(targetIndex, endActionDsl);
            }

            return true;
        }

        return false;
    }

    private long spinStartTime;

    /** 延迟停止的任务 */
    private Runnable pendingSpinTo;

    /**
     * 旋转到指定位置
     * @param index 下标
     */
    private void spinTo(int index, @Nullable ActionDsl action) {
        // 需要先关闭之前的动画
        if (spinAnimator != null && spinAnimator.isStarted()) {
            // Cancelling leaves the container at its current angle; rotation is updated only by
            // the start and loop listeners, not by this method's animator.
            spinAnimator.cancel();
        }
        // 先补齐当前这一圈
        float degree = 360f - rotation;
        // degree starts as the rest of the current turn, so the sector offset added below is
        // counted from the wheel's 0° position.
        if (index >= 0 && index < sectionCount) {
            // 计算每个盘块的角度
            float blockAngle = 360f / sectionCount;
            // 顺时针旋转，目标盘块需倒序计算
            index = Math.max(0, sectionCount - 1 - index);
            // 这里需要减去偏移
            float start = blockAngle * hitOffset;
            // start trims hitOffset of a sector from its leading edge, and end is the width left
            // after trimming both edges. Example: 8 sectors give 45°, and hitOffset 0.1 gives
            // start 4.5 and end 36, so the wheel stops between 4.5° and 40.5° into the mirrored
            // sector.
            float end = blockAngle * (1 - hitOffset) - start;
            // 滚动到这个位置
            degree = index * blockAngle + degree + (float) (Math.random() * end + start);
        }
        // 额外多转 endLapCount 圈
        if (componentDsl.endLapCount > 0) {
            // Example: endLapCount 2 adds 720°. After that, minRotationRatio 2 means any total
            // under 720° gets one more turn, so 500° becomes 860°.
            degree += (float) (componentDsl.endLapCount * 360);
        }
        // 有个终点角度，如果最后滚动后的终点角度没到，直接追加一圈
        if (componentDsl.minRotationRatio > 0
                && (degree < (360f * componentDsl.minRotationRatio))) {
            // 再追加一圈
            degree += 360f;
        }
        float[] value = new float[]{rotation, rotation + degree};
        // Duration scales with travel at one duration per 180°: 900° with a duration of 1000 ms
        // lasts 5000 ms.
        ValueAnimator animator = ValueAnimator.ofFloat(value);
        // 减速插值器
        animator.setInterpolator(new DecelerateInterpolator());
        // 减速旋转的时间，按每180度一个 duration 计算
        animator.setDuration((long) (duration * degree / 180f));
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(@NonNull ValueAnimator animation) {
                float value = (Float) animation.getAnimatedValue();
                // Only the container angle is updated here; rotation keeps the last value set by
                // the start and loop listeners.
                container.setRotation(value);
            }
        });
        animator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                // Android also calls onAnimationEnd after cancel, so a stop cut short by unbind or
                // by a new spin still runs its action.
                runActionAfterDelay(action);
            }
        });
        animator.start();
        // 保存当前的Animator用来最后处理
        spinAnimator = animator;
    }

    private void runActionAfterDelay(@Nullable ActionDsl action) {
        if (action == null) {
            return;
        }
        // Only custom actions run here; any other action is ignored.
        if (!action.isCustomAction()) {
            return;
        }
        // delay is an expression evaluated to an int in milliseconds; 0 or less runs the action at
        // once.
        long delay = getDataInt(action.delay);
        if (delay > 0) {
            container.postDelayed(new Runnable() {
                @Override
                public void run() {
                    performAction(action);
                }
            }, delay);
        } else {
            performAction(action);
        }
    }

    @Override
    public void unbind() {
        super.unbind();
        // The animator and a pending delayed spinTo are cancelled; delayed action runnables that
        // are already posted still run.
        if (pendingSpinTo != null) {
            container.removeCallbacks(pendingSpinTo);
            pendingSpinTo = null;
        }
        if (spinAnimator != null && spinAnimator.isStarted()) {
            spinAnimator.cancel();
        }
    }
}
