/*
 * One data point: a numeric value with its time kept as an unparsed string, printed for example as
 * (value:21.5, time:t).
 */
package com.norsavan.protocol.object;

/** 数据记录 */
public class Record extends BaseProtocolObject {


	private static final long serialVersionUID = 3530124427253752932L;

	/**值*/
	public double value;
	/**时间*/
	public String time;

	public Record(double value, String time) {
		super();
		this.value = value;
		this.time = time;
	}

	@Override
	public String toString() {
		StringBuilder sb = new StringBuilder();
		sb.append("(value:").append(value);
		sb.append(", time:").append(time).append(")");
		return sb.toString();
	}

}
