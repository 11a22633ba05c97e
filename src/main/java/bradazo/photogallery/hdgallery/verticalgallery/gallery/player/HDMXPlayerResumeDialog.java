/*
 * Shows a resume prompt for a video inside a fragment dialog, with the title taken from the
 * "video_title" argument. It forwards clicks on the start-over text, the resume text and the
 * checkbox to the host's ResumeDialogListener. The start-over and resume clicks also close the
 * dialog, and every dismissal then reports "dismiss" to the host's ResumeDialogListenerDismiss.
 * The host context must implement both interfaces, which onAttach checks before any view exists.
 */
package bradazo.photogallery.hdgallery.verticalgallery.gallery.player;

import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;

import bradazo.photogallery.hdgallery.verticalgallery.gallery.R;

public class HDMXPlayerResumeDialog extends DialogFragment {

    public String mTitle;
    public TextView mTv_title, mTv_strat_over, mTv_resume;
    public CheckBox mCb_default;
    public ResumeDialogListener mDialogListener;
    public ResumeDialogListenerDismiss mDialogListenerDismiss;

    /**
     * Receives the clicked view itself, so the host tells start-over, resume and checkbox apart by
     * the view's id.
     */
    public interface ResumeDialogListener {
        void onClicked(View view);
    }

    /**
     * Only ever called with the fixed string "dismiss".
     */
    public interface ResumeDialogListenerDismiss {
        void onClicked(String s);
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        try {
            // Both casts run here so a host missing either interface fails at attach time, not
            // later at the first click or dismissal.
            mDialogListener = (ResumeDialogListener) context;
            mDialogListenerDismiss = (ResumeDialogListenerDismiss) context;
        } catch (ClassCastException e) {
            throw new ClassCastException(context.toString() + "must implement BottomSheetListener");
        }
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.hdmxplayerresume_dialog, container, false);
        initView(v);
        // Must follow initView, because the click listeners are set on the views that initView
        // looks up.
        getClickOfView();
        // Without arguments the title view keeps whatever text the layout gives it.
        if (getArguments() != null) {
            mTitle = getArguments().getString("video_title");
            mTv_title.setText(mTitle);
        }
        return v;
    }

    private void getClickOfView() {
        mTv_strat_over.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mDialogListener.onClicked(view);
                dismiss();
            }
        });
        mTv_resume.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mDialogListener.onClicked(view);
                dismiss();
            }
        });
        mCb_default.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mDialogListener.onClicked(view);
            }
        });
    }

    private void initView(View v) {
        mTv_title = v.findViewById(R.id.tv_title_resume_dialog);
        mTv_strat_over = v.findViewById(R.id.tv_start_resume_dialog);
        mTv_resume = v.findViewById(R.id.tv_res_resume_dialog);
        mCb_default = v.findViewById(R.id.cb_resume_dialog);
    }


    @Override
    public void onDismiss(DialogInterface dialog) {
        super.onDismiss(dialog);
        // Runs on every dismissal, including those started by the start-over and resume clicks, so
        // the host gets onClicked(view) first and then "dismiss".
        mDialogListenerDismiss.onClicked("dismiss");
    }
}
