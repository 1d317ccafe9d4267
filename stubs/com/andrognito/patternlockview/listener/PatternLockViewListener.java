// Replacement for com.andrognito.patternlockview.listener.PatternLockViewListener (not served by any registry):
// what a PatternLockView reports while a pattern is drawn.
package com.andrognito.patternlockview.listener;

import com.andrognito.patternlockview.PatternLockView;

import java.util.List;

public interface PatternLockViewListener {
    /** A finger went down on the view. */
    void onStarted();

    /** A dot was added; the list holds every dot so far, in order. */
    void onProgress(List<PatternLockView.Dot> progressPattern);

    /** The finger was lifted with at least one dot drawn. */
    void onComplete(List<PatternLockView.Dot> pattern);

    /** The pattern was wiped by clearPattern(). */
    void onCleared();
}
