/*
 * Builds a scrollable log panel in code, with a monospace text view inside a scroll view, and
 * keeps it scrolled to the newest text. onCreateView creates the views, so getLogView returns null
 * until the fragment's view has been created.
 */
package com.elrero.client.android.common.logger;

import android.graphics.Typeface;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ScrollView;

import androidx.fragment.app.Fragment;

public class LogFragment extends Fragment {
    private LogView logView;
    private ScrollView scrollView;

    /**
     * requireContext throws if the fragment is not attached, so this must run only after
     * attachment.
     */
    public View inflateViews() {
        this.scrollView = new ScrollView(getActivity());
        ViewGroup.LayoutParams scrollParams = new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        scrollView.setLayoutParams(scrollParams);
        logView = new LogView(requireContext());
        ViewGroup.LayoutParams textParams = new ViewGroup.LayoutParams(scrollParams);
        // The text can grow taller than the scroll view and be scrolled.
        textParams.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        logView.setLayoutParams(textParams);
        logView.setClickable(true);
        logView.setFocusable(true);
        logView.setTypeface(Typeface.MONOSPACE);
        // Converts 16 dp to pixels and rounds to the nearest pixel, so a density of 2.0 gives 32.0
        // + 0.5, cast down to 32.
        int paddingPx = (int) ((getResources().getDisplayMetrics().density * 16.0d) + 0.5d);
        logView.setPadding(paddingPx, paddingPx, paddingPx, paddingPx);
        logView.setCompoundDrawablePadding(paddingPx);
        // Short logs sit at the bottom of the view.
        logView.setGravity(Gravity.BOTTOM);
        logView.setTextAppearance(getActivity(), android.R.style.TextAppearance_Holo_Medium);
        scrollView.addView(logView);
        return scrollView;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View result = inflateViews();
        // The listener is added after the views exist, so text set at any later time triggers the
        // scroll.
        logView.addTextChangedListener(new TextWatcher() {
            @Override
            public void afterTextChanged(Editable s) {
                // Each change scrolls to the newest line.
                LogFragment.this.scrollView.fullScroll(View.FOCUS_DOWN);
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }
        });
        return result;
    }

    public LogView getLogView() {
        return logView;
    }
}
