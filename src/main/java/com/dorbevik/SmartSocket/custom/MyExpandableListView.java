/*
 * An ExpandableListView that removes its default look (group indicator, scrollbar, dividers,
 * highlight) and handles its own group clicks. Before a group opens or closes, it asks Util to
 * resize the list. Child clicks are passed through unhandled.
 */
package com.dorbevik.SmartSocket.custom;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ExpandableListView;

import com.dorbevik.SmartSocket.util.Util;

public class MyExpandableListView extends ExpandableListView implements ExpandableListView.OnChildClickListener, ExpandableListView.OnGroupClickListener {
    private Context            context;
    public String[] str_group_items_ = null;
    public MyExpandableListView(Context context) {
        super(context);
        this.context = context;
        init();
    }

    public MyExpandableListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        init();
    }

    public MyExpandableListView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }


    /**
     * Every constructor runs this. It registers this view as its own group and child click
     * listener, so a caller that sets another listener replaces the height handling in
     * onGroupClick.
     */
    private void init() {
        setGroupIndicator(null);
        setVerticalScrollBarEnabled(false);
        setOnChildClickListener(this);
        setOnGroupClickListener(this);
        setCacheColorHint(Color.TRANSPARENT);
        setDividerHeight(0);
        setChildrenDrawnWithCacheEnabled(false);
        setGroupIndicator(null);

        ColorDrawable drawable_tranparent_ = new ColorDrawable(Color.TRANSPARENT);
        setSelector(drawable_tranparent_);
    }

    @Override
    public boolean onGroupClick(ExpandableListView parent, View v,int groupPosition, long id) {
        // The group has not toggled yet, so expand is true exactly when groupPosition is collapsed
        // now and this click is about to open it.
        boolean expand = !parent.isGroupExpanded(groupPosition);
        Util.setListViewHeightBasedOnChildren(this,this.getExpandableListAdapter(),expand,groupPosition);
        // Returning false lets ExpandableListView go on to expand or collapse the group itself.
        return false;
    }

    @Override

    public boolean onChildClick(ExpandableListView parent, View v,
                                int groupPosition, int childPosition, long id) {
        return false;
    }
}
