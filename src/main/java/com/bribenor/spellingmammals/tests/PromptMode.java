package com.bribenor.spellingmammals.tests;

/**
 * Three prompt settings; nothing in these files reads them.
 */
public enum PromptMode {
    Check,
    Ask,
    Never
}
