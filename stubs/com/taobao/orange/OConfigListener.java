// Stand-in for the Orange remote-config SDK's OConfigListener: told when a namespace's config is
// loaded or changed; args holds "fromCache" ("true"/"false") and "configVersion".
package com.taobao.orange;

import java.util.Map;

public interface OConfigListener {

    void onConfigUpdate(String namespace, Map<String, String> args);
}
