/*
 * Fills each list row with one SettingAboutMeData, writing its name and value into the row
 * layout's name and value TextViews.
 */
package com.ralsaza.umbrella.Adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.ralsaza.umbrella.Data.SettingAboutMeData;
import com.ralsaza.umbrella.R;

import java.util.List;

/**
 * 关于我们列表：名称 + 值
 */
public class SettingAboutMeAdapter extends ArrayAdapter<SettingAboutMeData> {

    /**
     * The row layout id, kept so that getView can inflate new rows with it.
     */
    private int resource;

    public SettingAboutMeAdapter(Context context, int resource, List<SettingAboutMeData> objects) {
        super(context, resource, objects);
        this.resource = resource;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A recycled row is reused as is. A new row is inflated against the parent but not
        // attached, because the ListView adds it itself.
        View view = convertView != null ? convertView
                : LayoutInflater.from(getContext()).inflate(resource, parent, false);
        // The item comes from the list given to the constructor; a null element would fail on
        // getName().
        SettingAboutMeData data = getItem(position);
        ((TextView) view.findViewById(R.id.name)).setText(data.getName());
        ((TextView) view.findViewById(R.id.value)).setText(data.getValue());
        return view;
    }
}
