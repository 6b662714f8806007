package com.google.android.gms.vision;

import android.util.SparseArray;

/**
 * Stand-in for Google Mobile Vision's detector base (Mobile Vision isn't served): finds items in
 * a frame and hands camera detections to its processor.
 */
public abstract class Detector<T> {
    private Processor<T> processor;

    public abstract SparseArray<T> detect(Frame frame);

    public boolean isOperational() {
        return true;
    }

    public void setProcessor(Processor<T> processor) {
        this.processor = processor;
    }

    /**
     * Detects the items of one camera frame and passes them to the processor.
     */
    public void receiveFrame(Frame frame) {
        SparseArray<T> items = detect(frame);
        if (processor != null) {
            processor.receiveDetections(items);
        }
    }

    public void release() {
        if (processor != null) {
            processor.release();
        }
        processor = null;
    }

    public interface Processor<T> {
        void receiveDetections(SparseArray<T> items);

        void release();
    }
}
