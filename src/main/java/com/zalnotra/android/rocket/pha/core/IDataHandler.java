package com.zalnotra.android.rocket.pha.core;

/**
 * Holds the nested types that callers name as IDataHandler.X.
 */
public interface IDataHandler {

    /**
     * Plain result holder with public fields that are never filled in here.
     */
    public static class Response {
      public String message;
      /**
       * Both fields are plain strings and stay null until someone sets them.
       */
      public String jsonData;
    }
}
