/*
 * Serves mock template overrides by name from a JSON list kept in local storage. The first
 * getMockTemplate call that finds non-blank data parses it into a name-keyed map on the singleton,
 * and later calls read only that map. Each hit returns a new CMLTemplate built from the entry, or
 * null when no entry exists or the entry is disabled.
 */
package com.zalnotra.android.chameleon.debug;

import com.alibaba.fastjson.JSON;
import com.zalnotra.android.chameleon.CMLTemplate;
import com.zaldelio.android.silkroad.foundation.implement.core.ServiceLocator;
import com.zaldelio.android.silkroad.foundation.protocol.storage.StorageOption;
import com.zaldelio.android.silkroad.foundation.protocol.storage.StorageService;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * CML模板管理器
 */
public final class MockTemplateManager {
  MockTemplateManager() {}

  private static final class InstanceHolder {
    private static final MockTemplateManager instance = new MockTemplateManager();
  }

  public static MockTemplateManager getInstance() {
    return InstanceHolder.instance;
  }

  /**
   * The flag is static while the map belongs to the instance. It is set only after a parse, so
   * blank storage is read again on every call until data appears.
   */
  private static boolean mockLoaded = false;

  private final HashMap mockModels = new HashMap();

  public final CMLTemplate getMockTemplate(String name) {
    if (!mockLoaded) {
      final StorageService ss = ServiceLocator.getService(StorageService.class);
      final String data =
          ss.openStorage(new StorageOption("chameleon_mock_template_data")).getString("mockList", "");
      if (data != null && !data.trim().isEmpty()) {
        final ArrayList list = JSON.parseObject(data, new MockModelListType());
        mockModels.clear();
        for (Object obj : list) {
          final CMLTemplateMockModel model = (CMLTemplateMockModel) obj;
          // Entries with the same name collapse into one, and the last one in the list wins; once
          // the map is loaded, later storage edits are not read again.
          mockModels.put(model.name, model);
        }
        mockLoaded = true;
      }
    }
    final CMLTemplateMockModel model = (CMLTemplateMockModel) mockModels.get(name);
    if (model == null) {
      return null;
    }
    // A disabled entry gives null, the same result as a missing one.
    if (!model.enable) {
      return null;
    }
    final CMLTemplate template = new CMLTemplate();
    template.name = model.name;
    template.version = model.version;
    template.url = model.url;
    return template;
  }
}
