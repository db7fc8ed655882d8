package com.dorradex.fishfinder;

/**
 * Custom toast of the main screen. MainActivity only keeps a field of this type; no member of it
 * is called.
 */
public class CToast {
}
