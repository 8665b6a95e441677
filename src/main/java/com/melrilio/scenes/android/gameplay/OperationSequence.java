/*
 * Runs queued operations one at a time, starting each one only after the previous one reports
 * completion. setOperations copies the given operations into a queue. start pops the head and
 * passes it a callback that runs the next one. Once the queue is empty, the SequenceProgress
 * listener is told the sequence has completed.
 */
package com.melrilio.scenes.android.gameplay;

import java.util.ArrayList;
import java.util.Arrays;

// This class is in charge of executing and monitoring a sequence of operations of the Operation type

public class OperationSequence {
    private ArrayList<Operation> mOperations;
    private SequenceProgress mSequenceProgress;

    public interface Operation {
        /**
         * An implementation must call operationCompleted on the status it receives, or the
         * sequence stops at that operation.
         */
        void execute(OperationStatus status);
    }

    public interface SequenceProgress {
        void sequenceCompleted();
    }

    public interface OperationStatus {
        void operationCompleted();
    }

    public OperationSequence(SequenceProgress callee) {
        mSequenceProgress = callee;
    }

    public void setOperations(Operation... operations) {
        mOperations = new ArrayList<Operation>(Arrays.asList(operations));
    }

    public void executeNextOperation() {
        if (mOperations.size() == 0) {
            mSequenceProgress.sequenceCompleted();
        }
        else {
            Operation currentOperation = mOperations.get(0);
            mOperations.remove(0);
            currentOperation.execute(new OperationStatus() {
                @Override
                public void operationCompleted() {
                    executeNextOperation();
                }
            });
        }
    }

    public void start() {
        // Nothing happens until setOperations has been called, and an empty set reports completion
        // at once.
        if (mOperations != null) {
            executeNextOperation();
        }
    }
}
