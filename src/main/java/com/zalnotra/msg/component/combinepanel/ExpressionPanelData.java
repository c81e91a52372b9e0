/*
 * Builds the emoji tab for the expression panel. Three parallel arrays of icon URLs, keys and
 * names are joined by index into ExpressionInfo entries inside one ExpressionTab. getEmojiTabJson
 * serializes that tab into a JSON result array. findEmoji looks a key up in it. Every call to
 * either method rebuilds the tab and reassigns the static key and name arrays, so no built tab is
 * cached.
 */
package com.zalnotra.msg.component.combinepanel;

import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.zaldelio.android.R;
import com.taobao.message.opensdk.expression.beans.ExpressionInfo;
import com.taobao.message.opensdk.expression.beans.ExpressionTab;

import java.util.ArrayList;
import java.util.List;

/**
 * desc: 表情栏数据
 */
public final class ExpressionPanelData {
    /**
     * Icon i belongs to emojiKeys[i] and emojiNames[i]; all three arrays hold 31 entries. The
     * build loop runs over this array's length, so adding a URL without a matching key and name
     * throws ArrayIndexOutOfBoundsException. Entry 30, the last, pairs with "[globe]".
     */
    private static final String[] emojiIconUrls = new String[]{
            "https://img.cdn.example/g/tps/imgextra/i2/O1CN01QMEDYs22rHfz0VgoZ_!!6000000007173-2-tps-90-90.png",
            "https://img.cdn.example/g/tps/imgextra/i2/O1CN01NXGmMR1UirSIsthZe_!!6000000002552-2-tps-90-90.png",
            "https://img.cdn.example/g/tps/imgextra/i3/O1CN01ImdoVI1iLsCGfSUz7_!!6000000004397-2-tps-90-90.png",
            "https://img.cdn.example/g/tps/imgextra/i4/O1CN01drhZ341QGgd0UjaB2_!!6000000001949-2-tps-90-90.png",
            "https://img.cdn.example/g/tps/imgextra/i1/O1CN01sjtD9U1enZgrfFmUl_!!6000000003916-2-tps-90-90.png",
            "https://img.cdn.example/g/tps/imgextra/i2/O1CN01lnKdMC27EQ98gv8Ep_!!6000000007765-2-tps-90-90.png",
            "https://img.cdn.example/g/tps/imgextra/i2/O1CN01XIzIFo1dU3BmntH25_!!6000000003738-2-tps-90-90.png",
            "https://img.cdn.example/g/tps/imgextra/i4/O1CN01kxBFI728Ei0pBqKQ8_!!6000000007901-2-tps-90-90.png",
            "https://img.cdn.example/g/tps/imgextra/i2/O1CN01GTZJ2T1ybvw6QNnTQ_!!6000000006598-2-tps-90-90.png",
            "https://img.cdn.example/g/tps/imgextra/i4/O1CN017Og49u1tvYpTSMhQS_!!6000000005964-2-tps-90-90.png",
            "https://img.cdn.example/g/tps/imgextra/i4/O1CN01tmJVi31EfAPRrcKGF_!!6000000000378-2-tps-90-90.png",
            "https://img.cdn.example/g/tps/imgextra/i1/O1CN01aw3LqR28wg1yt7MRt_!!6000000007997-2-tps-90-90.png",
            "https://img.cdn.example/g/tps/imgextra/i3/O1CN018Fpi8D1niq8ViMN8x_!!6000000005124-2-tps-90-90.png",
            "https://img.cdn.example/g/tps/imgextra/i1/O1CN01lz6eTx22KlYV9OxDi_!!6000000007102-2-tps-90-90.png",
            "https://img.cdn.example/g/tps/imgextra/i3/O1CN01lLvmaL1g3R1IkLTzZ_!!6000000004086-2-tps-90-90.png",
            "https://img.cdn.example/g/tps/imgextra/i2/O1CN01I1zFD81pfIImU4kE8_!!6000000005387-2-tps-90-90.png",
            "https://img.cdn.example/g/tps/imgextra/i4/O1CN01bDiL7E1hSufZZUdRB_!!6000000004277-2-tps-90-90.png",
            "https://img.cdn.example/g/tps/imgextra/i2/O1CN01XLsN2i1SeAA1GhtX6_!!6000000002271-2-tps-90-90.png",
            "https://img.cdn.example/g/tps/imgextra/i2/O1CN013uWN421Z6uifmK7Sj_!!6000000003146-2-tps-90-90.png",

            "https://img.cdn.example/g/tps/imgextra/i1/O1CN01WphtEL1yPZFDSbXjW_!!6000000006571-2-tps-90-90.png",
            "https://img.cdn.example/g/tps/imgextra/i2/O1CN01dP4j1a1JSPSLL1UZx_!!6000000001027-2-tps-90-90.png",
            "https://img.cdn.example/g/tps/imgextra/i2/O1CN01pV4wA224rP0STcBrn_!!6000000007444-2-tps-90-90.png",
            "https://img.cdn.example/g/tps/imgextra/i3/O1CN01VoAvv61i936fTtoNH_!!6000000004369-2-tps-90-90.png",
            "https://img.cdn.example/g/tps/imgextra/i1/O1CN01ANgywP1d9RMgSPI2A_!!6000000003693-2-tps-90-90.png",
            "https://img.cdn.example/g/tps/imgextra/i2/O1CN01UrfRJ21TybS6t5GdX_!!6000000002451-2-tps-90-90.png",
            "https://img.cdn.example/g/tps/imgextra/i3/O1CN0136LiFR1uwJ5oUSHkI_!!6000000006101-2-tps-90-90.png",
            "https://img.cdn.example/g/tps/imgextra/i2/O1CN01iwhdrK22cd0Dft8li_!!6000000007141-2-tps-90-90.png",
            "https://img.cdn.example/g/tps/imgextra/i2/O1CN01CVfUE125Ld9IgCjst_!!6000000007510-2-tps-90-90.png",
            "https://img.cdn.example/g/tps/imgextra/i1/O1CN014bpITM1XcOiFSyI8q_!!6000000002944-2-tps-90-90.png",

            "https://img.cdn.example/g/tps/imgextra/i2/O1CN01rNXxJR1ITUmFp99PC_!!6000000000894-2-tps-90-90.png",
            "https://img.cdn.example/us/media/9825e72a4a1b8d183716fd71e912c7b7-48-48.png"
    };

    // 表情Key
    private static String [] emojiKeys = null;
    // 表情描述
    private static String [] emojiNames = null;

    // 构建表情 Tab
    private static ExpressionTab buildEmojiTab() {
        // The tab is tagged "1" with type "emoji", and its icon is a separate image from the emoji
        // icons.
        ExpressionTab tab = new ExpressionTab();
        tab.setIcon("https://img.cdn.example/g/tps/imgextra/i1/O1CN01U3MJAv1fkemcnJEYV_!!6000000004045-2-tps-90-90.png");
        tab.setTag("1");
        tab.setType("emoji");

        List<ExpressionInfo> emojiList = new ArrayList<ExpressionInfo>();

        // The keys are assigned here on each build rather than at class load, so emojiKeys stays
        // null until the first build. Their order is the index mapping to the icons; the trailing
        // numbers mark positions, e.g. 9 is "[sob]".
        emojiKeys = new String[]{
                // 笑脸
                "[yum]",   // 0
                "[blowingkiss]",
                "[smiling]",
                "[wow]",
                "[beaming]",
                "[grinning]",
                "[winking]",
                "[sunglasses]",
                "[tearsofjoy]",
                "[sob]",           // 9
                // 表情
                "[grumpy]",
                "[openmouth]",
                "[weary]",
                "[disappointed]",
                "[sleepy]",        // 14
                // 手势 部分
                "[thumbs]",
                "[okay]",          // 16
                // 拜托 部分
                "[thanks]",        // 17
                "[clap]",
                "[shake]",
                "[rose]",          // 20
                // 其他 部分
                "[lips]",
                "[beer]",          // 22
                "[pinkheart]",
                "[redpocket]",     // 24
                // other
                "[exclamationmark]",
                "[questionmark]",
                "[partypopper]",   // 27
                "[kitty]",
                "[puppy]",         // 29
                "[globe]",         // 30
        };
        // Each name is the matching key without its square brackets, in the same order, e.g. index
        // 0 "[yum]" has name "yum".
        emojiNames = new String[]{
                "yum",
                "blowingkiss",
                "smiling",
                "wow",
                "beaming",
                "grinning",
                "winking",
                "sunglasses",
                "tearsofjoy",
                "sob",
                "grumpy",
                "openmouth",
                "weary",
                "disappointed",
                "sleepy",
                "thumbs",
                "okay",
                "thanks",
                "clap",
                "shake",
                "rose",
                "lips",
                "beer",
                "pinkheart",
                "redpocket",
                "exclamationmark",
                "questionmark",
                "partypopper",
                "kitty",
                "puppy",
                "globe"
        };
        // For example, i = 29 combines the thirtieth URL with "[puppy]" and "puppy".
        for (int i = 0; i < emojiIconUrls.length; i++) {
            ExpressionInfo expressionInfo = new ExpressionInfo();
            // The large and small image fields both use the same icon URL.
            expressionInfo.setImgUrl(emojiIconUrls[i]);
            expressionInfo.setSmallImgUrl(emojiIconUrls[i]);
            expressionInfo.setKey(emojiKeys[i]);
            expressionInfo.setName(emojiNames[i]);
            // Only "[globe]" also gets a local drawable; every other entry keeps the default.
            if (TextUtils.equals(emojiKeys[i], "[globe]") ) {
                expressionInfo.setLocalDrawableId(R.drawable.icon_transform_language);
            }
            emojiList.add(expressionInfo);
        }
        tab.setList(emojiList);

        return tab;
    }

    /**
     * Json 格式的表情栏数据
     *
     * @return json
     */
    public static String getEmojiTabJson() {
        // data is created before the try, so if building or converting the tab throws, the method
        // returns the empty object "{}" instead of failing.
        JSONObject data = new JSONObject();
        try {
            JSONArray array = new JSONArray();
            // JSON.toJSON turns the tab bean into a JSONObject from its properties, and it is
            // wrapped in a one-element array under "result", giving {"result":[{...}]}.
            JSONObject tab = (JSONObject) JSON.toJSON(buildEmojiTab());
            array.add(tab);
            data.put("result", array);
        } catch (Exception e) {

        }

        return data.toJSONString();
    }

    /** The emoji of a "[key]" token: its icon URL and local drawable (0 if none); null for an unknown key. */
    public static ExpressionInfo findEmoji(String key) {
        // A null or empty key returns null without building the tab.
        if (TextUtils.isEmpty(key)) {
            return null;
        }
        // The match is exact, brackets included: "[yum]" finds the first entry, while "yum" or
        // "[Yum]" give null after scanning all 31.
        for (ExpressionInfo info : buildEmojiTab().getList()) {
            if (TextUtils.equals(info.getKey(), key)) {
                return info;
            }
        }
        return null;
    }
}
