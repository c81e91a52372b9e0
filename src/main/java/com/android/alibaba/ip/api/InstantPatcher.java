/*
 * Applies patches to the running app and reinstalls them later. The last applied PatchInfo is kept
 * in private SharedPreferences and the unpacked files in a PatchFileStore. applyPatch takes a
 * patch zip, checks it, unpacks its resource and dex parts and, on success, saves the PatchInfo.
 * patch later reads that saved info and installs the stored files, either on the calling thread
 * or, for priority 0, through AsyncExecutor. Each step reports through a PatchResult, where the
 * code treats resCode 0 as success and the first failing step sets its own code. A failed
 * reinstall, an empty patch, or a version mismatch after an app update clears both the saved info
 * and the files.
 */
package com.android.alibaba.ip.api;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.taobao.windvane.extra.uc.d_2;
import android.taobao.windvane.util.i_2;
import android.text.TextUtils;

import androidx.annotation.AnyThread;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.RequiresApi;

import patchfiles.FileCopier;
import patchfiles.PatchFileStore;
import patchfiles.PatchPathUtils;

import patchsupport.AsyncExecutor;
import patchsupport.PatchStateChecker;
import patchsupport.SharedPrefsEditors;

import com.android.alibaba.ip.PatchInstaller;
import com.android.alibaba.ip.server.ApplicationPatch;

import java.io.File;
import java.io.IOException;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

public class InstantPatcher {
    public interface PatchResultCallback {
        /**
         * Called after the patch process finished.
         * @param result  patch result
         */
        @AnyThread
        void onPatchResult(@NonNull PatchResult result);
    }

    /**
     * Log texts, fixed once when the class is initialised; versionMismatchMessage serves as a
     * String.format template with the PatchInfo as its argument.
     */
    public static final String successLogMessage = i_2.s("");
    public static final String missingFileLogMessage = i_2.s("");
    public static final String dexInstallLogMessage = i_2.s("");
    public static final String installErrorLogMessage = i_2.s("");
    public static final String resInstallLogMessage = i_2.s("");
    public static final String versionMismatchMessage = i_2.s("");
    public static final String noPatchMessage = i_2.s("");
    public static final String invalidPathMessage = i_2.s("");
    public static final String patchAppliedMessage = i_2.s("");
    public static final String dexVerifyStartMessage = i_2.s("");
    public static final String dexVerifyFailedMessage = i_2.s("");
    public static final String dexVerifyErrorMessage = i_2.s("");
    public static final String resVerifyFailedMessage = i_2.s("");
    /**
     * Names of the zip entries that hold the dex and resource parts of a patch archive, looked up
     * in doPatch.
     */
    public static final String dexEntryName;
    public static final String resEntryName;

    /**
     * SharedPreferences file and keys under which savePatchInfo stores the last applied PatchInfo
     * and getPatchInfo reads it back.
     */
    private static final String prefsName;
    private static final String baseVersionKey;
    private static final String patchVersionKey;
    private static final String priorityKey;
    private static final String resPatchKey;
    private static final String dexPatchKey;

    static {
        String encryptedStr = i_2.s("");
        String encryptedPrefsName = i_2.s("");
        String encryptedBaseKey = i_2.s("");
        String encryptedPatchKey = i_2.s("");
        String encryptedPriorityKey = i_2.s("");
        String encryptedResPatchKey = i_2.s("");
        String encryptedDexPatchKey = i_2.s("");
        dexEntryName = encryptedStr;
        resEntryName = i_2.s("");

        prefsName = encryptedPrefsName;
        baseVersionKey = encryptedBaseKey;
        patchVersionKey = encryptedPatchKey;
        priorityKey = encryptedPriorityKey;
        resPatchKey = encryptedResPatchKey;
        dexPatchKey = encryptedDexPatchKey;
    }

    /**
     * Cache of the stored info: null until getPatchInfo first loads it, replaced by savePatchInfo
     * and reset to null by clearPatchInfo.
     */
    @Nullable
    private PatchInfo patchInfo = null;

    @NonNull
    private final Context context;

    /**
     * When null, doPatch goes on without any check of the patch file.
     */
    private IPatchVerifier patchVerifier;

    /**
     * Package name of the application
     */
    private String packageName;

    /**
     * Patch file store
     */
    private final PatchFileStore patchFileStore;

    /**
     * Create InstantPatcher.
     * @param context  A application context instance
     * @return  InstantPatcher instance
     */
    public static InstantPatcher create(@NonNull Context context) {
        // The context's own package name is what isBaseVersionMatch later looks up in
        // PackageManager.
        return new InstantPatcher(context.getPackageName(), context);
    }

    private InstantPatcher(String packageName, @NonNull Context context) {
        this.context = context;
        this.packageName = packageName;
        this.patchFileStore = new PatchFileStore(context);
    }

    /**
     * Get verifier
     * @return verifier
     */
    public IPatchVerifier getPatchVerifier() {
        return patchVerifier;
    }

    /**
     * Set a patch verifier to InstantPatcher, while an patch file verified by the verifier
     * is successful will install the patch.
     * Do not pass a null verifier, which means no verification will be made.
     * @param verifier  The verifier that shall verify the patch file.
     */
    public void setiPatchVerifier(IPatchVerifier verifier) {
        patchVerifier = verifier;
    }

    /**
     * Returns true if the installation continues asynchronously and the callback is invoked later.
     */
    @RequiresApi(api = Build.VERSION_CODES.KITKAT)
    private boolean patchWithCallback(@NonNull final PatchResult result, @NonNull final PatchInfo info, @Nullable final PatchResultCallback callback, final boolean fromPersistence) {
        // The order matters here. A version mismatch is checked first and clears the patch only
        // when PatchStateChecker reports an app update. An info with neither flag set is always
        // cleared.
        if (!isBaseVersionMatch(info)) {
            Log.warn(String.format(versionMismatchMessage, info));
            result.resCode = 5;
            if (PatchStateChecker.isAppUpdated(context)) {
                // After an app update the stored patch no longer matches, so the saved patch info is cleared.
                resetPatch();
            }
            return false;
        }
        if (info.hasNoPatch()) {
            result.resCode = 13;
            resetPatch();
            Log.warn(noPatchMessage);
            return false;
        }
        // Priority 0 runs the install and the callback on AsyncExecutor and returns true, so
        // patch() does not call the callback a second time. Any other priority installs on the
        // calling thread and leaves the callback to patch().
        if (info.priority == 0) {
            AsyncExecutor.execute(new Runnable() {
                @Override
                public void run() {
                    installPatchSafely(info, result);
                    if (callback != null) {
                        callback.onPatchResult(result);
                    }
                }
            });
            return true;
        } else {
            installPatchSafely(info, result);
            return false;
        }
    }

    /**
     * Interface to determine if current version matches base version of patch.
     *
     * @param patchInfo Information of patch.
     * @return true if current version matches base version of patch.
     */

    private boolean isBaseVersionMatch(@NonNull PatchInfo patchInfo) {
        // Example: baseVersion "3.2.0" matches only when the installed versionName is exactly
        // "3.2.0"; an empty baseVersion or a package that cannot be found gives false.
        String baseVersion = patchInfo.baseVersion;
        if (TextUtils.isEmpty(baseVersion)) {
            return false;
        }
        try {
            PackageManager packageManager = context.getPackageManager();
            PackageInfo packageInfo = packageManager.getPackageInfo(packageName, 0);
            return packageInfo.versionName.equals(baseVersion);
        } catch (PackageManager.NameNotFoundException e) {
            Log.exception(e);
        }
        return false;
    }


    /**
     * Installs the stored patch files described by the patch information.
     *
     * @param patchInfo The patch information.
     * @param result A patch result object with a status. The status must be checked to determine whether it is successful.
     */
    @RequiresApi(api = Build.VERSION_CODES.KITKAT)
    private void installPatch(@NonNull PatchInfo patchInfo, @NonNull PatchResult result) {
        // The dex file is looked up by patchVersion, while the resource directory lookup takes no
        // version.
        File dexFile = patchFileStore.getDexPatchFile(patchInfo.patchVersion, false);
        File resDir = patchFileStore.getResPatchDir();
        boolean dexFileExists = dexFile != null && dexFile.exists();

        // && binds tighter than ||, so this gives code 14 when a flagged dex file is missing or a
        // flagged resource directory is null, before anything is installed.
        if (patchInfo.getDexPatchFlag() && !dexFileExists
                || patchInfo.getResPatchFlag() && resDir == null) {
            result.resCode = 14;
            Log.warn(missingFileLogMessage);
        } else {
            // Resources are installed first; if that throws, the method returns with code 6 and
            // the dex part is never installed.
            if (patchInfo.getResPatchFlag()) {
                Log.info(dexInstallLogMessage);
                try {
                    PatchInstaller.installResources(context, resDir.getAbsolutePath());
                } catch (Exception e) {
                    result.resCode = 6;
                    result.msg = e.getMessage();
                    Log.error(installErrorLogMessage, e);
                    return;
                }
            }
            // installLibraries sets code 3 itself when it fails, so its return value is not needed
            // here.
            if (patchInfo.getDexPatchFlag()) {
                Log.info(resInstallLogMessage);
                installLibraries(dexFile, result);
            }
        }
    }

    /**
     * Wraps installPatch for both the background and the direct path. Any nonzero code clears the
     * saved info and files through resetPatch, so the next patch() finds nothing saved. An
     * unexpected Throwable only sets code 15 and skips that cleanup.
     */
    @AnyThread
    @RequiresApi(api = Build.VERSION_CODES.KITKAT)
    private void installPatchSafely(@NonNull final PatchInfo patchInfo, @NonNull final PatchResult result) {
        try {
            installPatch(patchInfo, result);
            if (result.resCode == 0) {
                Log.info(successLogMessage);
            } else {
                resetPatch();
            }
        } catch (Throwable ignored){
            result.resCode = 15;
        }
    }

    /**
     * Hands the dex file path to PatchInstaller with two targets: the directory from
     * PatchPathUtils, and the "lib" directory beside the app's files directory (for example <data
     * dir>/files gives <data dir>/lib). On failure it sets code 3 and returns false.
     */
    private boolean installLibraries(@NonNull File dexFile,@NonNull PatchResult result) {
        String libDstPath = PatchPathUtils.getLibraryDir(context);
        String oldLibInstallDir = new File(context.getFilesDir().getParentFile().getPath(), "lib").getPath();
        boolean isSuccess = PatchInstaller.installLibraries(dexFile.getPath(), libDstPath,oldLibInstallDir);
        if (!isSuccess) {
            result.resCode = 3;
            result.msg = resVerifyFailedMessage;
            Log.warn(result.msg);
        }
        return isSuccess;
    }

    /**
     * Apply patch from a local patch file.
     * The file should be accessible when this method is called, otherwise an error will occur.
     *
     * @param path The absolute path of the patch file.
     * @param patchInfo The patch info.
     * @return PatchResult. @see PatchResult
     */
    @NonNull
    @RequiresApi(api = Build.VERSION_CODES.KITKAT)
    public PatchResult applyPatch(@NonNull String path, @NonNull PatchInfo patchInfo) {
        // Runs on the caller's thread. The returned code tells which check or step stopped it, and
        // 0 means the patch was stored and its info saved.
        PatchResult result = new PatchResult();
        doPatch(path, patchInfo, result);
        return result;
    }

    @RequiresApi(api = Build.VERSION_CODES.KITKAT)
    public void patch(@Nullable PatchResultCallback callback) {
        // Reinstalls what applyPatch saved earlier and calls the callback once. It is called here
        // for -1 (nothing saved, seen as the empty default baseVersion), for 15 (any Throwable)
        // and for synchronous installs. It is called from the background task when
        // patchWithCallback returns true.
        PatchResult result = new PatchResult();
        try {
            PatchInfo patchInfo = getPatchInfo();
            if (TextUtils.isEmpty(patchInfo.baseVersion)) {
                // no patch has been saved
                result.resCode = -1;
            } else {
                boolean delayed = patchWithCallback(result, patchInfo, callback, false);
                if (delayed) {
                    return;
                }
            }
        } catch (Throwable throwable) {
            result.resCode = 15;
        }

        if (callback != null) {
            callback.onPatchResult(result);
        }
    }

        /**
         * Install patch to current application without calling a callback.
         *
         * @param path The absolute path of the patch file.
         * @param patchInfo The patch information.
         * @param result The patch result to fill in.
         */
    @RequiresApi(api = Build.VERSION_CODES.KITKAT)
    private void doPatch(@NonNull String path, @NonNull PatchInfo patchInfo, @NonNull PatchResult result) {
        //Avoid duplicate patch
        if (isSamePatch(patchInfo)) {
            // isSamePatch compares only patchVersion, priority and baseVersion with the saved
            // info, so the same triple is refused with code 1 even if the archive at path differs.
            result.resCode = 1;
            return;
        }
        // An empty path, or one for which d_2.c returns false, gives code 10 without opening the
        // file.
        if (TextUtils.isEmpty(path) || !d_2.c(path)) {
            result.resCode = 10;
            result.msg = invalidPathMessage;
            return;
        }
        if (patchVerifier != null) {
            // A debuggable build skips the verifier. If the flags cannot be read, the build counts
            // as non-debuggable and verification still runs; a false result gives code 12.
            boolean debuggable;
            try {
                debuggable = (0 != (context.getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE));
            } catch (Exception e) {
                debuggable = false;
            }
            if (!debuggable) {
                if (!patchVerifier.verify(new File(path))) {
                    result.resCode = 12;
                    return;
                }
            }
        }
        // Declared outside the try so the finally block can close it on every path.
        ZipFile zipFile = null;
        try {
            zipFile = new ZipFile(path);
            ZipEntry dexEntry = zipFile.getEntry(dexEntryName);
            ZipEntry resEntry = zipFile.getEntry(resEntryName);
            // An archive with neither entry is left untouched and reported as code 4.
            if (dexEntry == null && resEntry == null) {
                /* Nothing to do */
                result.resCode = 4;
                return;
            }
            ApplicationPatch.ApplicationPatchWrapper applicationPatch = ApplicationPatch.readPatches(
                    path,
                    zipFile,
                    resEntry,
                    dexEntry,
                    patchInfo.patchVersion
            );
            // These flags overwrite whatever the caller's PatchInfo held, based on which parts the
            // archive really had; this same object is what gets saved.
            patchInfo.setResPatchFlag(applicationPatch.resPatch != null);
            patchInfo.setDexPatchFlag(applicationPatch.dexPatch != null);
            // The version check runs only after the archive has been read; a mismatch gives code 2
            // and nothing is installed or saved.
            if (isBaseVersionMatch(patchInfo)) {
                applyPatches(applicationPatch, result);
                if (result.resCode == 0) {
                    // Libraries are installed here only for a dex-only patch. When a resource part
                    // is present, doPatch skips this step, while installPatch, used by patch(),
                    // installs libraries whenever the dex flag is set.
                    if (!patchInfo.getResPatchFlag() && patchInfo.getDexPatchFlag()) {
                        File patchDirectory = patchFileStore.getDexPatchFile(patchInfo.patchVersion, false);
                        installLibraries(patchDirectory,result);
                        // A library failure (code 3) returns before savePatchInfo, so the patch is
                        // not recorded.
                        if (result.resCode != 0) {
                            return;
                        }
                    }
                    savePatchInfo(patchInfo);
                    Log.warn(patchAppliedMessage);
                }
            } else {
                result.resCode = 2;
            }

        } catch (IOException e) {
            // Opening or reading the archive failed: code 10, with the exception kept in result.t.
            Log.exception(e);
            result.t = e;
            result.resCode = 10;
        } finally {
            if (zipFile != null) {
                try {
                    zipFile.close();
                } catch (IOException e) {
                    Log.exception(e);
                }
            }
        }
    }

    /**
     * Resources are applied first, then dex. A resource failure deletes the stored resource files
     * and returns, so the dex part is not extracted. A dex failure leaves code 7 and keeps
     * resource files already saved.
     */
    @RequiresApi(api = Build.VERSION_CODES.KITKAT)
    private void applyPatches(@NonNull ApplicationPatch.ApplicationPatchWrapper applicationPatch, PatchResult result) {
        ApplicationPatch resPatch = applicationPatch.resPatch;
        if (resPatch != null) {
            installResPatch(resPatch, resPatch.path, result);
            if (result.resCode != 0) {
                patchFileStore.clearResPatch();
                return;
            }
        }
        ApplicationPatch dexPatch = applicationPatch.dexPatch;
        if (dexPatch != null) {
            verifyDexPatch(result, dexPatch);
        }
    }

    /**
     * This succeeds only when saveResPatch returns true and copying the app's sourceDir file into
     * the resource patch directory does not throw; resCode is then left alone. Any other outcome
     * ends with code 6, plus a message and Throwable when one was thrown.
     */
    @RequiresApi(api = Build.VERSION_CODES.KITKAT)
    private void installResPatch(ApplicationPatch resPatch, String path, PatchResult result) {
        try {
            File libFile = patchFileStore.saveResPatch(resPatch.data) ? new File(context.getApplicationInfo().sourceDir) : null;
            if (libFile != null) {
                File patchDirectoryFile = patchFileStore.getResPatchDir();
                String libPath = patchDirectoryFile.getAbsolutePath();
                FileCopier.copy(libFile, libPath);
                return;
            }
        } catch (Throwable e) {
            result.msg = e.getMessage();
            result.t = e;
        }
        result.resCode = 6;
    }

    /**
     * Extracts the dex part for its patchVersion through the store. A null result and an exception
     * both give code 7, with different messages, and result.t is set only for the exception.
     */
    private void verifyDexPatch(PatchResult result, ApplicationPatch dexPatch) {
        Log.info(dexVerifyStartMessage);
        try {
            File optFile = patchFileStore.extractDexPatch(dexPatch.patchVersion, dexPatch.path);
            if (optFile == null) {
                result.resCode = 7;
                result.msg = dexVerifyFailedMessage;
                Log.warn(result.msg);
            }
        } catch (Exception e) {
            Log.exception(e);
            result.resCode = 7;
            result.msg = dexVerifyErrorMessage;
            result.t = e;
        }
    }

    /**
     * Loaded once per instance. Missing keys give an empty baseVersion, zeros and false flags,
     * which patch() reads as nothing saved.
     */
    public PatchInfo getPatchInfo() {
        if (patchInfo == null) {
            patchInfo = new PatchInfo();
            SharedPreferences sharedPreferences = context.getSharedPreferences(prefsName, Context.MODE_PRIVATE);
            patchInfo.baseVersion = sharedPreferences.getString(baseVersionKey, "");
            patchInfo.patchVersion = sharedPreferences.getInt(patchVersionKey, 0);
            patchInfo.priority = sharedPreferences.getInt(priorityKey, 0);
            patchInfo.setResPatchFlag(sharedPreferences.getBoolean(resPatchKey, false));
            patchInfo.setDexPatchFlag(sharedPreferences.getBoolean(dexPatchKey, false));
        }
        return patchInfo;
    }

    /**
     * Whether installed to the current version of the patch.
     *
     * @param patchInfo Information of patch.
     * @return true if installed.
     */
    public boolean isSamePatch(PatchInfo patchInfo) {
        return patchInfo.equals(getPatchInfo());
    }

    /**
     * Save patch info to shared preference.
     *
     * @param patch Information of patch
     */
    private void savePatchInfo(PatchInfo patch) {
        // The cache is replaced with the caller's object before writing; commit writes
        // synchronously, so the data is stored by the time doPatch returns.
        patchInfo = patch;
        SharedPreferences.Editor preferences = SharedPrefsEditors.edit(context, prefsName);
        preferences.putString(baseVersionKey, patch.baseVersion)
                .putInt(patchVersionKey, patch.patchVersion)
                .putInt(priorityKey, patch.priority)
                .putBoolean(resPatchKey, patch.getResPatchFlag())
                .putBoolean(dexPatchKey, patch.getDexPatchFlag())
                .commit();
    }

    public void resetPatch() {
        // Saved info is cleared first, then the dex and resource files are deleted, so a later
        // patch() finds nothing to reinstall.
        clearPatchInfo();
        patchFileStore.clearDexPatch();
        patchFileStore.clearResPatch();
    }

    /**
     * Clear patch info from shared preference.
     */
    public void clearPatchInfo() {
        // Dropping the cache makes the next getPatchInfo reload. clear() removes every key in this
        // preferences file, not only the ones savePatchInfo writes.
        patchInfo = null;
        SharedPreferences.Editor preferences = SharedPrefsEditors.edit(context, prefsName);
        preferences.clear().commit();
    }

    /**
     * Set the custom logger for InstantPatcher.
     * @param logging  a {@link Log.Logging} instance.
     */
    public void setLogger(@Nullable Log.Logging logging) {
        // Log.logger is static, so this replaces the logger for every InstantPatcher instance at
        // once.
        Log.logger = logging;
    }
}
