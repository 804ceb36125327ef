/*
 * Fills each list row with one SettingData, setting the icon ImageView from its drawable id and
 * the name TextView from its label.
 */
package com.ralsaza.umbrella.Adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.ralsaza.umbrella.Data.SettingData;
import com.ralsaza.umbrella.R;

import java.util.List;

/**
 * 设置页列表：图标 + 名称
 */
public class SettingAdapter extends ArrayAdapter<SettingData> {

    /**
     * The row layout id, kept so that getView can inflate new rows with it.
     */
    private int resource;

    public SettingAdapter(Context context, int resource, List<SettingData> objects) {
        super(context, resource, objects);
        this.resource = resource;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A recycled row is reused as is; otherwise the row layout is inflated without being
        // attached, because the ListView adds the row.
        View view = convertView != null ? convertView
                : LayoutInflater.from(getContext()).inflate(resource, parent, false);
        // getIconId() must be a valid drawable resource, since it goes straight to
        // setImageResource.
        SettingData data = getItem(position);
        ((ImageView) view.findViewById(R.id.icon)).setImageResource(data.getIconId());
        ((TextView) view.findViewById(R.id.name)).setText(data.getName());
        return view;
    }
}
