/*
 * Splits a byte buffer of back-to-back binary frames into DataProtocol objects. The first five
 * bytes hold bit-packed fields, and three little-endian 16-bit lengths (header, body, biz) size
 * each frame. parseFrames walks the buffer one frame at a time and uses computeFrameEnd to find
 * the biz length after the variable-size header and body. It copies each complete frame's raw
 * bytes into protocolData and stops at the first short or truncated frame, so trailing partial
 * bytes are dropped.
 */
package com.taobao.powermsg.common.protocol;

import java.util.ArrayList;

public class DataProtocol {
    public byte mqttMsgType;
    public byte dupFlag;
    public byte qosLevel;
    public byte retain;
    public byte version;
    public byte serializeType;
    public byte sysCode;
    public byte type;
    public byte typeVersion;
    public int namespace;
    public int headerLength;
    public int bodyLength;
    public int bizLength;
    public byte[] protocolData;

    /**
     * Offset of the two biz-length bytes: 7 fixed bytes, the header, 2 body-length bytes, then the
     * body, i.e. dataPos + 9 + headerLength + bodyLength; with headerLength 2 and bodyLength 3
     * from offset 0 this gives 14.
     */
    public static int computeFrameEnd(int dataPos, DataProtocol frame) {
        return dataPos + 5 + 1 + frame.headerLength + 1 + 1 + frame.bodyLength + 1;
    }

    public DataProtocol() {
    }

    /**
     * Each int is narrowed to its low 8 bits by the byte cast; only namespace keeps its full int
     * value.
     */
    public DataProtocol(int mqttMsgType, int dupFlag, int qosLevel, int retain, int version,
                 int serializeType, int sysCode, int type, int typeVersion, int namespace) {
        this.mqttMsgType = (byte)mqttMsgType;
        this.dupFlag = (byte)dupFlag;
        this.qosLevel = (byte)qosLevel;
        this.retain = (byte)retain;
        this.version = (byte)version;
        this.serializeType = (byte)serializeType;
        this.sysCode = (byte)sysCode;
        this.type = (byte)type;
        this.typeVersion = (byte)typeVersion;
        this.namespace = namespace;
    }

    //解析多帧的数据
    public static ArrayList parseFrames(byte[] data) {
        ArrayList frames = new ArrayList();
        int dataStart = 0;
        int dataPos = 0;
        while (dataPos < data.length) {
            dataStart = dataPos;
            // Seven bytes are needed to read the fixed fields and the header length; with fewer
            // left, including an empty array, parsing ends.
            if (data.length - dataStart < 7) {
                break;
            }
            DataProtocol frame = new DataProtocol();
            frame.retain = (byte)(data[dataStart + 0] & 1);
            frame.qosLevel = (byte)(data[dataStart + 0] >> 1 & 3);
            frame.dupFlag = (byte)(data[dataStart + 0] >> 3 & 1);
            frame.mqttMsgType = (byte)(data[dataStart + 0] >> 4 & 15);
            frame.serializeType = (byte)(data[dataStart + 1] & 7);
            frame.version = (byte)(data[dataStart + 1] >> 3 & 255 & 31);
            frame.type = (byte)(data[dataStart + 2] & 31);
            frame.sysCode = (byte)(data[dataStart + 2] >> 5 & 255 & 7);
            frame.typeVersion = (byte)(data[dataStart + 3] >> 3 & 255 & 31);
            // namespace is 11 bits wide, taking the low 3 bits of byte 3 as the high part and all
            // of byte 4 as the low part, so it ranges from 0 to 2047.
            int namespaceH = data[dataStart + 3] & 7;
            if(namespaceH < 0) {
                namespaceH += 256;
            }
            namespaceH *= 256;
            int namespaceL = data[dataStart + 4];
            if(namespaceL < 0) {
                namespaceL += 256;
            }
            frame.namespace = namespaceH + namespaceL;
            // Lengths are little-endian with the low byte first; adding 256 turns Java's signed
            // byte into its unsigned value.
            int headerLenL = data[dataStart + 5];
            if(headerLenL < 0) {
                headerLenL += 256;
            }
            int headerLenH = data[dataStart + 6];
            if(headerLenH < 0) {
                headerLenH += 256;
            }
            frame.headerLength = headerLenH * 256 + headerLenL;
            // the body length follows right after the header bytes
            int bodyLengthPos = dataStart + 6 + frame.headerLength + 1;
            if (bodyLengthPos + 1 >= data.length) {
                break;
            }
            int bodyLengthL = data[bodyLengthPos];
            if(bodyLengthL < 0) {
                bodyLengthL += 256;
            }
            int bodyLengthH = data[bodyLengthPos + 1];
            if(bodyLengthH < 0) {
                bodyLengthH += 256;
            }
            frame.bodyLength = bodyLengthH * 256 + bodyLengthL;
            if (computeFrameEnd(dataStart, frame) + 1 >= data.length) {
                break;
            }
            int bizLengthL = data[computeFrameEnd(dataStart, frame)];
            if(bizLengthL < 0) {
                bizLengthL += 256;
            }
            int bizLengthH = data[computeFrameEnd(dataStart, frame) + 1];
            if(bizLengthH < 0) {
                bizLengthH += 256;
            }
            frame.bizLength = bizLengthH * 256 + bizLengthL;
            // Total size is 11 fixed bytes plus the three lengths; e.g. header 2, body 3 and biz 4
            // give 14 + 1 + 4 + 1 = 20.
            int frameLength = computeFrameEnd(0, frame) + 1 + frame.bizLength + 1;
            // A frame whose declared size exceeds the remaining bytes is incomplete, so neither it
            // nor anything after it is returned.
            if (frameLength > data.length - dataStart) {
                break;
            }
            frame.protocolData = new byte[frameLength];
            System.arraycopy(data, dataStart, frame.protocolData, 0, frameLength);
            dataPos += frameLength;
            frames.add(frame);
        }
        return frames;
    }
}
