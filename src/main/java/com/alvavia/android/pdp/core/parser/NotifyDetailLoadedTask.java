/*
 * Runnable that passes a parsed detail model to the owning parser's dataSourceCallback by casting
 * it to DataParserListener and calling onDataParsed. The callback is read when run executes, not
 * at construction. A callback of another type makes the cast throw ClassCastException.
 */
package com.alvavia.android.pdp.core.parser;

import com.alvavia.android.pdp.core.contract.AriseDetailDataSource;
import com.alvavia.android.pdp.core.detail.AriseDetailModel;

final class NotifyDetailLoadedTask implements Runnable {
  final AriseDetailResponseParser owner;
  final AriseDetailModel model;

  NotifyDetailLoadedTask(AriseDetailResponseParser ariseDetailResponseParser, AriseDetailModel ariseDetailModel) {
    this.owner = ariseDetailResponseParser;
    this.model = ariseDetailModel;
  }

  @Override
  public void run() {
    AriseDetailResponseParser.ParseCallback parseCallback = this.owner.dataSourceCallback;
    AriseDetailModel ariseDetailModel = this.model;
    AriseDetailDataSource.DataParserListener dataParserListener = (AriseDetailDataSource.DataParserListener) parseCallback;
    dataParserListener.onDataParsed(ariseDetailModel);
  }
}
