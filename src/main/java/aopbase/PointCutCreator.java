package aopbase;

/**
 * Makes the point cut for one annotation; its newInstance carries the PointCutMapping that names
 * the annotation.
 */
public interface PointCutCreator {

    PointCut<?> newInstance();
}
