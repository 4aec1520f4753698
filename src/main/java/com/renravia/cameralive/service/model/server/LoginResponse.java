/*
 * Filled by ResponseEntity.fromJsonString, where Gson writes the private fields by reflection.
 * Fields missing from the JSON stay null, or 0 for agentNameDisplay, which reads as hidden.
 */
package com.renravia.cameralive.service.model.server;

import com.renravia.cameralive.service.model.server.base.ResponseEntity;

/**
 * The login answer: the validcode later requests carry, and the agent name with whether to show
 * it (0 = hidden).
 */
public class LoginResponse extends ResponseEntity {

	private String validcode;
	private int agentNameDisplay;
	private String agentName;

	public String getValidcode() {
		return validcode;
	}

	public int getAgentNameDisplay() {
		return agentNameDisplay;
	}

	public void setAgentName(String agentName) {
		this.agentName = agentName;
	}
}
