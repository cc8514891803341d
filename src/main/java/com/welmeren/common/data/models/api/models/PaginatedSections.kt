/*
 * Pairs pagination info with a page of tile sections, and either one may be null.
 */
package com.welmeren.common.data.models.api.models

class PaginatedSections(
    val paginationInfo: PaginationInfo? = null,
    val sections: List<Section<Tile>>? = null
)
