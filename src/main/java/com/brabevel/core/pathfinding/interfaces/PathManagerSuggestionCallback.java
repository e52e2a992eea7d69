/*
 * Carries a yes-or-no answer on whether to take a suggestion.
 */
package com.brabevel.core.pathfinding.interfaces;

public interface PathManagerSuggestionCallback {
    void shouldTakeSuggestion(boolean shouldTake);
}
