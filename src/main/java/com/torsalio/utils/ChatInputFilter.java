package com.torsalio.utils;

/**
 * Input filter of the watch chat box: the watch shows no emoji, so they are dropped as typed.
 */
public class ChatInputFilter extends EmojiFilter {
}
