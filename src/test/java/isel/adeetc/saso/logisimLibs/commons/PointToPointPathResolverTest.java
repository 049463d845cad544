/*
 * Checks the paths that PointToPointPathResolver routes on a grid of 10, with no components to
 * avoid.
 */
package isel.adeetc.saso.logisimLibs.commons;

import static org.junit.Assert.assertArrayEquals;

import isel.adeetc.saso.logisimLibs.PAL.xml.components.AbstractXMLComponent;

import java.awt.Point;
import java.util.AbstractMap.SimpleEntry;
import java.util.Collections;

import org.junit.Test;

public class PointToPointPathResolverTest {

    /**
     * No obstacles are passed, so only snapping and the middle column shape the path.
     */
    private Point[] path(Point from, Point to) {
        return new PointToPointPathResolver().getPath(new SimpleEntry<Point, Point>(from, to),
                Collections.<AbstractXMLComponent>emptyIterator(), 10);
    }

    @Test
    public void pathTurnsOnTheGridInTheMiddleColumn() {
        // (151,238) snaps to (150,240), and the turn happens at x 400, halfway between 150 and
        // 650.
        assertArrayEquals(new Point[] { new Point(150, 240), new Point(400, 240), new Point(400, 40), new Point(650, 40) },
                path(new Point(151, 238), new Point(650, 40)));
        // one row: a single horizontal segment
        assertArrayEquals(new Point[] { new Point(150, 40), new Point(650, 40) },
                path(new Point(150, 40), new Point(650, 40)));
    }
}
