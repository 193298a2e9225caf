/*
 * Works like MyAdapter2 but for multi-sockets. The group at groupNum in GlobalData.mygroupInfos4
 * is matched by device id against GlobalData.infos4, which must list devices in the same order as
 * the names passed in.
 */
package com.dorbevik.SmartSocket.adapter;

import android.content.Context;

import com.dorbevik.SmartSocket.other.GlobalData;

import java.util.ArrayList;

/**
 * Check-list of the multi-sockets for a group of GlobalData.mygroupInfos4, named up to the first
 * comma; its members start checked.
 */
public class MyAdapterMulti2 extends MyAdapter {

	public MyAdapterMulti2(ArrayList<String> list, Context context, int groupNum) {
		super(list, context);
		checkMembers(GlobalData.mygroupInfos4.get(groupNum).deviceList, GlobalData.infos4);
	}
}
