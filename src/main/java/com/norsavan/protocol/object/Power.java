/*
 * Mutable state of one switch channel, meaning its way number and whether it is on; toString gives
 * for example (way:0, on:true).
 */
package com.norsavan.protocol.object;

/**开关*/
public class Power{
	/**第几路开关*/
	public int way;
	/**开关状态*/
	public boolean on;
	
	public Power() {
		super();
	}
	
	public Power(int way, boolean on) {
		super();
		this.way = way;
		this.on = on;
	}

	@Override
	public String toString() {
		StringBuilder sb = new StringBuilder();
		sb.append("(");
		sb.append("way:").append(way);
		sb.append(", on:").append(on);
		sb.append(")");
		return sb.toString();
	}

}
