/*
 * Implements the downloadable-content service with RxJava Singles. Most list and detail lookups
 * fill a request object and send it through RequestBuilder to a named endpoint at version 1.0,
 * using the instance from VideoSdkRuntime's environment. They then map the typed response down to
 * its payload. One content-list overload instead wraps NetService listener callbacks in
 * Single.create and parses the JSON itself. The bitmap and cover lookups make no network calls:
 * one extracts a key frame, and the other builds cover entries from a duration. Nothing runs until
 * a returned Single is subscribed.
 */
package com.zalnotra.android.videoproduction.tixel.dlc.android;

import android.content.Context;
import android.graphics.Bitmap;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.zalnotra.android.videoproduction.network.NetService;
import com.zalnotra.android.videoproduction.network.Request;
import com.zalnotra.android.videoproduction.tixel.dlc.DownloadableContentService;
import com.zalnotra.android.videoproduction.tixel.dlc.data.CategoryList;
import com.zalnotra.android.videoproduction.tixel.dlc.data.CategoryListRequest;
import com.zalnotra.android.videoproduction.tixel.dlc.data.ContentCategory;
import com.zalnotra.android.videoproduction.tixel.dlc.data.ContentDetail;
import com.zalnotra.android.videoproduction.tixel.dlc.data.ContentDetailRequest;
import com.zalnotra.android.videoproduction.tixel.dlc.data.ContentDetailResult;
import com.zalnotra.android.videoproduction.tixel.dlc.data.ContentMetadata;
import com.zalnotra.android.videoproduction.tixel.dlc.data.ContentMetadataList;
import com.zalnotra.android.videoproduction.tixel.dlc.data.ContentMetadataListRequest;
import com.zalnotra.android.videoproduction.tixel.dlc.data.CoverContentMetadata;
import com.zalnotra.android.videoproduction.tixel.dlc.data.MusicCategory;
import com.zalnotra.android.videoproduction.tixel.dlc.data.MusicCategoryList;
import com.zalnotra.android.videoproduction.tixel.dlc.data.MusicCategoryListRequest;
import com.zalnotra.android.videoproduction.tixel.dlc.data.MusicDetail;
import com.zalnotra.android.videoproduction.tixel.dlc.data.MusicDetailRequest;
import com.zalnotra.android.videoproduction.tixel.dlc.data.MusicMetadata;
import com.zalnotra.android.videoproduction.tixel.dlc.data.MusicMetadataList;
import com.zalnotra.android.videoproduction.tixel.dlc.data.MusicMetadataListRequest;
import com.zalnotra.android.videoproduction.tixel.reactive.mtop.RequestBuilder;
import com.zalnotra.android.videoproduction.tixel.reactive.mtop.Response;
import com.zalnotra.android.videoproduction.utils.MediaMetadataSupport;
import com.zalnotra.android.videosdk.runtime.VideoSdkRuntime;

import com.zalnotra.android.videoproduction.tixel.reactive.android.SchedulerProvider;

import io.reactivex.Single;
import io.reactivex.functions.Function;

import java.io.IOException;
import java.lang.ref.SoftReference;
import java.util.List;

import mtopsdk.mtop.domain.MtopResponse;

import io.reactivex.SingleOnSubscribe;
import io.reactivex.SingleEmitter;

/**
 * Each call builds its own request object, so calls share no mutable state through this class.
 */
public class DefaultDownloadableContentService implements DownloadableContentService {
    private Context context;

    /**
     * Concrete subclasses fix Response's type argument so RequestBuilder gets a Class it can
     * deserialize into, because Java cannot express Response<CategoryList>.class directly.
     */
    public static class StickerCategoryListResponse extends Response<CategoryList> {
    }

    public static class ContentDetailResponse extends Response<ContentDetailResult> {
    }

    public static final class ContentMetadataListResponse extends Response<ContentMetadataList> {
    }

    public static class MusicCategoryListResponse extends Response<MusicCategoryList> {
    }

    public static class MusicMetadataListResponse extends Response<MusicMetadataList> {
    }

    public static class MusicDetailResponse extends Response<MusicDetail> {

    }

    public DefaultDownloadableContentService(Context context) {
        this.context = context;
    }

    @Override
    public Single<SoftReference<Bitmap>> getBitmapRef(final String srcPath,
                                                      final int index) {
        // Single.just only captures the path. The frame is decoded on subscription, on the
        // subscriber's thread, since no scheduler is set here.
        return Single.just(srcPath).map(new Function<String, SoftReference<Bitmap>>() {
            @Override
            public SoftReference<Bitmap> apply(String s) throws IOException {
                // Passes index times three as the second argument, so index 4 gives 12. An
                // IOException thrown here reaches the subscriber through onError rather than
                // propagating.
                Bitmap bitmap = MediaMetadataSupport.getKeyFrame(s, index * 3, Integer.MAX_VALUE, 0);
                // The SoftReference lets the garbage collector reclaim the bitmap under memory
                // pressure, so callers must check get() for null.
                return new SoftReference<Bitmap>(bitmap);
            }
        });
    }

    @Override
    public Single<ContentCategory[]> getCategoryList(int channelCode, int materialType, int clientVersion) {
        CategoryListRequest categoryListRequest = new CategoryListRequest();
        categoryListRequest.channelCode = channelCode;
        // The request carries materialType as a string, so the int is converted by concatenation:
        // 2 becomes "2".
        categoryListRequest.materialType = materialType + "";
        categoryListRequest.clientVersion = clientVersion;
        // toSingle issues the call once per subscription, and map keeps only data.result, dropping
        // the response wrapper.
        return RequestBuilder.newInstance(categoryListRequest, StickerCategoryListResponse.class)
                .setContext(VideoSdkRuntime.getInstance().getEnvironment().getMtopInstance())
                .setEndpoint("mtop.alibaba.tspeditor.videomaterial.style.list", "1.0")
                .toSingle()
                .map(new Function<Response<CategoryList>, ContentCategory[]>() {
                    @Override
                    public ContentCategory[] apply(Response<CategoryList> categoryListResponse) {
                        // Returned as-is, so a response without result yields null. A missing data
                        // object throws inside map and arrives as an error.
                        return categoryListResponse.data.result;
                    }
                });
    }

    @Override
    public Single<ContentMetadata[]> getContentMetadataList(int channelCode, int materialType, int clientVersion, String style) {
        ContentMetadataListRequest request = new ContentMetadataListRequest();
        request.channelCode = channelCode;
        // currentPage 1 and pageSize 1024 are not set here; they come from the request's field
        // defaults.
        request.styleCode = style;
        request.materialType = materialType + "";
        request.clientVersion = clientVersion;
        return RequestBuilder.newInstance(request, ContentMetadataListResponse.class).setContext(VideoSdkRuntime.getInstance().getEnvironment().getMtopInstance()).
                setEndpoint("mtop.alibaba.tspeditor.videomaterial.list", "1.0").toSingle().map(new Function<Response<ContentMetadataList>, ContentMetadata[]>() {
            @Override
            public ContentMetadata[] apply(Response<ContentMetadataList> contentMetadataListResponse) {
                // A null module becomes an empty array, so subscribers of this overload can
                // iterate without a null check.
                return contentMetadataListResponse.data.module != null ? contentMetadataListResponse.data.module : new ContentMetadata[0];
            }
        });
    }

    @Override
    public Single<List<ContentMetadata>> getContentMetadataList(final long templateId, final int materialType, final long category2Id) {
        final ContentMetadataListRequest request = new ContentMetadataListRequest();
        request.materialType = materialType + "";
        request.templateId = templateId;
        request.categoryId = category2Id;
        // Single.create adapts the callback API: the Single finishes only when the listener calls
        // onSuccess or onError on the emitter. subscribeOn starts the NetService call on
        // SchedulerProvider's scheduler.
        return Single.create(new SingleOnSubscribe<List<ContentMetadata>>() {
            @Override
            public void subscribe(final SingleEmitter<List<ContentMetadata>> emitter) {
                NetService.getContentMetadataList(templateId, materialType, category2Id, new Request.NetworkListener() {
                    @Override
                    public void onSuccess(JSONObject jsonObject) {
                        if (jsonObject != null) {
                            // Reads the "model" array, turns it back into JSON text, and lets
                            // fastjson bind each element to a ContentMetadata.
                            List<ContentMetadata> model = JSON.parseArray(jsonObject.getJSONArray("model").toJSONString(), ContentMetadata.class);
                            emitter.onSuccess(model);
                        }
                    }

                    @Override
                    public void onFailure(MtopResponse response, String reason) {
                        // The reason string becomes the IOException message. The response object
                        // itself is not forwarded to the subscriber.
                        emitter.onError(new IOException(reason));
                    }
                });
            }
        }).subscribeOn(SchedulerProvider.getScheduler());
    }

    @Override
    public Single<ContentDetail> getContentDetail(String id) {
        ContentDetailRequest contentDetailRequest = new ContentDetailRequest();
        contentDetailRequest.id = id;
        return RequestBuilder.newInstance(contentDetailRequest, ContentDetailResponse.class)
                .setContext(VideoSdkRuntime.getInstance().getEnvironment().getMtopInstance())
                .setEndpoint("mtop.alibaba.tspeditor.videomaterial.content", "1.0")
                .toSingle()
                .map(new Function<Response<ContentDetailResult>, ContentDetail>() {
                    @Override
                    public ContentDetail apply(Response<ContentDetailResult> contentDetailResultResponse) {
                        // parsedContent is filled by ContentDetailResult.setContent during
                        // deserialization, so this yields the detail parsed from the inner content
                        // string.
                        return contentDetailResultResponse.data.parsedContent;
                    }
                });
    }

    @Override
    public Single<CoverContentMetadata[]> getCoverContentList(final String srcPath, final long videoDuration) {
        // The emitted value is ignored; apply reads the captured videoDuration directly.
        return Single.just(videoDuration).map(new Function<Long, CoverContentMetadata[]>() {
            @Override
            public CoverContentMetadata[] apply(Long aLong) {
                // one cover entry for every three units of duration, indexed from 1
                long count = videoDuration / 3L;
                // Durations below three give count 0 and an empty array. For example, 10 gives
                // count 3 and entries with index 1, 2 and 3, all pointing at srcPath.
                if (count > 0) {
                    CoverContentMetadata[] coverContentMetadataArray = new CoverContentMetadata[(int) count];
                    int i = 0;
                    while (i < count) {
                        CoverContentMetadata coverContentMetadata = new CoverContentMetadata();
                        coverContentMetadata.path = srcPath;
                        // Pre-increment makes indexes start at 1, so the matching array slot is i
                        // - 1.
                        coverContentMetadata.index = ++i;
                        coverContentMetadataArray[i - 1] = coverContentMetadata;
                    }
                    return coverContentMetadataArray;
                }
                return new CoverContentMetadata[0];
            }
        });
    }

    @Override
    public Single<MusicCategory[]> getMusicCategoryList(int channelCode) {
        MusicCategoryListRequest musicCategoryListRequest = new MusicCategoryListRequest();
        musicCategoryListRequest.channelCode = channelCode;
        return RequestBuilder.newInstance(musicCategoryListRequest, MusicCategoryListResponse.class)
                .setContext(VideoSdkRuntime.getInstance().getEnvironment().getMtopInstance())
                .setEndpoint("mtop.alibaba.tspeditor.videomaterial.music.type.list", "1.0")
                .toSingle()
                .map(new Function<Response<MusicCategoryList>, MusicCategory[]>() {
                    @Override
                    public MusicCategory[] apply(Response<MusicCategoryList> musicCategoryListResponse) {
                        // Returned as-is, so a null result passes through to the subscriber.
                        return musicCategoryListResponse.data.result;
                    }
                });
    }

    @Override
    public Single<MusicMetadata[]> getMusicMetadataList(int channelCode, int type) {
        MusicMetadataListRequest musicMetadataListRequest = new MusicMetadataListRequest();
        musicMetadataListRequest.channelCode = channelCode;
        // Page 1 with a page size of 20 comes from the request's field defaults, not from the
        // arguments.
        musicMetadataListRequest.type = type;
        return RequestBuilder.newInstance(musicMetadataListRequest, MusicMetadataListResponse.class)
                .setContext(VideoSdkRuntime.getInstance().getEnvironment().getMtopInstance())
                .setEndpoint("mtop.gohigh.media.listMusic", "1.0")
                .toSingle()
                .map(new Function<Response<MusicMetadataList>, MusicMetadata[]>() {
                    @Override
                    public MusicMetadata[] apply(Response<MusicMetadataList> musicMetadataListResponse) {
                        // Unlike the content list, a null module here is not replaced with an
                        // empty array.
                        return musicMetadataListResponse.data.module;
                    }
                });
    }

    @Override
    public Single<MusicDetail> getMusicDetail(String mid, int type) {
        MusicDetailRequest request = new MusicDetailRequest();
        request.mid = mid;
        request.type = type;

        return RequestBuilder.newInstance(request, MusicDetailResponse.class)
                .setContext(VideoSdkRuntime.getInstance().getEnvironment().getMtopInstance())
                .setEndpoint("mtop.alibaba.tspeditor.videomaterial.music.getByIdAndType", "1.0")
                .toSingle()
                .map(new Function<Response<MusicDetail>, MusicDetail>() {
                    @Override
                    public MusicDetail apply(Response<MusicDetail> musicDetailResponse) {
                        // The payload is itself a MusicDetail, so data is returned without further
                        // unwrapping.
                        return musicDetailResponse.data;
                    }
                });
    }
}
