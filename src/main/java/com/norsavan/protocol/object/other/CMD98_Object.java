/*
 * Power-usage statistics request or reply. It holds a MAC, an integer type, start and end dates as
 * plain strings, and a list of records.
 */
package com.norsavan.protocol.object.other;

import com.norsavan.protocol.object.BaseProtocolObject;
import com.norsavan.protocol.object.Record;

import java.util.List;

/**
 * CMDByte=0x98（用电统计）
 */
public class CMD98_Object extends BaseProtocolObject {

    /**
	 * CMDByte=0x98（用电统计）
	 */
	private static final long serialVersionUID = 4056855048896651231L;

	/**
	 * The dates are stored as strings without parsing, so their format is whatever the caller
	 * supplies.
	 */
	public CMD98_Object(String mac, int type, String startDate, String endDate, List<Record> records)
    {
        super();
        this.mac = mac;
        this.type = type;
        this.records=records;
        this.startDate=startDate;
        this.endDate=endDate;
    }

    public String mac;
    public int type;
    public List<Record> records;
    public String startDate;
    public String endDate;
}
