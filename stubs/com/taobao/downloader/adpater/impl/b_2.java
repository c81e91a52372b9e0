// Stand-in for the downloader's adapter type (com.taobao.downloader.adpater.impl.b_2, obfuscated name kept): a
// field type the bundle environment keeps; nothing is read from it.
package com.taobao.downloader.adpater.impl;

public class b_2 {
}
