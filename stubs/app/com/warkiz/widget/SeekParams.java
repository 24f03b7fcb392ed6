// Stand-in for the IndicatorSeekBar library's change report: the new progress.
package com.warkiz.widget;

public class SeekParams {
    public int progress;

    SeekParams(int progress) {
        this.progress = progress;
    }
}
