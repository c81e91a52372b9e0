// Stand-in for the PowerMsg system payloads (com.taobao.tao.powermsg.common.protocol.sysData.nano.SysBizV1):
// a topic's users and its statistics.
package com.taobao.tao.powermsg.common.protocol.sysData.nano;

public class SysBizV1 {
    /** A page of a topic's users. */
    public static class TopicUser {
        public User[] user = new User[0];

        public static class User {
            public String userId;
            public String nick;
            public long addTime;
        }
    }

    /** A topic's statistics. */
    public static class TopicStat {
        public int visitNum;
        public int onlineNum;
        public int totalNum;
        public int msgNum;
        public int digNum;
    }
}
