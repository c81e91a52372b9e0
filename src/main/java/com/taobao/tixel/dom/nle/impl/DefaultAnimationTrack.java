/*
 * Keeps an animation track's source URI and an array of parameters that starts empty, is resized
 * by setParameterCount, then read or written by index; getParameters and setParameters give bulk
 * access to the same array, mapping empty to null and back.
 */
package com.taobao.tixel.dom.nle.impl;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.alibaba.fastjson.annotation.JSONType;
import com.alibaba.fastjson.serializer.SerializerFeature;
import com.taobao.tixel.dom.nle.AnimationTrack;

import java.util.Arrays;

@JSONType(
        // specify this class is going to be serialized or deserialized
        typeName = DefaultAnimationTrack.TYPE_NAME,
        serialzeFeatures = SerializerFeature.WriteClassName
)
public class DefaultAnimationTrack extends AbstractTrack implements AnimationTrack {
    /* package */ static final String TYPE_NAME = "animation";

    private static final Object[] EMPTY_PARAMETERS = new Object[0];
    private String sourceUri;
    @NonNull
    private Object[] parameterArray = EMPTY_PARAMETERS;

    @Override
    public String getSourceUri() {
        return sourceUri;
    }

    @Override
    public void setSourceUri(String sourceUri) {
        this.sourceUri = sourceUri;
    }

    @Override
    public void setParameterCount(int count) {
        // Resizes only on a different count; Arrays.copyOf keeps existing values, so going from 2
        // to 4 adds two nulls and 4 to 2 drops the tail.
        final Object[] parameterArray = this.parameterArray;
        if (parameterArray.length != count) {
            this.parameterArray = Arrays.copyOf(parameterArray, count);
        }
    }

    @Override
    public void setParameter(int index, Object parameter) {
        // The index must be below the current count.
        parameterArray[index] = parameter;
    }

    @Override
    public Object getParameter(int index) {
        return parameterArray[index];
    }

    @Nullable
    public Object[] getParameters() {
        final Object[] parameterArray = this.parameterArray;
        // Returns the backing array, not a copy, or null when it is empty.
        return 0 == parameterArray.length ? null : parameterArray;
    }

    public void setParameters(@Nullable Object[] arguments) {
        // Keeps the caller's array itself; null resets to the empty array.
        this.parameterArray = (null != arguments) ? arguments : EMPTY_PARAMETERS;
    }
}
