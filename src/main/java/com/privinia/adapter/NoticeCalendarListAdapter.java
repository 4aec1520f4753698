/*
 * Adds setData and clearData as wrappers over the inherited setItems and clear. Drawing the rows
 * is left entirely to ContentReadAdapter.
 */
package com.privinia.adapter;

import android.content.Context;

import java.util.List;

import model.NewsBo;

/**
 * Notices of the chosen calendar day: ContentReadAdapter's rows (publish date and title).
 */
public class NoticeCalendarListAdapter extends ContentReadAdapter {

    public NoticeCalendarListAdapter(Context context) {
        super(context);
    }

    /**
     * Replaces the rows with a copy of the given notices.
     */
    public void setData(List<NewsBo> notices) {
        setItems(notices);
    }

    public void clearData() {
        clear();
    }
}
