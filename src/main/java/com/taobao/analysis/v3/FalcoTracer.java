package com.taobao.analysis.v3;

import com.taobao.opentracing.api.ChainedBuilder;
import com.taobao.opentracing.api.SpanContext;

import java.util.Map;

/**
 * Falco Tracer接口.
 * 1、提供span构建接口
 * 2、提供tracer对象接口
 * 3、提供与端控相关的接口
 * 4、跨span的tag传递的Key/value信息
 */
public interface FalcoTracer {
    /**
     * @return 跨节点的标签Key/value对
     */
    Map getTags();

    /**
     * @return tracer对象
     */
    SpanContext getTracer();

    /**
     * @return 用于与端控相关的接口
     */
    FalcoAbilityControl getAbilityControl();

    interface SpanBuilder extends ChainedBuilder {
        /**
         * @return 构造器本身
         */
        SpanBuilder build();


        /**
         * 返回容器节点.
         */
        FalcoContainerSpan getContainerSpan();

        /**
         * 返回业务节点.
         */
        FalcoBusinessSpan getBusinessSpan();

        /**
         * 返回能力节点.
         */
        FalcoAbilitySpan getAbilitySpan();

        /**
         * 返回端控节点.
         */
        FalcoAbilityControl getAbilityControl();

        /**
         * 单个构造器, 如果不关注span的type, 可以先使用此接口.
         */
        FalcoSpan start();
    }
}
