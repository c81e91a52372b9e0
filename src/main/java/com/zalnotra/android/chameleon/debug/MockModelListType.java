/*
 * Carries the full generic type, an ArrayList of CMLTemplateMockModel, so fastjson can parse a
 * JSON array into that list.
 */
package com.zalnotra.android.chameleon.debug;

import com.alibaba.fastjson.TypeReference;

import java.util.ArrayList;

final class MockModelListType extends TypeReference<ArrayList<CMLTemplateMockModel>> {}
