// Stand-in for the banner library (com.example.library.banner), which no registry here serves.
// A FrameLayout holding a horizontally scrolling row with one ImageView per image url (each as
// wide as the banner, loaded with Glide); a tap on image i calls the OnBannerItemClickListener
// with position i.
package com.example.library.banner;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.bumptech.glide.Glide;

import java.util.List;

public class BannerLayout extends FrameLayout {

    public interface OnBannerItemClickListener {
        void onItemClick(int position);
    }

    private LinearLayout imageRow;
    private OnBannerItemClickListener onBannerItemClickListener;

    public BannerLayout(Context context) {
        super(context);
        init(context);
    }

    public BannerLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    private void init(Context context) {
        HorizontalScrollView scrollView = new HorizontalScrollView(context);
        scrollView.setHorizontalScrollBarEnabled(false);
        imageRow = new LinearLayout(context);
        imageRow.setOrientation(LinearLayout.HORIZONTAL);
        scrollView.addView(imageRow, new HorizontalScrollView.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT));
        addView(scrollView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    public void setImageUrls(List<String> urls) {
        imageRow.removeAllViews();
        int imageWidth = imageWidth();
        for (int i = 0; i < urls.size(); i++) {
            final int position = i;
            ImageView imageView = new ImageView(getContext());
            imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
            imageView.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (onBannerItemClickListener != null) {
                        onBannerItemClickListener.onItemClick(position);
                    }
                }
            });
            imageRow.addView(imageView, new LinearLayout.LayoutParams(imageWidth, ViewGroup.LayoutParams.MATCH_PARENT));
            Glide.with(getContext()).load(urls.get(i)).into(imageView);
        }
    }

    public void setOnBannerItemClickListener(OnBannerItemClickListener onBannerItemClickListener) {
        this.onBannerItemClickListener = onBannerItemClickListener;
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        if (w > 0 && w != oldw) {
            for (int i = 0; i < imageRow.getChildCount(); i++) {
                imageRow.getChildAt(i).getLayoutParams().width = w;
            }
            post(new Runnable() {
                @Override
                public void run() {
                    imageRow.requestLayout();
                }
            });
        }
    }

    private int imageWidth() {
        if (getWidth() > 0) {
            return getWidth();
        }
        return getResources().getDisplayMetrics().widthPixels;
    }
}
