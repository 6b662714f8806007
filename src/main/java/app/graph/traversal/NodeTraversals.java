package app.graph.traversal;

import java.util.ArrayList;
import java.util.List;

import model.GraphNode;
import model.MemberNode;

/**
 * The child lists the graph searches walk.
 */
final class NodeTraversals {

    private NodeTraversals() {
    }

    static Iterable<? extends GraphNode> childrenOf(GraphNode node) {
        return node.getChildren();
    }

    /**
     * All children when includeAll is set, otherwise only the included ones.
     */
    static Iterable<? extends MemberNode> filteredChildrenOf(boolean includeAll, MemberNode node) {
        if (includeAll) {
            return node.getChildren();
        }
        List<MemberNode> included = new ArrayList<>();
        for (MemberNode child : node.getChildren()) {
            if (child.isIncluded()) {
                included.add(child);
            }
        }
        return included;
    }
}
