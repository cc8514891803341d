/*
 * Reads pixel corner radii from theme attributes and applies per-corner rounding styles, chosen by
 * a settings response, onto a theme. The two radius readers resolve four dimension attributes each
 * and convert them with the given display metrics. applyRoundingStyles changes the theme by
 * applying one style resource per corner for each of nine asset groups. applyStyle is called with
 * force true, so each applied style replaces attribute values already in the theme. The radius
 * readers see only what the theme holds when they run, so any styles applied later do not change
 * radii already returned.
 */
package app.helpers

import shapes.CornerRadii
import shapes.SimpleCornerRadii
import android.content.res.Resources
import android.util.DisplayMetrics
import android.util.TypedValue
import com.welmeren.common.data.models.api.SettingsResponse
import com.welmeren.common.data.models.api.models.cardrounding.BorderRounding
import app.attrs.AttrIds
import app.res.StyleIds

/**
 * The class is abstract and has only a companion object, so it cannot be instantiated directly and
 * serves as a holder for static helpers.
 */
abstract class RoundingThemes {
    companion object {
        /**
         * JvmStatic lets Java call RoundingThemes.getCornerRadii directly instead of going through
         * Companion. The four resolved values are passed to SimpleCornerRadii by position, so the
         * attribute order here sets which radius lands in which slot.
         */
        @JvmStatic
        fun getCornerRadii(
            theme: Resources.Theme,
            displayMetrics: DisplayMetrics
        ): SimpleCornerRadii {
            // Each attribute gets its own TypedValue because all four are resolved before any is
            // converted, and a shared instance would keep only the last result.
            val value1 = TypedValue()
            val value2 = TypedValue()
            val value3 = TypedValue()
            val value4 = TypedValue()
            // resolveRefs true follows theme references down to the final value, so getDimension
            // receives the resolved dimension and not a reference to another attribute.
            theme.resolveAttribute(AttrIds.cornerRadius1, value1, true)
            theme.resolveAttribute(AttrIds.cornerRadius2, value2, true)
            theme.resolveAttribute(AttrIds.cornerRadius3, value3, true)
            theme.resolveAttribute(AttrIds.cornerRadius4, value4, true)

            // getDimension turns the stored dimension into pixels with these metrics. For example,
            // 8dp at a density of 2.0 gives 16f, and the four results stay in attribute order 1 to
            // 4.
            return SimpleCornerRadii(
                value1.getDimension(displayMetrics),
                value2.getDimension(displayMetrics),
                value3.getDimension(displayMetrics),
                value4.getDimension(displayMetrics)
            )
        }

        /**
         * This delegates to getCornerRadiiFiltered with all four flags true, so no slot is zeroed.
         * It reads the filteredCornerRadius attributes, not the cornerRadius ones that
         * getCornerRadii uses, so the two results can differ for the same theme.
         */
        @JvmStatic
        fun getDefaultCornerRadii(theme: Resources.Theme, displayMetrics: DisplayMetrics): SimpleCornerRadii =
            getCornerRadiiFiltered(theme, displayMetrics, true, true, true, true)

        /**
         * This is not JvmStatic, so Java callers reach it through RoundingThemes.Companion. Each
         * flag controls one slot in order: true keeps the resolved dimension in pixels and false
         * puts 0f there. The flags match the four SimpleCornerRadii positions one to one.
         */
        fun getCornerRadiiFiltered(
            theme: Resources.Theme,
            displayMetrics: DisplayMetrics,
            threeQuartersRound: Boolean,
            fiveSixthsRound: Boolean,
            topCornersRound: Boolean,
            bottomCornersRound: Boolean
        ): SimpleCornerRadii {
            // Four separate holders, as in getCornerRadii, because all lookups finish before any
            // value is read.
            val value1 = TypedValue()
            val value2 = TypedValue()
            val value3 = TypedValue()
            val value4 = TypedValue()
            // All four attributes are resolved even when a flag will discard one, so a false flag
            // skips only the conversion, not the lookup.
            theme.resolveAttribute(AttrIds.filteredCornerRadius1, value1, true)
            theme.resolveAttribute(AttrIds.filteredCornerRadius2, value2, true)
            theme.resolveAttribute(AttrIds.filteredCornerRadius3, value3, true)
            theme.resolveAttribute(AttrIds.filteredCornerRadius4, value4, true)

            // Example: flags true, true, false, true with resolved values of 12, 12, 8 and 8
            // pixels give radii 12, 12, 0 and 8.
            return SimpleCornerRadii(
                if (threeQuartersRound) value1.getDimension(displayMetrics) else 0f,
                if (fiveSixthsRound) value2.getDimension(displayMetrics) else 0f,
                if (topCornersRound) value3.getDimension(displayMetrics) else 0f,
                if (bottomCornersRound) value4.getDimension(displayMetrics) else 0f
            )
        }

        /**
         * For each of nine rounding lists in assetStyling, this applies one style per corner
         * position 0 to 3. Every list must hold at least four entries because positions are read
         * by index. A shorter list throws IndexOutOfBoundsException partway through, and the
         * styles applied before that point stay in the theme. Entries past the fourth are ignored.
         * For example, buttonStyle of SQUARE, ROUNDED, OVAL, SQUARE applies buttonSquare0,
         * buttonRounded1, buttonOval2 and buttonSquare3.
         */
        @JvmStatic
        fun applyRoundingStyles(
            theme: Resources.Theme,
            settingsResponse: SettingsResponse
        ) {
            // toList gives an indexable list so each loop can read positions 0 to 3 directly.
            val buttonStyle = settingsResponse.assetStyling.buttonStyle.toList()
            // The loop index does two jobs. It picks the list entry and the numeric suffix of the
            // style id, so position n always pairs with the style ids ending in n.
            for (index in 0 until 4) {
                // The entry at this position decides which of the style variants for this corner
                // is applied.
                val rounding = buttonStyle[index]
                when (index) {
                    // Position 0 uses the ids ending in 0. Any value not matched by the three
                    // named cases falls back to the oval style.
                    0 -> {
                        when (rounding) {
                            // With force true, this style overrides any attribute the theme
                            // already defines. When two applied styles set the same attribute, the
                            // one applied later wins.
                            BorderRounding.ROUNDED -> theme.applyStyle(StyleIds.buttonRounded0, true)
                            BorderRounding.SQUARE -> theme.applyStyle(StyleIds.buttonSquare0, true)
                            BorderRounding.OVAL -> theme.applyStyle(StyleIds.buttonOval0, true)
                            else -> theme.applyStyle(StyleIds.buttonOval0, true)
                        }
                    }
                    // Position 1 uses the same mapping with ids ending in 1, including the oval
                    // fallback.
                    1 -> {
                        when (rounding) {
                            BorderRounding.ROUNDED -> theme.applyStyle(StyleIds.buttonRounded1, true)
                            BorderRounding.SQUARE -> theme.applyStyle(StyleIds.buttonSquare1, true)
                            BorderRounding.OVAL -> theme.applyStyle(StyleIds.buttonOval1, true)
                            else -> theme.applyStyle(StyleIds.buttonOval1, true)
                        }
                    }
                    // Position 2 uses the same mapping with ids ending in 2.
                    2 -> {
                        when (rounding) {
                            BorderRounding.ROUNDED -> theme.applyStyle(StyleIds.buttonRounded2, true)
                            BorderRounding.SQUARE -> theme.applyStyle(StyleIds.buttonSquare2, true)
                            BorderRounding.OVAL -> theme.applyStyle(StyleIds.buttonOval2, true)
                            else -> theme.applyStyle(StyleIds.buttonOval2, true)
                        }
                    }
                    // Position 3 is the last corner read from buttonStyle. Because of this, any
                    // list shorter than four entries fails at the latest here.
                    3 -> {
                        when (rounding) {
                            BorderRounding.ROUNDED -> theme.applyStyle(StyleIds.buttonRounded3, true)
                            BorderRounding.SQUARE -> theme.applyStyle(StyleIds.buttonSquare3, true)
                            BorderRounding.OVAL -> theme.applyStyle(StyleIds.buttonOval3, true)
                            else -> theme.applyStyle(StyleIds.buttonOval3, true)
                        }
                    }
                }
            }
            // Navigation buttons use the same three-way mapping as buttons: ROUNDED, SQUARE and
            // OVAL each select their own style, and unmatched values fall back to oval.
            val navigationButtonStyle = settingsResponse.assetStyling.navigationButtonStyle.toList()
            for (index in 0 until 4) {
                // This is indexed by position like buttonStyle, so the four-entry requirement
                // applies here too.
                val rounding = navigationButtonStyle[index]
                when (index) {
                    0 -> {
                        when (rounding) {
                            // Each branch applies a navigationButton style whose suffix matches
                            // the current index.
                            BorderRounding.ROUNDED -> theme.applyStyle(StyleIds.navigationButtonRounded0, true)
                            BorderRounding.SQUARE -> theme.applyStyle(StyleIds.navigationButtonSquare0, true)
                            BorderRounding.OVAL -> theme.applyStyle(StyleIds.navigationButtonOval0, true)
                            else -> theme.applyStyle(StyleIds.navigationButtonOval0, true)
                        }
                    }
                    1 -> {
                        when (rounding) {
                            BorderRounding.ROUNDED -> theme.applyStyle(StyleIds.navigationButtonRounded1, true)
                            BorderRounding.SQUARE -> theme.applyStyle(StyleIds.navigationButtonSquare1, true)
                            BorderRounding.OVAL -> theme.applyStyle(StyleIds.navigationButtonOval1, true)
                            else -> theme.applyStyle(StyleIds.navigationButtonOval1, true)
                        }
                    }
                    2 -> {
                        when (rounding) {
                            BorderRounding.ROUNDED -> theme.applyStyle(StyleIds.navigationButtonRounded2, true)
                            BorderRounding.SQUARE -> theme.applyStyle(StyleIds.navigationButtonSquare2, true)
                            BorderRounding.OVAL -> theme.applyStyle(StyleIds.navigationButtonOval2, true)
                            else -> theme.applyStyle(StyleIds.navigationButtonOval2, true)
                        }
                    }
                    3 -> {
                        when (rounding) {
                            BorderRounding.ROUNDED -> theme.applyStyle(StyleIds.navigationButtonRounded3, true)
                            BorderRounding.SQUARE -> theme.applyStyle(StyleIds.navigationButtonSquare3, true)
                            BorderRounding.OVAL -> theme.applyStyle(StyleIds.navigationButtonOval3, true)
                            else -> theme.applyStyle(StyleIds.navigationButtonOval3, true)
                        }
                    }
                }
            }
            // Circle button corners follow the button mapping as well, with oval as the fallback
            // for any value not matched.
            val circleButtonBorderCorners = settingsResponse.assetStyling.circleButtonBorderCorners.toList()
            for (index in 0 until 4) {
                // Position n again selects the circleButton style ids ending in n.
                val rounding = circleButtonBorderCorners[index]
                when (index) {
                    0 -> {
                        when (rounding) {
                            // These styles are applied after the button and navigation button
                            // ones, so they win any attribute they share with those earlier
                            // styles.
                            BorderRounding.ROUNDED -> theme.applyStyle(StyleIds.circleButtonRounded0, true)
                            BorderRounding.SQUARE -> theme.applyStyle(StyleIds.circleButtonSquare0, true)
                            BorderRounding.OVAL -> theme.applyStyle(StyleIds.circleButtonOval0, true)
                            else -> theme.applyStyle(StyleIds.circleButtonOval0, true)
                        }
                    }
                    1 -> {
                        when (rounding) {
                            BorderRounding.ROUNDED -> theme.applyStyle(StyleIds.circleButtonRounded1, true)
                            BorderRounding.SQUARE -> theme.applyStyle(StyleIds.circleButtonSquare1, true)
                            BorderRounding.OVAL -> theme.applyStyle(StyleIds.circleButtonOval1, true)
                            else -> theme.applyStyle(StyleIds.circleButtonOval1, true)
                        }
                    }
                    2 -> {
                        when (rounding) {
                            BorderRounding.ROUNDED -> theme.applyStyle(StyleIds.circleButtonRounded2, true)
                            BorderRounding.SQUARE -> theme.applyStyle(StyleIds.circleButtonSquare2, true)
                            BorderRounding.OVAL -> theme.applyStyle(StyleIds.circleButtonOval2, true)
                            else -> theme.applyStyle(StyleIds.circleButtonOval2, true)
                        }
                    }
                    3 -> {
                        when (rounding) {
                            BorderRounding.ROUNDED -> theme.applyStyle(StyleIds.circleButtonRounded3, true)
                            BorderRounding.SQUARE -> theme.applyStyle(StyleIds.circleButtonSquare3, true)
                            BorderRounding.OVAL -> theme.applyStyle(StyleIds.circleButtonOval3, true)
                            else -> theme.applyStyle(StyleIds.circleButtonOval3, true)
                        }
                    }
                }
            }
            // Thumbnails have no OVAL case. OVAL and any other unmatched value fall to the else
            // branch, which applies the rounded style, not an oval one.
            val thumbnailStyle = settingsResponse.assetStyling.thumbnailStyle.toList()
            for (index in 0 until 4) {
                // This is indexed directly like the other lists, so a thumbnailStyle shorter than
                // four entries throws here.
                val rounding = thumbnailStyle[index]
                when (index) {
                    0 -> {
                        when (rounding) {
                            // Only ROUNDED and SQUARE have their own branches. For example, an
                            // OVAL entry at position 0 applies thumbnailRounded0.
                            BorderRounding.ROUNDED -> theme.applyStyle(StyleIds.thumbnailRounded0, true)
                            BorderRounding.SQUARE -> theme.applyStyle(StyleIds.thumbnailSquare0, true)
                            else -> theme.applyStyle(StyleIds.thumbnailRounded0, true)
                        }
                    }
                    1 -> {
                        when (rounding) {
                            // Position 1 follows the same two-way mapping, with rounded as the
                            // fallback.
                            BorderRounding.ROUNDED -> theme.applyStyle(StyleIds.thumbnailRounded1, true)
                            BorderRounding.SQUARE -> theme.applyStyle(StyleIds.thumbnailSquare1, true)
                            else -> theme.applyStyle(StyleIds.thumbnailRounded1, true)
                        }
                    }
                    2 -> {
                        when (rounding) {
                            // Position 2 falls back to thumbnailRounded2 for any value other than
                            // ROUNDED or SQUARE.
                            BorderRounding.ROUNDED -> theme.applyStyle(StyleIds.thumbnailRounded2, true)
                            BorderRounding.SQUARE -> theme.applyStyle(StyleIds.thumbnailSquare2, true)
                            else -> theme.applyStyle(StyleIds.thumbnailRounded2, true)
                        }
                    }
                    3 -> {
                        when (rounding) {
                            // Position 3 falls back to thumbnailRounded3 in the same way.
                            BorderRounding.ROUNDED -> theme.applyStyle(StyleIds.thumbnailRounded3, true)
                            BorderRounding.SQUARE -> theme.applyStyle(StyleIds.thumbnailSquare3, true)
                            else -> theme.applyStyle(StyleIds.thumbnailRounded3, true)
                        }
                    }
                }
            }
            // Event cards use the two-way thumbnail mapping: there is no OVAL case, and every
            // value other than SQUARE ends up applying the rounded style.
            val eventCardStyle = settingsResponse.assetStyling.eventCardStyle.toList()
            for (index in 0 until 4) {
                // This list also needs four entries, because position 3 is read without a size
                // check.
                val rounding = eventCardStyle[index]
                when (index) {
                    0 -> {
                        when (rounding) {
                            // For example, eventCardStyle of SQUARE, OVAL, ROUNDED, SQUARE applies
                            // eventCardSquare0, eventCardRounded1, eventCardRounded2 and
                            // eventCardSquare3.
                            BorderRounding.ROUNDED -> theme.applyStyle(StyleIds.eventCardRounded0, true)
                            BorderRounding.SQUARE -> theme.applyStyle(StyleIds.eventCardSquare0, true)
                            else -> theme.applyStyle(StyleIds.eventCardRounded0, true)
                        }
                    }
                    1 -> {
                        when (rounding) {
                            BorderRounding.ROUNDED -> theme.applyStyle(StyleIds.eventCardRounded1, true)
                            BorderRounding.SQUARE -> theme.applyStyle(StyleIds.eventCardSquare1, true)
                            else -> theme.applyStyle(StyleIds.eventCardRounded1, true)
                        }
                    }
                    2 -> {
                        when (rounding) {
                            BorderRounding.ROUNDED -> theme.applyStyle(StyleIds.eventCardRounded2, true)
                            BorderRounding.SQUARE -> theme.applyStyle(StyleIds.eventCardSquare2, true)
                            else -> theme.applyStyle(StyleIds.eventCardRounded2, true)
                        }
                    }
                    3 -> {
                        when (rounding) {
                            BorderRounding.ROUNDED -> theme.applyStyle(StyleIds.eventCardRounded3, true)
                            BorderRounding.SQUARE -> theme.applyStyle(StyleIds.eventCardSquare3, true)
                            else -> theme.applyStyle(StyleIds.eventCardRounded3, true)
                        }
                    }
                }
            }
            // Channel logos go back to the three-way mapping, so OVAL has its own style and
            // unmatched values fall back to oval.
            val channelLogoStyle = settingsResponse.assetStyling.channelLogoStyle.toList()
            for (index in 0 until 4) {
                // Position n selects the channelLogo style ids ending in n.
                val rounding = channelLogoStyle[index]
                when (index) {
                    0 -> {
                        when (rounding) {
                            // Each branch applies exactly one style for this corner, so every
                            // position always receives one of the three channelLogo variants.
                            BorderRounding.ROUNDED -> theme.applyStyle(StyleIds.channelLogoRounded0, true)
                            BorderRounding.SQUARE -> theme.applyStyle(StyleIds.channelLogoSquare0, true)
                            BorderRounding.OVAL -> theme.applyStyle(StyleIds.channelLogoOval0, true)
                            else -> theme.applyStyle(StyleIds.channelLogoOval0, true)
                        }
                    }
                    1 -> {
                        when (rounding) {
                            BorderRounding.ROUNDED -> theme.applyStyle(StyleIds.channelLogoRounded1, true)
                            BorderRounding.SQUARE -> theme.applyStyle(StyleIds.channelLogoSquare1, true)
                            BorderRounding.OVAL -> theme.applyStyle(StyleIds.channelLogoOval1, true)
                            else -> theme.applyStyle(StyleIds.channelLogoOval1, true)
                        }
                    }
                    2 -> {
                        when (rounding) {
                            BorderRounding.ROUNDED -> theme.applyStyle(StyleIds.channelLogoRounded2, true)
                            BorderRounding.SQUARE -> theme.applyStyle(StyleIds.channelLogoSquare2, true)
                            BorderRounding.OVAL -> theme.applyStyle(StyleIds.channelLogoOval2, true)
                            else -> theme.applyStyle(StyleIds.channelLogoOval2, true)
                        }
                    }
                    3 -> {
                        when (rounding) {
                            BorderRounding.ROUNDED -> theme.applyStyle(StyleIds.channelLogoRounded3, true)
                            BorderRounding.SQUARE -> theme.applyStyle(StyleIds.channelLogoSquare3, true)
                            BorderRounding.OVAL -> theme.applyStyle(StyleIds.channelLogoOval3, true)
                            else -> theme.applyStyle(StyleIds.channelLogoOval3, true)
                        }
                    }
                }
            }
            // TV guide cells use the three-way mapping with the oval fallback, just like buttons.
            val tvGuideCellStyle = settingsResponse.assetStyling.tvGuideCellStyle.toList()
            for (index in 0 until 4) {
                // This is indexed directly, so tvGuideCellStyle must hold at least four entries.
                val rounding = tvGuideCellStyle[index]
                when (index) {
                    0 -> {
                        when (rounding) {
                            // The applied style id ends in the current index, and each matched
                            // value picks the rounded, square or oval variant.
                            BorderRounding.ROUNDED -> theme.applyStyle(StyleIds.tvGuideCellRounded0, true)
                            BorderRounding.SQUARE -> theme.applyStyle(StyleIds.tvGuideCellSquare0, true)
                            BorderRounding.OVAL -> theme.applyStyle(StyleIds.tvGuideCellOval0, true)
                            else -> theme.applyStyle(StyleIds.tvGuideCellOval0, true)
                        }
                    }
                    1 -> {
                        when (rounding) {
                            BorderRounding.ROUNDED -> theme.applyStyle(StyleIds.tvGuideCellRounded1, true)
                            BorderRounding.SQUARE -> theme.applyStyle(StyleIds.tvGuideCellSquare1, true)
                            BorderRounding.OVAL -> theme.applyStyle(StyleIds.tvGuideCellOval1, true)
                            else -> theme.applyStyle(StyleIds.tvGuideCellOval1, true)
                        }
                    }
                    2 -> {
                        when (rounding) {
                            BorderRounding.ROUNDED -> theme.applyStyle(StyleIds.tvGuideCellRounded2, true)
                            BorderRounding.SQUARE -> theme.applyStyle(StyleIds.tvGuideCellSquare2, true)
                            BorderRounding.OVAL -> theme.applyStyle(StyleIds.tvGuideCellOval2, true)
                            else -> theme.applyStyle(StyleIds.tvGuideCellOval2, true)
                        }
                    }
                    3 -> {
                        when (rounding) {
                            BorderRounding.ROUNDED -> theme.applyStyle(StyleIds.tvGuideCellRounded3, true)
                            BorderRounding.SQUARE -> theme.applyStyle(StyleIds.tvGuideCellSquare3, true)
                            BorderRounding.OVAL -> theme.applyStyle(StyleIds.tvGuideCellOval3, true)
                            else -> theme.applyStyle(StyleIds.tvGuideCellOval3, true)
                        }
                    }
                }
            }
            // Tags follow the same three-way mapping, and any value not matched applies the oval
            // style.
            val tagsStyle = settingsResponse.assetStyling.tagsStyle.toList()
            for (index in 0 until 4) {
                // As in the other groups, positions 0 to 3 are read by index, and entries past the
                // fourth have no effect.
                val rounding = tagsStyle[index]
                when (index) {
                    0 -> {
                        when (rounding) {
                            // These tag styles are applied after every group above, so they
                            // override any attribute they share with those earlier styles.
                            BorderRounding.ROUNDED -> theme.applyStyle(StyleIds.tagsRounded0, true)
                            BorderRounding.SQUARE -> theme.applyStyle(StyleIds.tagsSquare0, true)
                            BorderRounding.OVAL -> theme.applyStyle(StyleIds.tagsOval0, true)
                            else -> theme.applyStyle(StyleIds.tagsOval0, true)
                        }
                    }
                    1 -> {
                        when (rounding) {
                            BorderRounding.ROUNDED -> theme.applyStyle(StyleIds.tagsRounded1, true)
                            BorderRounding.SQUARE -> theme.applyStyle(StyleIds.tagsSquare1, true)
                            BorderRounding.OVAL -> theme.applyStyle(StyleIds.tagsOval1, true)
                            else -> theme.applyStyle(StyleIds.tagsOval1, true)
                        }
                    }
                    2 -> {
                        when (rounding) {
                            BorderRounding.ROUNDED -> theme.applyStyle(StyleIds.tagsRounded2, true)
                            BorderRounding.SQUARE -> theme.applyStyle(StyleIds.tagsSquare2, true)
                            BorderRounding.OVAL -> theme.applyStyle(StyleIds.tagsOval2, true)
                            else -> theme.applyStyle(StyleIds.tagsOval2, true)
                        }
                    }
                    3 -> {
                        when (rounding) {
                            BorderRounding.ROUNDED -> theme.applyStyle(StyleIds.tagsRounded3, true)
                            BorderRounding.SQUARE -> theme.applyStyle(StyleIds.tagsSquare3, true)
                            BorderRounding.OVAL -> theme.applyStyle(StyleIds.tagsOval3, true)
                            else -> theme.applyStyle(StyleIds.tagsOval3, true)
                        }
                    }
                }
            }
            // Popup overlays are the last group applied. Their styles therefore win over every
            // earlier group for any attribute they define in common.
            val popupOverlayStyle = settingsResponse.assetStyling.popupOverlayStyle.toList()
            for (index in 0 until 4) {
                // If popupOverlayStyle has fewer than four entries, the exception comes after all
                // eight earlier groups have already changed the theme.
                val rounding = popupOverlayStyle[index]
                when (index) {
                    0 -> {
                        when (rounding) {
                            // This uses the three-way mapping with an oval fallback, and the id
                            // suffix matches the index.
                            BorderRounding.ROUNDED -> theme.applyStyle(StyleIds.popupOverlayRounded0, true)
                            BorderRounding.SQUARE -> theme.applyStyle(StyleIds.popupOverlaySquare0, true)
                            BorderRounding.OVAL -> theme.applyStyle(StyleIds.popupOverlayOval0, true)
                            else -> theme.applyStyle(StyleIds.popupOverlayOval0, true)
                        }
                    }
                    1 -> {
                        when (rounding) {
                            BorderRounding.ROUNDED -> theme.applyStyle(StyleIds.popupOverlayRounded1, true)
                            BorderRounding.SQUARE -> theme.applyStyle(StyleIds.popupOverlaySquare1, true)
                            BorderRounding.OVAL -> theme.applyStyle(StyleIds.popupOverlayOval1, true)
                            else -> theme.applyStyle(StyleIds.popupOverlayOval1, true)
                        }
                    }
                    2 -> {
                        when (rounding) {
                            BorderRounding.ROUNDED -> theme.applyStyle(StyleIds.popupOverlayRounded2, true)
                            BorderRounding.SQUARE -> theme.applyStyle(StyleIds.popupOverlaySquare2, true)
                            BorderRounding.OVAL -> theme.applyStyle(StyleIds.popupOverlayOval2, true)
                            else -> theme.applyStyle(StyleIds.popupOverlayOval2, true)
                        }
                    }
                    3 -> {
                        when (rounding) {
                            // Position 3 of the last group is the final applyStyle call made by
                            // this method.
                            BorderRounding.ROUNDED -> theme.applyStyle(StyleIds.popupOverlayRounded3, true)
                            BorderRounding.SQUARE -> theme.applyStyle(StyleIds.popupOverlaySquare3, true)
                            BorderRounding.OVAL -> theme.applyStyle(StyleIds.popupOverlayOval3, true)
                            else -> theme.applyStyle(StyleIds.popupOverlayOval3, true)
                        }
                    }
                }
            }
        }
    }

}
