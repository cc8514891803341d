package com.welmeren.common.data.models.tvguide;

/**
 * A view a presenter drives.
 */
public interface MvpView {
}
