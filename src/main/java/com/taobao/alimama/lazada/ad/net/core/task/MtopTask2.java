/*
 * Carries what a gateway call needs: the input object, extra params and the class the answer's
 * data is read into, all kept by reference exactly as given. Like the degradable task, it passes
 * no code lists, so only the default test decides success and no code ever triggers a retry.
 */
package com.taobao.alimama.lazada.ad.net.core.task;

import com.taobao.alimama.lazada.ad.net.NetRequestCallback;

import java.util.Map;

/*
 * Missing class of the ad SDK's network layer that names the project's types (NetRequestCallback,
 * AbsNetRequestTask). A task sent through the mtop gateway (MtopRequest): the input object the
 * request is built from, extra data params merged over it, and the class the answer's data is read
 * into. The gateway's success code is "SUCCESS".
 */
public class MtopTask2 extends AbsNetRequestTask {

    private final Object inputDo;
    private final Class<?> outputClass;
    private final Map<String, String> extraParams;

    public MtopTask2(Object inputDo, Class<?> outputClass, Map<String, String> extraParams,
            int maxRetryCount, NetRequestCallback callback) {
        super(callback, maxRetryCount, null, null);
        this.inputDo = inputDo;
        this.outputClass = outputClass;
        this.extraParams = extraParams;
    }

    public Object getInputDo() {
        return inputDo;
    }

    public Class<?> getOutputClass() {
        return outputClass;
    }

    public Map<String, String> getExtraParams() {
        return extraParams;
    }


    @Override
    protected boolean isDefaultSuccessCode(String code) {
        // Exact, case-sensitive match; writing the constant first also makes a null code give
        // false, though the base already filters null.
        return "SUCCESS".equals(code);
    }
}
