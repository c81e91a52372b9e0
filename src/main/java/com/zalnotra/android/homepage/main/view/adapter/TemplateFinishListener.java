/*
 * Handles a template notification for one adapter entry. It always drops templateName from the
 * adapter's pending names. It removes cacheKey from the adapter's template cache only when the
 * finished list holds a template with exactly that name.
 */
package com.zalnotra.android.homepage.main.view.adapter;

import com.zalnotra.android.chameleon.CMLTemplate;
import com.zalnotra.android.chameleon.CMLTemplateNotification;
import com.zalnotra.android.chameleon.CMLTemplateNotificationListener;

final class TemplateFinishListener implements CMLTemplateNotificationListener {

  final LazBaseRecyclerAdapter adapter;

  final String templateName;

  final String cacheKey;

  TemplateFinishListener(LazBaseRecyclerAdapter adapter, String templateName, String cacheKey) {

    this.adapter = adapter;
    this.templateName = templateName;
    this.cacheKey = cacheKey;
  }

  @Override
  public final void onNotification(CMLTemplateNotification cmlTemplateNotification) {
    // Removal happens even when this notification's finished list omits the template.
    adapter.pendingTemplateNames.remove(templateName);
    for (CMLTemplate template : cmlTemplateNotification.finishedTemplateList) {
      if (template.name.equals(templateName)) {
        adapter.templateCache.remove(cacheKey);
        break;
      }
    }
  }
}
