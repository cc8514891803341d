/*
 * Shows a numeric PIN keypad and writes each key press straight into whatever InputConnection the
 * host supplies through setInputConnection. Every bound key routes its clicks to onClick. That
 * method either deletes text or commits the digit found in keyValues under the clicked view's id.
 * Until a non-null connection has been set, clicks do nothing.
 */
package com.welmeren.presentation.auth

import android.content.Context
import android.text.TextUtils
import android.util.AttributeSet
import android.util.SparseArray
import android.view.View
import android.view.inputmethod.InputConnection
import androidx.constraintlayout.widget.ConstraintLayout
import app.R
import app.databinding2.KeypadBinding

class ParentalControlPinKeyboard @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : ConstraintLayout(context, attrs, defStyleAttr), View.OnClickListener {
    private lateinit var binding: KeypadBinding
    private var inputConnection: InputConnection? = null
    /**
     * Maps a view id to the digit string committed when that view is clicked; it is filled once,
     * in initKeyboard.
     */
    private val keyValues = SparseArray<String>()

    init {
        initKeyboard(context)
    }

    private fun initKeyboard(context: Context) {
        // The layout has to be inflated into this view first, so that KeypadBinding.bind can find
        // its children.
        inflate(context, R.layout.keypad, this)
        binding = KeypadBinding.bind(this)

        binding.apply {
            key1.setOnClickListener(this@ParentalControlPinKeyboard)
            key2.setOnClickListener(this@ParentalControlPinKeyboard)
            key3.setOnClickListener(this@ParentalControlPinKeyboard)
            key4.setOnClickListener(this@ParentalControlPinKeyboard)
            key5.setOnClickListener(this@ParentalControlPinKeyboard)
            key6.setOnClickListener(this@ParentalControlPinKeyboard)
            key7.setOnClickListener(this@ParentalControlPinKeyboard)
            key8.setOnClickListener(this@ParentalControlPinKeyboard)
            key9.setOnClickListener(this@ParentalControlPinKeyboard)
            key0.setOnClickListener(this@ParentalControlPinKeyboard)
            keyBackspace.setOnClickListener(this@ParentalControlPinKeyboard)


            keyValues.put(R.id.action_button2, "1")
            keyValues.put(R.id.action_button3, "2")
            keyValues.put(R.id.action_button4, "3")
            keyValues.put(R.id.action_button5, "4")
            keyValues.put(R.id.action_button6, "5")
            keyValues.put(R.id.action_button7, "6")
            keyValues.put(R.id.action_button8, "7")
            keyValues.put(R.id.action_button9, "8")
            keyValues.put(R.id.action_button10, "9")
            keyValues.put(R.id.action_button1, "0")
        }
    }

    override fun onClick(v: View) {
        inputConnection?.let {
            if (v.id == R.id.backspace_button) {
                // With nothing selected, backspace removes the one character before the cursor.
                // With a selection, committing an empty string replaces the selected text instead.
                if(TextUtils.isEmpty(it.getSelectedText(0)))
                {
                    inputConnection?.deleteSurroundingText(1, 0)
                }
                else
                    inputConnection?.commitText("", 1)
            }
            else{
                inputConnection?.commitText(keyValues[v.id], 1)
            }
        }
    }

    /**
     * Passing null detaches the keypad, and later clicks then do nothing.
     */
    fun setInputConnection(inputConnection: InputConnection?) {
        this.inputConnection = inputConnection
    }
}
