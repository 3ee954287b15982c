package com.renvovan.cicada.im;

/**
 * The IM message helpers under the name the conversation list uses; they are those of MessageUtils.
 */
public class ImMessageUtils extends MessageUtils {
}
