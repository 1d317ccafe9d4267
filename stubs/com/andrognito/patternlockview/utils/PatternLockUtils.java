// Replacement for com.andrognito.patternlockview.utils.PatternLockUtils (not served by any registry): turns a
// drawn pattern into the string the app stores and compares.
package com.andrognito.patternlockview.utils;

import com.andrognito.patternlockview.PatternLockView;

import java.util.List;

public class PatternLockUtils {
    private PatternLockUtils() {
    }

    /** The dots' numbers (row * dotCount + column) in drawing order, e.g. "0124" for an L on a 3x3 grid. */
    public static String patternToString(PatternLockView view, List<PatternLockView.Dot> pattern) {
        StringBuilder sb = new StringBuilder();
        if (pattern == null) return "";
        for (PatternLockView.Dot dot : pattern) {
            sb.append(dot.getRow() * view.getDotCount() + dot.getColumn());
        }
        return sb.toString();
    }
}
