/*
 * Pairs an error type with a message and decides whether the error should stop path finding.
 */
package com.brabevel.core.pathfinding.models;

public class PathManagementError {
    public enum Type{
        PATH_CALCULATION_FAILED,
        PATH_UPDATE_FAILED,
        NO_DESTINATION_SELECTED,
        NO_POSITION_CALCULATED
    }

    private String errorMessage;
    private Type errorType;

    public PathManagementError(Type errorType, String errorMessage){
        this.errorMessage = errorMessage;
        this.errorType = errorType;
    }

    public String getErrorMessage() {
        return errorMessage;
    }

    public Type getErrorType() {
        return errorType;
    }

    /**
     * Only PATH_CALCULATION_FAILED and NO_DESTINATION_SELECTED abort; PATH_UPDATE_FAILED and
     * NO_POSITION_CALCULATED return false.
     */
    public boolean shouldAbortPathFinding(){
        switch (getErrorType()){
            case PATH_CALCULATION_FAILED :
            case NO_DESTINATION_SELECTED :
                return true;
        }
        return false;
    }
}
