package com.renvovan.startup.common.glide.transformations.rounded;

/**
 * Which corners a rounded picture rounds.
 */
public enum CornerType {
    ALL, TOP
}
