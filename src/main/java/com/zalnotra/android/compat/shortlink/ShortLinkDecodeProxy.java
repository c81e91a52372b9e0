/*
 * Picks and parses the mtop request that decodes a short link. classifyLink sorts a URL by host
 * into share or CPI links, and createRequest builds ShareShortLinkRequest or CPIShortLinkRequest
 * to match. parseResponse later unwraps the reply with that same stored request to get the landing
 * URL. createRequest must therefore run first on the same instance: the stored request decides
 * which parser runs, and with no request parseResponse returns null.
 */
package com.zalnotra.android.compat.shortlink;

import android.net.Uri;
import android.text.TextUtils;

import com.zalnotra.android.compat.network.LazMtopRequest;

import mtopsdk.mtop.domain.BaseOutDo;
import mtopsdk.mtop.domain.MtopResponse;

import org.json.JSONException;

/**
 * mtop.arise.share.shortlink.decode
 * mtop.arise.marketing.applink.trace
 */
public final class ShortLinkDecodeProxy {
    private static final String CPI_LINK = "CPI_LINK";
    private static final String SHARE_LINK = "SHARE_LINK";
    private String linkType;
    /**
     * Holds the request built by the last createRequest that matched; parseResponse dispatches on
     * its runtime type.
     */
    private LazMtopRequest request;

    /**
     * {@link #SHARE_LINK}
     * {@link #CPI_LINK}
     *
     * @param srcLink
     * @return null if not found mapping "linkType"
     */
    private static String classifyLink(String srcLink) {
        Uri srcLinkUri = Uri.parse(srcLink);
        String scheme = srcLinkUri.getScheme();
        String host = srcLinkUri.getHost();
        if (!TextUtils.isEmpty(host) && !TextUtils.isEmpty(scheme) && scheme.startsWith("http")) {
            if (host.startsWith("pre-s.linkhost-a.example") || host.startsWith("s.linkhost-a.example") || host.startsWith("s.linkhost-b.example") || host.startsWith("pre-s.linkhost-b.example")) {
                return SHARE_LINK;
            } else if (host.startsWith("pre-c.linkhost-a.example") || host.startsWith("c.linkhost-a.example") || host.startsWith("pre-c.linkhost-b.example") || host.startsWith("c.linkhost-b.example")) {
                return CPI_LINK;
            }
        }
        return null;
    }

    /**
     * For an unclassified link the request field keeps its previous value, which is null on a
     * fresh proxy; ShortLinkRouter treats a null return as an unrecognized link.
     */
    public final LazMtopRequest createRequest(String srcLink) {
        linkType = classifyLink(srcLink);
        if (SHARE_LINK.equalsIgnoreCase(linkType)) {
            request = new ShareShortLinkRequest(srcLink);
        } else if (CPI_LINK.equalsIgnoreCase(linkType)) {
            request = new CPIShortLinkRequest(srcLink);
        }

        return request;
    }

    /**
     * Returns null only when no request was built. A parser returning null gives an empty
     * ProxyDecodeResponse with a null landingUrl. Share links take the URL from getContent(), CPI
     * links from landingPage; JSONExceptions from either parser propagate to the caller.
     */
    public final ProxyDecodeResponse parseResponse(MtopResponse response, BaseOutDo outDo) throws JSONException {
        if (null == request) {
            return null;
        }

        ProxyDecodeResponse result = new ProxyDecodeResponse();
        String landingUrl = null;
        Object bizResponse = null;
        if (request instanceof ShareShortLinkRequest) {
            ShareShortLinkRequest cacRequest = (ShareShortLinkRequest) request;
            DecodeShortLinkResponse cacResponse = cacRequest.parseMtopResponse(response, outDo);
            if (null == cacResponse) {
                return result;
            } else {
                landingUrl = cacResponse.getContent();
                bizResponse = cacResponse;
            }
        } else if (request instanceof CPIShortLinkRequest) {
            CPIShortLinkRequest cpiRequest = (CPIShortLinkRequest) request;
            CPIShortLinkRequest.CPIDecodeResponse cpiResponse = cpiRequest.parseMtopResponse(response, outDo);
            if (null == cpiResponse) {
                return result;
            } else {
                landingUrl = cpiResponse.getLandingPageUrl();
                bizResponse = cpiResponse;
            }
        }
        result.landingUrl = landingUrl;
        result.bizResponse = bizResponse;
        return result;
    }

    /**
     * Gives the trace label passed to the tracking calls and also overwrites linkType; an
     * unclassified link gives an empty string.
     */
    public final String getTraceName(String srcLink) {
        linkType = classifyLink(srcLink);
        if (SHARE_LINK.equalsIgnoreCase(linkType)) {
            return "shortLinkDecode";
        } else if (CPI_LINK.equalsIgnoreCase(linkType)) {
            return "applinkTrace";
        }
        return "";
    }

    /**
     * landingUrl is the decoded target; bizResponse keeps the whole parsed response of whichever
     * type was parsed.
     */
    public static class ProxyDecodeResponse {
        public String landingUrl;
        public Object bizResponse;
    }
}
