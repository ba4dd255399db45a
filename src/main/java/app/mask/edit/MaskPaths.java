package app.mask.edit;

import android.graphics.Bitmap;
import android.graphics.Path;
import android.graphics.PathMeasure;
import android.graphics.Region;

import java.util.ArrayList;
import java.util.List;

import org.opencv.android.Utils;
import org.opencv.core.Mat;
import org.opencv.core.MatOfPoint;
import org.opencv.core.Point;
import org.opencv.imgproc.Imgproc;

/**
 * Helper methods for converting masks to paths and combining paths.
 */
public class MaskPaths {

    /**
     * Identifies individual contours (shapes) in the mask area
     * and converts them into Android Path objects.
     */
    public static List<Path> getContoursFromMask(Bitmap maskBitmap) {
        List<Path> resultPaths = new ArrayList<>();

        Mat src = new Mat();
        Utils.bitmapToMat(maskBitmap, src);
        Imgproc.cvtColor(src, src, Imgproc.COLOR_RGBA2GRAY);
        // Pixels brighter than 127 become 255 and the rest 0, so anti-aliased edges are split at
        // mid-grey before contours are traced.
        Imgproc.threshold(src, src, 127, 255, Imgproc.THRESH_BINARY);

        List<MatOfPoint> contours = new ArrayList<>();
        Mat hierarchy = new Mat();
        // RETR_EXTERNAL keeps only outer outlines, so holes inside a shape are not returned as
        // separate paths.
        Imgproc.findContours(src, contours, hierarchy, Imgproc.RETR_EXTERNAL, Imgproc.CHAIN_APPROX_SIMPLE);
        src.release();
        hierarchy.release();


        for (MatOfPoint contour : contours) {
            Point[] points = contour.toArray();
            contour.release();
            // A single-point contour cannot form a line, so it is skipped rather than added as an
            // empty path.
            if (points.length < 2) continue;

            Path contourPath = new Path();
            contourPath.moveTo((float) points[0].x, (float) points[0].y);
            for (int i = 1; i < points.length; i++) {
                contourPath.lineTo((float) points[i].x, (float) points[i].y);
            }
            contourPath.close(); // Ensure the path is closed
            resultPaths.add(contourPath);
        }
        return resultPaths;
    }

    /**
     * Merges all given paths into a single Path.
     */
    public static Path mergePaths(List<Path> paths) {
        Path resultPath = new Path();
        for (Path path : paths) {
            resultPath.addPath(path);
        }
        return resultPath;
    }

    /**
     * Converts a curved Path into a simplified (straighter) one,
     * by sampling points every {@code tolerance} units along the path
     * and connecting them with lines.
     */
    public static Path simplifyPath(Path path, float tolerance) {

        PathMeasure measure = new PathMeasure(path, false);
        float length = measure.getLength();
        if (length <= 0) return new Path(); // Empty path

        Path outputPath = new Path();
        float[] coords = new float[2];

        boolean hasStarted = false;
        // Samples are taken at 0, tolerance, 2*tolerance and so on; with length 25 and tolerance
        // 10 the points are at 0, 10 and 20, and the end of the path at 25 is added after the
        // loop. A tolerance of zero or below never ends the loop.
        for (float distance = 0; distance <= length; distance += tolerance) {

            // Only the first successful sample starts the output with moveTo; every later sample
            // is joined with lineTo.
            if (measure.getPosTan(distance, coords, null)) {
                if (!hasStarted) {
                    outputPath.moveTo(coords[0], coords[1]);
                    hasStarted = true;
                } else {
                    outputPath.lineTo(coords[0], coords[1]);
                }

            }
        }
        if (hasStarted && measure.getPosTan(length, coords, null)) {
            outputPath.lineTo(coords[0], coords[1]);
        }
        return outputPath;
    }

    /**
     * Subtracts erasePath from basePath and returns the boundary of the result.
     * Both paths are clipped to the mask bounds, so the final width and height
     * of the mask must be passed.
     */
    public static Path subtractPath(Path basePath, Path erasePath, int width, int height) {

        Region baseRegion = new Region();
        Region eraseRegion = new Region();

        // Both regions are clipped to this rectangle, so any part of either path outside 0..width
        // and 0..height is lost.
        Region clipRegion = new Region(0, 0, width, height);

        baseRegion.setPath(basePath, clipRegion);
        eraseRegion.setPath(erasePath, clipRegion);

        // DIFFERENCE keeps the area of baseRegion that is not in eraseRegion.
        baseRegion.op(eraseRegion, Region.Op.DIFFERENCE);

        Path resultPath = new Path();
        baseRegion.getBoundaryPath(resultPath);

        return resultPath;
    }
}
