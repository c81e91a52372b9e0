/*
 * Gson-mapped payload whose result JSON array becomes a list of entries, each holding a content
 * string and a font color string.
 */
package com.zalnotra.app_init.entity;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class MedusaUSPContentBean {
    @SerializedName("result")
    private List<ResultDTO> result;

    /**
     * Null when the JSON has no result key, so callers must check before iterating.
     */
    public List<ResultDTO> getResult() {
        return result;
    }

    public void setResult(List<ResultDTO> result) {
        this.result = result;
    }

    public static class ResultDTO {
        @SerializedName("content")
        private String content;

        @SerializedName("fontColor")
        private String fontColor;

        public String getContent() {
            return content;
        }

        public void setContent(String content) {
            this.content = content;
        }

        public String getFontColor() {
            return fontColor;
        }

        public void setFontColor(String fontColor) {
            this.fontColor = fontColor;
        }
    }
}
