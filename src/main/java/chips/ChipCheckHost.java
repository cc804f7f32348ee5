package chips;

/**
 * The group a chip reports its checked changes to; the MultiTypeHandler that holds the group's
 * ChipGroupManager as payload.
 */
public interface ChipCheckHost {
}
