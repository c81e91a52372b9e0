/*
 * Process-wide entry point that starts data syncs and passes incoming command strings to a
 * SyncDataReceiver. The private constructor creates that receiver and registers two filters on it.
 * One drops data types whose initialization has not succeeded, and the other drops models while
 * the login adapter reports no login. syncData records tracking events first, then stops if the
 * configuration says downgrade, and otherwise asks the receiver for a sync. triggerSync,
 * requestSync and onDataReceived only delegate to syncData and dispatchCommand.
 */
package com.taobao.message.sync.sdk;

import android.taobao.windvane.util.d_2;

import com.alibaba.android.dingtalk.anrcanary.base.utils.c_2;
import com.zalnotra.android.component.utils.a_2;
import com.taobao.message.kit.ConfigManager;
import com.taobao.message.sync.datasource.SyncDataSource;
import com.taobao.message.sync.sdk.model.BaseSyncModel;
import com.taobao.message.sync.sdk.model.CommandSyncModel;
import com.taobao.message.sync.sdk.model.body.CommandSyncMsgBody;
import com.taobao.message.sync.sdk.model.body.SyncContext;
import com.taobao.message.sync.sdk.worker.SyncDataReceiver;
import com.taobao.message.sync.sdk.worker.SyncModelFilter;
import com.taobao.message.sync.track.SyncTrackLogger;

import java.util.ArrayList;
import java.util.Map;

/**
 * The SDK of the data receiving status transceiver is used to listen and receive status transceiver information.
 * Intermediate conversion and transmission to the business module
 * For data synchronization of sdk business modules
 * The receiver provides a sync method for synchronizing the user ID, namespace, etc. parameters, and calling it will call the sync method of the data synchronization module
 *
 */
public final class SyncRequestSender{
  private static SyncRequestSender instance;
  private SyncDataReceiver syncWorker;

  /**
   * Keeps a command model only for data types whose initialization succeeded for its namespace,
   * account type and account id. Models of any other kind pass through unchanged.
   */
  private static final class InitDataFilter implements SyncModelFilter {

    @Override
    public final BaseSyncModel filter(BaseSyncModel syncModel) {
      // Returning null drops the model.
      if (syncModel == null) {
        d_2.l(4, "MessageSync", "InitDataReceiverFilter syncModel == null ");
        return null;
      }
      if (syncModel instanceof CommandSyncModel) {
        CommandSyncMsgBody commandSyncMsgBody = ((CommandSyncModel) syncModel).getSyncBody();
        Map<String, Long> syncIds =  commandSyncMsgBody.getTypeAndIdMap();
        if (syncIds == null || syncIds.isEmpty()) {
          d_2.l(4, "MessageSync", "syncIds ==null ||  syncIds.isEmpty()");
          return null;
        }
        // Keys to drop are collected first and removed after the loop, because removing entries
        // while iterating the entrySet would throw ConcurrentModificationException.
        ArrayList<String> removeKeys = new ArrayList<String>();
        for (Map.Entry<String, Long> entry : syncIds.entrySet()) {
          boolean isInit = SyncDataSource.getInstance().isInitSuccess(commandSyncMsgBody.getNamespace(), commandSyncMsgBody.getAccountType(), commandSyncMsgBody.getAccountId(), entry.getKey());
          if (!isInit) {
            removeKeys.add(entry.getKey());
          }
        }
        if (!removeKeys.isEmpty()) {
          d_2.l(4, "MessageSync", "removeKeys = " + removeKeys.toString() + "+syncModel = " + syncModel.toString());
          for (String removeKey: removeKeys) {
            syncIds.remove(removeKey);
          }
        }
        // For example, with {a:1, b:2} where only a is initialized, the map shrinks to {a:1} and
        // the model is kept. If neither is initialized, the map becomes empty and the model is
        // dropped.
        if (syncIds ==null ||  syncIds.isEmpty()) {
          d_2.l(4, "MessageSync", "syncIds ==null ||  syncIds.isEmpty()");
          return null;
        }
      }
      return syncModel;
    }
  }

  /**
   * Lets every model pass when no login adapter is configured.
   */
  private static final class LoginFilter implements SyncModelFilter {
    LoginFilter() {
    }

    @Override
    public final BaseSyncModel filter(BaseSyncModel syncModel) {
      if (ConfigManager.getInstance().getLoginAdapter() == null) {
        return syncModel;
      }
      // Drops the model when the adapter reports no login for its own identifier.
      if (!ConfigManager.getInstance().getLoginAdapter().isLogin(ConfigManager.getInstance().getLoginAdapter().getIdentifier())) {
        d_2.l(4,"MessageSync", "Login.isLogin false");
        return null;
      } else {
        return syncModel;
      }
    }
  }

  public final void syncData(int nameSpace, int accountType, int fromType, String userId) {

    d_2.l(1, "MessageSync", "SyncSdkFacade sync(" + nameSpace + " , " + accountType + ", " + userId + "fromType: " + fromType + " )");

    SyncContext syncContext = new SyncContext(null, "auto_refresh", false);
    // A fromType of 5 skips the utLog event, but the realtime log below is still created for every
    // call.
    if (fromType != 5) {
      SyncTrackLogger.utLog(syncContext, "sync_cmd_receive", String.valueOf(c_2.i()), null);
    }
    SyncTrackLogger
        .createRealtimeLog(syncContext, "sync_cmd_receive", String.valueOf(c_2.i()), null);

    // Runs after tracking, so downgraded requests are still recorded but never reach the worker.
    if (ConfigManager.getInstance().getConfigurableInfoProvider().isDowngrade()) {
      d_2.l(4, "MessageSync", "is downgrade, return");
      return;
    }
    syncWorker.requestSync(nameSpace, accountType, fromType, userId);
  }



  /**
   * Passes the raw command string to the receiver unless the configuration says downgrade, in
   * which case the command is ignored.
   */
  public final void dispatchCommand(String command) {
    if (ConfigManager.getInstance().getConfigurableInfoProvider().isDowngrade()) {
      d_2.l(3, "MessageSync", "is downgrade, return");
    } else {
      syncWorker.onSyncDataReceived(command);
    }
  }

  /** Other names of syncData and dispatchCommand that callers use. */
  public final void triggerSync(int nameSpace, int accountType, int fromType, String userId) {
    syncData(nameSpace, accountType, fromType, userId);
  }

  public final void requestSync(int nameSpace, int accountType, int fromType, String userId) {
    syncData(nameSpace, accountType, fromType, userId);
  }

  public final void onDataReceived(String command) {
    dispatchCommand(command);
  }

  /**
   * The two filters are registered in this order on the single receiver that every call of this
   * instance uses.
   */
  private SyncRequestSender() {
    syncWorker = new SyncDataReceiver();
    syncWorker.addFilter(new InitDataFilter());
    syncWorker.addFilter(new LoginFilter());
  }

  /**
   * Creates the instance lazily on first use. The second null check inside the lock stops a thread
   * that waited on the lock from building another instance after the first one has been built.
   */
  public static SyncRequestSender getInstance(){
    if(instance == null){
      synchronized (SyncRequestSender.class){
        if(instance == null){
          instance = new SyncRequestSender();
        }
      }
    }
    return instance;
  }
}
