package com.brabevel.core.map.interfaces;

import com.brabevel.core.pathfinding.directions.PathDirection;

import java.util.List;

/**
 * Interface for turn by turn events
 */
public interface TurnByTurnEvents extends Hideable {

    /**
     * Adds  PathDirection to list and updates last element of it as next direction
     * @param newDirections Added direction
     */
    void updateNextDirection (List<PathDirection> newDirections);
}
