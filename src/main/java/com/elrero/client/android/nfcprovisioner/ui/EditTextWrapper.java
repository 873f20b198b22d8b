package com.elrero.client.android.nfcprovisioner.ui;

import android.widget.EditText;

import com.google.android.material.textfield.TextInputLayout;

/**
 * A POJO class to handle EditText view and associated TextInputLayout parent.
 * Each pair is defined by a hint.
 */
public final class EditTextWrapper {

    /**
     * None of the fields has a setter, so a wrapper is fixed after construction.
     */
    private TextInputLayout parent;
    private EditText editText;
    private String hint;

    public EditTextWrapper(TextInputLayout parent, EditText editText, String hint) {
        this.parent = parent;
        this.editText = editText;
        this.hint = hint;
    }

    public TextInputLayout getParent() {
        return parent;
    }

    public EditText getEditText() {
        return editText;
    }

    public String getHint() {
        return hint;
    }

}
