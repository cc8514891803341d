package com.welmeren.common.data.models.api.models.freewheelconfig

/**
 * The FreeWheel settings an ad view is given for on-demand ads; nothing is read from it yet.
 */
class FreewheelVodConfig
