/*
 * Post-processes each final image URL: it first tries the AVIF rewrite from LazAvifHelper, then
 * passes the result through the CDN host rewrite, and returns what is left. Each step runs in its
 * own try block, so a failing step leaves the URL from the previous step in place. An AVIF failure
 * is also reported through LazAvifReporter.reportCheck with the exception message.
 */
package com.zalnotra.android.phenix;

import com.ali.ha.fulltrace.UtTrackHelper;
import com.alibaba.android.dingtalk.anrcanary.base.launch.AppLogger;
import com.zalnotra.android.phenix.avif.LazAvifHelper;
import com.zalnotra.android.phenix.avif.LazAvifReporter;
import com.zalnotra.android.uikit.view.image.TUrlImageView;
import com.zalnotra.core.Config;

final class PhenixUrlInspector implements TUrlImageView.FinalUrlInspector {

  @Override
  public final String inspectFinalUrl(String oldUrl) {
    String newUrl = oldUrl;

    // avif
    try {
      newUrl = LazAvifHelper.toAvifUrl(oldUrl);
    } catch (Exception e) {
      LazAvifReporter.reportCheck(e.getMessage());
      AppLogger.logInfo("PhenixInit", "inspectFinalUrl AVIF fail--->" + "  cause:" + e.getMessage() + "---url :" + oldUrl);
    }

    // mrv cdn
    try {
      newUrl = CdnHostConfig.toMrvCdnUrl(newUrl);
    } catch (Exception e) {
      AppLogger.logInfo("PhenixInit", UtTrackHelper.startBuilder("inspectFinalUrl MRVCDN fail--->  cause:")
          .append(e.getMessage())
          .append("---url :")
          .append(newUrl)
          .toString());
    }

    if (Config.DEBUG) {
      AppLogger.logInfo("PhenixInit", "inspectFinalUrl success---> \n old :" + oldUrl + "\n new :" + newUrl);
    }
    return newUrl;
  }
}
