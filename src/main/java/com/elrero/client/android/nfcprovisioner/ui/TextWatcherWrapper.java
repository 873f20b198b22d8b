/*
 * Adapts the three-callback TextWatcher to one listener call that carries a field id and the
 * field's current text.
 */
package com.elrero.client.android.nfcprovisioner.ui;

import android.text.Editable;
import android.text.TextWatcher;

/**
 * Reports the whole text of one field, identified by its view id, after each change.
 */
public final class TextWatcherWrapper implements TextWatcher {

    /**
     * Lets one listener tell apart the several fields it is attached to.
     */
    private final int fieldId;
    private final OnTextChangedListener listener;

    public TextWatcherWrapper(int fieldId, OnTextChangedListener listener) {
        this.fieldId = fieldId;
        this.listener = listener;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    /**
     * Only this callback reports, after the edit is applied, so the listener gets the final string
     * rather than partial change ranges.
     */
    @Override
    public void afterTextChanged(Editable s) {
        listener.onTextChanged(fieldId, s.toString());
    }

    public interface OnTextChangedListener {
        void onTextChanged(int fieldId, String value);
    }
}
