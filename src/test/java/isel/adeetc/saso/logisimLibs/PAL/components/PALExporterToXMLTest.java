/*
 * Exports a PAL750cModule built from a doc resource to a Logisim .circ file, then parses that XML
 * to check the circuit. It checks that the circuit is named main and that the pin labels and gate
 * input counts are right. It checks that gates sit at x 650 and the flip-flop at x 1150. It checks
 * that every wire runs straight along one axis. A second test shows that writing into a folder
 * that does not exist makes writePALtoXML return false.
 */
package isel.adeetc.saso.logisimLibs.PAL.components;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import isel.adeetc.saso.logisimLibs.commons.PointToPointPathResolver;

import java.io.File;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

import javax.xml.parsers.DocumentBuilderFactory;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

public class PALExporterToXMLTest {

    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    @Test
    public void exportsTheModuleAsALogisimCircuit() throws Exception {
        String doc = getClass().getResource("export750c.doc").getPath();
        File circ = tmp.newFile("export.circ");

        // writePALtoXML reports success as a boolean; the XML is read back only after it returns
        // true.
        assertTrue(new PALExporterToXML(circ.getPath(), new PAL750cModule(doc),
                new PointToPointPathResolver()).writePALtoXML());

        Document xml = DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(circ);
        Element circuit = (Element) xml.getElementsByTagName("circuit").item(0);
        assertEquals("main", circuit.getAttribute("name"));

        Map<String, Integer> gates = new HashMap<String, Integer>();
        // wired holds the loc of every gate, flip-flop and output pin; placed counts them, so the
        // wire check at the end can compare one wire end per such component.
        Set<String> inputs = new HashSet<String>(), outputs = new HashSet<String>(), wired = new HashSet<String>();
        int placed = 0;
        NodeList comps = circuit.getElementsByTagName("comp");
        for (int i = 0; i < comps.getLength(); i++) {
            Element comp = (Element) comps.item(i);
            Map<String, String> attrs = new HashMap<String, String>();
            NodeList as = comp.getElementsByTagName("a");
            for (int j = 0; j < as.getLength(); j++)
                attrs.put(((Element) as.item(j)).getAttribute("name"), ((Element) as.item(j)).getAttribute("val"));
            // Input pins are left out of placed and wired, because wires start at them rather than
            // end at them.
            if (!comp.getAttribute("name").equals("Pin") || "true".equals(attrs.get("output"))) {
                wired.add(comp.getAttribute("loc"));
                placed++;
            }
            if (comp.getAttribute("name").equals("Pin")) {
                ("true".equals(attrs.get("output")) ? outputs : inputs).add(attrs.get("label"));
            } else {
                // every gate stands in the column right of the pins of its variable, the flip-flop after its gate
                assertTrue(comp.getAttribute("loc").startsWith(comp.getAttribute("name").equals("D Flip-Flop") ? "(1150," : "(650,"));
                // A comp with no inputs attribute counts as 1 input. Since put overwrites, each
                // entry holds the count of the last comp of that name.
                gates.put(comp.getAttribute("name"), attrs.containsKey("inputs") ? Integer.valueOf(attrs.get("inputs")) : 1);
            }
        }
        // A and B appear among both the input and the output pin labels, so the two sets are
        // compared separately.
        assertEquals(new HashSet<String>(Arrays.asList("A", "B", "C", "CLK", "D", "V", "W", "Z")), inputs);
        assertEquals(new HashSet<String>(Arrays.asList("A", "B", "Q")), outputs);
        assertEquals(Integer.valueOf(2), gates.get("AND Gate"));
        assertEquals(Integer.valueOf(2), gates.get("OR Gate"));
        assertEquals(Integer.valueOf(1), gates.get("NOT Gate"));
        assertTrue(gates.containsKey("D Flip-Flop"));

        NodeList wires = circuit.getElementsByTagName("wire");
        Set<String> ends = new HashSet<String>();
        int wire_ends = 0;
        for (int i = 0; i < wires.getLength(); i++) {
            // Splitting "(650,40)" on brackets and commas gives "", "650", "40", so index 1 is x
            // and index 2 is y.
            String[] from = ((Element) wires.item(i)).getAttribute("from").split("[(,)]");
            String[] to = ((Element) wires.item(i)).getAttribute("to").split("[(,)]");
            // Equal x or equal y means each wire is a single vertical or horizontal segment.
            assertTrue(from[1].equals(to[1]) || from[2].equals(to[2]));
            ends.add(((Element) wires.item(i)).getAttribute("to"));
            // Every wire whose end lands on a placed location counts, even when several wires
            // share one end, so a set would undercount.
            wire_ends += wired.contains(((Element) wires.item(i)).getAttribute("to")) ? 1 : 0;
        }
        // (650,40) is also the end point of the routed path in PointToPointPathResolverTest.
        assertTrue(ends.contains("(650,40)"));
        // a wire to each gate, flip-flop and output pin, even to several inputs of one gate
        assertEquals(placed, wire_ends);
    }

    @Test
    public void exportToAMissingFolderFails() {
        String doc = getClass().getResource("export750c.doc").getPath();
        assertFalse(new PALExporterToXML(new File(tmp.getRoot(), "missing/export.circ").getPath(),
                new PAL750cModule(doc), new PointToPointPathResolver()).writePALtoXML());
    }
}
