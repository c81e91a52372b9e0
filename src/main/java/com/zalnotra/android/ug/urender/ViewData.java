/*
 * Holds a page's components split into a root, header, body, footer and two sticky lists, plus
 * dynamic templates. The constructor sets the root, header, body and footer. The sticky lists stay
 * null until their setters run. getAllList concatenates all five lists in the order header, body,
 * footer, stickyTop, stickyBottom, so it requires all five to be set.
 */
package com.zalnotra.android.ug.urender;

import com.zalnotra.android.ug.ultron.common.model.DynamicTemplate;
import com.zalnotra.android.ug.ultron.common.model.IDMComponent;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class ViewData {

    private IDMComponent root = null;
    private List<IDMComponent> header = null;
    private List<IDMComponent> body = null;
    private List<IDMComponent> footer = null;
    private List<IDMComponent> stickyTop = null;
    private List<IDMComponent> stickyBottom = null;

    /**
     * Final list: setDynamicTemplateList copies into it rather than replacing it, so a list
     * obtained from getDynamicTemplateList stays current.
     */
    private final ArrayList<DynamicTemplate> dynamicTemplates = new ArrayList<>();
    private HashMap<String, HashMap<String, Integer>> mapContainer = new HashMap<>();

    /**
     * Stores the caller's lists themselves, so changes made through either reference are shared.
     */
    public ViewData(IDMComponent idmComponent, ArrayList<IDMComponent> header, ArrayList<IDMComponent> body, ArrayList<IDMComponent> footer) {
        this.root = idmComponent;
        this.header = header;
        this.body = body;
        this.footer = footer;
    }

    /**
     * Builds a new list on each call and leaves the source lists as they are. Example: header [h],
     * body [b1,b2], footer [], stickyTop [t], stickyBottom [] gives [h,b1,b2,t].
     */
    public List<IDMComponent> getAllList() {
        List<IDMComponent> allList = new ArrayList<>();
        allList.addAll(header);
        allList.addAll(body);
        allList.addAll(footer);
        allList.addAll(stickyTop);
        allList.addAll(stickyBottom);
        return allList;
    }

    public List<IDMComponent> getBody() {
        return body;
    }

    public List<DynamicTemplate> getDynamicTemplateList() {
        return dynamicTemplates;
    }

    public List<IDMComponent> getFooter() {
        return footer;
    }

    public List<IDMComponent> getHeader() {
        return header;
    }

    public IDMComponent getRoot() {
        return root;
    }

    public List<IDMComponent> getStickyBottom() {
        return stickyBottom;
    }

    public List<IDMComponent> getStickyTop() {
        return stickyTop;
    }

    public void setBody(List<IDMComponent> body) {
        this.body = body;
    }

    public void setCache(boolean cache) {
    }

    /**
     * Null or empty input leaves the current templates in place instead of clearing them; any
     * other list replaces the old contents entirely.
     */
    public void setDynamicTemplateList(List<DynamicTemplate> templateList) {
        if (templateList == null || templateList.isEmpty())
            return;
        dynamicTemplates.clear();
        dynamicTemplates.addAll(templateList);
    }

    public void setFooter(List<IDMComponent> footer) {
        this.footer = footer;
    }

    public void setHeader(List<IDMComponent> header) {
        this.header = header;
    }

    public void setStickyBottom(List<IDMComponent> stickyBottom) {
        this.stickyBottom = stickyBottom;
    }

    public void setStickyTop(List<IDMComponent> stickyTop) {
        this.stickyTop = stickyTop;
    }
}
