/*
 * Builds the base check-list and pre-checks the current members of the group at groupNum in
 * GlobalData.mygroupInfos1. Matching is by device id against GlobalData.infos1, which must be in
 * the same order as the names in list.
 */
package com.dorbevik.SmartSocket.adapter;

import android.content.Context;

import com.dorbevik.SmartSocket.other.GlobalData;

import java.util.ArrayList;

/**
 * Check-list of the single sockets for a group of GlobalData.mygroupInfos1; its members start
 * checked.
 */
public class MyAdapter2 extends MyAdapter {

	public MyAdapter2(ArrayList<String> list, Context context, int groupNum) {
		super(list, context);
		checkMembers(GlobalData.mygroupInfos1.get(groupNum).deviceList, GlobalData.infos1);
	}
}
