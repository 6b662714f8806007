package model;

import java.util.List;

/**
 * A graph node standing for a member; only included members are visited by a filtered walk.
 */
public interface MemberNode extends GraphNode {
    boolean isIncluded();

    @Override
    List<? extends MemberNode> getChildren();
}
