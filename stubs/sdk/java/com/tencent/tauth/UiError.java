// Plain stand-in for the outside Tencent QQ login SDK (com.tencent.tauth): only the members the app calls.
package com.tencent.tauth;

/** A failed QQ call; the stand-in never fails, and the app reads nothing from it. */
public class UiError {
}
