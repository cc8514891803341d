/*
 * Upload result carrying the ref, guid and fext values as strings.
 */
package com.welmeren.common.data.repositories

import androidx.annotation.Keep

@Keep
data class BirthdayImageUploadResponse(val ref: String, val guid: String, val fext : String)
