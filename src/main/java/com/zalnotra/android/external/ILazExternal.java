/*
 * Contract for storing and reading a schema URL, plus an empty ExternalCallback marker type.
 */
package com.zalnotra.android.external;

public interface ILazExternal {

  public interface ExternalCallback {
  }
  void setSchemaUrl(String schemaUrl);
  String getSchemaUrl();
}
