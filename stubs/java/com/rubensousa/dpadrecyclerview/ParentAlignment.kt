// Stand-in for the unserved library com.rubensousa.dpadrecyclerview (not its source): how
// DpadRecyclerView aligns its selected item; the stand-in centres it and stops at the list's ends
// whatever the edge (see DpadRecyclerView).
package com.rubensousa.dpadrecyclerview

class ParentAlignment(val edge: Edge = Edge.MIN_MAX) {
    enum class Edge { MIN_MAX, NONE }
}
