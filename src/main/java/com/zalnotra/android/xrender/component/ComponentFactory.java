/*
 * Turns a component DSL node into a live component. instantiate maps the node's type string to a
 * component class and does nothing else. createComponent builds on it: it seeds the global data
 * map, binds, and applies style, in that fixed order. Unknown types give null, and
 * RootContainer.switchState treats null as a failed switch.
 */
package com.zalnotra.android.xrender.component;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.alibaba.fastjson.JSON;
import com.zalnotra.android.xrender.InstanceContext;
import com.zalnotra.android.xrender.template.dsl.ComponentDsl;

import java.util.Map;

public final class ComponentFactory {

    /**
     * The global data is put before bind because StateComponent.bind and TextComponent.bind read
     * data through getData and getDataString. Style comes after bind. When the type is not
     * recognised, null is returned and none of these steps run.
     */
    @Nullable
    public static BaseComponent createComponent(@NonNull InstanceContext instanceContext, @NonNull ComponentDsl componentDsl, @Nullable BaseComponent parent, @Nullable Map<String, JSON> globalData) {
        final BaseComponent component = instantiate(instanceContext, componentDsl, parent);
        if (component != null) {
            component.putJsonMap(globalData);
            component.bind();
            component.applyStyle();
        }
        return component;
    }

    @Nullable
    public static BaseComponent instantiate(@NonNull InstanceContext instanceContext, @NonNull ComponentDsl componentDsl, @Nullable BaseComponent parent) {
        BaseComponent component = null;
        // The match is an exact, case-sensitive string switch, and a null type string throws
        // NullPointerException here. Several strings map to classes with different names:
        // "Counter" builds DateCountdownComponent, "Currency" builds AnimatedNumberComponent,
        // "CounterAfterAction" builds TextCountdownComponent, "RichText" builds TextComponent2 and
        // "HotSpot" builds ContainerComponent.
        switch (componentDsl.type) {
            case "Lottie":
                component = new LottieComponent(instanceContext, componentDsl, parent);
                break;
            case "Counter":
                component = new DateCountdownComponent(instanceContext, componentDsl, parent);
                break;
            case "Currency":
                component = new AnimatedNumberComponent(instanceContext, componentDsl, parent);
                break;
            case "CounterAfterAction":
                component = new TextCountdownComponent(instanceContext, componentDsl, parent);
                break;
            case "State":
                component = new StateComponent(instanceContext, componentDsl, parent);
                break;
            case "SpinWheel":
                component = new SpinWheelComponent(instanceContext, componentDsl, parent);
                break;
            case "Text":
                component = new TextComponent(instanceContext, componentDsl, parent);
                break;
            case "List":
                component = new RecyclerComponent(instanceContext, componentDsl, parent);
                break;
            case "RichText":
                component = new TextComponent2(instanceContext, componentDsl, parent);
                break;
            case "CardView":
                component = new CardComponent(instanceContext, componentDsl, parent);
                break;
            case "Image":
                component = new ImageComponent(instanceContext, componentDsl, parent);
                break;
            case "HotSpot":
                component = new ContainerComponent(instanceContext, componentDsl, parent);
                break;
            case "LinearLayout":
                component = new LinearComponent(instanceContext, componentDsl, parent);
                break;
            case "Switch":
                component = new SwitchComponent(instanceContext, componentDsl, parent);
        }
        // Any type string not listed above leaves component null.
        return component;
    }
}
