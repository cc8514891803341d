/*
 * Holds an id, a name and a parent id, all null by default.
 */
package com.welmeren.common.data.models.api

data class Breadcrumb(
    val id: String? = null,
    val name: String? = null,
    val parentId: String? = null,
)
