/*
 * Stand-in for the Baidu map SDK's OverlayOptions (the SDK is a renderer that cannot run here).
 */
package com.baidu.mapapi.map;

public abstract class OverlayOptions {
}
