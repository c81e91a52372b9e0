/*
 * Runnable that passes a refreshed detail model to the owning parser's dataSourceCallback through
 * DataParserListener.updateDetailModel, rather than onDataParsed. The callback field is read only
 * when run executes, and a callback that is not a DataParserListener makes the cast throw
 * ClassCastException.
 */
package com.alvavia.android.pdp.core.parser;

import com.alvavia.android.pdp.core.contract.AriseDetailDataSource;
import com.alvavia.android.pdp.core.detail.AriseDetailModel;

final class NotifyDetailRefreshedTask implements Runnable {
  final AriseDetailResponseParser owner;
  final AriseDetailModel model;

  NotifyDetailRefreshedTask(AriseDetailResponseParser ariseDetailResponseParser, AriseDetailModel ariseDetailModel) {
    this.owner = ariseDetailResponseParser;
    this.model = ariseDetailModel;
  }

  @Override
  public void run() {
    AriseDetailResponseParser.ParseCallback parseCallback = this.owner.dataSourceCallback;
    AriseDetailModel ariseDetailModel = this.model;
    AriseDetailDataSource.DataParserListener dataParserListener = (AriseDetailDataSource.DataParserListener) parseCallback;
    dataParserListener.updateDetailModel(ariseDetailModel);
  }
}
