package org.cocos2dx.javascript.service;

/**
 * Handed to a plug-in's pay; the result of a charge reaches the game through the game's server.
 */
public interface IPayRespListener {
}
