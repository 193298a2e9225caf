/*
 * Serializable root with no state of its own, extended by the protocol value classes.
 */
package com.norsavan.protocol.object;

import java.io.Serializable;

/**
 * 协议对象基类
 */
public class BaseProtocolObject implements Serializable{

	private static final long serialVersionUID = 7541115204633316662L;

}
