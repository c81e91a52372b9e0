/*
 * Sets up the sync and storage layers for the given accounts, then registers the performance
 * monitor points. The init listener, the session listener and the Ripple model converter are
 * installed before MessageInitializer.initForAccounts receives the identifiers. The rest of the
 * method only registers points. Each ChameleonDimens.registerMonitorPoint call takes a
 * dimension-name list, a measure-name list and the point name, so adding a metric means building
 * both lists and making one more call.
 */
package com.taobao.message.platform.init;

import android.taobao.windvane.util.d_2;

import com.zalnotra.android.chameleon.ChameleonDimens;
import com.taobao.message.platform.MessageInitializer;
import com.taobao.message.platform.session.SessionSyncer;
import com.taobao.message.ripple.RippleManager;
import com.taobao.message.sync.MessageSyncManager;

import java.util.ArrayList;
import java.util.List;

public final class MonitorSetup {

    public static void initServicesAndMonitors(ArrayList identifiers) {
        // EmptySyncListener defines nothing of its own, so init sync callbacks get whatever
        // SyncCallbacks itself provides.
        MessageSyncManager.getInstance().setInitListener(new EmptySyncListener());
        MessageSyncManager.getInstance().setSessionListener(new SessionSyncer());
        RippleManager.setRippleDatabaseModelConverter(new RippleModelConverterImpl());
        MessageInitializer.initForAccounts(identifiers);
        // The sync_request point has the dimensions account type and sync data type, and it
        // measures time cost and synced item count.
        List count1 = new ArrayList();
        count1.add("accountType");
        count1.add("syncDataType");
        List count2 = new ArrayList();
        count2.add("timeCost");
        count2.add("syncCount");
        ChameleonDimens.registerMonitorPoint(count1, count2, "sync_request");
        d_2.l(3, "RippleMonitor", "开始注册魔兔埋点");
        // The db_cost point has the single dimension type, and it measures count and time cost.
        List count3 = new ArrayList();
        count3.add("type");
        List count4 = new ArrayList();
        count4.add("count");
        count4.add("timeCost");
        ChameleonDimens.registerMonitorPoint(count3, count4, "db_cost");
        // The send_message_cost point has the dimensions message type and attachment size, and it
        // measures overall time and attachment time.
        List messageSendDimension = new ArrayList();
        messageSendDimension.add("messageType");
        messageSendDimension.add("attachmentSize");
        List messageSendMeasure = new ArrayList();
        messageSendMeasure.add("timeCost");
        messageSendMeasure.add("attachmentTimeCost");
        ChameleonDimens.registerMonitorPoint(messageSendDimension, messageSendMeasure, "send_message_cost");

        // The amp_db_curd point has the dimensions operation type and table, and it measures time
        // consumed.
        List dbCurdDimension = new ArrayList();
        dbCurdDimension.add("amp_db_curd_type");
        dbCurdDimension.add("amp_db_curd_table");
        List dbCurdMeasure = new ArrayList();
        dbCurdMeasure.add("amp_db_time_consume");
        ChameleonDimens.registerMonitorPoint(dbCurdDimension, dbCurdMeasure, "amp_db_curd");
        d_2.l(3, "RippleMonitor", "魔兔埋点注册完成");

        // The next five points each have one dimension and one measure: IM SDK init, message UI
        // init, message pull, conversation UI init and conversation refresh.
        List imsdkInitDimension = new ArrayList();
        imsdkInitDimension.add("im_monitor_dimen_imsdk_init");
        List imsdkInitMeasure = new ArrayList();
        imsdkInitMeasure.add("im_monitor_measure_imsdk_init_time");
        ChameleonDimens.registerMonitorPoint(imsdkInitDimension, imsdkInitMeasure, "im_monitor_point_imsdk_init");

        List messageUiInitDimension = new ArrayList();
        messageUiInitDimension.add("im_monitor_dimen_message_ui_init");
        List messageUiInitMeasure = new ArrayList();
        messageUiInitMeasure.add("im_monitor_measure_message_ui_init");
        ChameleonDimens.registerMonitorPoint(messageUiInitDimension, messageUiInitMeasure, "im_monitor_point_message_ui_init");

        List messageLoadMoreDimension = new ArrayList();
        messageLoadMoreDimension.add("im_monitor_dimen_message_pull");
        List messageLoadMoreMeasure = new ArrayList();
        messageLoadMoreMeasure.add("im_monitor_measure_message_cost_time");
        ChameleonDimens.registerMonitorPoint(messageLoadMoreDimension, messageLoadMoreMeasure, "im_monitor_point_message_pull");

        List chainTaskDimension = new ArrayList();
        chainTaskDimension.add("im_monitor_dimen_conversation_ui_init");
        List chainTaskMeasure = new ArrayList();
        chainTaskMeasure.add("im_monitor_measure_conversation_ui_init");
        ChameleonDimens.registerMonitorPoint(chainTaskDimension, chainTaskMeasure, "im_monitor_point_conversation_ui_init");

        List refreshDimension = new ArrayList();
        refreshDimension.add("im_monitor_dimen_conversation_refresh");
        List refreshMeasure = new ArrayList();
        refreshMeasure.add("im_monitor_measure_conversation_refresh_all");
        ChameleonDimens.registerMonitorPoint(refreshDimension, refreshMeasure, "im_monitor_point_conversation_refresh");

        // The conversation load-more point records two measures, database time and total time,
        // under one dimension.
        List loadmoreDimension = new ArrayList();
        loadmoreDimension.add("im_monitor_dimen_conversation_loadmore");
        List loadmoreMeasure = new ArrayList();
        loadmoreMeasure.add("im_monitor_measure_conversation_loadmore_db");
        loadmoreMeasure.add("im_monitor_measure_conversation_loadmore_all");
        ChameleonDimens.registerMonitorPoint(loadmoreDimension, loadmoreMeasure, "im_monitor_point_conversation_loadmore");


        // The chain_monitor_pointer_cost point has the dimensions chain name and first-sync flag.
        // It measures chain time, first-sync time, database time and mtop time.
        List chainMonitorDimen = new ArrayList();
        chainMonitorDimen.add("chainName");
        chainMonitorDimen.add("firstSync");
        List chainMonitorMeasure = new ArrayList();
        chainMonitorMeasure.add("chainCostTime");
        chainMonitorMeasure.add("firstSyncTime");
        chainMonitorMeasure.add("dbCostTime");
        chainMonitorMeasure.add("mtopCostTime");
        ChameleonDimens.registerMonitorPoint(chainMonitorDimen, chainMonitorMeasure, "chain_monitor_pointer_cost");
    }
}
