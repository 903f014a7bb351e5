/*
 * Sorts widgets into dependency groups along one axis, type 0 for horizontal and otherwise
 * vertical. findGroup places a widget in the group named by its chain id for that axis, merging
 * two groups when the widget links them, then calls addDependents on the widget's anchors with the
 * same group and list. The chain ids stored on widgets and the shared groupList carry the state
 * between calls.
 */
package unnamed;

import java.util.ArrayList;

public final class LayoutSolver {
    /**
     * True if either axis qualifies: a size of 1 or 2, or 4 when that axis's spec is not 2; width
     * 4 with widthSpec 2 and height 3 gives false, while height 2 alone gives true.
     */
    public static boolean isValidInGroup(int widthSpec, int heightSpec, int width, int height) {
        return (width == 1 || width == 2 || (width == 4 && widthSpec != 2)) || (height == 1 || height == 2 || (height == 4 && heightSpec != 2));
    }

    public static DependencyGroup findGroup(Widget widget, int type, ArrayList<DependencyGroup> groupList, DependencyGroup groupInstance) {
        int chainId;
        if (type == 0) {
            chainId = widget.horizontalChainId;
        } else {
            chainId = widget.verticalChainId;
        }
        // A chain id that differs from the given group's means the widget already sits in another
        // group; an equal id means it is already in this one, so that group is returned unchanged.
        if (chainId != -1 && (groupInstance == null || chainId != groupInstance.id)) {
            for (int j = 0; j < groupList.size(); j++) {
                DependencyGroup group = groupList.get(j);
                if (group.id == chainId) {
                    if (groupInstance != null) {
                        // The given group is folded into the widget's existing group and removed
                        // from the list, so the two become one; if no listed group has the id, the
                        // given group stays in use.
                        groupInstance.mergeInto(type, group);
                        groupList.remove(groupInstance);
                    }
                    groupInstance = group;
                    break;
                }
            }
        } else if (chainId != -1) {
            return groupInstance;
        }
        // With no group yet, a composite widget takes the first chain id found among its children
        // for this axis before a new group is made.
        if (groupInstance == null) {
            if (widget instanceof CompositeWidget) {
                CompositeWidget compositeWidget = (CompositeWidget) widget;
                int i2 = 0;
                int chainId2;
                while (true) {
                    if (i2 >= compositeWidget.count) {
                        chainId2 = -1;
                        break;
                    }
                    Widget widget2 = compositeWidget.widgets[i2];
                    if (type == 0) {
                        chainId2 = widget2.horizontalChainId;
                        if (chainId2 != -1) {
                            break;
                        }
                    }
                    // For a type other than 0 or 1 no child matches, so a new group is created.
                    if (type == 1) {
                        chainId2 = widget2.verticalChainId;
                        if (chainId2 != -1) {
                            break;
                        }
                    }
                    i2++;
                }
                if (chainId2 != -1) {
                    for (int c = 0; c < groupList.size(); c++) {
                        DependencyGroup it = groupList.get(c);
                        if (it.id == chainId2) {
                            groupInstance = it;
                            break;
                        }
                    }
                }
            }
            if (groupInstance == null) {
                groupInstance = new DependencyGroup(type);
            }
            // The chosen group is appended to groupList whether it came from a child's chain id or
            // was just created.
            groupList.add(groupInstance);
        }
        ArrayList<Widget> widgets = groupInstance.widgets;
        boolean added;
        // The membership check turns a repeat visit into a no-op, so the id assignment and anchor
        // propagation below run once per widget per group.
        if (widgets.contains(widget)) {
            added = false;
        } else {
            widgets.add(widget);
            added = true;
        }
        if (added) {
            if (widget instanceof DividerWidget) {
                int dependentType = 0;
                DividerWidget divider = (DividerWidget) widget;
                Anchor owner = divider.owner;
                // A divider propagates on the other axis: mode 0 gives dependent type 1, and any
                // other mode gives 0.
                if (divider.mode == 0) {
                    dependentType = 1;
                }
                owner.addDependents(dependentType, groupInstance, groupList);
            }
            if (type == 0) {
                // Storing the id lets a later findGroup for this widget on this axis find the
                // group through its chain id.
                widget.horizontalChainId = groupInstance.id;
                widget.horizontalStart.addDependents(type, groupInstance, groupList);
                widget.horizontalConstraint.addDependents(type, groupInstance, groupList);
            } else {
                widget.verticalChainId = groupInstance.id;
                widget.verticalStart.addDependents(type, groupInstance, groupList);
                widget.verticalEnd.addDependents(type, groupInstance, groupList);
                widget.verticalConstraint.addDependents(type, groupInstance, groupList);
            }
            // The baseline takes part on both axes.
            widget.baseline.addDependents(type, groupInstance, groupList);
        }
        return groupInstance;
    }
}
