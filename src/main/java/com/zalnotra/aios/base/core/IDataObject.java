package com.zalnotra.aios.base.core;

public interface IDataObject {
}
