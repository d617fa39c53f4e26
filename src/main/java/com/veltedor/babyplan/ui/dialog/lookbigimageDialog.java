/*
 * Shows one picture at a time from a list of image strings, with left and right arrows to step
 * through them. countnum is the index of the shown picture: onCreate shows index 0, and onClick
 * moves the index and hides each arrow at its end of the list. Each picture is loaded through
 * ImageLoader into the single ImageView.
 */
package com.veltedor.babyplan.ui.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import com.veltedor.babydeplan.R;
import com.veltedor.babyplan.util.ImageLoader;

import java.util.List;

public class lookbigimageDialog extends Dialog implements
        android.view.View.OnClickListener {
    private static final String TAG = "lookbigimageDialog";
    private Context context;

    private ImageView mImageView;
    private ImageLoader mImageLoader;
    private ImageView left;
    private ImageView right;
    private List<String> mList;
    /**
     * Index of the shown entry, kept within 0 to mList.size() - 1 by hiding whichever arrow would
     * leave that range.
     */
    private int countnum;

    public lookbigimageDialog(Context context, int theme, List<String> mList) {
        super(context, theme);
        this.context = context;
        this.mList = mList;
        countnum = 0;
        mImageLoader = new ImageLoader(context, 480);

    }

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_look_biginmage);
        mImageView = (ImageView) findViewById(R.id.dialog_look_biginmage_img);
        // mList must hold at least one entry, since get(0) on an empty list throws
        // IndexOutOfBoundsException.
        mImageLoader.DisplayImage(mList.get(countnum), mImageView);

        left = (ImageView) findViewById(R.id.dialog_look_biginmage_left);
        left.setOnClickListener(this);
        left.setVisibility(View.GONE);
        right = (ImageView) findViewById(R.id.dialog_look_biginmage_right);
        right.setOnClickListener(this);
        // 只有一张图片时不显示向右按钮
        if (countnum >= mList.size() - 1) {
            right.setVisibility(View.GONE);
        }
    }

    @Override
    public void onClick(View arg0) {
        switch (arg0.getId()) {
            case R.id.dialog_look_biginmage_left:
                countnum--;
                if (countnum < mList.size() - 1) {
                    right.setVisibility(View.VISIBLE);
                }
                if (countnum == 0) {
                    left.setVisibility(View.GONE);
                }
                mImageLoader.DisplayImage(mList.get(countnum), mImageView);
                break;
            case R.id.dialog_look_biginmage_right:
                // Example with three entries: from 0, right moves to 1 and shows left, and right
                // again reaches 2 and hides right. Left then returns to 1 and shows right, and
                // left again reaches 0 and hides left.
                countnum++;
                if (countnum > 0) {
                    left.setVisibility(View.VISIBLE);
                }
                if (countnum == mList.size() - 1) {
                    right.setVisibility(View.GONE);
                }
                mImageLoader.DisplayImage(mList.get(countnum), mImageView);
                break;
            default:
                break;
        }

    }
}
