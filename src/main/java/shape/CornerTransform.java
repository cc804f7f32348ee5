package shape;

/**
 * Turns one corner size into another.
 */
public interface CornerTransform {
    Corner applyScale(Corner corner);
}
