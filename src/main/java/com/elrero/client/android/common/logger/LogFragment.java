package com.elrero.client.android.common.logger;

import android.graphics.Typeface;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ScrollView;

import androidx.fragment.app.Fragment;

/**
 * Shows log text in a scrolling monospace view that keeps the newest output visible.
 */
public class LogFragment extends Fragment {
    private LogView logView;
    private ScrollView scrollView;

    /**
     * Creates the views and assigns logView; getLogView returns null until this has run.
     */
    public View inflateViews() {
        this.scrollView = new ScrollView(getActivity());
        // -1 is MATCH_PARENT for both dimensions.
        ViewGroup.LayoutParams scrollParams = new ViewGroup.LayoutParams(-1, -1);
        scrollView.setLayoutParams(scrollParams);
        logView = new LogView(requireContext());
        ViewGroup.LayoutParams textParams = new ViewGroup.LayoutParams(scrollParams);
        // -2 is WRAP_CONTENT, so the text can grow taller than the scroll view and be scrolled.
        textParams.height = -2;
        logView.setLayoutParams(textParams);
        logView.setClickable(true);
        logView.setFocusable(true);
        logView.setTypeface(Typeface.MONOSPACE);
        // Converts 16 dp to pixels, rounded to nearest; at density 2.0, 32.5 becomes 32 px.
        int paddingDp = (int) ((getResources().getDisplayMetrics().density * 16.0d) + 0.5d);
        logView.setPadding(paddingDp, paddingDp, paddingDp, paddingDp);
        logView.setCompoundDrawablePadding(paddingDp);
        // 80 is BOTTOM gravity, so short logs sit at the bottom of the view.
        logView.setGravity(80);
        logView.setTextAppearance(getActivity(), android.R.style.TextAppearance_Holo_Medium);
        scrollView.addView(logView);
        return scrollView;
    }

    @Override // androidx.fragment.app.Fragment
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View result = inflateViews();
        logView.addTextChangedListener(new TextWatcher() {
            @Override // android.text.TextWatcher
            public void afterTextChanged(Editable s) {
                // 130 is FOCUS_DOWN: each change scrolls to the newest line.
                LogFragment.this.scrollView.fullScroll(130);
            }

            @Override // android.text.TextWatcher
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override // android.text.TextWatcher
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }
        });
        return result;
    }

    public LogView getLogView() {
        return logView;
    }
}
