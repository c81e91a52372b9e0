/*
 * Downloads a safe-mode configuration over HTTP on a one-thread executor, optionally checks an RSA
 * signature in front of the body, parses it and publishes it through the static fetchedConfig
 * field. fetch submits a ConfigDownloadTask and, when its flag is set, waits for it with a
 * deadline taken from currentConfig, then turns the outcome into an integer code. The task also
 * stores the needUpdate preference, hands the raw bytes to SafeModeConfigWriter on a new thread,
 * and notifies SafeWatcher. currentConfig is only read here; both fetch and the task write
 * fetchedConfig.
 */
package com.tmall.biz;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.tmall.SafeWatcher;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;
import java.security.Signature;
import java.security.SignatureException;
import java.util.HashMap;
import java.util.concurrent.Callable;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.Future;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.TimeoutException;

public final class RemoteConfigFetcher {
    /**
     * Read only to pick the wait time in fetch; null selects the 6000 ms default.
     */
    public static SafeModeConfig currentConfig = null;
    /**
     * Last parsed configuration; both fetch and the task may set it to null.
     */
    public static SafeModeConfig fetchedConfig = null;

    public static final RemoteConfigFetcher getInstance() {
        return InstanceHolder.instance;
    }

    /**
     * The holder class creates the instance on the first getInstance call, and the JVM's class
     * initialization makes that creation happen once.
     */
    private static final class InstanceHolder {
        public static final RemoteConfigFetcher instance = new RemoteConfigFetcher();
    }

    /**
     * Returns 0 for a parsed config, 5 for a null result, 2 on timeout, 3 when the task throws or
     * the wait is interrupted, and 4 without waiting when verifySignature is false.
     */
    public static int fetch(String url, boolean verifySignature) {
        int result;
        long timeout;
        // With allowCoreThreadTimeOut, the single worker thread exits after 30 s idle, so the pool
        // is never shut down here.
        ThreadPoolExecutor exec = new ThreadPoolExecutor(1, 1, 30000, TimeUnit.MILLISECONDS, new LinkedBlockingQueue());
        exec.allowCoreThreadTimeOut(true);
        Future future;
        boolean isProduct = SafeWatcher.getInstance().mSafeModeContext.isProduct;
        long t1 = System.currentTimeMillis();
        // The constructor takes isProduct as the task's verifySignature and this method's flag as
        // the task's silent field.
        future = exec.submit(new ConfigDownloadTask(url, isProduct, verifySignature));
        result = 3;
        // When the flag is false, the task still runs in the background and may later set
        // fetchedConfig.
        if (verifySignature) {
            try {
                SafeModeConfig c = currentConfig;
                if (c == null) {
                    timeout = 6000;
                } else {
                    if (c.isGrayHit()) {
                        timeout = c.grayConfig.fetchWaitingTime;
                    } else {
                        timeout = c.releaseConfig.fetchWaitingTime;
                    }
                }
                // Example: a gray-hit currentConfig with fetchWaitingTime 3000 waits 3 s; a slower
                // download raises TimeoutException, giving 2, but the task is not cancelled and
                // keeps running.
                SafeModeConfig ret = (SafeModeConfig) future.get(timeout, TimeUnit.MILLISECONDS);
                long t2 = System.currentTimeMillis();
                fetchedConfig = ret;
                result = 0;
                if (ret == null) {
                    result = 5;
                }
            }  catch (InterruptedException | ExecutionException e) {

            } catch (TimeoutException e) {
                long t = System.currentTimeMillis();
                result = 2;
            }
        } else {
            result = 4;
        }
        return result;
    }

    private static final class ConfigDownloadTask implements Callable {
        private boolean silent;
        private boolean verifySignature;
        private String url;

        @Override
        public final Object call() throws IOException {
            long t1;
            InputStream inputStream;
            long t2;
            SafeModeConfig result;
            t1 = System.currentTimeMillis();
            String tid = Thread.currentThread().toString();
            HttpURLConnection urlConnection = (HttpURLConnection) new URL(this.url).openConnection();
            urlConnection.setReadTimeout(10000);
            urlConnection.setConnectTimeout(10000);
            urlConnection.setRequestMethod("GET");
            urlConnection.setDoInput(true);
            urlConnection.connect();
            result = null;
            // A 404 returns null without touching fetchedConfig or notifying SafeWatcher.
            if (urlConnection.getResponseCode() == 404) {
                urlConnection.disconnect();
            } else {
                inputStream = urlConnection.getInputStream();
                byte[] configBytes = null;
                if (this.verifySignature) {
                    if (inputStream != null) {
                        try {
                            boolean valid;
                            t2 = System.currentTimeMillis();
                            byte[] buffer = new byte[2048];
                            byte[] signature = new byte[256];
                            StringBuilder sb = new StringBuilder();
                            // The body is expected to start with a 256-byte signature followed by
                            // the config text; a single read call fills the signature array.
                            inputStream.read(signature);
                            while (true) {
                                int length = inputStream.read(buffer);
                                if (length > 0) {
                                    // Chunks are decoded with the platform default charset and
                                    // re-encoded on the next step, so the verified bytes are the
                                    // re-encoded text.
                                    sb.append(new String(buffer, 0, length));
                                } else {
                                    break;
                                }
                            }
                            byte[] tempData = sb.toString().getBytes();
                            valid = false;
                            try {
                                Signature signa = Signature.getInstance("SHA1WithRSA");
                                signa.initVerify(PublicKeyProvider.getPublicKey());
                                signa.update(tempData);
                                // Any crypto exception leaves valid false, so configBytes stays
                                // null, nothing is parsed and fetchedConfig becomes null.
                                valid = signa.verify(signature);
                            } catch (NoSuchAlgorithmException | InvalidKeyException | SignatureException e) {

                            }
                            if (valid) {
                                long t = System.currentTimeMillis();
                                configBytes = sb.toString().getBytes();
                            }
                        } catch (IOException e) {

                        }
                    }
                } else {
                    // without signature verification
                    configBytes = SafeModeConfigParser.readAll(inputStream);
                }

                if (configBytes != null) {
                    result = SafeModeConfigParser.parse(configBytes);

                    HashMap<String, String> patch;
                    SafeModeConfig ret = result;
                    new String(configBytes);
                    if (ret != null) {
                        if (ret.isGrayHit()) {
                            patch = ret.grayConfig.patch;
                        } else {
                            patch = ret.releaseConfig.patch;
                        }
                        try {
                            SharedPreferences.Editor edit = SafeWatcher.getInstance().mSafeModeContext.context.getSharedPreferences("tm_safe_watcher", Context.MODE_PRIVATE).edit();
                            // needUpdate becomes true when either the "atlas" or the "andfix"
                            // patch entry is non-empty; any failure writing the preference is
                            // ignored.
                            if (TextUtils.isEmpty(patch.get("atlas")) && TextUtils.isEmpty(patch.get("andfix"))) {
                                edit.putBoolean("needUpdate", false);
                            } else {
                                edit.putBoolean("needUpdate", true);
                            }
                            edit.apply();
                        } catch (Exception e) {
                        }
                        // Writes the raw bytes on a separate thread, so call returns without
                        // waiting for the write.
                        new Thread(new SafeModeConfigWriter(configBytes)).start();
                    }
                }
                inputStream.close();
                urlConnection.disconnect();
                long t = System.currentTimeMillis();
                // Set before the notification below, so SafeWatcher can read the new value in
                // onConfigFetched.
                RemoteConfigFetcher.fetchedConfig = result;
                if (!this.silent) {
                    SafeWatcher.getInstance().onConfigFetched(0);
                }
            }
            return result;
        }

        /**
         * The second argument goes to verifySignature and the third to silent, in that order.
         */
        public ConfigDownloadTask(String url, boolean bool1, boolean bool2) {
            this.url = url;
            this.verifySignature = bool1;
            this.silent = bool2;
        }
    }
}
