/*
 * Shows a list of strings in a popup window and reports which row the user taps. The caller builds
 * the popup once with a listener, then supplies rows through setData. A tap updates the adapter's
 * stored position and redraws the list before the listener is told the row index.
 */
package com.telradex.shangdoor.client.action.order.logic;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.PopupWindow;

import com.telradex.shangdoor.client.R;
import com.telradex.shangdoor.client.action.order.adapter.Project_LeveAdapter;

import java.util.ArrayList;

public class Show_project_lelve_pop extends PopupWindow implements AdapterView.OnItemClickListener {
    private Context mContext;
    private ListView group_list;
    private Project_LeveAdapter leveAdapter;
    private onJumpPostionListener postionListener;

    public Show_project_lelve_pop(Context context, onJumpPostionListener postionListener) {
        super();
        mContext = context;
        this.postionListener = postionListener;
        View view = LayoutInflater.from(mContext).inflate(R.layout.show_project_level_pop, null);
        group_list = (ListView) view.findViewById(R.id.group_list);
        this.setContentView(view);
        // A non-null background together with focusable and touchable settings lets the popup take
        // focus and input while it is shown.
        this.setOutsideTouchable(false);
        this.setBackgroundDrawable(new BitmapDrawable());
        this.setFocusable(true);
        this.setTouchable(true);
        this.setWindowLayoutMode(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        this.setAnimationStyle(R.style.project_level_pop_tanslate);
        // The adapter is created before any data exists; setData later supplies the rows through
        // changeData.
        leveAdapter = new Project_LeveAdapter(context, null, 0);
        group_list.setAdapter(leveAdapter);
        group_list.setOnItemClickListener(this);
    }

    /**
     * A null list dismisses the popup and hands the adapter an empty list, which clears the rows.
     * Any other list, even an empty one, replaces the rows and leaves the popup open.
     */
    public void setData(ArrayList<String> list) {
        if (list == null) {
            list = new ArrayList<String>();
            this.dismiss();
        }
        leveAdapter.changeData(list);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position,
                            long id) {
        // The adapter's position is updated before the listener runs, so the listener sees current
        // state. The listener is called without a null check, so the constructor needs a non-null
        // one.
        leveAdapter.setPositon(position);
        leveAdapter.notifyDataSetChanged();
        postionListener.onGetPostion(position);
    }

    /**
     * Callback that receives the zero-based index of the tapped row.
     */
    public interface onJumpPostionListener {
        void onGetPostion(int position);
    }
}
