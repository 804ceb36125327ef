/*
 * Shows a modal image dialog whose picture Picasso loads from the content string; tapping the
 * image reports confirm true, tapping close reports confirm false, and both then dismiss the
 * dialog.
 */
package com.ralsaza.umbrella.Utils;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.blankj.utilcode.util.ScreenUtils;
import com.ralsaza.umbrella.R;
import com.squareup.picasso.Picasso;

public class AdDialog extends Dialog implements View.OnClickListener {
    private Context mContext;
    private OnCloseListener listener;
    private String content;
    private ImageView imageView;
    public AdDialog(Context context, int themeResId, String content, OnCloseListener listener) {
        super(context, themeResId);
        this.mContext = context;
        this.content = content;
        this.listener = listener;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ad_layout);
        // Outside taps do not dismiss, so the image and close views are the touch paths that reach
        // the listener; a back-key cancel bypasses it.
        setCanceledOnTouchOutside(false);
        initView();
    }

    private void initView() {
        imageView = findViewById(R.id.image);
        imageView.setOnClickListener(this);
        // Width divides before multiplying: a 1080-pixel screen gives 1080/8 = 135, times 7 = 945;
        // height is 55 percent, so 1920 gives 1056.
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ScreenUtils.getScreenWidth() / 8 * 7,
                (int) (ScreenUtils.getScreenHeight() * 0.55));
        imageView.setLayoutParams(params);
        Picasso.with(mContext).load(content).into(imageView);
        findViewById(R.id.close).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.image:
                // The listener is optional; with null the dialog still dismisses.
                if (listener != null) {
                    listener.onClick(this, true);
                }
                dismiss();
                break;
            case R.id.close:
                if (listener != null) {
                    listener.onClick(this, false);
                }
                dismiss();
                break;
        }
    }

    public interface OnCloseListener {
        void onClick(Dialog dialog, boolean confirm);
    }
}
