/*
 * One step of navigation guidance between graph nodes: a direction type, the nodes it applies to,
 * a display message and per-step distance and time. The init methods configure an instance made
 * with the no-argument constructor and return it for chaining. Each sets the type and nodes before
 * calling produceMessage, because the message is derived from them once and stored rather than
 * recomputed. The type-only constructor leaves both nodes null.
 */
package com.brabevel.core.pathfinding.directions;

import android.support.annotation.Keep;
import android.util.Log;

import com.brabevel.PortalLabels;
import com.brabevel.core.pathfinding.models.GraphNode;

import java.util.concurrent.TimeUnit;

public class PathDirection {

    private static final String TAG = PathDirection.class.getSimpleName();

    public GraphNode startNode;
    public GraphNode endNode;
    public PathDirectionType type;
    String message;
    private float walkingDistance;
    private float travelTime;
    /**
     * Turn angle supplied to the turn initializers; the straight, floor-change and type-only paths
     * set it to 0.
     */
    float angle;

    public String getMessage() {
        return message;
    }

    public PathDirection() {

    }

    public PathDirection initStraightDirectionFrom(GraphNode nodeFrom, GraphNode nodeTo) {
        this.startNode = nodeFrom;
        this.endNode = nodeTo;
        this.type = PathDirectionType.GO_STRAIGHT;
        // Must follow the type assignment, since produceMessage switches on type.
        this.message = this.produceMessage();
        this.angle = 0;
        return this;
    }

    public PathDirection initTurnDirectionAtNode(GraphNode nodeOld, boolean isLeftTurn, float angle) {
        this.startNode = nodeOld;
        // Turns happen at a single node, so no end node is recorded.
        this.endNode = null;
        this.type = isLeftTurn ? PathDirectionType.TURN_LEFT : PathDirectionType.TURN_RIGHT;
        this.message = this.produceMessage();
        this.angle = angle;
        return this;
    }

    public PathDirection initTurnSlightDirectionAtNode(GraphNode nodeOld, boolean isLeftTurn, float angle) {
        this.startNode = nodeOld;
        this.endNode = null;
        this.type = isLeftTurn ? PathDirectionType.TURN_SLIGHT_LEFT_AND_KEEP_STRAIGHT : PathDirectionType.TURN_SLIGHTLY_RIGHT_AND_KEEP_STRAIGHT;
        this.message = this.produceMessage();
        this.angle = angle;
        return this;
    }

    /**
     * Both nodes are required, because the message compares their floors and reads the portal type
     * from nodeFrom's first portal neighbour.
     */
    public PathDirection initChangeFloorDirectionFrom(GraphNode nodeFrom, GraphNode nodeTo) {
        this.startNode = nodeFrom;
        this.endNode = nodeTo;
        this.type = PathDirectionType.CHANGE_FLOOR;
        this.message = this.produceMessage();
        this.angle = 0;
        return this;
    }

    /**
     * Leaves both nodes null, so only types whose message needs no node belong here; CHANGE_FLOOR
     * needs both nodes.
     */
    public PathDirection(PathDirectionType type) {
        this.startNode = null;
        this.endNode = null;
        this.type = type;
        this.message = this.produceMessage();
        this.angle = 0;
    }

    public PathDirectionType getType() {
        return type;
    }

    public GraphNode getStartNode() {
        return startNode;
    }

    /**
     * Converts the stored seconds to the requested unit by truncation; for example, 150 seconds
     * gives 150 for SECONDS and 2 for MINUTES, and any other unit gives 0.
     */
    public int getTravelTime(TimeUnit timeUnit) {
        int time = 0;
        switch (timeUnit) {
            case SECONDS:
                time = (int) this.travelTime;
                break;
            case MINUTES:
                // travelTime is kept in seconds
                time = (int) (this.travelTime / 60f);
                break;
        }
        return time;
    }

    public void setTravelTime(float travelTime) {
        this.travelTime = travelTime;
    }

    /**
     * Truncated to whole units; for example, 7.8 returns 7.
     */
    public int getWalkingDistance() {
        return (int) walkingDistance;
    }

    public void setWalkingDistance(float walkingDistance) {
        this.walkingDistance = walkingDistance;
    }

    /**
     * Maps the type to fixed English text, except CHANGE_FLOOR, which builds its text from the two
     * nodes' floors and the portal label.
     */
    private String produceMessage() {
        String message = null;
        switch (this.type) {
            case GO_STRAIGHT:
                message = "Follow the line";
                break;
            case TURN_RIGHT:
                message = "Turn right";
                break;
            case TURN_LEFT:
                message = "Turn left";
                break;
            case TURN_SLIGHT_LEFT_AND_KEEP_STRAIGHT:
                message = "Make slight left and continue straight";
                break;
            case TURN_SLIGHTLY_RIGHT_AND_KEEP_STRAIGHT:
                message = "Make slight right and continue straight";
                break;
            case CHANGE_FLOOR:
                // the third entry of the first portal neighbour holds the portal type
                if (this.endNode.getPtrNode().getFloor() > this.startNode.getPtrNode().getFloor()) {
                    message = PortalLabels.getPortalLabel(this.startNode.getPortalNeighbours().get(0).get(2)) + " up to " + stringForFloor(this.endNode.getPtrNode().getFloor());
                } else message = PortalLabels.getPortalLabel(this.startNode.getPortalNeighbours().get(0).get(2)) + " down to " + stringForFloor(this.endNode.getPtrNode().getFloor());
                break;
            case ROTATE_BACK:
                message = "Turn back";
                break;
            case ROTATE_RIGHT:
                message = "Rotate to your right";
                break;
            case ROTATE_LEFT:
                message = "Rotate to your left";
                break;
            case PREPARE_TURN_LEFT:
                message = "Prepare to turn left";
                break;
            case PREPARE_TURN_RIGHT:
                message = "Prepare to turn right";
                break;
            default:
                Log.w(TAG, "Failed to find human-readable message for direction");
        }

        return message;
    }

    /**
     * Names a floor with a suffix chosen from the last digit of its absolute value, with fixed
     * names for -1, 0, 11 and 12; for example, 21 gives 21st floor, 2 gives 2nd floor and 4 gives
     * 4th floor.
     */
    private String stringForFloor(int floor) {
        if (floor == -1) {
            return "Lower Ground Floor";
        } else if (floor == 0) {
            return "Ground Floor";
        } else if ((Math.abs(floor)%10) == 1) {
            if (floor == 11) {
                return "11th Floor";
            } else {
                return floor + "st floor";
            }
        } else if ((Math.abs(floor)%10) == 2) {
            if (floor == 12) {
                return "12th Floor";
            } else {
                return floor + "nd floor";
            }
        } else {
            return floor + "th floor";
        }
    }

    /**
     * Returns the message fixed at initialization, which is null for an instance no init method
     * has configured.
     */
    @Override
    public String toString() {
        return this.message;
    }


    @Keep
    public enum PathDirectionType {
        GO_STRAIGHT,
        TURN_SLIGHT_LEFT_AND_KEEP_STRAIGHT,
        TURN_LEFT,
        TURN_SLIGHTLY_RIGHT_AND_KEEP_STRAIGHT,
        TURN_RIGHT,
        CHANGE_FLOOR,
        ROTATE_BACK,
        ROTATE_RIGHT,
        ROTATE_LEFT,
        PREPARE_TURN_RIGHT,
        PREPARE_TURN_LEFT,
    }

    /**
     * Deep-copies both nodes but reuses the type and message as they are, so no message is
     * regenerated and no portal lookup runs.
     */
    public PathDirection copy() {
        PathDirection copy = new PathDirection();
        copy.startNode = this.startNode == null ? null : this.startNode.copy();
        copy.endNode = this.endNode == null ? null : this.endNode.copy();
        copy.type = this.type;
        copy.message = this.message;
        copy.walkingDistance = this.walkingDistance;
        copy.travelTime = this.travelTime;
        copy.angle = this.angle;
        return copy;
    }
}
