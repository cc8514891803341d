package com.welmeren.common.data.models.api.models.cardrounding

/**
 * These styles read the same four corner keys as a card, each ROUNDED unless the JSON says
 * otherwise.
 */
typealias NavigationButtonBorderCorners = CardBorderCorners
typealias TvGuideCellBorderCorners = CardBorderCorners
typealias LabelBorderCorners = CardBorderCorners
typealias PopupBorderCorners = CardBorderCorners
