package com.renvovan.cicada.im;

/**
 * The message attribute helpers under the name the chat screen uses; they are those of MessageUtils.
 */
public class MessageAttributeHelper extends MessageUtils {
}
