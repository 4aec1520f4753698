/*
 * Pairs the shared LocalMsg identity with one event's MsgData. LogTracker.buildQuery reads
 * action_type from the MsgData, so the MsgData must be set before sending.
 */
package com.garnevia.android.logTracker.model;

public class LogPacket {
	private LocalMsg localMsg;
	private MsgData msgData;
	
	
	public LocalMsg getLocalMsg() {
		return localMsg;
	}
	public void setLocalMsg(LocalMsg localMsg) {
		this.localMsg = localMsg;
	}
	
	public MsgData getMsgData() {
		return msgData;
	}
	public void setMsgData(MsgData msgData) {
		this.msgData = msgData;
	}
}
