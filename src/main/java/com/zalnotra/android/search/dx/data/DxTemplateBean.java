/*
 * Copies template name, URL and version from a search TemplateBean into the DinamicX template
 * object; a null bean leaves all three unset.
 */
package com.zalnotra.android.search.dx.data;

import androidx.annotation.Nullable;

import com.zalnotra.aios.base.dinamic.model.DxTemplateDataObject;
import com.taobao.android.searchbaseframe.nx3.bean.TemplateBean;

public class DxTemplateBean extends DxTemplateDataObject {

    public DxTemplateBean(@Nullable TemplateBean templateBean) {
      if (templateBean != null) {
        name = templateBean.templateName;
        url = templateBean.url;
        version = templateBean.version;
      }
    }
}
