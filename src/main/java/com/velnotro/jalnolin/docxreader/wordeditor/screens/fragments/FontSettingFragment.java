/*
 * Builds one of two string lists into the shared items field in onViewCreated, puts them on a
 * WheelView through an anonymous WheelAdapter that reads that same list, and turns the wheel to
 * the row matching the value passed in. Items must be filled before setAdapter and setCurrentItem,
 * because both the adapter and the index lookup read them. Done and a click on the centred row
 * both go through returnResult, which reports the selected row's text and then closes. Cancel only
 * closes. The listener must be set before a button is pressed, since nothing is reported while it
 * is null.
 */
package com.velnotro.jalnolin.docxreader.wordeditor.screens.fragments;

import android.app.Fragment;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.artifex.solib.SODoc;
import com.jalnolin.docxreader.wordeditor.R;
import com.velnotro.jalnolin.docxreader.wordeditor.screens.custom_view.WheelAdapter;
import com.velnotro.jalnolin.docxreader.wordeditor.screens.custom_view.WheelView;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.TreeSet;

/**
 * Picks a font size (arguments "type" 0, current "size") or a font family ("type" 2, current
 * "font") on a wheel. Done, or a tap on the highlighted row, hands the choice to the listener and
 * closes; a size comes back as e.g. "12 pt".
 */
public class FontSettingFragment extends Fragment {
    /**
     * Added both to each list entry and to the current size, so that indexOf compares strings
     * built the same way.
     */
    private static final String SIZE_SUFFIX = " pt";
    /**
     * Copied into a TreeSet in onViewCreated, so an extra size given in the arguments lands in
     * sorted position among these.
     */
    private static final int[] SIZES = {6, 8, 9, 10, 11, 12, 13, 14, 16, 18, 20, 22, 24, 26, 28, 32, 36, 40, 48, 56, 64, 72};
    private static final String[] FONTS = {"Arial", "Calibri", "Cambria", "Courier New", "Georgia", "Helvetica",
            "Tahoma", "Times New Roman", "Trebuchet MS", "Verdana"};

    private SODoc doc;
    private OnResultListener onResultListener;
    /**
     * Read by the adapter, the click handlers and returnResult. It is cleared before refilling, so
     * a recreated view does not double the entries.
     */
    private final List<String> items = new ArrayList<>();
    private WheelView wheel;

    public interface OnResultListener {
        void onResult(String data);
    }

    public FontSettingFragment() {
    }

    public void setE(SODoc doc) {
        this.doc = doc;
    }

    public void setOnResultListener(OnResultListener onResultListener) {
        this.onResultListener = onResultListener;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_font_setting, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Missing arguments act like an empty Bundle, which picks the size list with size 0.
        Bundle args = getArguments() != null ? getArguments() : new Bundle();
        // Any type other than 0, not only 2, shows the font list.
        boolean isSize = args.getInt("type", 0) == 0;
        String current;
        items.clear();
        if (isSize) {
            // The current size joins the list in order when the list lacks it (e.g. 15).
            TreeSet<Integer> sizes = new TreeSet<>();
            for (int size : SIZES) {
                sizes.add(size);
            }
            int size = args.getInt("size", 0);
            // A size of 0 or below, including the default when no size is given, is not added. The
            // current value then becomes "0 pt", which is not in the list.
            if (size > 0) {
                sizes.add(size);
            }
            // For size 15 the set yields 6, 8, 9, 10, 11, 12, 13, 14, 15, 16 and so on, so "15 pt"
            // sits at index 8. A size already listed, such as 12, is dropped by the set and so is
            // not duplicated.
            for (int value : sizes) {
                items.add(value + SIZE_SUFFIX);
            }
            current = size + SIZE_SUFFIX;
        } else {
            items.addAll(Arrays.asList(FONTS));
            // Null when no font argument is given. indexOf(null) then returns -1.
            current = args.getString("font");
        }

        ((TextView) view.findViewById(R.id.header)).setText(isSize ? "Font size" : "Font family");
        wheel = view.findViewById(R.id.wheel);
        wheel.setAdapter(new WheelAdapter() {
            @Override
            public String getItem(int index) {
                return items.get(index);
            }

            @Override
            public int getItemsCount() {
                return items.size();
            }

            @Override
            public int getMaximumLength() {
                // The length of the longest entry: 15 for "Times New Roman" in the font list, 5
                // for entries like "72 pt" in the size list.
                int max = 0;
                for (String item : items) {
                    max = Math.max(max, item.length());
                }
                return max;
            }
        });
        // indexOf gives -1 for a value not in the list (a null or unknown font, or size 0), and
        // Math.max turns that into the first row.
        wheel.setCurrentItem(Math.max(0, items.indexOf(current)));
        wheel.addClickingListener((wheelView, itemIndex) -> {
            // A click on any row other than the centred one is ignored here. Only a click on the
            // already selected row confirms it.
            if (itemIndex == wheelView.getCurrentItem()) {
                returnResult();
            }
        });
        view.findViewById(R.id.done_button).setOnClickListener(v -> returnResult());
        view.findViewById(R.id.cancel_button).setOnClickListener(v -> close());
    }

    private void returnResult() {
        // The empty check guards items.get. When no listener is set, the fragment still closes
        // without reporting.
        if (onResultListener != null && !items.isEmpty()) {
            onResultListener.onResult(items.get(wheel.getCurrentItem()));
        }
        close();
    }

    private void close() {
        // getFragmentManager returns null once the fragment is not attached to an activity, and
        // then the pop is skipped.
        if (getFragmentManager() != null) {
            // Pops the top back-stack entry, so closing removes this fragment only when it was
            // shown by the latest back-stack transaction.
            getFragmentManager().popBackStack();
        }
    }
}
