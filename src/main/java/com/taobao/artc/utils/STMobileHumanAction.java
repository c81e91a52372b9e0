/*
 * Declares the bit flags, parameter ids and face-record byte offsets used with a human-action
 * detector. It also defines LAYOUT, which maps Semantic ids onto those offsets so that a
 * ResourceView can read face records of FACE_DATA_SIZE bytes. Flags of one group are combined with
 * bitwise OR into a mask, while parameter ids are used as single keys.
 */
package com.taobao.artc.utils;

import java.io.Closeable;

public class STMobileHumanAction implements Closeable {

    public static final long ST_MOBILE_FACE_DETECT = 0x00000001; // Face Detection

    public static final long ST_MOBILE_EYE_BLINK = 0x00000002; // Blink detection

    public static final long ST_MOBILE_MOUTH_AH = 0x00000004; // Open mouth detection

    public static final long ST_MOBILE_HEAD_YAW = 0x00000008; // Shake your head

    public static final long ST_MOBILE_HEAD_PITCH = 0x00000010; // Nodding detection

    public static final long ST_MOBILE_BROW_JUMP = 0x00000020; // Eyebrow movement detection

    /**
     * ORs the six face flags above, giving 0x3F.
     */
    public static final long ST_MOBILE_FACE_DETECT_FULL = ST_MOBILE_FACE_DETECT | ST_MOBILE_EYE_BLINK | ST_MOBILE_MOUTH_AH | ST_MOBILE_HEAD_YAW | ST_MOBILE_HEAD_PITCH | ST_MOBILE_BROW_JUMP;   // Face detection all configuration

    /**
     * Gesture flags start at 0x200, above the face bits, so face and hand flags can share one
     * mask.
     */
    public static final long ST_MOBILE_HAND_OK = 0x00000200; // "OK" gesture

    public static final long ST_MOBILE_HAND_SCISSOR = 0x00000400; // "Scissor Hand" gesture

    public static final long ST_MOBILE_HAND_GOOD = 0x00000800; // "Good" gesture

    public static final long ST_MOBILE_HAND_PALM = 0x00001000; // 手掌

    public static final long ST_MOBILE_HAND_PISTOL = 0x00002000; // 手枪手势

    public static final long ST_MOBILE_HAND_LOVE = 0x00004000; // 爱心手势

    public static final long ST_MOBILE_HAND_HOLDUP = 0x00008000; // 托手手势

    public static final long ST_MOBILE_HAND_CONGRATULATE = 0x00020000; // 作揖

    public static final long ST_MOBILE_HAND_FINGER_HEART = 0x00040000; // 单手比心

    public static final long ST_MOBILE_HAND_FINGER_INDEX = 0x00100000; // 指尖

    public static final long ST_MOBILE_HAND_FIST = 0x00200000; // 拳头

    /**
     * Written as a literal rather than an OR of the gesture flags, so a new gesture flag is not
     * included until this value is edited.
     */
    public static final long ST_MOBILE_HAND_DETECT_FULL = 0x001EFF00L; //! Hand detection configuration


    public static final long ST_MOBILE_BODY_KEYPOINTS = 0x08000000; ///< body key points detection

    public static final long ST_MOBILE_BODY_CONTOUR = 0x10000000; ///< body contour detection

    /**
     * These values exceed the int range and need the L suffix to compile.
     */
    public static final long ST_MOBILE_BODY_ACTION1 = 0x000000100000000L; ///< body action 1 detection

    public static final long ST_MOBILE_BODY_ACTION2 = 0x000000200000000L; ///< body action 2 detection

    public static final long ST_MOBILE_BODY_ACTION3 = 0x000000400000000L; ///< body action 3 detection

    public static final long ST_MOBILE_BODY_ACTION4 = 0x000000800000000L; ///< body action 4 detection

    public static final long ST_MOBILE_BODY_ACTION5 = 0x000001000000000L; ///< body action 5 detection

    /**
     * Equals 0x18000000 and does not include the action flags.
     */
    public static final long ST_MOBILE_BODY_DETECT_FULL = ST_MOBILE_BODY_KEYPOINTS | ST_MOBILE_BODY_CONTOUR; ///< Body detection

    /**
     * The ENABLE flags are ints whose values overlap the detection flags (0x400 equals
     * ST_MOBILE_HAND_SCISSOR), so they form a separate mask and are not ORed with detection flags.
     */
    public static final int ST_MOBILE_ENABLE_EYEBALL_CENTER_DETECT = 0x00000400; // 大眼使能大眼中心点

    public static final int ST_MOBILE_ENABLE_EYEBALL_CONTOUR_DETECT = 0x00000800; // 大眼使能获取大眼轮廓

    public static final int ST_MOBILE_ENABLE_BODY_KEYPOINTS = 0x00001000; //! body key points detection

    public static final int ST_MOBILE_ENABLE_BODY_CONTOUR = 0x00004000; //! body contour detection

    public static final int ST_MOBILE_ENABLE_HAIR_SEGMENT = 0x00008000; //! hair segmentation

    public static final int ST_MOBILE_ENABLE_FACE_DETECT = 0x00000040; //! face detection

    public static final int ST_MOBILE_ENABLE_HAND_DETECT = 0x00000080; //! hand detection

    public static final int ST_MOBILE_ENABLE_SEGMENT_DETECT = 0x00000100; //! segment detection

    public static final int ST_MOBILE_ENABLE_FACE_EXTRA_DETECT = 0x00000200; //! extra face point detection

    public static final long ST_MOBILE_DETECT_EXTRA_FACE_POINTS = 0x01000000; //! detection of extra face points

    public static final long ST_MOBILE_DETECT_EYEBALL_CENTER = 0x02000000; //! detection of eyeball center points

    public static final long ST_MOBILE_DETECT_EYEBALL_CONTOUR = 0x04000000; //! detection of eyeball contour points


    public static final long ST_MOBILE_SEG_BACKGROUND = 0x00010000; // 人像前后背景分割

    public static final long ST_MOBILE_SEG_HAIR = 0x20000000; // 头发分割

    public static final int ST_MOBILE_DETECT_MODE_IMAGE = 0x00040000; //! Image detection mode

    public static final int ST_MOBILE_DETECT_MODE_VIDEO = 0x00020000; //! Video detection mode

    /**
     * Parameter ids run from 1 to 19 without gaps. Each names one setting, so they are used
     * singly, not ORed.
     */
    public static final int ST_HUMAN_ACTION_PARAM_BACKGROUND_MAX_SIZE = 1;

    public static final int ST_HUMAN_ACTION_PARAM_BACKGROUND_BLUR_STRENGTH = 2;

    public static final int ST_HUMAN_ACTION_PARAM_FACELIMIT = 3;

    public static final int ST_HUMAN_ACTION_PARAM_FACE_DETECT_INTERVAL = 4;

    public static final int ST_HUMAN_ACTION_PARAM_SMOOTH_THRESHOLD = 5;
    public static final int ST_HUMAN_ACTION_PARAM_HEADPOSE_THRESHOLD = 6;
    public static final int ST_HUMAN_ACTION_PARAM_HAND_DETECT_INTERVAL = 7;

    public static final int ST_HUMAN_ACTION_PARAM_BACKGROUND_RESULT_ROTATE = 8;

    public static final int ST_HUMAN_ACTION_PARAM_BODY_LIMIT = 9;

    public static final int ST_HUMAN_ACTION_PARAM_BODY_DETECT_INTERVAL = 10;

    public static final int ST_HUMAN_ACTION_PARAM_FACE_PROCESS_INTERVAL = 11;

    public static final int ST_HUMAN_ACTION_PARAM_HAND_PROCESS_INTERVAL = 12;

    public static final int ST_HUMAN_ACTION_PARAM_BACKGROUND_PROCESS_INTERVAL = 13;

    public static final int ST_HUMAN_ACTION_PARAM_BODY_PROCESS_INTERVAL = 14;

    public static final int ST_HUMAN_ACTION_PARAM_HAND_LIMIT = 15;

    public static final int ST_HUMAN_ACTION_PARAM_HAIR_MAX_SIZE = 16;

    public static final int ST_HUMAN_ACTION_PARAM_HAIR_BLUR_STRENGTH = 17;

    public static final int ST_HUMAN_ACTION_PARAM_HAIR_RESULT_ROTATE = 18;

    public static final int ST_HUMAN_ACTION_PARAM_HAIR_PROCESS_INTERVAL = 19;

    /**
     * Byte offsets within one face record. The bounding box takes four ints (16 bytes), so the
     * score follows at 16 and the points at 20.
     */
    public static final int FACE_BOUNDING_BOX_OFFSET = 0;

    public static final int FACE_SCORE_OFFSET = 16;

    public static final int FACE_POSITION_OFFSET = 20;

    /**
     * Same as FACE_YAW_OFFSET. Yaw, pitch and roll follow 4 bytes apart at 1292, 1296 and 1300,
     * the block LAYOUT registers for OBJECT_ORIENTATION.
     */
    public static final int FACE_ORIENTATION_OFFSET = 1292;

    public static final int FACE_YAW_OFFSET = 1292;

    public static final int FACE_PITCH_OFFSET = 1296;

    public static final int FACE_ROLL_OFFSET = 1300;

    public static final int FACE_EYE_DISTANCE_OFFSET = 1304;

    public static final int FACE_ID_OFFSET = 1308;

    /**
     * 106 points of two 4-byte floats fill 848 bytes, so the point data ends at 20 + 848 = 868,
     * where this offset starts. 424 bytes then remain up to 1292.
     */
    public static final int FACE_VISIBILITY_OFFSET = 868;

    /**
     * Record stride: the id at 1308 takes 4 bytes, ending the record at 1312.
     */
    public static final int FACE_DATA_SIZE = 1312;

    public static final int FACE_POINT_COUNT = 106;

    /**
     * Descriptor indices follow the add order: box 0, key points 1, orientation 2, id 3, score 4.
     */
    public static ResourceLayout LAYOUT = new ResourceLayout.Builder()
            .add4i(Semantic.OBJECT_BOUNDING_BOX, FACE_BOUNDING_BOX_OFFSET)
            .add2fv(Semantic.ST106_FACE_KP, FACE_POINT_COUNT, FACE_POSITION_OFFSET)
            .add3f(Semantic.OBJECT_ORIENTATION, FACE_YAW_OFFSET)
            .add1i(Semantic.OBJECT_ID, FACE_ID_OFFSET)
            .add1f(Semantic.OBJECT_SCORE, FACE_SCORE_OFFSET)
            .setStride(FACE_DATA_SIZE)
            .get();

    @Override
    public void close() {

    }

    @Override
    protected void finalize() {
        close();
    }
}
