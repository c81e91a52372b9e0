/*
 * Turns one callback-driven Downloader transfer into an RxJava Single that succeeds with the
 * downloaded File. Each subscription to a create Single builds a one-item DownloadRequest and
 * starts the transfer, keeping the returned task id. It also makes a DownloaderJob that serves
 * both as the download listener and as the emitter's Cancellable. The finish, error and progress
 * callbacks then feed the emitter and the optional progress subject, and disposing the Single
 * cancels that task id.
 */
package com.zalnotra.android.videoproduction.tixel.reactive.android;

import com.zalnotra.android.videoproduction.tixel.io.ErrorCodeException;
import com.taobao.downloader.Downloader;
import com.taobao.downloader.request.DownloadRequest;
import com.taobao.downloader.request.Item;

import io.reactivex.Single;
import io.reactivex.SingleEmitter;
import io.reactivex.SingleOnSubscribe;
import io.reactivex.functions.Cancellable;
import io.reactivex.subjects.PublishSubject;

import java.io.File;

public class DownloaderJob extends com.taobao.downloader.request.a_2 implements Cancellable {

    private final Downloader downloader;
    /**
     * Null when the two-argument constructor is used; progress callbacks are then dropped.
     */
    private PublishSubject<Integer> publishSubject;
    private final SingleEmitter<File> emitter;

    /**
     * Task id returned by Downloader.download; create assigns it right after starting the
     * transfer, and cancel passes it back to the downloader.
     */
    private int task;

    public DownloaderJob(Downloader downloader, SingleEmitter<File> emitter) {
        this.downloader = downloader;
        this.emitter = emitter;
    }

    public DownloaderJob(Downloader downloader, SingleEmitter<File> emitter, PublishSubject<Integer> publishSubject) {
        this.downloader = downloader;
        this.emitter = emitter;
        this.publishSubject = publishSubject;
    }

    @Override
    public void cancel() {
        downloader.cancel(task);
    }

    @Override
    public void onDownloadError(String url, int errorCode, String msg) {
        // The url is ignored; the downloader's message and code become the ErrorCodeException.
        emitter.onError(new ErrorCodeException(msg, errorCode));
    }

    @Override
    public void onDownloadFinish(String url, String path) {
        // The result is the path the downloader reports, not the destPath that was asked for.
        final File f = new File(path);
        emitter.onSuccess(f);
    }

    @Override
    public void onDownloadProgress(int progress) {
        if (publishSubject != null) {
            publishSubject.onNext(progress);
        }
    }

    public static Single<File> create(Downloader downloader, String url, File destPath) {
        return create(downloader, url, destPath, null);
    }

    public static Single<File> create(Downloader downloader, String url, File destPath, PublishSubject<Integer> publishSubject) {
        // Nothing is downloaded until subscription, and each subscriber starts its own transfer
        // with its own job.
        return Single.create(new SingleOnSubscribe<File>() {
            @Override
            public void subscribe(SingleEmitter<File> emitter) {
                DownloadRequest request = new DownloadRequest();
                request.downloadParam.bizId = "tixel-spielplatz";

                Item item = new Item();
                // The destination is split so the downloader can rebuild it: for
                // /data/cache/clip.mp4 the item name is clip.mp4 and the store path is
                // /data/cache.
                item.name = destPath.getName();
                item.url = url;

                request.downloadParam.fileStorePath = destPath.getParent();
                request.downloadList.add(item);

                DownloaderJob job = new DownloaderJob(
                        downloader, emitter, publishSubject);

                // The job is registered as cancellable before the download starts, so a dispose
                // reaches it.
                emitter.setCancellable(job);
                job.task = downloader.download(request, job);
            }
        });
    }

    public static Single<File> create(String url, File destPath) {
        return create(url, destPath, null);
    }

    public static Single<File> create(String url, File destPath, PublishSubject<Integer> publishSubject) {
        // Uses the shared Downloader.getInstance() instance.
        return create(Downloader.getInstance(), url, destPath, publishSubject);
    }
}
