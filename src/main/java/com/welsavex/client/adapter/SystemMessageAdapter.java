/*
 * Fills each row of a list with one SystemMessage, showing its time text and message. A row is
 * inflated only when no recycled view is offered, and the same layout id given to the constructor
 * is used each time.
 */
package com.welsavex.client.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.welsavex.R;
import com.welsavex.bean.SystemMessage;

import java.util.List;

/**
 * System messages from the local sys_msg table: each row shows the formatted time and the text.
 */
public class SystemMessageAdapter extends ArrayAdapter<SystemMessage> {
    /**
     * Kept so getView can inflate the same layout that was passed to the constructor.
     */
    private int resourceId;

    public SystemMessageAdapter(Context context, int resource, List<SystemMessage> objects) {
        super(context, resource, objects);
        resourceId = resource;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View view = convertView;
        // A recycled row is refilled as is; only a missing one is inflated, without attaching it
        // to parent.
        if (view == null) {
            view = LayoutInflater.from(getContext()).inflate(resourceId, parent, false);
        }
        SystemMessage systemMessage = getItem(position);
        // Both TextViews are looked up on every call, since no holder is stored on the row.
        TextView time = (TextView) view.findViewById(R.id.sys_msg_time);
        TextView message = (TextView) view.findViewById(R.id.sys_msg_content);
        time.setText(systemMessage.getTimeText());
        message.setText(systemMessage.getMessage());
        return view;
    }
}
