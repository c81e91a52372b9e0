/*
 * Carries the draft text that a save-draft task hands to its operator.
 */
package com.taobao.message.platform.task.action.data;

public class SaveDraftData {
    private String draft;

    public SaveDraftData(String draft) {
        this.draft = draft;
    }

    public String getDraft() {
        return draft;
    }

    public void setDraft(String draft) {
        this.draft = draft;
    }
}
