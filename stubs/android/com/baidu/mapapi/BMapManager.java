/*
 * Stand-in for the Baidu map SDK's BMapManager, which no registry serves. The app only holds one
 * in BaseApplication (getAppMap/setAppMap) and calls none of its members, so it has none.
 */
package com.baidu.mapapi;

public class BMapManager {
}
