/*
 * Renders one row per conversion job from its ConvertSpec, showing the source and result file
 * types, the file name, a progress bar and a status text drawn from the job's WorkManager state.
 * setData replaces the list and rebinds every row; within this class it is the only call that
 * triggers a rebind. Taps go back through OnClickItem: the state icon always reports a cancel
 * request, while a tap on the card is routed by state to the done, failure or cancel handlers.
 * setOnClickItem must be called before rows can be tapped.
 */
package com.briteto.word.converter.presentation.adapter.recyclerview;

import android.content.Context;
import android.os.Build;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.RequiresApi;
import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.work.WorkInfo;

import com.briteto.word.comvert.ui.R;
import com.briteto.word.converter.presentation.convert.room.entity.ConvertSpec;
import com.briteto.word.converter.presentation.convert.task.ConvertType;

import java.util.List;
import java.util.Locale;

public class ProcessConvertAdapter extends RecyclerView.Adapter<ProcessConvertAdapter.ProcessConvertViewHolder> {
    /**
     * Used only to read the status strings during each bind.
     */
    private Context mContext;
    private OnClickItem onClickItem;
    /**
     * Null until setData is called; getItemCount then reports zero.
     */
    private List<ConvertSpec> list;

    public ProcessConvertAdapter(Context context) {
        this.mContext = context;
    }

    public void setData(List<ConvertSpec> list) {
        this.list = list;
        notifyDataSetChanged();
    }

    public void setOnClickItem(OnClickItem onClickItem) {
        this.onClickItem = onClickItem;
    }

    @NonNull
    @Override
    public ProcessConvertViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_item_process_convert, parent, false);
        return new ProcessConvertViewHolder(view);
    }

    /**
     * ProgressBar.setProgress(int, boolean), used below for animated progress, exists only from
     * API 24, which is why the bind is marked for Android N and up.
     */
    @RequiresApi(api = Build.VERSION_CODES.N)
    @Override
    public void onBindViewHolder(@NonNull ProcessConvertViewHolder holder, int position) {
        // All five status texts are looked up on every bind, though only one is used per row.
        String running = mContext.getResources().getString(R.string.converting);
        String wating = mContext.getResources().getString(R.string.convert_waiting);
        String failure = mContext.getResources().getString(R.string.converting_failure);
        String done = mContext.getResources().getString(R.string.converting_success);
        String canceled = mContext.getResources().getString(R.string.cancelled);
        ConvertSpec convertSpec = list.get(position);
        if (convertSpec == null) {
            return;
        }
        // A text conversion takes precedence over the type: the from-to icon pair is hidden and
        // the single txt icon shown, whatever getConvertType returns.
        if (convertSpec.isFileToTxt()) {
            holder.lnConvertTo.setVisibility(View.GONE);
            holder.imgConvertTxt.setVisibility(View.VISIBLE);
        } else {
            // Each branch sets the source icon, then the result icon, and turns the pair layout on
            // and the txt icon off; for example PDF_TO_DOC shows the pdf icon followed by the doc
            // icon. Both visibilities are set in every branch because holders are recycled and may
            // still show the other layout.
            if (convertSpec.getConvertType() == ConvertType.IMG_TO_DOC) {
                holder.imgTypeConvertTo.setImageResource(R.drawable.ic_type_image);
                holder.imgTypeConvertResult.setImageResource(R.drawable.ic_type_doc);
                holder.imgConvertTxt.setVisibility(View.GONE);
                holder.lnConvertTo.setVisibility(View.VISIBLE);
            } else if (convertSpec.getConvertType() == ConvertType.PDF_TO_DOC) {
                holder.imgTypeConvertTo.setImageResource(R.drawable.ic_type_pdf);
                holder.imgTypeConvertResult.setImageResource(R.drawable.ic_type_doc);
                holder.imgConvertTxt.setVisibility(View.GONE);
                holder.lnConvertTo.setVisibility(View.VISIBLE);
            } else if (convertSpec.getConvertType() == ConvertType.DOC_TO_PDF) {
                holder.imgTypeConvertTo.setImageResource(R.drawable.ic_type_doc);
                holder.imgTypeConvertResult.setImageResource(R.drawable.ic_type_pdf);
                holder.imgConvertTxt.setVisibility(View.GONE);
                holder.lnConvertTo.setVisibility(View.VISIBLE);
            } else if (convertSpec.getConvertType() == ConvertType.XLS_TO_PDF) {
                holder.imgTypeConvertTo.setImageResource(R.drawable.ic_type_xls);
                holder.imgTypeConvertResult.setImageResource(R.drawable.ic_type_pdf);
                holder.imgConvertTxt.setVisibility(View.GONE);
                holder.lnConvertTo.setVisibility(View.VISIBLE);
            } else if (convertSpec.getConvertType() == ConvertType.PPT_TO_PDF) {
                holder.imgTypeConvertTo.setImageResource(R.drawable.ic_type_ppt);
                holder.imgTypeConvertResult.setImageResource(R.drawable.ic_type_pdf);
                holder.imgConvertTxt.setVisibility(View.GONE);
                holder.lnConvertTo.setVisibility(View.VISIBLE);
            } else if (convertSpec.getConvertType() == ConvertType.IMG_TO_XLS) {
                holder.imgTypeConvertTo.setImageResource(R.drawable.ic_type_image);
                holder.imgTypeConvertResult.setImageResource(R.drawable.ic_type_xls);
                holder.lnConvertTo.setVisibility(View.VISIBLE);
                holder.imgConvertTxt.setVisibility(View.GONE);
            } else if (convertSpec.getConvertType() == ConvertType.IMG_TO_PDF) {
                holder.imgTypeConvertTo.setImageResource(R.drawable.ic_type_image);
                holder.imgTypeConvertResult.setImageResource(R.drawable.ic_type_pdf);
                holder.lnConvertTo.setVisibility(View.VISIBLE);
                holder.imgConvertTxt.setVisibility(View.GONE);
            } else if (convertSpec.getConvertType() == ConvertType.IMG_TO_TXT) {
                holder.lnConvertTo.setVisibility(View.GONE);
                holder.imgConvertTxt.setVisibility(View.VISIBLE);
            } else if (convertSpec.getConvertType() == ConvertType.PDF_TO_TXT) {
                holder.lnConvertTo.setVisibility(View.GONE);
                holder.imgConvertTxt.setVisibility(View.VISIBLE);
            }
        }

        // The state chain covers all six WorkInfo states, with BLOCKED grouped with CANCELLED. A
        // waiting job shows the bar at 1 rather than 0, the waiting text, and the
        // ic_cancel_convert_black action icon.
        if (convertSpec.getState() == WorkInfo.State.ENQUEUED) {
            holder.tvName.setText(convertSpec.getFileNameInput());
            holder.progressBar.setProgress(1, true);
            holder.tvProcess.setText(wating);
            holder.imgActionState.setImageResource(R.drawable.ic_cancel_convert_black);
            holder.imgActionDone.setVisibility(View.GONE);
            holder.imgActionState.setVisibility(View.VISIBLE);
        } else if (convertSpec.getState() == WorkInfo.State.RUNNING) {
            if (convertSpec.getProgress() == 0) {
                holder.progressBar.setProgress(1, true);
            }
            holder.tvName.setText(convertSpec.getFileNameInput());
            // A progress of 0 is drawn as 1 while the text keeps the raw value: progress 0 gives
            // bar 1 and the converting string followed by " 0%", and 42 gives bar 42 and " 42%".
            holder.progressBar.setProgress(convertSpec.getProgress() == 0 ? 1 : convertSpec.getProgress(), true);
            holder.tvProcess.setText(String.format(Locale.getDefault(), running + " %s%%", convertSpec.getProgress()));
            holder.imgActionDone.setVisibility(View.GONE);
            holder.imgActionState.setVisibility(View.VISIBLE);
            holder.imgActionState.setImageResource(R.drawable.ic_cancel_convert_black);
        } else if (convertSpec.getState() == WorkInfo.State.SUCCEEDED) {
            // Only a finished job shows the output file name; every other state shows the input
            // name. The bar is set to 100 and the done icon replaces the action icon.
            holder.tvName.setText(convertSpec.getFileNameOutPut());
            holder.progressBar.setProgress(100, true);
            holder.tvProcess.setText(done);
            holder.imgActionDone.setVisibility(View.VISIBLE);
            holder.imgActionState.setVisibility(View.GONE);
        } else if (convertSpec.getState() == WorkInfo.State.BLOCKED || convertSpec.getState() == WorkInfo.State.CANCELLED) {
            holder.tvName.setText(convertSpec.getFileNameInput());
            holder.progressBar.setProgress(0, true);
            holder.tvProcess.setText(canceled);
            holder.imgActionDone.setVisibility(View.GONE);
            holder.imgActionState.setVisibility(View.VISIBLE);
            holder.imgActionState.setImageResource(R.drawable.ic_cancel_convert);
        } else if (convertSpec.getState() == WorkInfo.State.FAILED) {
            holder.tvName.setText(convertSpec.getFileNameInput());
            holder.progressBar.setProgress(0, true);
            holder.tvProcess.setText(failure);
            holder.imgActionDone.setVisibility(View.GONE);
            holder.imgActionState.setVisibility(View.VISIBLE);
            holder.imgActionState.setImageResource(R.drawable.ic_cancel_convert);
        }

        // The listener is attached in every state, but the icon is hidden on success, so it fires
        // for waiting, running, blocked, cancelled and failed jobs, each time as
        // onCancelWhenRunning. The position is read at tap time so it follows list shifts.
        holder.imgActionState.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onClickItem.onCancelWhenRunning(convertSpec, holder.getAbsoluteAdapterPosition());
            }
        });

        // The card reads the state from the ConvertSpec captured at bind; waiting and running jobs
        // fall through with no callback.
        holder.cvItem.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (convertSpec.getState() == WorkInfo.State.SUCCEEDED) {
                    onClickItem.onClickWhenDone(convertSpec);
                } else if (convertSpec.getState() == WorkInfo.State.FAILED) {
                    onClickItem.onCancelWhenFailure(convertSpec, holder.getAbsoluteAdapterPosition());
                } else if (convertSpec.getState() == WorkInfo.State.CANCELLED || convertSpec.getState() == WorkInfo.State.BLOCKED) {
                    onClickItem.onClickWhenCancel(convertSpec, holder.getAbsoluteAdapterPosition());
                }
            }
        });

    }

    @Override
    public int getItemCount() {
        if (list == null) {
            return 0;
        }
        return list.size();
    }

    /**
     * Static, so holders keep no reference to the adapter; views are found once per inflated row.
     */
    public static class ProcessConvertViewHolder extends RecyclerView.ViewHolder {
        private TextView tvName;
        private TextView tvProcess;
        private ProgressBar progressBar;
        private ImageView imgActionState;
        private ImageView imgActionDone;
        private ImageView imgTypeConvertTo;
        private ImageView imgTypeConvertResult;
        private CardView cvItem;
        private ImageView imgConvertTxt;
        private LinearLayout lnConvertTo;

        public ProcessConvertViewHolder(@NonNull View itemView) {
            super(itemView);
            imgTypeConvertTo = itemView.findViewById(R.id.img_type_convert_to_of_item_process_convert);
            imgTypeConvertResult = itemView.findViewById(R.id.img_type_convert_result_of_item_process_convert);
            tvName = itemView.findViewById(R.id.tv_name_file_of_item_process_convert);
            tvProcess = itemView.findViewById(R.id.tv_process_of_item_process_convert);
            progressBar = itemView.findViewById(R.id.progress_of_item_process_convert);
            imgActionState = itemView.findViewById(R.id.img_action_state_of_item_process_convert);
            imgActionDone = itemView.findViewById(R.id.img_action_done_of_item_process_convert);
            cvItem = itemView.findViewById(R.id.cv_convert_of_fragment_home);
            imgConvertTxt = itemView.findViewById(R.id.img_type_convert_type_txt_of_item_process_convert);
            lnConvertTo = itemView.findViewById(R.id.ln_type_convert_type_of_item_process_convert);
        }
    }

    /**
     * Receivers for row actions; all but onClickWhenDone also get the adapter position read at tap
     * time, which is -1 if the row is no longer in the adapter.
     */
    public interface OnClickItem {
        void onClickWhenDone(ConvertSpec convertSpec);

        void onClickWhenCancel(ConvertSpec convertSpec, int pos);

        void onCancelWhenRunning(ConvertSpec convertSpec, int pos);

        void onCancelWhenFailure(ConvertSpec convertSpec, int pos);
    }
}
