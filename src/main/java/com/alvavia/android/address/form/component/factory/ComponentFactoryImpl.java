/*
 * Turns one JSON node into a form component. The node's "tag" string is mapped through
 * ComponentTag.fromDesc to an enum value, and a switch creates the matching component class,
 * handing it the same JSON so the component reads its own fields. A node that is null, has no
 * "tag" key, or carries a tag with no constant gets null back instead of a component. The mapping
 * is one to one: twelve constants each yield their own class, and UNKNOWN alone falls to the
 * default branch.
 */
package com.alvavia.android.address.form.component.factory;

import com.alibaba.android.ultron.component.Component;
import com.alibaba.android.ultron.component.IComponentFactory;
import com.alibaba.fastjson.JSONObject;
import com.alvavia.android.address.form.component.CombineInputComponent;
import com.alvavia.android.address.form.component.ContentComponent;
import com.alvavia.android.address.form.component.CountrySelectComponent;
import com.alvavia.android.address.form.component.DefaultInputComponent;
import com.alvavia.android.address.form.component.EmptySpaceComponent;
import com.alvavia.android.address.form.component.FormButtonComponent;
import com.alvavia.android.address.form.component.FormSectionComponent;
import com.alvavia.android.address.form.component.RootComponent;
import com.alvavia.android.address.form.component.SearchInputComponent;
import com.alvavia.android.address.form.component.SelectionComponent;
import com.alvavia.android.address.form.component.SubAreaSelectComponent;
import com.alvavia.android.address.form.component.SwitcherComponent;

public final class ComponentFactoryImpl implements IComponentFactory {

  @Override
  public final Component createComponent(JSONObject jsonObject) {
    if (jsonObject != null) {
      String tag = jsonObject.getString("tag");
      if (tag != null) {
        // fromDesc never returns null, so the switch cannot fail on an unmapped tag; for example
        // "addr_foo" becomes UNKNOWN and reaches the default branch.
        ComponentTag tagEnum = ComponentTag.fromDesc(tag);
        switch (tagEnum) {
          case ROOT:
            return new RootComponent(jsonObject);
          case EMPTY_SPACE:
            return new EmptySpaceComponent(jsonObject);
          case CONTENT:
            return new ContentComponent(jsonObject);
          case COUNTRY_SELECT:
            return new CountrySelectComponent(jsonObject);
          case DEFAULT_INPUT:
            return new DefaultInputComponent(jsonObject);
          case COMBINE_INPUT:
            return new CombineInputComponent(jsonObject);
          case SEARCH_INPUT:
            return new SearchInputComponent(jsonObject);
          case SUB_AREA_SELECT:
            return new SubAreaSelectComponent(jsonObject);
          case SWITCHER:
            return new SwitcherComponent(jsonObject);
          case FORM_BUTTON:
            return new FormButtonComponent(jsonObject);
          case FORM_SECTION:
            return new FormSectionComponent(jsonObject);
          case SELECTION:
            return new SelectionComponent(jsonObject);
          default:
            break;
        }
      }
    }
    // Reached for a null node, a missing tag, or UNKNOWN, so callers get null for anything this
    // factory cannot build.
    return null;
  }
}
