/*
 * Callback with one no-argument method, anim, that returns nothing.
 */
package com.telradex.shangdoor.client.action.home.logic;

public interface GuideAnimCallback {
	
	void anim();
}
