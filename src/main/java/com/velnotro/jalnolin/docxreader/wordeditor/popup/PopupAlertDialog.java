/*
 * Shows a confirmation dialog whose banner image, title and message are set through chained
 * setters, and which opens and closes with a centred scale animation. The close button dismisses
 * without any callback, and cancel notifies the listener before dismissing.
 */
package com.velnotro.jalnolin.docxreader.wordeditor.popup;

import android.content.Context;
import android.view.View;
import android.view.animation.Animation;

import com.bumptech.glide.Glide;
import com.jalnolin.docxreader.wordeditor.R;
import com.jalnolin.docxreader.wordeditor.databinding.LayoutDeleteDialogBinding;

import razerdp.basepopup.BasePopupWindow;
import razerdp.util.animation.AnimationHelper;
import razerdp.util.animation.ScaleConfig;

public class PopupAlertDialog extends BasePopupWindow {

    private LayoutDeleteDialogBinding binding;

    private OnEventListener onEventListener;

    public PopupAlertDialog(Context context) {
        super(context);
        setContentView(R.layout.layout_delete_dialog);
    }

    public void setOnEventListener(OnEventListener onEventListener) {
        this.onEventListener = onEventListener;
    }

    @Override
    public void onViewCreated(View contentView) {
        binding = LayoutDeleteDialogBinding.bind(contentView);
        binding.closeDialock.setOnClickListener(view -> {
            dismiss();
        });

        // Unlike cancel, OK does not call dismiss here, so the dialog stays open unless the
        // listener closes it.
        binding.dialogOk.setOnClickListener(view -> {
            if (onEventListener != null) {
                onEventListener.onOk();
            }
        });

        binding.dialogCancel.setOnClickListener(view -> {
            if (onEventListener != null) {
                onEventListener.onCancel();
            }
            dismiss();
        });
    }

    /**
     * Glide loads the resource id into the banner view asynchronously. Like the other setters,
     * this returns the dialog for chaining and needs binding, which onViewCreated assigns.
     */
    public PopupAlertDialog setBannerDialog(int resId) {
        Glide.with(getContext()).load(resId).into(binding.dialogBanner);
        return this;
    }

    public PopupAlertDialog setTitleDialog(String title) {
        binding.dialogTitle.setText(title);
        return this;
    }

    public PopupAlertDialog setMessDialog(String mess) {
        binding.dialogMess.setText(mess);
        return this;
    }

    public interface OnEventListener {
        void onOk();

        void onCancel();
    }

    /**
     * Both animations scale around the centre, so show and dismiss mirror each other.
     */
    @Override
    protected Animation onCreateShowAnimation() {
        return AnimationHelper.asAnimation().withScale(ScaleConfig.CENTER).toShow();
    }

    @Override
    protected Animation onCreateDismissAnimation(int w, int h) {
        return AnimationHelper.asAnimation().withScale(ScaleConfig.CENTER).toDismiss();
    }
}
