/*
 * Checks the dynamic sign-in form sections and writes each verdict back into that section's own
 * view. validateAll walks the list and picks a check by the runtime class of each section's view.
 * It runs every check instead of stopping at the first failure, so all sections show their state
 * at once. Each check reads isEnabled and isMandatory, then shows either the description in the
 * description colour or the mandatory message in the error colour. findFieldValue reads back a
 * text field's current content by type and name.
 */
package app.auth2

import android.content.Context
import android.text.Editable
import android.text.Spannable
import android.text.TextUtils
import android.text.style.AbsoluteSizeSpan
import android.text.style.ForegroundColorSpan
import android.view.View
import android.widget.Button
import android.widget.CheckBox
import android.widget.TextView
import androidx.core.content.ContextCompat
import com.google.android.material.textfield.TextInputLayout
import com.welmeren.common.data.models.api.SolvoVoConfigSectionUiModel
import res.ColorIds

abstract class AuthConfigValidator {
    companion object {
        @JvmStatic
        fun validateAll(authConfigSections: List<SolvoVoConfigSectionUiModel?>): Boolean {
            // Starts true and can only turn false, so an empty list, or one whose views match no
            // branch, counts as valid.
            var allValid = true

            for (section in authConfigSections) {
                when {
                    section?.view is TextInputLayout -> {
                        if (!validateTextInput(section)) allValid = false
                    }

                    // CheckBox is a subclass of Button, so this branch must stay above the Button
                    // branch or check boxes would be validated as buttons.
                    section?.view is CheckBox -> {
                        if (!validateCheckBox(section)) allValid = false
                    }

                    section?.view is Button -> {
                        if (!validateButton(section)) allValid = false
                    }

                    else -> {
                        section?.view
                        section?.view
                    }
                }
            }

            return allValid
        }

        @JvmStatic
        fun findFieldValue(
            authConfigSections: List<SolvoVoConfigSectionUiModel?>,
            type: String,
            name: String
        ): String? {
            // Uses the first section whose type and name both match, and casts its view to
            // TextInputLayout, so a match must be a text field; null is returned only when nothing
            // matches.
            authConfigSections.firstOrNull { section ->
                type == section?.type && name == section?.name
            }?.let { matched ->
                val textInputLayout = matched.view as TextInputLayout
                return textInputLayout.editText?.text.toString()
            }
            return null
        }

        /**
         * Disabled and optional fields always pass, and an enabled mandatory field fails only when
         * its text is empty. The layout's error slot is used for both outcomes: the description in
         * the description colour on success, and the mandatory message in the error colour on
         * failure.
         */
        fun validateTextInput(model: SolvoVoConfigSectionUiModel?): Boolean {
            val layout = model?.view as TextInputLayout
            var valid = true

            if (model.isEnabled == true) {
                val content = layout.editText?.text.toString()
                if (model.isMandatory == true && TextUtils.isEmpty(content)) valid = false
            }

            if (valid) {
                layout.error = model.description
                layout.setErrorTextColor(
                    ContextCompat.getColorStateList(layout.context, ColorIds.description)
                )
            } else {
                layout.error = model.mandatoryMessage
                layout.setErrorTextColor(
                    ContextCompat.getColorStateList(layout.context, ColorIds.error)
                )
            }

            return valid
        }

        /**
         * The button's text holds the chosen value and must be one of the values of the section's
         * options map. For options {a="Yes", b="No"}, the text "Yes" passes. Empty text passes
         * only when the field is not mandatory, a null map fails a mandatory field, and a disabled
         * field always passes.
         */
        fun validateButton(model: SolvoVoConfigSectionUiModel?): Boolean {
            val button = model?.view as Button
            val errorView = model.errorView as TextView
            var valid = true

            if (model.isEnabled == true) {
                val optionsList = model.options

                valid = if (model.isMandatory == true) {
                    optionsList?.containsValue(button.text.toString()) == true
                } else {
                    TextUtils.isEmpty(button.text) ||
                        (optionsList?.containsValue(button.text.toString()) == true)
                }
            }

            // The separate errorView is hidden whenever the text it would show is empty, so no
            // blank line is left behind.
            if (valid) {
                if (!TextUtils.isEmpty(model.description)) {
                    errorView.visibility = View.VISIBLE
                    errorView.text = model.description
                    errorView.setTextColor(
                        ContextCompat.getColor(errorView.context, ColorIds.description)
                    )
                } else {
                    errorView.visibility = View.GONE
                }
            } else if (!TextUtils.isEmpty(model.mandatoryMessage)) {
                errorView.visibility = View.VISIBLE
                errorView.text = model.mandatoryMessage
                errorView.setTextColor(
                    ContextCompat.getColor(errorView.context, ColorIds.error)
                )
            } else {
                errorView.visibility = View.GONE
            }

            return valid
        }

        fun validateCheckBox(model: SolvoVoConfigSectionUiModel?): Boolean {
            var success: Boolean
            val checkBox = model?.view as CheckBox
            success = true
            // Only an enabled, mandatory box must be ticked; every other box passes.
            if (model.isEnabled == true) {
                if (model.isMandatory == true) success = checkBox.isChecked
            }

            val mandatoryMessage = model.mandatoryMessage

            if (success) {
                // editableText is null unless the label is held in an Editable buffer, and in that
                // case both branches leave the label as it is.
                val editable = checkBox.editableText
                if (editable != null && mandatoryMessage != null) {
                    // Strip the previously appended mandatory message
                    val end = editable.toString().indexOf("\n\n$mandatoryMessage")
                    // indexOf gives -1 when no message was ever appended. Otherwise everything
                    // from the separator to the end is cut, so a message added by an earlier
                    // failed check goes away once the box is ticked.
                    if (end > -1) editable.delete(end, editable.length)
                }
            } else {
                val editable = checkBox.editableText
                if (editable != null && mandatoryMessage != null) {
                    // Stops repeated failed checks from appending the message again; the test
                    // looks for the message anywhere in the label.
                    val hasMessage = editable.toString().indexOf(mandatoryMessage) >= 0
                    if (!hasMessage) {
                        val context = checkBox.context

                        appendStyledText(editable, mandatoryMessage, context, ColorIds.error)

                        // Setting the text back with the EDITABLE buffer type keeps an Editable
                        // label, so the next check can find and strip the message.
                        checkBox.setText(editable, TextView.BufferType.EDITABLE)
                    }
                }
            }

            return success
        }

        private fun appendStyledText(
            editable: Editable,
            text: String?,
            context: Context,
            colorRes: Int
        ) {
            if (TextUtils.isEmpty(text)) return
            editable.append("\n\n").append(text)

            // Finds the separator that was just appended. For the label "Accept terms" (12 chars)
            // and the message "Required", start is 12, the 8dip span covers 12..14 and the colour
            // covers 14..22.
            val start = editable.toString().lastIndexOf("\n\n")

            // Shrink the blank-line separator using AbsoluteSizeSpan
            val sizeSpan = AbsoluteSizeSpan(8, true) // Size in dip
            editable.setSpan(sizeSpan, start, start + 2, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)

            // Apply color
            val color = ForegroundColorSpan(ContextCompat.getColor(context, colorRes))
            editable.setSpan(color, start + 2, editable.length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
        }
    }
}
