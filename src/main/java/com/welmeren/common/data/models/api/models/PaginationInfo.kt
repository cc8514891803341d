package com.welmeren.common.data.models.api.models

/**
 * Paging part of PaginatedSections; keys match the property names.
 */
class PaginationInfo(val page: Int? = null, val totalPages: Int? = null)
