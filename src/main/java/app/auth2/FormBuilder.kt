/*
 * Turns the config's section list for one slug into views added to a ConstraintLayout, stacking
 * each new view under the one before it by its generated id. The returned sections are the same
 * objects, now carrying their view and, for option buttons, an errorView. Nothing is removed from
 * the container, so building twice into the same container adds a second set of rows.
 */
package app.auth2

import android.app.AlertDialog
import android.content.res.Resources
import android.text.InputType
import android.view.View
import android.widget.Button
import android.widget.CheckBox
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.fragment.app.FragmentManager
import app.helpers.StringResources
import com.google.android.material.textfield.TextInputEditText
import com.google.android.material.textfield.TextInputLayout
import com.welmeren.common.data.models.api.SolvoVoConfigResponseUiModel
import com.welmeren.common.data.models.api.SolvoVoConfigSectionUiModel

/**
 * Draws a form page of the sign-in service's config into a container: one row a section, top to
 * bottom (a text field, a check box, or a button that shows the chosen option). Each section is
 * handed back with its views set, for AuthConfigValidator to check and read.
 */
class FormBuilder {

    fun buildForm(
        slug: String,
        container: ConstraintLayout,
        strings: StringResources,
        fragmentManager: FragmentManager,
        config: SolvoVoConfigResponseUiModel?,
        resources: Resources
    ): List<SolvoVoConfigSectionUiModel> {
        // A null config, an unknown slug or missing data gives an empty list, so nothing is added;
        // null entries are dropped.
        val sections = config?.data?.get(slug)?.data?.filterNotNull() ?: emptyList()
        // PARENT_ID marks the first row, which place pins to the container's top instead of below
        // a sibling.
        var above = ConstraintLayout.LayoutParams.PARENT_ID
        for (section in sections) {
            val row: View = when (section.type) {
                "checkbox" -> CheckBox(container.context).apply { text = section.label }
                "options" -> Button(container.context).apply {
                    hint = section.label
                    val options = section.options?.values?.toTypedArray() ?: arrayOf()
                    // Picking item i shows options[i] as the button's text; with no options the
                    // dialog lists nothing.
                    setOnClickListener { AlertDialog.Builder(context).setItems(options) { _, i -> text = options[i] }.show() }
                }
                else -> TextInputLayout(container.context).apply {
                    hint = section.label
                    addView(TextInputEditText(context).apply {
                        inputType = when (section.type) {
                            "password" -> InputType.TYPE_CLASS_TEXT or InputType.TYPE_TEXT_VARIATION_PASSWORD
                            "email" -> InputType.TYPE_CLASS_TEXT or InputType.TYPE_TEXT_VARIATION_EMAIL_ADDRESS
                            else -> InputType.TYPE_CLASS_TEXT
                        }
                    })
                }
            }
            section.view = place(container, row, above)
            above = row.id
            // CheckBox is itself a Button subclass, so the second test excludes it and only option
            // buttons get a hidden error line under them.
            if (row is Button && row !is CheckBox) {
                section.errorView = place(container, TextView(container.context).apply { visibility = View.GONE }, above)
                above = section.errorView!!.id
            }
        }
        return sections
    }

    private fun place(container: ConstraintLayout, view: View, above: Int): View {
        view.id = View.generateViewId()
        val params = ConstraintLayout.LayoutParams(ConstraintLayout.LayoutParams.MATCH_PARENT, ConstraintLayout.LayoutParams.WRAP_CONTENT)
        // Only the top is constrained; the MATCH_PARENT width spans the container.
        if (above == ConstraintLayout.LayoutParams.PARENT_ID) params.topToTop = above else params.topToBottom = above
        container.addView(view, params)
        return view
    }
}
