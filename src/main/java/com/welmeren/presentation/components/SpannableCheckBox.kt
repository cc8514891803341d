/*
 * Wraps an inflated binding that holds a check box beside a separate text view. It passes text,
 * movement method, error and check-change calls through to those two children. A tap on the text
 * also toggles the box.
 */
package com.welmeren.presentation.components

import android.content.Context
import android.text.method.MovementMethod
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.CompoundButton
import androidx.constraintlayout.widget.ConstraintLayout
import databinding.SpannableCheckBoxBinding

class SpannableCheckBox @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0,
    defStyleRes: Int = 0
) :
    ConstraintLayout(context, attrs, defStyleAttr, defStyleRes) {

    private val binding = SpannableCheckBoxBinding.inflate(LayoutInflater.from(context), this, true)

    init {
        // Changing isChecked here fires any listener set through setOnCheckedChangedListener, just
        // as a tap on the box itself would.
        binding.textView.setOnClickListener {
            binding.checkBox.isChecked = !binding.checkBox.isChecked
        }
    }

    fun setMovementMethod(movementMethod: MovementMethod){
        binding.textView.movementMethod = movementMethod
    }

    fun setText(text: CharSequence){
        binding.textView.text = text
    }

    fun getText(): CharSequence {
        return binding.textView.text
    }

    /**
     * The error goes on the check box, not the text view, so the error marker appears beside the
     * box.
     */
    fun setError(errorText:CharSequence?){
        binding.checkBox.error = errorText
    }

    fun setOnCheckedChangedListener(listener: CompoundButton.OnCheckedChangeListener?){
        binding.checkBox.setOnCheckedChangeListener(listener)
    }
}
