/*
 * A serializable record for one hint: on and off minutes, sn, name, remark and a notification
 * flag.
 */
package com.dorbevik.SmartSocket.entity;

import java.io.Serializable;

public class HintData implements Serializable{
	private static final long serialVersionUID = 1L;
	
	public int min_on;
	public int min_off;
	public String sn;
	public String name;
	public String remark;
	public int notifycation;
	/**
	 * Stays -1 until it is assigned, because the five-argument constructor leaves both this field
	 * and notifycation at their defaults.
	 */
	public int id = -1;
	
	public HintData() {}
	
	public HintData(int min_on, int min_off, String sn, String name, String remark){
		this.min_on = min_on;
		this.min_off = min_off;
		this.sn = sn;
		this.name = name;
		this.remark = remark;
	}
}
