/*
 * Account details for one user: name, a password string, id, phone, email, a time-zone offset held
 * as a double, and an application number. toString keeps the password text out of its output.
 */
package com.norsavan.protocol.object;

/** 用户信息 */
public class UserInfo extends BaseProtocolObject {

	private static final long serialVersionUID = -5058688215633241626L;

	/**用户名*/
	public String name;
	/**密码*/
	public String pass;
	/**用户ID*/
	public String userid;
	/**手机号码*/
	public String phone;
	/**电子邮件地址*/
	public String email;
	/**时区偏移*/
	public double offset;
	/**应用编号*/
	public int appid;
	
	public UserInfo() {
		super();
	}
	
	/**
	 * All seven values are stored without checks; because offset is a double, a fractional offset
	 * such as 5.5 fits.
	 */
	public UserInfo(String name, String pass, String userid, String phone,
			String email, double offset, int appid) {
		super();
		this.name = name;
		this.pass = pass;
		this.userid = userid;
		this.phone = phone;
		this.email = email;
		this.offset = offset;
		this.appid = appid;
	}

	/**
	 * Every field is printed as stored, except pass, which is masked.
	 */
	@Override
	public String toString() {
		StringBuilder sb = new StringBuilder();
		sb.append("(");
		sb.append("name:").append(name);
		// A null pass still prints as null, so the output shows whether a password is set without
		// revealing it.
		sb.append(", pass:").append(pass == null ? null : "***");
		sb.append(", userid:").append(userid);
		sb.append(", phone:").append(phone);
		sb.append(", email:").append(email);
		sb.append(", offset:").append(offset);
		sb.append(", appid:").append(appid);
		sb.append(")");
		return sb.toString();
	}

}
