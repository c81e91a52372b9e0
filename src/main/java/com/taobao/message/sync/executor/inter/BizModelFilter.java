/*
 * Contract for deciding per BizModel whether to act (accept), and for narrowing a raw list of them
 * (filter).
 */
package com.taobao.message.sync.executor.inter;

import androidx.annotation.NonNull;

import com.taobao.message.sync.executor.BizModel;

import java.util.ArrayList;

/**
 * 通过bizModel 判断是不是要做某事情。
 */
public interface BizModelFilter{

    boolean accept(@NonNull BizModel bizModel);

    ArrayList filter(@NonNull ArrayList bizModels);
}
