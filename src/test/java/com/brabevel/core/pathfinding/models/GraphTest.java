package com.brabevel.core.pathfinding.models;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.brabevel.core.dataaccess.models.graph.GraphArray;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.Arrays;

/** The path graph built from graph JSON whose floor nodes reuse the ids of portal ends. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class GraphTest {

    private static final String GRAPH_JSON = "{\"dx\":1.0,"
            + "\"portalNodes\":[{\"startNode\":{\"id\":1,\"x\":0.5,\"y\":0.5,\"level\":0},"
            + "\"endNode\":{\"id\":2,\"x\":0.5,\"y\":0.5,\"level\":1},\"type\":\"Lift\",\"travelTime\":30,\"isAccessible\":false}],"
            + "\"graph\":[{\"level\":0,\"nodes\":[{\"id\":1,\"x\":0.5,\"y\":0.5,\"neighbours\":[[3,1]]},"
            + "{\"id\":3,\"x\":0.1,\"y\":0.1,\"neighbours\":[[1,1]],\"portalNeighbours\":[2]}]},"
            + "{\"level\":1,\"nodes\":[{\"id\":2,\"x\":0.5,\"y\":0.5,\"neighbours\":[[4,1]]},"
            + "{\"id\":4,\"x\":0.2,\"y\":0.2,\"neighbours\":[[2,1]]}]}]}";

    @Test
    public void floorNodesWithPortalIdsKeepTheirPortalLinks() {
        Graph graph = (Graph) new GraphArray.GraphArrayBuilder().jsonObject(GRAPH_JSON).build();

        GraphNode lift = graph.getGraphNode(1);
        assertEquals(Arrays.asList(Arrays.asList(2, 30, 1)), lift.getPortalNeighbours());
        assertFalse(lift.isAccesible());
        assertTrue(lift.getNeighbours().contains(Arrays.asList(3, 1)));
        // Node 3's portal link to 2 is also added back on 2, beside 2's own floor neighbour 4.
        GraphNode liftTop = graph.getGraphNode(2);
        assertTrue(liftTop.getNeighbours().contains(Arrays.asList(3, 1)));
        assertTrue(liftTop.getNeighbours().contains(Arrays.asList(4, 1)));
    }
}
