// Stand-in for the stage extension marker (com.taobao.tixel.api.stage.Extension): what a compositor's
// extensions are asked for by type.
package com.taobao.tixel.api.stage;

public interface Extension {
}
