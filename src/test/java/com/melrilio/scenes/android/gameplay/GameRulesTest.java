/*
 * Plain JUnit tests, with no Android runtime, for three pieces of game logic. The first is
 * AnswerValidator's grading by character difference and its normalisation of the submission. The
 * second is LevelTraversal's rule that a batch of ten unlocks only once every earlier level is
 * completed. The third is OperationSequence running each step only after the previous one reports
 * completion, then its final callback.
 */
package com.melrilio.scenes.android.gameplay;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.melrilio.scenes.android.models.Level;

import org.junit.Test;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * The rules the jobs rest on: answer grading, batch unlocking and the order of sequenced steps.
 */
public class GameRulesTest {

    /**
     * The shared level's answer "godfather" has nine letters, the base for the deltas below.
     */
    private static final Level GODFATHER = new Level(0, "level0", "godfather", false, 0);

    @Test
    public void answerValidatorGradesByCharacterDelta() {
        assertEquals(AnswerCorrectness.CORRECT, AnswerValidator.validateAnswer("godfather", GODFATHER));
        // Up to three characters off is accepted: one missing, three missing ("godfat") or one
        // wrong letter ("godfathxr").
        assertEquals(AnswerCorrectness.CLOSE_ENOUGH_TO_BE_ACCEPTED, AnswerValidator.validateAnswer("godfathe", GODFATHER));
        assertEquals(AnswerCorrectness.CLOSE_ENOUGH_TO_BE_ACCEPTED, AnswerValidator.validateAnswer("godfat", GODFATHER));
        assertEquals(AnswerCorrectness.CLOSE_ENOUGH_TO_BE_ACCEPTED, AnswerValidator.validateAnswer("godfathxr", GODFATHER));
        // Four missing is only CLOSE, and five missing ("godf") is INCORRECT.
        assertEquals(AnswerCorrectness.CLOSE, AnswerValidator.validateAnswer("godfa", GODFATHER));
        assertEquals(AnswerCorrectness.INCORRECT, AnswerValidator.validateAnswer("godf", GODFATHER));
        assertEquals(AnswerCorrectness.INCORRECT, AnswerValidator.validateAnswer("", GODFATHER));
        // A blank submission counts as empty once trimmed, so it is INCORRECT.
        assertEquals(AnswerCorrectness.INCORRECT, AnswerValidator.validateAnswer("   ", GODFATHER));
    }

    @Test
    public void answerValidatorNormalisesOnlyTheSubmission() {
        // Trimming, lowercasing and dropping the leading "The" make the submission match exactly.
        assertEquals(AnswerCorrectness.CORRECT, AnswerValidator.validateAnswer("  The GODFATHER ", GODFATHER));
        Level beauty = new Level(1, "level1", "beauty and the beast", false, 0);
        // "&" in the submission is read as "and".
        assertEquals(AnswerCorrectness.CORRECT, AnswerValidator.validateAnswer("Beauty & the Beast", beauty));
        // Only a leading article is dropped.
        Level lastOfThe = new Level(2, "level2", "last of the mohicans", false, 0);
        assertEquals(AnswerCorrectness.CORRECT, AnswerValidator.validateAnswer("The Last of the Mohicans", lastOfThe));
    }

    @Test
    public void levelTraversalUnlocksBatchesOfTenOnlyWhenEveryEarlierLevelIsCompleted() {
        ArrayList<Level> levels = new ArrayList<>();
        for (int id = 0; id < 25; id++) {
            levels.add(new Level(id, "level" + id, "answer", false, 0));
        }

        // Twenty-five open levels, none completed, with id 9 current: the end of the first batch.
        LevelTraversal fromNinth = new LevelTraversal(levels, levels.get(9));
        assertTrue(fromNinth.levelAvailable(levels.get(9)));
        // Id 10 starts the second batch, so there is no next level until ids 0 to 9 are completed.
        assertNull(fromNinth.getNextLevel());
        assertEquals(8, fromNinth.getPreviousLevel().getId());

        for (int id = 0; id < 9; id++) {
            levels.get(id).complete();
        }
        // Completing ids 0 to 8 is not enough; id 9 must be completed as well.
        assertFalse(fromNinth.levelAvailable(levels.get(10)));
        levels.get(9).complete();
        assertEquals(10, fromNinth.getNextLevel().getId());
        // Id 23 is in the third batch, which also needs ids 10 to 19 completed.
        assertFalse(fromNinth.levelAvailable(levels.get(23)));

        for (int id = 10; id < 20; id++) {
            levels.get(id).complete();
        }
        assertTrue(fromNinth.levelAvailable(levels.get(23)));

        // The last level has no next level and the first has no previous one.
        assertNull(new LevelTraversal(levels, levels.get(24)).getNextLevel());
        assertNull(new LevelTraversal(levels, levels.get(0)).getPreviousLevel());
    }

    @Test
    public void operationSequenceRunsEachStepAfterThePreviousCompletes() {
        List<String> steps = new ArrayList<>();
        // A one-element array holds the pending status, since a lambda may only capture
        // effectively final variables.
        OperationSequence.OperationStatus[] pending = new OperationSequence.OperationStatus[1];
        OperationSequence sequence = new OperationSequence(() -> steps.add("done"));
        sequence.setOperations(
                status -> {
                    steps.add("first");
                    pending[0] = status;
                },
                status -> {
                    steps.add("second");
                    status.operationCompleted();
                });

        sequence.start();
        // The first step has not reported completion, so the second has not run.
        assertEquals(Arrays.asList("first"), steps);
        pending[0].operationCompleted();
        // Completing the first step runs the second at once; it completes immediately, and the
        // final callback follows in the same call.
        assertEquals(Arrays.asList("first", "second", "done"), steps);
    }
}
