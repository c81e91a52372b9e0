/*
 * Builds traffic ids of the form prefix_sequence_millis. The prefix is the Base64 of the device
 * id, or a seeded random number when the device id equals a fixed constant. A shared counter
 * supplies the middle part and is reset to 0 once it passes 9999.
 */
package com.zalnotra.android.traffic;

import android.content.Context;

import com.alibaba.analytics.utils.Base64;
import com.ut.device.UTDevice;

import java.util.Random;
import java.util.concurrent.atomic.AtomicInteger;

public final class TrafficIdGenerator {
    /**
     * Starts at the current time modulo 10000, so somewhere from 0 to 9999.
     */
    private static final AtomicInteger sequence = new AtomicInteger((int) (System.currentTimeMillis() % 10000));

    public static String generateId(Context context) {
        String utdid;
        String id;
        try {
            // The check runs before use, so 9999 is still handed out. The next call then sees
            // 10000 and resets to 0.
            if (sequence.get() > 9999) {
                sequence.set(0);
            }
            utdid = UTDevice.getUtdid(context);
            if(!"ffffffffffffffffffffffff".equals(utdid)) {
                byte[] bytes = utdid.getBytes();
                id = String.format("%s_%d_%d", Base64.encodeToString(bytes, 10), sequence.getAndIncrement(),
                                    System.currentTimeMillis());
            } else {
                // The counter advances twice here, once for the seed and once for the middle
                // field. The prefix lies in the range 0 to 99999999.
                Random random = new Random(sequence.getAndIncrement());
                int pseudoID = random.nextInt(100000000);
                id = String.format("%s_%d_%d", Integer.toString(pseudoID), sequence.getAndIncrement(),
                     System.currentTimeMillis());
            }
            return id;
        } catch (Exception exp) {
            com.alibaba.android.dingtalk.anrcanary.base.launch.a_2.f("traffic", "id error:", exp);
            // Any failure, such as a null device id reaching getBytes, ends here. It uses the
            // constant as the prefix and reads the counter without advancing it.
            id = String.format("%s_%d_%d", "ffffffffffffffffffffffff", sequence.get(), System.currentTimeMillis());
            return id;
        }
    }
}
