package com.cyrarex.feimagesearch.model;

/** The parameters of the image result page: the picture, how it is turned, and where it came from. */
public class IrpParamModel extends UniversalParamModel {

    private String picUrl;
    private int orientation;
    private PhotoFrom.Values photoFrom;
    private String from;
    private String srpTips;

    /**
     * Only the entry params are carried over. The picture, orientation and source are set
     * afterwards and stay null or 0 until then. A null search model leaves params null.
     */
    public IrpParamModel(ImageSearchParamModel searchParams) {
        if (searchParams != null) {
            setParams(searchParams.getParams());
        }
    }

    public String getPicUrl() {
        return picUrl;
    }

    public void setPicUrl(String picUrl) {
        this.picUrl = picUrl;
    }

    public int getOrientation() {
        return orientation;
    }

    public void setOrientation(int orientation) {
        this.orientation = orientation;
    }

    public PhotoFrom.Values getPhotoFrom() {
        return photoFrom;
    }

    public void setPhotoFrom(PhotoFrom.Values photoFrom) {
        this.photoFrom = photoFrom;
    }

    public String getFrom() {
        return from;
    }

    public void setFrom(String from) {
        this.from = from;
    }

    /** The tip the result page shows on top; null for none. */
    public String getSrpTips() {
        return srpTips;
    }

    public void setSrpTips(String srpTips) {
        this.srpTips = srpTips;
    }
}
