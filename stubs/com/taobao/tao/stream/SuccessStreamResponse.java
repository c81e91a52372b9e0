// Stand-in for the gateway client's status of a stream that ended well (com.taobao.tao.stream).
package com.taobao.tao.stream;

public class SuccessStreamResponse extends StreamResponse {
}
