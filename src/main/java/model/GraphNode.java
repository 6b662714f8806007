package model;

import java.util.List;

/**
 * A node of a graph, with its child nodes.
 */
public interface GraphNode {
    List<? extends GraphNode> getChildren();
}
