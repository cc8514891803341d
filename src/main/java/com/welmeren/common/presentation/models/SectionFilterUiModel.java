package com.welmeren.common.presentation.models;

/**
 * The filters a section offers over its tiles.
 */
public class SectionFilterUiModel {

    /**
     * One filter of a section.
     */
    public static class SectionFilterItemUiModel {
    }
}
