/*
 * Describes one scene mode by an id, an icon index and a display name, all public and mutable,
 * printed as (id:..., imageno:..., name:...).
 */
package com.norsavan.protocol.object;

/** 场景模式 */
public class SceneMode extends BaseProtocolObject {


	private static final long serialVersionUID = -4391037094713957096L;

	/**场景模式ID*/
	public String id;
	/**显示图标序号*/
	public int imageno;
	/**场景名称*/
	public String name;
	
	/**
	 * Nothing is set here, so id and name stay null and imageno stays 0 until assigned.
	 */
	public SceneMode() {
		super();
	}
	
	public SceneMode(String id, int imageno, String name) {
		super();
		this.id = id;
		this.imageno = imageno;
		this.name = name;
	}


	@Override
	public String toString() {
		StringBuilder sb = new StringBuilder();
		sb.append("(");
		sb.append("id:").append(this.id);
		sb.append(", imageno:").append(this.imageno);
		sb.append(", name:").append(this.name);
		sb.append(")");
		return sb.toString();
	}

}
