/*
 * Declares two no-argument observer callbacks, so implementers learn only which event happened.
 */
package com.evvenix.hs.ui.game.Tool;

/**
 * 观察者接口
 * 
 */
public interface GameObserverListener
{
	void addCollect();
	void deleteCollect();
}
