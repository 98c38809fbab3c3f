/*
 * Marker interface with no methods, implemented by IServiceImpl.
 */
package com.telradex.shangdoor.client.http;

public interface IService {

}
