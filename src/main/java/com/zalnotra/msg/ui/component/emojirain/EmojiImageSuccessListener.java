/*
 * Success listener for one emoji image request. When the event has a drawable and e.b() is false,
 * it scales the bitmap to DisplayUtil.a(15) on each side. It then appends the result to the
 * bitmaps of the config at index in the manager's configs. It returns true on every path.
 */
package com.zalnotra.msg.ui.component.emojirain;

import android.graphics.Bitmap;
import android.graphics.Matrix;

import com.taobao.message.opensdk.util.DisplayUtil;
import com.taobao.phenix.intf.event.PhenixEvent;
import com.taobao.phenix.intf.event.SuccPhenixEvent;

import java.util.ArrayList;
import java.util.List;

final class EmojiImageSuccessListener implements com.taobao.phenix.intf.event.a_2 {
    final EmojiRainConfigManager manager;
    final int index;

    EmojiImageSuccessListener(final EmojiRainConfigManager manager, int index) {
        this.manager = manager;
        this.index = index;
    }

    @Override
    public final boolean onHappen(PhenixEvent phenixEvent) {
        SuccPhenixEvent e = (SuccPhenixEvent)phenixEvent;
        if (e.getDrawable() != null && !e.b()) {
            Bitmap bitmap = e.getDrawable().getBitmap();
            if (bitmap == null) {
                return true;
            }
            // The bitmap list is created lazily by the first successful image for this config.
            if (manager.configs.get(index).getBitmaps() == null) {
                manager.configs.get(index).setBitmaps(new ArrayList<Bitmap>());
            }
            List<Bitmap> bitmaps = manager.configs.get(index).getBitmaps();
            // 设置想要的大小
            int newWidth = DisplayUtil.a(15);
            int newHeight = DisplayUtil.a(15);
            // 计算缩放比例
            int width = bitmap.getWidth();
            int height = bitmap.getHeight();
            // Width and height are scaled separately, so the result is square whatever the source
            // ratio. For example, a target of 45 over a width of 90 gives 0.5, and over a height
            // of 45 gives 1.0.
            float scaleWidth = ((float) newWidth) / width;
            float scaleHeight = ((float) newHeight) / height;
            // 取得想要缩放的matrix参数
            Matrix matrix = new Matrix();
            matrix.postScale(scaleWidth, scaleHeight);
            // 得到新的图片
            bitmap = Bitmap.createBitmap(bitmap, 0, 0, width, height,
                    matrix, true);
            bitmaps.add(bitmap);
        }
        return true;
    }
}
