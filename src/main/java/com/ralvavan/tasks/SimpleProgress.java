package com.ralvavan.tasks;

/**
 * A task's progress: a label, a detail line and a percentage.
 */
public class SimpleProgress {

    private final String _label;
    private final String _detail;
    private final int _percent;

    public SimpleProgress(String label, String detail, int percent) {
        _label = label;
        _detail = detail;
        _percent = percent;
    }

    public String getLabel() {
        return _label;
    }

    public String getDetail() {
        return _detail;
    }

    public int getPercent() {
        return _percent;
    }
}
