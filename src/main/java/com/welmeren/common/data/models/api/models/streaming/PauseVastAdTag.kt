/*
 * Pairs a pause ad's type with its VAST tag, both nullable.
 */
package com.welmeren.common.data.models.api.models.streaming

data class PauseVastAdTag(
  val type: String?,
  val vast: String?
)
