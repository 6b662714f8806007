/*
 * Adapts NodeTraversals.filteredChildrenOf into a GraphSearch neighbor source for MemberNode,
 * passing the includeAll flag fixed at construction on every lookup.
 */
package app.graph.traversal;

import model.MemberNode;

import search.GraphSearch;

class FilteredNodeChildren implements GraphSearch.Neighbors<MemberNode> {

    private final boolean includeAll;

    public FilteredNodeChildren(boolean includeAll) {
        this.includeAll = includeAll;
    }

    @Override
    public Iterable<? extends MemberNode> getNeighbors(MemberNode node) {
        return NodeTraversals.filteredChildrenOf(includeAll, node);
    }
}
