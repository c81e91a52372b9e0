package com.android.alibaba.ip.api;

import java.io.File;

/**
 * An interface for verifying if an file is secure.
 */
public interface IPatchVerifier {
    /**
     * Verify if patch file is safe.
     *
     * @param patch
     *             The patch file
     * @return
     *             true if the patch file is secure
     *             false if the patch file is not valid
     */
    boolean verify(File patch);
}
