// Plain stand-in for the outside Sina Weibo SDK (com.sina.weibo.sdk): only the members the app calls.
package com.sina.weibo.sdk.exception;

public class WeiboException extends RuntimeException {
}
