/*
 * Carries no data; a new one is made for each plug-in at login.
 */
package org.cocos2dx.javascript.service.login;

public class LoginReq {
}
