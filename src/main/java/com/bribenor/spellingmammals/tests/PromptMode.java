package com.bribenor.spellingmammals.tests;

/**
 * Three settings of the feedback prompt, saved under pref_feedbackStatus.
 */
public enum PromptMode {
    Check,
    Ask,
    Never
}
