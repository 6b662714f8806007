/*
 * Exposes NodeTraversals.childrenOf as GraphSearch neighbors for GraphNode; it has no state, so
 * the shared INSTANCE can serve every search.
 */
package app.graph.traversal;

import model.GraphNode;

import search.GraphSearch;

class NodeChildren implements GraphSearch.Neighbors<GraphNode> {
    public static final NodeChildren INSTANCE = new NodeChildren();

    public NodeChildren() {
    }

    @Override
    public Iterable<? extends GraphNode> getNeighbors(GraphNode node) {
        return NodeTraversals.childrenOf(node);
    }
}
