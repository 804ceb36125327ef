/*
 * Adds a row of debug buttons to a parent FrameLayout: hide and show call MainActivity's hideTop
 * and showTop, and two more start BorrowResultActivity and ReturnPrepareActivity. setParent must
 * run before createDebugView, since the container is added to the stored frameLayout.
 */
package com.ralsaza.umbrella.Utils;

import android.content.Intent;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import com.ralsaza.umbrella.MainActivity;
import com.ralsaza.umbrella.Views.BorrowResultActivity;
import com.ralsaza.umbrella.Views.ReturnPrepareActivity;

/**
 * 主要用于开发中的测试
 */
public class MyDebugUtils {
    /**
     * Set by setParent and read by createDebugView; null until setParent runs.
     */
    private static FrameLayout frameLayout;

    /**
     * 设置父UI
     *
     * @param view 父容器
     */
    public static void setParent(FrameLayout view) {
        frameLayout = view;
    }

    /**
     * 创建测试UI
     */
    public static void createDebugView() {
        LinearLayout container = MyWidgetUtils.newLinearLayout(MyUtils.getContext());
        Button btnHidden = MyWidgetUtils.newButton(MyUtils.getContext(), "hide");
        // The hide and show handlers cast the context from MyUtils.getContext to MainActivity, so
        // it must be that activity when a button is tapped.
        btnHidden.setOnClickListener((view) -> {
            ((MainActivity) MyUtils.getContext()).hideTop();
        });
        container.addView(btnHidden);
        Button btnShow = MyWidgetUtils.newButton(MyUtils.getContext(), "show");
        btnShow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ((MainActivity) MyUtils.getContext()).showTop();
            }
        });
        container.addView(btnShow);
        Button btnBorrowResult = MyWidgetUtils.newButton(MyUtils.getContext(), "borrowResult");
        btnBorrowResult.setOnClickListener((view) -> {
            Intent intent = new Intent(MyUtils.getContext(), BorrowResultActivity.class);
            MyUtils.getContext().startActivity(intent);
        });
        container.addView(btnBorrowResult);
        Button btnReturn = MyWidgetUtils.newButton(MyUtils.getContext(), "return");
        btnReturn.setOnClickListener((view) -> {
            Intent intent = new Intent(MyUtils.getContext(), ReturnPrepareActivity.class);
            MyUtils.getContext().startActivity(intent);
        });
        container.addView(btnReturn);
        frameLayout.addView(container);
    }
}
