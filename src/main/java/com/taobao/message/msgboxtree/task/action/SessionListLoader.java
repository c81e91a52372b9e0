/*
 * Loads sessions for a node's merge tag from SessionRepository. loadSessions combines a paged or
 * changed-sessions query with the locally cached sessions, and loadSessionsWithExt runs one
 * ext-filtered query. Both log the result size and can return null.
 */
package com.taobao.message.msgboxtree.task.action;

import com.taobao.message.msgboxtree.repository.SessionRepository;
import com.taobao.message.msgboxtree.tree.ContentNode;
import com.taobao.message.msgboxtree.tree.Node;
import com.taobao.message.orm_common.model.SessionModel;

import java.util.ArrayList;
import java.util.List;

final class SessionListLoader {
    private SessionRepository repository;
    final List loadSessions(Node node,int pageSize, long cursor,boolean onlyUnread){
        List<ContentNode> list = new ArrayList<>();
        List<SessionModel> unloadSessions = null;
        // Unread-only requests use the changed-sessions query and skip the local merge. Other
        // requests use the page query and merge it with all local sessions, fetched with -1, -1.
        if(onlyUnread){
            unloadSessions= repository.queryChangedSessions(pageSize, cursor,node.getMergeTag());
        }else{
            unloadSessions= repository.querySessionPage(node.getMergeTag(),cursor,pageSize);
        }
        List<SessionModel> cacheSessions = null;
        if(!onlyUnread){
            cacheSessions = repository.querySessionsLocal(-1, -1,node.getMergeTag());
        }
        if(cacheSessions!=null&&!cacheSessions.isEmpty()){
            if(unloadSessions!=null){
                // Each cached session for which the check returns false is appended to the loaded
                // list in place, so the result keeps the page order followed by the added cached
                // entries.
                for(int i=0;i<cacheSessions.size();i++){
                    if(!com.ali.ha.fulltrace.b_2.q(unloadSessions,cacheSessions.get(i))){
                        unloadSessions.add(cacheSessions.get(i));
                    }
                }
            }else{
                // When the page query returns null, the cached list is returned as it is.
                unloadSessions = cacheSessions;
            }
        }
        android.taobao.windvane.util.d_2.l(2,"SessionListTaskHandlerSet", com.ali.ha.fulltrace.a_2.a("child session size: ")
            .append(unloadSessions==null?"null":Integer.valueOf(unloadSessions.size())).toString());
        // Null when the query returns null and there is no cached list to fall back on, which is
        // always the case for unread-only requests.
        return unloadSessions;
    }


    final List loadSessionsWithExt(Node node,int pageSize, long cursor, String ext){
        List<SessionModel> unloadSessions = repository.querySessionList(node.getMergeTag(),pageSize, cursor, ext);
        android.taobao.windvane.util.d_2.l(2,"SessionListTaskHandlerSet", com.ali.ha.fulltrace.a_2.a("child session size: ")
                .append(unloadSessions==null?"null":Integer.valueOf(unloadSessions.size())).toString());
        return unloadSessions;

    }


    public SessionListLoader(SessionRepository repository){
        this.repository = repository;
    }
}
