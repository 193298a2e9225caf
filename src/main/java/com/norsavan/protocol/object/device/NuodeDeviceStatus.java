/*
 * Holds the socket list the server sends to a socket client when it logs in. It pairs a send time,
 * kept as a plain string, with a list of Status entries. Each entry carries a socket's name,
 * product code, group, group name and status, all as strings.
 */
package com.norsavan.protocol.object.device;

import java.util.ArrayList;
import java.util.List;

//插座客户端登录服务器下发信息
public class NuodeDeviceStatus {

	/**
	 * The no-arg form starts with an empty list, so callers can add entries and toString prints
	 * "[]" rather than "null".
	 */
	public NuodeDeviceStatus() {
		list = new ArrayList<Status>();
	}

	/**
	 * Keeps the caller's list reference as given; a null argument leaves the field null.
	 */
	public NuodeDeviceStatus(String date, List<Status> list) {
		super();
		this.date = date;
		this.list = list;
	}

	/**
	 * 插座状态列表下发的时间
	 */
	public String date;

	/**
	 * 插座列表
	 */
	public List<Status> list;

	/**
	 * The list part goes through List.toString, which calls each Status.toString, e.g. "date:d,
	 * list:[(name:a, ...), (name:b, ...)]".
	 */
	@Override
	public String toString() {
		StringBuilder sb = new StringBuilder();
		sb.append("date:").append(date);
		sb.append(", list:").append(list);
		return sb.toString();
	}

	/**
	 * 插座状态信息
	 */
	public static class Status {

		public Status() {
		}

		public Status(String name, String productCode, String group,
				String groupName, String status) {
			super();
			this.name = name;
			this.productCode = productCode;
			this.group = group;
			this.groupName = groupName;
			this.status = status;
		}

		/**
		 * 插座名称
		 */
		public String name;

		/**
		 * 产品编码
		 */
		public String productCode;

		/**
		 * 插座分组，就是产品型号
		 */
		public String group;

		/**
		 * 插座分组名称
		 */
		public String groupName;

		/**
		 * 插座状态
		 */
		public String status;

		@Override
		public String toString() {
			StringBuilder sb = new StringBuilder();
			sb.append("(");
			sb.append("name:").append(name);
			sb.append(", productCode:").append(productCode);
			sb.append(", group:").append(group);
			sb.append(", groupName:").append(groupName);
			sb.append(", status:").append(status);
			sb.append(")");
			return sb.toString();
		}
	}
}
