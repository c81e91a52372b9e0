package com.zalnotra.aios.base.core;

import java.io.Serializable;

/** Marks the plain data objects of the search module (parsed from JSON, kept in state). */
public interface IDataObject extends Serializable {
}
