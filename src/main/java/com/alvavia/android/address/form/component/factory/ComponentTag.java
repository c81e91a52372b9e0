/*
 * Maps each form component's tag string to an enum constant. A static table, built once from
 * values(), lets fromDesc look up a string directly and fall back to UNKNOWN when nothing matches.
 */
package com.alvavia.android.address.form.component.factory;

import java.util.HashMap;

public enum ComponentTag {
  UNKNOWN("unknown"),
  ROOT("addr_form_root"),
  EMPTY_SPACE("addr_empty_space"),
  CONTENT("addr_content"),
  COUNTRY_SELECT("addr_country_select"),
  DEFAULT_INPUT("addr_default_input"),
  COMBINE_INPUT("addr_combine_input"),
  SEARCH_INPUT("addr_search_input"),
  SUB_AREA_SELECT("addr_sub_area_select"),
  SWITCHER("addr_switcher"),
  FORM_BUTTON("addr_form_button"),
  FORM_SECTION("addr_form_section"),
  SELECTION("addr_selection");

  public String desc;

  /**
   * One entry per constant keyed by desc, so size() returns 13 as long as the desc strings stay
   * distinct.
   */
  private static HashMap TAG_MAP = new HashMap();

  static {
    // Enum static blocks run after every constant is constructed, so each desc is already set when
    // it is used as a key.
    ComponentTag[] values = ComponentTag.values();
    String desc = null;
    for (ComponentTag value : values) {
      desc = value.desc;//组件标识
      TAG_MAP.put(desc, value);
    }
  }

  ComponentTag(String desc) {
    this.desc = desc;
  }

  public static ComponentTag fromDesc(String desc) {
    ComponentTag tag = (ComponentTag) TAG_MAP.get(desc);
    // Both unknown strings and null come back as UNKNOWN, as does the literal "unknown".
    return tag == null ? UNKNOWN : tag;
  }

  public static int size() {
    return TAG_MAP.size();
  }

}
