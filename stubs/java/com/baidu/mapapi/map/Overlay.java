/*
 * Stand-in for the Baidu map SDK v2 (com.baidu.mapapi): a layer drawn over the map.
 */
package com.baidu.mapapi.map;

public abstract class Overlay {
}
