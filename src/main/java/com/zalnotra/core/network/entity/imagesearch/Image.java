/*
 * Holds an image from image search: its raw path, a resolution-adjusted URL, and format, width and
 * height as strings. initialize fills the fields from a JSON object, getUrl serves the adjusted
 * URL, and toJSON writes the raw path back with the other fields.
 */
package com.zalnotra.core.network.entity.imagesearch;

import com.google.gson.annotations.SerializedName;
import com.zalnotra.core.utils.ImageResolutionHelper;
import com.zalnotra.core.utils.LogTagHelper;

import org.json.JSONException;
import org.json.JSONObject;

public class Image {

    private static final String TAG = LogTagHelper.create(Image.class);

    private String url = "";

    // Mod url
    @SerializedName("path")
    private String modUrl = "";
    private String format = "";
    private String width = "";
    private String height = "";

    /**
     * Returns modUrl whenever it is not null and falls back to url only then.
     */
    public String getUrl() {
        String loadUrl = "";
        if (modUrl != null)
            loadUrl = modUrl;
        else
            loadUrl = url;
        return loadUrl;
    }

    /**
     * Returns true only when the path key is present; getString throws JSONException when it is
     * missing, and the method returns false. Format, width and height use optString, so their
     * absence never causes a failure.
     */
    public boolean initialize(JSONObject jsonObject) {
        try {
            url = jsonObject.getString("path");
            // The adjusted URL is derived from the raw path by
            // ImageResolutionHelper.replaceResolution.
            final String modifiedUrl = ImageResolutionHelper.replaceResolution(url);
            modUrl = modifiedUrl;
            format = jsonObject.optString("format");
            width = jsonObject.optString("width");
            height = jsonObject.optString("height");
            return true;
        } catch (JSONException e) {
            try {
                for (int i = 0; i < jsonObject.names().length(); i++) {
                    jsonObject.names().getString(i);
                }
            } catch (JSONException ee) {
                // Ignore
            }
            return false;
        } catch (Exception e) {
        }
        return false;
    }

    public JSONObject toJSON() {
        JSONObject json = new JSONObject();
        try {
            // Writes the raw path rather than modUrl, so a later initialize on this JSON derives
            // the adjusted URL again.
            json.put("path", url);
            json.put("format", format);
            json.put("width", width);
            json.put("height", height);
        } catch (Exception e) {
            // Returns null instead of a partly filled object if any put throws.
            return null;
        }
        return json;
    }
}
