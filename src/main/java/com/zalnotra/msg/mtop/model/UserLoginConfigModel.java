/*
 * Serializable list of nodes, each with a template id, a Data of display strings and a free-form
 * ext map.
 */
package com.zalnotra.msg.mtop.model;

import java.io.Serializable;
import java.util.List;
import java.util.Map;

public class UserLoginConfigModel implements Serializable {

    public List<Node> nodeList;


    public static class Data implements Serializable {
        public String type;
        public String actionUrl;
        public String title;
        public String content;
        public String bigImgUrl;
    }

    public static class Node implements Serializable {

        public String templateId;
        public Data data;
        /**
         * Values are typed Object, so serializing a Node fails if the map or any value in it is
         * not Serializable.
         */
        public Map<String, Object> ext;
    }


}
