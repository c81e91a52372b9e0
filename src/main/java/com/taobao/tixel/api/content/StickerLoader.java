/*
 * Builds a StickerRes1 from a directory. It parses sticker.json, sorts the groups by tier, and for
 * each group resolves image and sprite-sheet names against the directory, parsing every
 * sprite-sheet JSON. Reads go through CommonUtils2.readFileBytes, and a declared IOException
 * propagates to the caller.
 */
package com.taobao.tixel.api.content;

import androidx.annotation.NonNull;

import com.alibaba.fastjson.JSON;
import com.alvavia.android.compat.utils.CommonUtils2;
import com.taobao.taopai.business.beautysticker.json.SpriteSheet1;
import com.taobao.taopai.business.beautysticker.json.StickerRes1;
import com.taobao.taopai.business.beautysticker.json.StickerSubRes1;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;

public final
class StickerLoader {
    @NonNull
    public static
    StickerRes1 loadSticker(File location) throws IOException {
        StickerRes1 sticker;
        sticker = JSON.parseObject(CommonUtils2.readFileBytes(new File(location, "sticker.json")), StickerRes1.class);

        sticker.dir = location;
        // Sorts the array in place before the loop, so groups are filled in ascending tier order.
        Arrays.sort(sticker.res, TierComparator.INSTANCE);
        for (StickerSubRes1 group : sticker.res) {
            ArrayList<File> imageList = new ArrayList<>();
            for (String image : group.dataList) {
                // The suffix test is case-sensitive: "a.PNG" or "a.webp" entries are dropped.
                if (image.endsWith(".png") || image.endsWith(".jpg")) {
                    imageList.add(new File(location, image));
                }
            }
            group.imagePathList = imageList.toArray(new File[0]);
            ArrayList<File> spriteSheetPathList = new ArrayList<>();
            ArrayList<SpriteSheet1> spriteSheetList = new ArrayList<>();

            for (String sheet : group.indexList) {
                // The path and the parsed sheet are appended together, so both arrays stay aligned
                // by index.
                if (sheet.endsWith(".json")) {
                    File file = new File(location, sheet);
                    spriteSheetPathList.add(file);
                    SpriteSheet1 spriteSheet = JSON.parseObject(CommonUtils2.readFileBytes(file), SpriteSheet1.class);
                    spriteSheetList.add(spriteSheet);
                }
            }
            group.spriteSheetList = spriteSheetList.toArray(new SpriteSheet1[0]);
            group.spriteSheetPathList = spriteSheetPathList.toArray(new File[0]);
        }
        return sticker;
    }
}
