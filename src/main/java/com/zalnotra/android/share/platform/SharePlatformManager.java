/*
 * Keeps a single instance of each share platform in a fixed order and narrows that set for each
 * share request. getPlatforms and getCustomPlatforms pick a starting list, and filterPlatforms
 * passes it through the six filters in the order they were added, each filter taking the previous
 * one's output. parseChannels turns numeric channel values into platforms. The per-business lists
 * are stored separately from the registry and are not run through the filters when they are read.
 */
package com.zalnotra.android.share.platform;

import com.zalnotra.android.share.api.ShareRequest;
import com.zalnotra.android.share.filter.FacebookVariantFilter;
import com.zalnotra.android.share.filter.ImageUrlFilter;
import com.zalnotra.android.share.filter.InstalledPackageFilter;
import com.zalnotra.android.share.filter.MediaTypeFilter;
import com.zalnotra.android.share.filter.MessengerVariantFilter;
import com.zalnotra.android.share.filter.PlatformOrderFilter;
import com.zalnotra.android.share.filter.SharePlatformFilter;
import com.zalnotra.android.share.platform.contact.ContactSharePlatform;
import com.zalnotra.android.share.platform.copyinfo.CopyInfoSharePlatform;
import com.zalnotra.android.share.platform.copylink.CopyLinkSharePlatform;
import com.zalnotra.android.share.platform.download.DownloadSharePlatform;
import com.zalnotra.android.share.platform.facebook.FacebookGroupSharePlatform;
import com.zalnotra.android.share.platform.facebook.FacebookMarketplaceSharePlatform;
import com.zalnotra.android.share.platform.facebook.FacebookSharePlatform;
import com.zalnotra.android.share.platform.fbpage.FacebookPagePlatform;
import com.zalnotra.android.share.platform.google.GoogleMessengerPlatform;
import com.zalnotra.android.share.platform.instagram.InstagramPlatform;
import com.zalnotra.android.share.platform.line.LineSharePlatform;
import com.zalnotra.android.share.platform.lite.FacebookLiteSharePlatform;
import com.zalnotra.android.share.platform.messenger.MessengerLiteSharePlatform;
import com.zalnotra.android.share.platform.messenger.MessengerSharePlatform;
import com.zalnotra.android.share.platform.qrcode.QRcodeSharePlatform;
import com.zalnotra.android.share.platform.sms.SmsSharePlatform;
import com.zalnotra.android.share.platform.snapchat.SnapchatSharePlatform;
import com.zalnotra.android.share.platform.system.SystemSharePlatform;
import com.zalnotra.android.share.platform.telegram.TelegramSharePlatform;
import com.zalnotra.android.share.platform.twitter.TwitterSharePlatform;
import com.zalnotra.android.share.platform.viber.ViberSharePlatform;
import com.zalnotra.android.share.platform.whatsapp.WhatsAppSharePlatform;
import com.zalnotra.android.share.platform.zalo.ZaloSharePlatform;

import java.util.ArrayList;
import java.util.Collection;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * The share platforms: one instance of each, in panel order; the lists of platforms a business
 * (biz code) configured; and the filters a request passes the platforms through (media type,
 * installed app, Facebook and Messenger variants, image URL, order).
 */
public final class SharePlatformManager {
    /**
     * The instance is created eagerly when the class loads, so the registry and the filters exist
     * before the first getInstance call.
     */
    private static final SharePlatformManager INSTANCE = new SharePlatformManager();

    /**
     * Keyed by each platform's own getPlatformType. As a LinkedHashMap it iterates in insertion
     * order, so getPlatforms and parseChannels follow the array order in the constructor. If two
     * platforms reported the same type, the later one would replace the value but keep the first
     * one's position.
     */
    private final Map<ShareRequest.SHARE_PLATFORM, ISharePlatform> platforms = new LinkedHashMap<>();
    /**
     * A ConcurrentHashMap accepts no null values, which is why saveBizPlatforms removes the entry
     * instead of storing null.
     */
    private final Map<Integer, ArrayList<ISharePlatform>> bizPlatforms = new ConcurrentHashMap<>();
    /**
     * The order of this list matters, because filterPlatforms applies the filters one after
     * another.
     */
    private final List<SharePlatformFilter> filters = new ArrayList<>();

    private SharePlatformManager() {
        // The order of this array is the order of the platforms before the filters run.
        ISharePlatform[] all = {
                new FacebookSharePlatform(), new WhatsAppSharePlatform(), new MessengerSharePlatform(),
                new InstagramPlatform(), new LineSharePlatform(), new TelegramSharePlatform(),
                new ZaloSharePlatform(), new ViberSharePlatform(), new TwitterSharePlatform(),
                new GoogleMessengerPlatform(), new FacebookLiteSharePlatform(), new FacebookGroupSharePlatform(),
                new FacebookMarketplaceSharePlatform(), new FacebookPagePlatform(), new SnapchatSharePlatform(),
                new MessengerLiteSharePlatform(), new SmsSharePlatform(), new CopyLinkSharePlatform(),
                new CopyInfoSharePlatform(), new DownloadSharePlatform(), new QRcodeSharePlatform(),
                new ContactSharePlatform(), new SystemSharePlatform()
        };
        for (ISharePlatform p : all) {
            platforms.put(p.getPlatformType(), p);
        }
        // The filters are applied in this order: media type, installed app, the Facebook and
        // Messenger variants, then image URL. PlatformOrderFilter is added last, so it sees only
        // the platforms that survived the earlier filters.
        filters.add(new MediaTypeFilter());
        filters.add(new InstalledPackageFilter());
        filters.add(new FacebookVariantFilter());
        filters.add(new MessengerVariantFilter());
        filters.add(new ImageUrlFilter());
        filters.add(new PlatformOrderFilter());
    }

    public static SharePlatformManager getInstance() {
        return INSTANCE;
    }

    /**
     * A null type returns null here rather than being passed to the map lookup.
     */
    public ISharePlatform getSharePlatform(ShareRequest.SHARE_PLATFORM type) {
        return type == null ? null : platforms.get(type);
    }

    public ISharePlatform getPlatform(ShareRequest.SHARE_PLATFORM type) {
        return getSharePlatform(type);
    }

    /** All platforms that pass the request's filters. */
    public List<ISharePlatform> getPlatforms(ShareRequest request) {
        // A fresh list of every registered platform, so the filters never work on the map's own
        // values view.
        return filterPlatforms(new ArrayList<>(platforms.values()), request);
    }

    /** The platforms of the given types (in that order) that pass the request's filters. */
    public List<ISharePlatform> getCustomPlatforms(List<ShareRequest.SHARE_PLATFORM> types, ShareRequest request) {
        // The caller's types are kept in their given order. Unknown types and repeats are dropped,
        // so [WHATSAPP, WHATSAPP, FACEBOOK] becomes [WhatsApp, Facebook] before filtering.
        ArrayList<ISharePlatform> list = new ArrayList<>();
        if (types != null) {
            for (ShareRequest.SHARE_PLATFORM t : types) {
                ISharePlatform p = platforms.get(t);
                if (p != null && !list.contains(p)) {
                    list.add(p);
                }
            }
        }
        return filterPlatforms(list, request);
    }

    public List<ISharePlatform> filterPlatforms(List<ISharePlatform> list, ShareRequest request) {
        // The input is copied, so the first filter never receives the caller's list object. A null
        // input starts the chain with an empty list.
        List<ISharePlatform> result = list == null ? new ArrayList<>() : new ArrayList<>(list);
        for (SharePlatformFilter f : filters) {
            List<ISharePlatform> next = f.filter(result, request);
            // A filter that returns null leaves the current list unchanged, and the next filter
            // receives the same list.
            if (next != null) {
                result = next;
            }
        }
        return result;
    }

    public ArrayList<ShareRequest.SHARE_PLATFORM> getPlatformTypes(Collection<ISharePlatform> list) {
        ArrayList<ShareRequest.SHARE_PLATFORM> types = new ArrayList<>();
        if (list != null) {
            for (ISharePlatform p : list) {
                // Null entries are skipped, so the result can be shorter than the input.
                if (p != null) {
                    types.add(p.getPlatformType());
                }
            }
        }
        return types;
    }

    /** The platforms of a channel list (platform values as numbers). */
    public ArrayList<ISharePlatform> parseChannels(List<Integer> channels) {
        ArrayList<ISharePlatform> list = new ArrayList<>();
        if (channels == null) {
            return list;
        }
        // For each channel value, every registered platform whose type has that numeric value is
        // appended. The result follows the channel order, and null values and repeats are ignored:
        // for [v, null, v] the platform with value v appears once.
        for (Integer value : channels) {
            if (value == null) {
                continue;
            }
            for (Map.Entry<ShareRequest.SHARE_PLATFORM, ISharePlatform> e : platforms.entrySet()) {
                if (e.getKey().getValue() == value && !list.contains(e.getValue())) {
                    list.add(e.getValue());
                }
            }
        }
        return list;
    }

    /** Keeps the platforms configured for a business (null forgets them). */
    public void saveBizPlatforms(int bizCode, List<ISharePlatform> list) {
        if (list == null) {
            bizPlatforms.remove(bizCode);
        } else {
            // Stores a copy, so later changes to the caller's list do not change the saved
            // configuration.
            bizPlatforms.put(bizCode, new ArrayList<>(list));
        }
    }

    public ArrayList<ISharePlatform> getBizPlatforms(int bizCode) {
        // Returns the stored list itself, or null when nothing is saved for this biz code.
        return bizPlatforms.get(bizCode);
    }

    /** The configured platforms of a business, in their configured order (null when none). */
    public ArrayList<ISharePlatform> getPlatformList(int bizCode) {
        return getBizPlatforms(bizCode);
    }
}
