/*
 * Callback that receives a Stage; TerminatorInitTask registers WhitePageErrorListener as one
 * through AppContext2.
 */
package com.taobao.monitor.terminator;

import com.taobao.monitor.terminator.impl.Stage;

public interface StageListener {

    void onStage(Stage stage);

}
