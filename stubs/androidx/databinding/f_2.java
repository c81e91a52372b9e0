// Stand-in for androidx.databinding.f_2, the obfuscated name under which the silk-road module's
// binding holders name their base binding type; the silk-road engines call a page's binding through
// it: business type, event handlers, widgets, data parsers, mutable data and the preset template
// configuration.
package androidx.databinding;

import com.taobao.android.dinamicx.DinamicXEngine;

import java.util.HashMap;

public abstract class f_2 {

    public abstract String getBizType();

    public abstract void attachEngine(Object target, DinamicXEngine engine);

    public abstract void registerWidgets(DinamicXEngine engine);

    public abstract void registerDataParsers(DinamicXEngine engine);

    public abstract HashMap getMutableData();

    public abstract String getPresetTemplateConfiguration();
}
