/*
 * Maps a service name to the full URL its request is posted to.
 */
package com.renravia.cameralive.service;

public interface IServerAPI {
	String getServiceUrl(String serviceName);
}
