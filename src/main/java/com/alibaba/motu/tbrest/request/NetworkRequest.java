/*
 * Sends one binary POST to the reporting server and decodes its framed reply into a BizResponse.
 * postUpload builds the URL from an ip and SendService's openHttp flag. post then opens the
 * connection, signs a digest of the body, writes the body and reads the whole reply into memory.
 * When the reply's length header matches, it extracts a response code and a text body that may be
 * gzip-compressed. I/O failures are swallowed and leave the BizResponse as first created. A parsed
 * body passes through the static RequestBodyBuilder.responseData field on its way into the
 * response.
 */
package com.alibaba.motu.tbrest.request;

import android.text.TextUtils;

import com.alibaba.motu.tbrest.SendService;
import com.alibaba.motu.tbrest.sign.RequestSigner;
import com.alibaba.motu.tbrest.utils.HexUtils;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.ProtocolException;
import java.net.URL;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.Objects;
import java.util.zip.GZIPInputStream;

import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLHandshakeException;

import app.config.RomFeatures;

/**
 * <p> 网络请求类 </p>
 */
public final class NetworkRequest {

    /**
     * Created once, from the host of the first HTTPS URL that has a non-empty host, and reused for
     * every later HTTPS connection in the process.
     */
    private static SniSocketFactory sslSocketFactory;

    static {
        // if use connectionpool to reuse http connection
        System.setProperty("http.keepAlive", "true");
    }

    /**
     * sendData may be null, which skips both the digest and the body write. A non-empty appKey is
     * set as a request header and also goes to the signer.
     */
    public static BizResponse post(String appKey, String url, byte[] sendData) {
        Objects.toString(sendData == null ? "0" : Integer.valueOf(sendData.length));
        // Returned unchanged on every early exit, so callers get an unfilled response when setting
        // the method, connecting or sending fails.
        BizResponse bResponse = new BizResponse();
        HttpURLConnection httpURLConnection = null;
        // 用于写请求body
        DataOutputStream dos = null;
        //用于接收返回ai的body
        DataInputStream diStream = null;
        // Stays -1 unless a complete reply frame is parsed.
        int responseCode = -1;
        //字节数组输出流
        ByteArrayOutputStream ous = null;
        byte[] bs;
        URL turl = null;
        try {
            if (SendService.getInstance().openHttp) {
                turl = new URL(url);
            } else {
                turl = new URL(url);
            }

            httpURLConnection = (HttpURLConnection) turl
                .openConnection();
            // HTTPS connections use the SniSocketFactory so the TLS handshake carries a host name.
            if (httpURLConnection instanceof HttpsURLConnection) {
                if (sslSocketFactory == null) {
                    if (!TextUtils.isEmpty(turl.getHost())) {
                        sslSocketFactory = new SniSocketFactory(turl.getHost());
                    }
                }
                ((HttpsURLConnection) httpURLConnection).setSSLSocketFactory(sslSocketFactory);
            }
            if (null == httpURLConnection) {
                // 获取Http 连接失败
                return bResponse;
            }
            // send a post request
            httpURLConnection.setDoOutput(true);
            /** 请求开始 **/
            httpURLConnection.setDoInput(true);
            // If POST cannot be set as the method, the request is abandoned before it connects.
            try {
                httpURLConnection.setRequestMethod("POST");
            } catch (ProtocolException e) {
                return bResponse;
            }
            httpURLConnection.setUseCaches(false);
            // Connecting may take up to 10 s and each read up to 60 s before an IOException ends
            // the request.
            httpURLConnection.setConnectTimeout(10000);
            httpURLConnection.setReadTimeout(60000);
            httpURLConnection.setInstanceFollowRedirects(true);
            httpURLConnection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");

            httpURLConnection.setRequestProperty("Charset", "UTF-8");
            String sharedAppkey = appKey;
            if (!TextUtils.isEmpty(sharedAppkey)) {
				httpURLConnection.setRequestProperty("",
					sharedAppkey);
            }

            // sign
            try {
                // Any Throwable while signing is swallowed. The request is still sent, but without
                // the two signature headers, because those are set only after sign returns.
                String currentAppSecret = SendService.getInstance().appSecret;
                String currentAppkey = appKey;

                String sign = "";
                int signalType = 3;
                // A non-empty appSecret selects type 2 with a RequestSigner that holds the secret
                // and has its flag on. Otherwise type 3 is used with an empty secret and the flag
                // off. Both branches sign the same input: the hex form of the body digest, or the
                // fixed default string when there is no body or the digest lookup throws.
                if (null != currentAppSecret && currentAppSecret.length() > 0) {
                    signalType = 2;	// 中心签名
                    RequestSigner signer = new RequestSigner(currentAppkey, currentAppSecret, true);
                    byte[] sign_data = null;
                    if (null != sendData) {
                        try {
                            MessageDigest digest = MessageDigest.getInstance("");
                            digest.update(sendData);
                            sign_data = digest.digest();
                        } catch (NoSuchAlgorithmException e) {
                            e.toString();
                        }
                    }
                    String signValue = "0000000000000000";
                    if (null != sign_data) {
                        signValue = HexUtils.toHexString(sign_data);
                    }

                    sign = signer.sign(signValue);

                } else {
                    signalType = 3;	// 中心降级
                    RequestSigner signer = new RequestSigner(currentAppkey, "", false);
                    byte[] sign_data = null;
                    if (null != sendData) {
                        try {
                            MessageDigest digest = MessageDigest.getInstance("");
                            digest.update(sendData);
                            sign_data = digest.digest();
                        } catch (NoSuchAlgorithmException e) {
                            e.toString();
                        }
                    }
                    String signValue = "0000000000000000";
                    if (null != sign_data) {
                        signValue = HexUtils.toHexString(sign_data);
                    }

                    sign = signer.sign(signValue);
                }
                httpURLConnection.setRequestProperty("", sign);
                httpURLConnection.setRequestProperty("", "" + signalType);
            } catch (Throwable e) {
                e.toString();
            }
            long gotXSecurity = System.currentTimeMillis();

            try {
                // The connection opens before the body is written; a null or empty body sends the
                // POST with no payload.
                httpURLConnection.connect();
                if (sendData != null && sendData.length > 0) {
                    dos = new DataOutputStream(
                        httpURLConnection.getOutputStream());
                    // 临时写outputstream， 外部控制关闭动作
                    dos.write(sendData);
                    dos.flush();
                }
            } catch (SSLHandshakeException exception) {
                exception.toString();
                return bResponse;
            } catch (Exception e) {
                e.toString();
                gotXSecurity = System.currentTimeMillis();
                return bResponse;
            } finally {
                // Runs after a successful write and on both early returns, so a stream that was
                // opened is always closed.
                if (null != dos) {
                    try {
                        dos.close();
                    } catch (IOException e) {
                        e.toString();
                    }
                }
            }
            // 请求结束
            long responseTime = System.currentTimeMillis();
            // 接收返回结果
            ous = new ByteArrayOutputStream();
            // Copies the whole reply into memory in 2048-byte chunks until end of stream; a read
            // error keeps the bytes that arrived before it.
            try {
                diStream = new DataInputStream(
                    httpURLConnection.getInputStream());
                if (diStream != null) {
                    int count = -1;
                    //读取的byte数组缓存
                    byte[] buffarry = new byte[2048];
                    while ((count = diStream.read(buffarry, 0, buffarry.length)) != -1) {

                        ous.write(buffarry, 0, count); // 将此 byte数组
                        // 输出
                    }
                }
            } catch (IOException e) {
                e.toString();
            } finally {
                // 关闭相应的IO和连接等
                try {
                    if (null != diStream) {
                        diStream.close();
                    }

                } catch (Exception e) {
                    e.toString();
                }
            }
            // An empty reply is not parsed and code and data stay unset. A non-empty reply always
            // fills both, and code is still -1 when the frame checks below fail.
            if (ous.size() > 0) {
                byte[] retData = ous.toByteArray();
                bs = retData;
                // A reply needs a header of at least 12 bytes. The value RomFeatures.bytesToInt
                // returns for arguments 1 and 3 is the packet size. The frame is accepted only
                // when that size plus 8 equals the total length, so a 40-byte reply must carry 32.
                if (null != bs && bs.length >= 12) {
                    // 获取第1到3位的字节,即为包的大小
                    int packSize = RomFeatures.bytesToInt(bs, 1, 3);
                    // 判断是否完整包
                    if (packSize + 8 == bs.length) {
                        int cmpType = 0;
                        // Bit 0 of byte 5 flags a gzip body: 0x03 gives 1 and selects
                        // decompression, while 0x02 gives 0 and keeps the body as plain text.
                        int type = bs[5];
                        cmpType = type & 1;
                        boolean bCmp = false;
                        if (1 == cmpType) {
                            bCmp = true;
                        } else {
                            bCmp = false;
                        }
                        // 获取返回结果码
                        responseCode = RomFeatures.bytesToInt(retData, 8, 4);
                        // The code comes from bytesToInt at arguments 8 and 4, and the body starts
                        // at offset 12. A 40-byte reply has 28 body bytes, while a reply of
                        // exactly 12 bytes has none and stores null.
                        int endIndex = bs.length - 12 >= 0 ? bs.length - 12 : 0;
                        if (endIndex > 0) {
                            if (bCmp) {
                                byte[] bb = new byte[endIndex];
                                System.arraycopy(bs, 12, bb, 0, bb.length);
                                ByteArrayOutputStream baous = null;
                                GZIPInputStream gis = null;
                                ByteArrayInputStream bais = null;
                                // The compressed body is copied out and inflated in 1024-byte
                                // chunks into a new buffer.
                                try {
                                    bais = new ByteArrayInputStream(bb);
                                    gis = new GZIPInputStream(bais);
                                    int count = 0;
                                    byte[] buffer = new byte[1024];
                                    baous = new ByteArrayOutputStream();
                                    while ((count = gis.read(buffer, 0,
                                        buffer.length)) != -1) {
                                        baous.write(buffer, 0, count);
                                    }
                                    baous.flush();
                                    bb = baous.toByteArray();
                                } catch (Exception e) {
                                    // gunzipping failed
                                    bb = null;
                                } finally {
                                    // Each stream is closed in its own try, so a failing close
                                    // does not skip the others.
                                    if (null != baous) {
                                        try {
                                            baous.close();
                                        } catch (Exception e1) {
                                        }
                                    }

                                    if (null != gis) {
                                        try {
                                            gis.close();
                                        } catch (IOException ioexception) {
                                        }
                                    }
                                    if (null != bais) {
                                        try {
                                            bais.close();
                                        } catch (IOException ioexception) {
                                        }
                                    }
                                }
                                // The inflated bytes are decoded with the platform default
                                // charset.
                                RequestBodyBuilder.responseData = new String(bb, 0, bb.length);
                            } else {
                                // 取参数后面的正文字符串
                                String getData = new String(bs, 12,
                                    bs.length - 12);
                                // 去正文，将正文以字符串形式返回
                                RequestBodyBuilder.responseData = getData;
                            }
                        } else {
                            // 没有正文
                            RequestBodyBuilder.responseData = null;
                        }
                    }
                }
                // 填充返回对象
                bResponse.code = responseCode;
                bResponse.data = RequestBodyBuilder.responseData;
            }
        } catch (IOException e) {
        }
        return bResponse;
    }

    public static BizResponse postUpload(String ip, byte[] bodyData) {
        String appKey = SendService.getInstance().appKey;
        String url = null;
        if (SendService.getInstance().openHttp) {
            url = "http://" + ip + "/upload";
        } else {
            url = "https://" + ip + "/upload";
        }
        return post(appKey, url, bodyData);
    }
}
