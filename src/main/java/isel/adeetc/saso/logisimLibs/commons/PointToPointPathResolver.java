package isel.adeetc.saso.logisimLibs.commons;

import isel.adeetc.saso.logisimLibs.PAL.xml.components.AbstractXMLComponent;

import java.awt.Point;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.Map;

/**
 * The points of a wire from one point to another, on the grid: horizontal to the
 * middle column, vertical, then horizontal to the end.
 */
public class PointToPointPathResolver {

    public Point[] getPath(Map.Entry<Point, Point> from_to, Iterator<AbstractXMLComponent> placed, int grid) {
        Point from = onGrid(from_to.getKey(), grid);
        Point to = onGrid(from_to.getValue(), grid);
        int middle_x = Math.round((from.x + to.x) / 2f / grid) * grid;
        if (from.y == to.y)
            middle_x = from.x;

        LinkedList<Point> path = new LinkedList<Point>();
        for (Point p : new Point[] { from, new Point(middle_x, from.y), new Point(middle_x, to.y), to }) {
            if (path.isEmpty() || !path.getLast().equals(p))
                path.add(p);
        }
        return path.toArray(new Point[path.size()]);
    }

    private Point onGrid(Point p, int grid) {
        return new Point(Math.round((float) p.x / grid) * grid, Math.round((float) p.y / grid) * grid);
    }
}
