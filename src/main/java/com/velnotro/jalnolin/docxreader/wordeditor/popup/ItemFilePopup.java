/*
 * Shows a popup menu for one file item with five actions: open, create shortcut, bookmark, share
 * and delete. Each click forwards to the single registered OnEventListener, if one is set, and
 * then dismisses the popup. The host can hide the delete entry and relabel the bookmark entry once
 * the content view is bound.
 */
package com.velnotro.jalnolin.docxreader.wordeditor.popup;

import android.content.Context;
import android.view.View;

import com.jalnolin.docxreader.wordeditor.R;
import com.jalnolin.docxreader.wordeditor.databinding.LayoutPopupMenuItemFileBinding;

import razerdp.basepopup.BasePopupWindow;

public class ItemFilePopup extends BasePopupWindow {
    private LayoutPopupMenuItemFileBinding binding;
    private OnEventListener onEventListener;

    public ItemFilePopup(Context context) {
        super(context);
        setContentView(R.layout.layout_popup_menu_item_file);
    }

    public void setOnEventListener(OnEventListener onEventListener) {
        this.onEventListener = onEventListener;
    }

    /**
     * binding is assigned only here, so showDeletePopup and setTextBookmark depend on this having
     * run before they are called.
     */
    @Override
    public void onViewCreated(View contentView) {
        binding = LayoutPopupMenuItemFileBinding.bind(contentView);
        binding.popupItemOpen.setOnClickListener(view -> {
            // The listener is optional; with none set, a click still closes the popup.
            if (onEventListener != null) {
                onEventListener.onOpen();
            }
            dismiss();
        });

        binding.popupItemCreateShortcut.setOnClickListener(view -> {
            if (onEventListener != null) {
                onEventListener.onCreateShortcut();
            }
            dismiss();
        });

        binding.popupItemBookmark.setOnClickListener(view -> {
            if (onEventListener != null) {
                onEventListener.onBookmark();
            }
            dismiss();
        });

        binding.popupItemShareFile.setOnClickListener(view -> {
            if (onEventListener != null) {
                onEventListener.onShare();
            }
            dismiss();
        });

        binding.popupItemDelete.setOnClickListener(view -> {
            if (onEventListener != null) {
                onEventListener.onDelete();
            }
            dismiss();
        });
    }

    /**
     * GONE rather than INVISIBLE takes the delete row out of the layout, so the menu shrinks
     * instead of leaving a blank gap.
     */
    public void showDeletePopup(boolean isShow) {
        binding.popupItemDelete.setVisibility(isShow ? View.VISIBLE : View.GONE);
    }

    public void setTextBookmark(String textBookmark) {
        binding.popupItemBookmark.setText(textBookmark);
    }

    public interface OnEventListener {
        void onOpen();

        void onCreateShortcut();

        void onBookmark();

        void onShare();

        void onDelete();
    }
}
