/*
 * Shows six report reasons plus a cancel button. A tap on a reason passes that reason's number to
 * inform, which forwards it to the host's netResqusetinform, and the dialog then closes; cancel
 * only closes it. All seven views share this one listener and are told apart by id.
 */
package com.veltedor.babyplan.ui.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.veltedor.babydeplan.R;
import com.veltedor.babyplan.ui.CircleclasspostdetalsActivity;
import com.veltedor.babyplan.ui.CirclepostdetailsActivity;

/**
 * Lets the user pick a reason when reporting. Each option sends a fixed number to
 * CirclepostdetailsActivity or CircleclasspostdetalsActivity, which must be the context.
 */
public class isinformDialog extends Dialog implements View.OnClickListener {

    private TextView msureTextView;
    private TextView mcancletTextView;
    private Context context;

    public isinformDialog(Context context, int theme) {
        super(context, theme);
        this.context = context;
    }

    public void onClick(View v) {
        int vid = v.getId();
        switch (vid) {

            // The numbers follow the case order: zhengse 1, laji 2, xujia 3, renshen 4, bushi 5,
            // qita 6. The host receives only the number, so swapping two of them changes what is
            // reported.
            case R.id.tv_dialog_isinform_zhengse:
                inform(1);
                dismiss();
                break;
            case R.id.tv_dialog_isinform_laji:
                inform(2);
                dismiss();
                break;
            case R.id.tv_dialog_isinform_xujia:
                inform(3);
                dismiss();
                break;
            case R.id.tv_dialog_isinform_renshen:
                inform(4);
                dismiss();
                break;
            case R.id.tv_dialog_isinform_bushi:
                inform(5);
                dismiss();
                break;
            case R.id.tv_dialog_isinform_qita:
                inform(6);
                dismiss();
                break;
            case R.id.tv_dialog_isinform_cancel:
                dismiss();
                break;
            default:
                break;
        }
    }

    private void inform(int type) {
        // Only CircleclasspostdetalsActivity is tested. Every other context goes to the else
        // branch and is cast to CirclepostdetailsActivity, which throws ClassCastException for any
        // third class.
        if (context instanceof CircleclasspostdetalsActivity) {
            ((CircleclasspostdetalsActivity) context).netResqusetinform(type);
        } else {
            ((CirclepostdetailsActivity) context).netResqusetinform(type);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_isinform);
        // Registration order does not matter, but a view left out here would never reach onClick.
        findViewById(R.id.tv_dialog_isinform_zhengse).setOnClickListener(this);
        findViewById(R.id.tv_dialog_isinform_laji).setOnClickListener(this);
        findViewById(R.id.tv_dialog_isinform_bushi).setOnClickListener(this);
        findViewById(R.id.tv_dialog_isinform_cancel).setOnClickListener(this);
        findViewById(R.id.tv_dialog_isinform_qita).setOnClickListener(this);
        findViewById(R.id.tv_dialog_isinform_renshen).setOnClickListener(this);
        findViewById(R.id.tv_dialog_isinform_xujia).setOnClickListener(this);
    }

}
