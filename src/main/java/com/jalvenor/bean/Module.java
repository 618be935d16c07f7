package com.jalvenor.bean;

/**
 * One module of the home grid of the hall module.
 */
public class Module {
}
