/*
 * Payload of a delete action, adding lists of biz types, index ids and uuids plus a deleteAll flag
 * to the base action name and sequence.
 */
package com.alibaba.poplayer.trigger.config.model;

import java.util.List;

public class ConfigDeleteActionData extends ConfigActionData
{
    private List<String> bizTypes;
    private List<String> indexIDs;
    private List<String> uuids;
    /**
     * Starts false, so a payload that never sets it reads as not delete-all; the three lists stay
     * null until set.
     */
    private boolean deleteAll = false;

    public List<String> getBizTypes()
    {
        return this.bizTypes;
    }

    public List<String> getIndexIDs()
    {
        return this.indexIDs;
    }

    public List<String> getUuids()
    {
        return this.uuids;
    }

    public boolean isDeleteAll()
    {
        return this.deleteAll;
    }

    public void setBizTypes(List<String> bizTypes)
    {
        this.bizTypes = bizTypes;
    }

    public void setDeleteAll(boolean deleteAll)
    {
        this.deleteAll = deleteAll;
    }

    public void setIndexIDs(List<String> indexIDs)
    {
        this.indexIDs = indexIDs;
    }

    public void setUuids(List<String> uuids)
    {
        this.uuids = uuids;
    }
}
