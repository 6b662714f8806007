package search;

/**
 * Graph search over nodes whose neighbours a {@link Neighbors} gives.
 */
public final class GraphSearch {

    private GraphSearch() {
    }

    /**
     * Gives the nodes one step away from a node.
     */
    public interface Neighbors<N> {
        Iterable<? extends N> getNeighbors(N node);
    }
}
