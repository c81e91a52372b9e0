/*
 * Pexode decoder plugin for AVIF images, built on AvifDecoder. decode delegates to decodeWithAvif,
 * which reads the whole stream into a direct ByteBuffer and probes the header for dimensions when
 * the options lack them. It then allocates a Bitmap and has AvifDecoder fill it. Every return path
 * goes through reportDecode, which sends perf parameters, dispatches degrade events and counts
 * failures in a process-wide counter. Once that counter reaches the configured limit, the static
 * degraded flag is raised and LazAvifHelper.preCheck stops allowing AVIF URLs.
 */
package com.zalnotra.android.phenix.avif;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Build;
import android.os.SystemClock;
import android.text.TextUtils;
import android.util.Pair;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.alibaba.android.dingtalk.anrcanary.base.launch.AppLogger;
import com.alvavia.android.pdp.sections.chameleon.event.ReviewUtils;
import com.zalnotra.android.report.core.ReportParams;
import com.zalnotra.core.Config;
import com.taobao.pexode.DecodeHelper;
import com.taobao.pexode.PexodeOptions;
import com.taobao.pexode.PexodeResult;
import com.taobao.pexode.entity.RewindableStream;
import com.taobao.pexode.mimetype.MimeType;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.ByteBuffer;
import java.util.Objects;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.concurrent.atomic.AtomicReference;

import org.aomedia.avif.android.AvifDecoder;

public final class LazAvifDecoder implements com.taobao.pexode.decoder.c_2 {

	/**
	 * Taken from LazAvifCfgManager at construction; supplies the thread count, the size-probe and
	 * ARGB_8888 switches, and the failure limit.
	 */
	private final LazAvifCfg               config;
	/**
	 * Shared by all instances; counts decode, exception and FAIL_SIZE_ERROR results toward the
	 * degrade limit.
	 */
	private static final AtomicInteger     failCount = new AtomicInteger();
	/**
	 * Raised once failCount reaches the configured limit; while it is true, LazAvifHelper.preCheck
	 * returns already_degraded.
	 */
	public static final AtomicBoolean      degraded  = new AtomicBoolean();
	// read buffer reused between decodes
	private static final AtomicReference<byte[]> sharedBuffer;
	private volatile long                  totalDecodeTime = 0L;
	
	private volatile long                  decodeCount = 0L;

	public LazAvifDecoder() {
		this.config = LazAvifCfgManager.getConfig2();
		AppLogger.logInfo("LazAvifDecoder", "decode,avifCfg:" + this.config);
	}

	@Nullable
	private PexodeResult decodeWithAvif(final RewindableStream rs, final PexodeOptions options) {
		if (Config.DEBUG) {
			Objects.toString(options.outMimeType);
			Objects.toString(options.resourceValue);
			DecodeHelper.d(options);
			options.isSizeAvailable();
		}
		long start = 0L;
		Pair<String, String> optionSizeReport = null;
		try {
			if (Config.DEBUG) {
				start = System.currentTimeMillis();
			}
			ByteBuffer buffer = null;
			// When sizes are unknown the stream is read once here, and the same buffer is reused
			// for decoding below, so the stream is never read twice.
			if (!options.isSizeAvailable()) {
				buffer = readToDirectBuffer(rs);
				ByteBuffer directBuffer = buffer;
				if (!directBuffer.isDirect()) {
					directBuffer = ByteBuffer.allocateDirect(buffer.remaining());
					directBuffer.put(buffer);
					directBuffer.flip();
				}
				AvifDecoder.Info info = new AvifDecoder.Info();
				final boolean successGetInfo = AvifDecoder.getInfo(directBuffer, directBuffer.remaining(), info);
				if (Config.DEBUG) {
					logInfo(info);
				}
				// A failed probe is reported but does not stop the flow; whatever info holds is
				// copied into options, and the size check below decides.
				if (!successGetInfo) {
					reportFailure(LazAvifReporter.DecodeRet.FAIL_SIZE_ERROR_AVIF, options);
				}
				options.outHeight = info.height;
				options.outWidth = info.width;
			}
			if (Config.DEBUG) {
				final long sizeCost = System.currentTimeMillis() - start;
			}
			DecodeHelper.o(options, options.sampleSize);
			// Bounds-only requests and cancellations end here with null, reported as
			// FAIL_JUST_BOUND or FAIL_OPTION_CANCEL.
			if (options.justDecodeBounds || DecodeHelper.a(options)) {
				reportFailure(
						options.justDecodeBounds ? LazAvifReporter.DecodeRet.FAIL_JUST_BOUND
								: LazAvifReporter.DecodeRet.FAIL_OPTION_CANCEL,
						options);
				if (Config.DEBUG) {
					AppLogger.logInfo("LazAvifDecoder", "justDecodeBounds or cancelledInOptions");
				}
				return null;
			}
			// start decode
			if (buffer == null) {
				buffer = readToDirectBuffer(rs);
			}
			if (!buffer.isDirect()) {
				ByteBuffer directBuffer = ByteBuffer.allocateDirect(buffer.remaining());
				directBuffer.put(buffer);
				directBuffer.flip();
				buffer = directBuffer;
			}
			// Reached when the caller gave no size and the header probe left none either;
			// FAIL_SIZE_ERROR counts toward degrading.
			if (!options.isSizeAvailable()) {
				AppLogger.logError("LazAvifDecoder", "decode,size from option is unavailable!");
				reportFailure(LazAvifReporter.DecodeRet.FAIL_SIZE_ERROR, options);
				return null;
			}
			AvifDecoder.Info info = new AvifDecoder.Info();
			// With getUseGetInfoSize off, info stays as constructed, and createBitmap falls back
			// to the option sizes whenever its width or height is not positive.
			if (this.config.getUseGetInfoSize()) {
				AvifDecoder.getInfo(buffer, buffer.remaining(), info);
			}
			final Bitmap bitmap = this.createBitmap(info, options);
			// Built before decoding so that later reports carry the option size. If an exception
			// occurs earlier, it stays null and reportDecode skips it.
			optionSizeReport = new Pair<>("laz_avif_option_size",
					options.outWidth + "," + options.outHeight);
			if (Config.DEBUG) {
				start = System.currentTimeMillis();
			}
			final boolean success = AvifDecoder.decode(buffer, buffer.remaining(), bitmap, this.config.getThreadCount());
			if (Config.DEBUG) {
				try {
					this.totalDecodeTime += System.currentTimeMillis() - start;
					++this.decodeCount;
					final long avgTime = this.totalDecodeTime / this.decodeCount;
					System.currentTimeMillis();
				} catch (Exception e) {
					// ignore
				}
			}
			// A false result from AvifDecoder.decode is reported as FAIL_DECODE_ERR and yields
			// null.
			if (!success) {
				AppLogger.logError("LazAvifDecoder", "Failed to decode ByteBuffer as Avif.");
				reportDecode(LazAvifReporter.DecodeRet.FAIL_DECODE_ERR, options, optionSizeReport);
				return null;
			}
			reportDecode(LazAvifReporter.DecodeRet.SUCCESS, options, optionSizeReport);
			return PexodeResult.a(bitmap);
		} catch (Throwable t) {
			android.taobao.windvane.extra.uc.a_2.b("decode,avif,t:", t, "LazAvifDecoder");
			reportDecode(LazAvifReporter.DecodeRet.FAIL_EXCEPTION, options, new Pair("laz_avif_exception", t.toString()),
					optionSizeReport);
			return null;
		}
	}

	/**
	 * Dimensions come from the header when both are positive, else from the options; for example,
	 * info 0x0 with options 400x300 gives a 400x300 bitmap. Images with 8-bit depth, and all
	 * images before O, get ARGB_8888 with alpha or RGB_565 without it. Deeper images on O and
	 * later get RGBA_F16, and getForce888 overrides every case with ARGB_8888.
	 */
	private Bitmap createBitmap(AvifDecoder.Info info, PexodeOptions options) {
		int realWidth = info.width, realHeight = info.height;
		if (realWidth <= 0 || realHeight <= 0){
			realWidth = options.outWidth;
			realHeight = options.outHeight;
		}
		if (Config.DEBUG) {
			logInfo(info);
		}
		Bitmap.Config config;
		if (info.depth == 8 || Build.VERSION.SDK_INT < Build.VERSION_CODES.O) {
			if (info.alphaPresent) {
				config = Bitmap.Config.ARGB_8888;
			} else {
				config = Bitmap.Config.RGB_565;
			}
		} else {
			config = Bitmap.Config.RGBA_F16;
		}
		if (this.config.getForce888()) {
			config = Bitmap.Config.ARGB_8888;
		}
		if (Config.DEBUG) {
			Objects.toString(config);
		}
		return Bitmap.createBitmap(realWidth, realHeight, config);
	}

	/**
	 * Sends one perf report with the result name, the sample size and each extra pair whose key is
	 * non-empty. Four failure kinds dispatch a degrade event, and of those FAIL_SIZE_ERROR_AVIF is
	 * the only one not counted. Separate try blocks keep a reporting failure from skipping the
	 * count.
	 */
	private void reportDecode(LazAvifReporter.DecodeRet ret, PexodeOptions options,
			Pair<String, String>... reportNodes) {
		try {
			ReportParams globalReporter = new ReportParams();
			globalReporter.set("laz_avif_ret", ret.name());
			globalReporter.set("laz_avif_sample_size", String.valueOf(options.sampleSize));
			if (Config.DEBUG) {
				ret.name();
			}
			if (reportNodes.length > 0) {
				for (int i = 0; i < reportNodes.length; ++i) {
					if (null != reportNodes[i] && !TextUtils.isEmpty((CharSequence) reportNodes[i].first)) {
						globalReporter.set(reportNodes[i].first, reportNodes[i].second);
						if (Config.DEBUG) {
							final String s = reportNodes[i].first;
							final String s2 = reportNodes[i].second;
						}
					}
				}
			}
			LazAvifReporter.reportPerf(globalReporter);
			if (null != this.config && (LazAvifReporter.DecodeRet.FAIL_DECODE_ERR == ret
					|| LazAvifReporter.DecodeRet.FAIL_EXCEPTION == ret
					|| LazAvifReporter.DecodeRet.FAIL_SIZE_ERROR_AVIF == ret
					|| LazAvifReporter.DecodeRet.FAIL_SIZE_ERROR == ret)) {
				DegradeEventDispatcher.DispatcherHolder.instance.onEvent(ret);
			}
		} catch (Exception t) {}
		try {
			if (null != this.config && (LazAvifReporter.DecodeRet.FAIL_DECODE_ERR == ret
					|| LazAvifReporter.DecodeRet.FAIL_EXCEPTION == ret
					|| LazAvifReporter.DecodeRet.FAIL_SIZE_ERROR == ret)) {
				AppLogger.logInfo("LazAvifDecoder", "analyseDegrade.fail,ret:" + ret);
				final int newFailCount = LazAvifDecoder.failCount.incrementAndGet();
				final int configuredFailCount = this.config.getFailCount();
				// A limit of zero or less disables degrading. With a limit of 3, the third counted
				// failure from any instance sets degraded.
				if (configuredFailCount > 0 && newFailCount >= configuredFailCount) {
					if (!degraded.get()) {
						degraded.set(true);
					}
				}
			}
		} catch (Exception e) {
			ReviewUtils.logError("analyseDegrade,e:", e, "LazAvifDecoder");
		}
	}

	@Override
	public final boolean acceptInputType(final int n, final MimeType mimeType, final boolean b) {
		if (Config.DEBUG) {
			Objects.toString(mimeType);
		}
		return n != 3;
	}

	@Override
	public final PexodeResult decode(final RewindableStream rs, final PexodeOptions options,
			final com.taobao.pexode.common.b_2 listener) {
		long start = 0L;
		if (Config.DEBUG) {
			start = SystemClock.elapsedRealtime();
		}
		final PexodeResult decodeWithAvif = this.decodeWithAvif(rs, options);
		if (Config.DEBUG) {
			final long cost = SystemClock.elapsedRealtime() - start;
		}
		return decodeWithAvif;
	}

	@Override
	public final boolean isSupported(final MimeType mimeType) {
		if (Config.DEBUG) {
			Objects.toString(mimeType);
		}
		return AvifMimeTypes.AVIF_MIME_TYPE.g(mimeType);
	}

	/**
	 * Declares the AVIF MimeType. Its matcher requires a non-null header of at least 4 bytes
	 * before comparing it at offset 8 with the bytes built from "avif".
	 */
	public static final class AvifMimeTypes {

		private static final byte[] avifBrand;
		public static final MimeType AVIF_MIME_TYPE;

		static {
			avifBrand = com.taobao.pexode.mimetype.b_2.a("avif");
			AVIF_MIME_TYPE = new MimeType("AVIF", "AVIF", new String[] {
				"avif"
			}, new MimeType.a_2() {
				@Override
				public final boolean a(final byte[] array) {
					return array != null && array.length >= 4
							&& com.taobao.pexode.mimetype.b_2.g(array, 8, avifBrand);
				}
			});
		}
	}

	/**
	 * Decoding needs the whole stream in memory, as decodeWithAvif reads it fully first.
	 */
	@Override
	public final boolean canDecodeIncrementally(final MimeType mimeType) {
		return false;
	}

	@Override
	public final MimeType detectMimeType(final byte[] array) {
		final boolean f = AvifMimeTypes.AVIF_MIME_TYPE.f(array);
		if (!f) {
			return null;
		}
		return AvifMimeTypes.AVIF_MIME_TYPE;
	}

	@Override
	public final void prepare(final Context context) {
	}

	@NonNull
	public static ByteBuffer readToDirectBuffer(@NonNull final InputStream inputStream) throws IOException {
		final ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream(16384);
		byte[] readBuffer = sharedBuffer.getAndSet(null);
		if (readBuffer == null) {
			readBuffer = new byte[16384];
		}
		int len;
		while ((len = inputStream.read(readBuffer)) >= 0) {
			byteArrayOutputStream.write(readBuffer, 0, len);
		}
		sharedBuffer.set(readBuffer);
		byte[] data = byteArrayOutputStream.toByteArray();
		return ByteBuffer.allocateDirect(data.length).put(data)
				.position(0);
	}

	private static final void logInfo(final AvifDecoder.Info info) {
		final int width = info.width;
		final int height = info.height;
		final int depth = info.depth;
		final boolean alphaPresent = info.alphaPresent;
	}

	static {
		// Runs at class load: it adds AVIF_MIME_TYPE to a_2.h and creates the scratch slot that
		// readToDirectBuffer needs.
		com.taobao.pexode.mimetype.a_2.h.add(AvifMimeTypes.AVIF_MIME_TYPE);
		sharedBuffer = new AtomicReference<>();
	}

	/**
	 * Reports with no extra data, because reportDecode skips the pair with the empty key.
	 */
	private void reportFailure(LazAvifReporter.DecodeRet ret, PexodeOptions options) {
		reportDecode(ret, options, new Pair("", ""));
	}

}
