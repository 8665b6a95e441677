/*
 * These are the outcomes AnswerValidator returns when it scores a typed answer, from an exact
 * match to a wrong one.
 */
package com.melrilio.scenes.android.gameplay;

public enum AnswerCorrectness {
    CORRECT,
    INCORRECT,
    CLOSE,
    CLOSE_ENOUGH_TO_BE_ACCEPTED
}
