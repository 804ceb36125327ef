/*
 * Shows the about page: two name and value pairs read from string resources. They are displayed
 * through SettingAboutMeAdapter with the setting_about_me_item row layout and followed by an empty
 * footer view. The toolbar title reuses the setting4 string, which is also the label of the entry
 * that opens this screen from the settings list.
 */
package com.ralsaza.umbrella.Views;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import butterknife.BindView;

import com.ralsaza.umbrella.Adapter.SettingAboutMeAdapter;
import com.ralsaza.umbrella.Base.BaseActivity;
import com.ralsaza.umbrella.Data.SettingAboutMeData;
import com.ralsaza.umbrella.R;
import com.ralsaza.umbrella.Utils.ToolbarHelper;

import java.util.ArrayList;
import java.util.List;

/**
 * 关于我们的页面
 */
public class SettingAboutMeActivity extends BaseActivity {
    @BindView(R.id.listview)
    ListView listview;

    @Override
    protected void initToolbar(ToolbarHelper toolbarHelper) {
        toolbarHelper.setTitle(getResources().getString(R.string.setting4));
    }

    @Override
    protected int getContentViewId() {
        return R.layout.setting_about_me;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // 关于我们页listview数据
        List<SettingAboutMeData> objects = new ArrayList<SettingAboutMeData>() {{
            add(new SettingAboutMeData(getResources().getString(R.string.about_me_name1),getResources().getString(R.string.about_me_value1)));
            add(new SettingAboutMeData(getResources().getString(R.string.about_me_name2),getResources().getString(R.string.about_me_value2)));
        }};

        // The adapter receives the row layout id and the two-item list. List positions 0 and 1
        // therefore map to these entries, and the footer added later takes position 2.
        SettingAboutMeAdapter adapter = new SettingAboutMeAdapter(this, R.layout.setting_about_me_item, objects);

        listview.setAdapter(adapter);

        // 列表项点击事件监听
        listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                switch (position) {
                    default:
                        return;
                }
            }
        });

        // 设置ListView的Footer
        LayoutInflater inflater_footer = (LayoutInflater) getApplicationContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Inflating with a null parent and attachToRoot false creates the footer on its own.
        // addFooterView then places it after the data rows.
        View footerView = inflater_footer.inflate(R.layout.empty_footer, null, false);

        listview.addFooterView(footerView);
    }
}
