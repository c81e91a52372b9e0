package com.taobao.taopai.business.session;

import com.taobao.taopai.business.project.Project;

/*
 * Missing class of the TaoPai session that names the project's types (Project); kept with the first
 * commit's TaoPai session files. What a compositor shows of a project: applyProject reloads the
 * project's tracks that the delta bits name (filter, stickers, beauty, face shaping, effects, text),
 * and notifyContentChanged is how an editor says those parts of the project changed.
 */
public interface Composition0 {

    void applyProject(Project project, int delta);

    /**
     * The change notice only reapplies with the same delta bits, so an implementation that
     * overrides just applyProject still picks up edits.
     */
    default void notifyContentChanged(Project project, int delta) {
        applyProject(project, delta);
    }
}
