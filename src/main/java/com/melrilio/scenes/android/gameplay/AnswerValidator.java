package com.melrilio.scenes.android.gameplay;

import com.melrilio.scenes.android.models.Level;

/*
 * This class is in charge of determining the validity of an answer.
 * The workflow is as follows:
 * 1. Process an answer so it compares in apples-to-apples fashion to the level's answer
 * 2. Employ several heuristics to determine the validity of an answer
 * 3. Return the AnswerCorrectness enum with either CORRECT, CLOSE, CLOSE_ENOUGH_TO_BE_ACCEPTED or INCORRECT
 *      values
 */
public class AnswerValidator {

    // region Public
    public static AnswerCorrectness validateAnswer(String answer, Level level) {
        AnswerCorrectness answerCorrectness;
        // Only the submission is normalised. level.getAnswer() is compared as stored, so stored
        // answers must already be lower-case and trimmed, with no leading "the " and with "and" in
        // place of "&".
        String processedAnswer = processAnswer(answer);

        // heuristic-checking
        if (processedAnswer.isEmpty()) {
            answerCorrectness = AnswerCorrectness.INCORRECT;
        }
        else if (level.getAnswer().equals(processedAnswer)) {
            answerCorrectness = AnswerCorrectness.CORRECT;
        }
        else {
            int characterDelta = determineCharacterDelta(processedAnswer, level.getAnswer());

            // Bands: a delta above 4 is INCORRECT, exactly 4 is CLOSE, and 0 to 3 is accepted.
            if (characterDelta > 4) {
                answerCorrectness = AnswerCorrectness.INCORRECT;
            }
            else if (characterDelta > 3 && characterDelta <= 4) {
                answerCorrectness = AnswerCorrectness.CLOSE;
            }
            else if (characterDelta <= 3) {
                answerCorrectness = AnswerCorrectness.CLOSE_ENOUGH_TO_BE_ACCEPTED;
            }
            else {
                answerCorrectness = AnswerCorrectness.INCORRECT;
            }
        }

        return answerCorrectness;
    }
    // endregion

    // region Private
    private static String processAnswer(String answer) {
        String processedAnswer = answer;

        // ampersand replacing
        processedAnswer = processedAnswer.trim().toLowerCase().replaceAll("&", "and");

        // removing the 'the'
        if (processedAnswer.startsWith("the ")) {
            // startsWith guarantees the first match is at index 0, so only the leading article is
            // removed.
            processedAnswer = processedAnswer.replaceFirst("the ", "");
        }

        // apples-to-apples
        return processedAnswer.toLowerCase();
    }

    /**
     * Delta is the length difference plus the number of characters of the shorter string found
     * nowhere in the longer one. Order is ignored. "cat" against "cart" gives 1 + 0 = 1.
     */
    private static int determineCharacterDelta(String submittedAnswer, String answer) {
        // number of characters to be accounted for
        int characterDelta = Math.abs(submittedAnswer.length() - answer.length());

        String smallestString, largestString;
        int discrepancyDelta = 0;

        // determine which string is bigger
        if (submittedAnswer.length() < answer.length()) {
            smallestString = submittedAnswer;
            largestString = answer;
        }
        else {
            smallestString = answer;
            largestString = submittedAnswer;
        }

        // examine the shortest string for characters not present inside the longest string
        for (int i = 0; i < smallestString.length(); i++) {
            char character = smallestString.charAt(i);

            // This is a presence test only. A character repeated in the shorter string matches the
            // same single occurrence in the longer one.
            if (!largestString.contains(Character.toString(character))) {
                discrepancyDelta = discrepancyDelta + 1;
            }
        }

        return characterDelta + discrepancyDelta;
    }
    // endregion
}
