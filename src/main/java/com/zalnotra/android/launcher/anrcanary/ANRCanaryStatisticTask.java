/*
 * Reports ANR records stored as JSON files under "<filesDir>/ANRCanary", named
 * "<processSuffix>_<time>.json". The sync path, reportSyncAnrError, sends the file for one
 * confirmed ANR with live ANRInfo and deletes it. The async path, run, reads every file for this
 * process, reports those written by the current app version, then deletes them all. The shared
 * anrConfirming flag makes run skip while a confirmation is pending, so the file the confirmation
 * needs is not consumed.
 */
package com.zalnotra.android.launcher.anrcanary;

import android.app.Application;
import android.content.Context;
import android.os.Build;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.alibaba.android.dingtalk.anrcanary.base.log.ACLog;
import com.alibaba.android.dingtalk.anrcanary.base.utils.ACUtils;
import com.alibaba.android.dingtalk.anrcanary.data.ANRInfo;
import com.alibaba.android.dingtalk.anrcanary.data.ReasonInfo;
import com.alibaba.android.dingtalk.anrcanary.data.ReasonType;
import com.alibaba.fastjson.JSON;
import com.alibaba.ha.bizerrorreporter.BizErrorReporter;
import com.alibaba.ha.bizerrorreporter.module.BizErrorModule;
import com.zalnotra.android.threadpool.TaskExecutor;

import java.io.File;
import java.io.FilenameFilter;
import java.util.Collections;
import java.util.HashSet;
import java.util.Set;
import java.util.concurrent.atomic.AtomicBoolean;

public class ANRCanaryStatisticTask extends ANRCanaryBaseTask {
	/**
	 * Set while an ANR confirmation is in progress; cleared by AnrConfirmListener when it
	 * finishes.
	 */
	private static final AtomicBoolean anrConfirming = new AtomicBoolean(false);

	public ANRCanaryStatisticTask(Application application) {
		super(application);
	}

	public static boolean hasBizErrorFiles() {
		return !ACUtils.isArrayEmpty(listBizErrorFiles());
	}

	@NonNull
	public static String getBizErrorFilePath(String time) {
		// For example, time "123" gives "<filesDir>/ANRCanary/<suffix>_123.json".
		return getBizErrorParentPath() + File.separator + getBizErrorFilePrefix() + time + ".json";
	}

	@NonNull
	public static String getBizErrorParentPath() {
		return ACUtils.getApplicationContext().getFilesDir().getAbsolutePath() + File.separator + "ANRCanary";
	}

	@NonNull
	public static String getBizErrorFilePrefix() {
		// The process suffix keeps each process's files apart.
		return com.alibaba.android.dingtalk.anrcanary.compat.ProcessNames.getProcessSuffix(ACUtils.getApplicationContext()) + "_";
	}

	@Nullable
	private static File[] listBizErrorFiles() {
		final String bizErrorParentPath = getBizErrorParentPath();
		final String prefix = getBizErrorFilePrefix();
		File parentPath = new File(bizErrorParentPath);
		if (parentPath.exists() && parentPath.isDirectory()) {
			return parentPath.listFiles(new FilenameFilter() {
				@Override
				public final boolean accept(File dir, String name) {
					// Matches any name containing the prefix, so only this process's files are
					// listed.
					return name.contains(prefix);
				}
			});
		} else {
			// Null when the directory is missing; callers test with ACUtils.isArrayEmpty.
			return null;
		}
	}

	public static void setANRConfirming(boolean ANRConfirming) {
		// Changes the flag only when it holds the opposite value; setting the same value twice
		// leaves it as it is.
		anrConfirming.compareAndSet(!ANRConfirming, ANRConfirming);
	}

	public static void reportSyncAnrError(Context context, ANRInfo anrInfo) {
		// Reads the file written for this ANR's time. If it is missing or empty, reportBizError
		// returns early and the delete below still runs.
		String anrErrorFilePath = getBizErrorFilePath(anrInfo.getAnrTime());
		String anrInfoText = com.alibaba.android.dingtalk.diagnosis.utils.CompatUtils.readFileText(new File(anrErrorFilePath));
		// Sync mode bypasses the app-version check and uses the live anrInfo as the detail.
		reportBizError(context, anrInfoText, true, anrInfo);
		// 立即删除本地日志
		com.alibaba.android.dingtalk.diagnosis.utils.AppUtils.deleteFileOrDir(anrErrorFilePath);
		ACLog.e("reportSyncANRCanaryBizError count=1");
	}

	@Override
	public final void run() {
		// While a confirmation is pending, the whole pass is skipped, including deletion.
		if (!anrConfirming.get()) {
			final Context context = this.context;
			final Set<String> fileBizErrors = getAllFileBizError();
			if (!ACUtils.isCollectionEmpty(fileBizErrors)) {
				for (String fileBizError : fileBizErrors) {
					reportBizError(context, fileBizError, false, null);
				}
				// Lists again after reporting and deletes every matching file, including ones
				// dropped for a version mismatch or empty content.
				File[] files = listBizErrorFiles();
				if (!ACUtils.isArrayEmpty(files)) {
					for (File file : files) {
						com.alibaba.android.dingtalk.diagnosis.utils.AppUtils.deleteRecursively(file);
					}
				}
			}
			// Never null: the empty-set case logs count 0.
			ACLog.e("findAsyncANRCanaryBizError count=" + fileBizErrors.size());
		}
	}

	/**
	 * Identical file contents collapse in the set, so duplicate records report once.
	 */
	public static Set<String> getAllFileBizError() {
		final File[] files = listBizErrorFiles();
		if (ACUtils.isArrayEmpty(files)) {
			return Collections.emptySet();
		}
		final Set<String> infoSet = new HashSet<>();
		for (File fileBizError : files) {
			infoSet.add(com.alibaba.android.dingtalk.diagnosis.utils.CompatUtils.readFileText(fileBizError));
		}
		return infoSet;
	}

	private static void reportBizError(Context context, String json, boolean isSyncInfo, ANRInfo syncAnrInfo) {
		// Catches null or empty text from unreadable files.
		if (TextUtils.isEmpty(json)) {
			return;
		}
		final ANRCanaryBizErrorModel bizErrorModel = JSON.parseObject(json, ANRCanaryBizErrorModel.class);
		if (null == bizErrorModel) {
			return;
		}
		String appVersion = ACUtils.getVersionName();
		// Async records from a different app version are dropped, though run still deletes their
		// files.
		if (!isSyncInfo && !appVersion.equals(bizErrorModel.appVersion)) {
			return;
		}
		final BizErrorModule bizErrorModule = bizErrorModel.buildBizErrorModule();
		if (syncAnrInfo != null) {
			bizErrorModule.exceptionDetail = ACUtils.toJsonString(syncAnrInfo);
			// A sync record coded as misreported is re-coded with the unknown-reason signature.
			if (bizErrorModule.exceptionCode.contains(ReasonType.MISREPORTED.getSignature())) {
				bizErrorModule.exceptionCode = ReasonInfo.UNKNOWN.getSignature();
			}
		} else if (TextUtils.isEmpty(bizErrorModel.exceptionDetail)) {
			if (null != bizErrorModel.anrInfo) {
				bizErrorModule.exceptionDetail = ACUtils.toJsonString(bizErrorModel.anrInfo);
			}
		}
		bizErrorModule.exceptionArg2 = isSyncInfo ? "sync" : "async";
		// This branch does not send here; the module and model go to DiagnosisReportCallback.
		if (!isSyncInfo && Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
			// 异步上报在 Android 11 及以上先查询系统的 ANR 信息
			com.alibaba.android.dingtalk.diagnosis.DiagnosisHelper.getInstance().queryANRTrace(context, bizErrorModel.pid, bizErrorModel.anrTime, new DiagnosisReportCallback(context, bizErrorModule, bizErrorModel));
		} else {
			ACLog.e("sendANRBizError, sync = " + isSyncInfo);
			BizErrorReporter.getInstance().send(context, bizErrorModule);
			// The tracking task runs on the IO executor after the send call returns.
			TaskExecutor.postIO(new ANRReportTrackTask(bizErrorModel, bizErrorModule));
		}
	}
}
