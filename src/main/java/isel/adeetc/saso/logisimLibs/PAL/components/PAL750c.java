/*
 * Places an ATF750C on the Logisim canvas as a 24-pin component whose logic comes from the WinCUPL
 * .doc file named in its single attribute. The parsed module is cached as the instance's data and
 * rebuilt whenever the attribute names a different file. Each propagate copies input levels into
 * the module, updates it, then drives pins 14-23 from the module's outputs. The popup menu exports
 * the file's logic as a Logisim circuit, and painting labels each pin with its variable's name
 * once a module exists.
 */
package isel.adeetc.saso.logisimLibs.PAL.components;

import com.cburch.logisim.data.Attribute;
import com.cburch.logisim.data.Bounds;
import com.cburch.logisim.data.Value;
import com.cburch.logisim.instance.Instance;
import com.cburch.logisim.instance.InstanceFactory;
import com.cburch.logisim.instance.InstancePainter;
import com.cburch.logisim.instance.InstanceState;
import com.cburch.logisim.instance.Port;

import isel.adeetc.saso.logisimLibs.ISELLIC;
import isel.adeetc.saso.logisimLibs.PAL.components.variables.IPALvariable;
import isel.adeetc.saso.logisimLibs.commons.PointToPointPathResolver;

import com.cburch.logisim.proj.Project;
import com.cburch.logisim.tools.MenuExtender;

import java.awt.Graphics;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.File;

import javax.swing.JFileChooser;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.JPopupMenu;

/**
 * An ATF750C, simulated from the documentation (.doc) file that WinCUPL writes for it.
 * Port i is pin i + 1: pin 1 clock or input, 2-11 and 13 inputs, 14-23 inputs or outputs,
 * 12 GND and 24 VCC (not used).
 */
public class PAL750c extends InstanceFactory {

	private static final int PINS = 24;
	private static final int SPACING = 20;
	private static final int WIDTH = 100;

	/** The module of a .doc file, remembering the file it was read from. */
	private static class DocModule extends PAL750cModule {
		/**
		 * getModule compares this field with the attribute on each propagate to tell whether the
		 * cached parse is stale.
		 */
		final String file;

		DocModule(String file) {
			super();
			this.file = file;
			// Parsing runs in the constructor, so a DocModule always holds the result of the file
			// it records.
			readInputFromDOCfile(file);
		}
	}

	public PAL750c() {
		super("PAL750c");
		setAttributes(new Attribute[]{ISELLIC.PAL_DOC_FILE}, new Object[]{""});
		// The box is 12 rows of 20 tall, running from y=-10 to 230, so ports at y=0..220 sit half
		// a spacing inside it.
		setOffsetBounds(Bounds.create(0, -SPACING / 2, WIDTH, PINS / 2 * SPACING));
		Port[] ports = new Port[PINS];
		for (int pin = 1; pin <= PINS; pin++) {
			// pins 1-12 down the left side, 13-24 up the right side
			int x = pin <= PINS / 2 ? 0 : WIDTH;
			// On the left, pin 1 is at y=0 and pin 12 at y=220. On the right, pin 13 is at y=220
			// and pin 24 at y=0 (24-24=0).
			int y = (pin <= PINS / 2 ? pin - 1 : PINS - pin) * SPACING;
			// Only pins 14 to 23 are bidirectional, and every port is one bit wide.
			ports[pin - 1] = new Port(x, y, pin >= 14 && pin <= 23 ? Port.INOUT : Port.INPUT, 1);
		}
		setPorts(ports);
	}

	@Override
	protected void configureNewInstance(Instance instance) {
		// Needed so that instanceAttributeChanged is called when the .doc file attribute is
		// edited.
		instance.addAttributeListener();
	}

	@Override
	protected void instanceAttributeChanged(Instance instance, Attribute<?> attr) {
		// Marks the component for redraw. The module is reparsed lazily by getModule on the next
		// propagate.
		instance.fireInvalidated();
	}

	@Override
	protected Object getInstanceFeature(final Instance instance, Object key) {
		if (key != MenuExtender.class)
			return super.getInstanceFeature(instance, key);
		// the component's menu exports its .doc file as a Logisim circuit, to a file that the user chooses
		return new MenuExtender() {
			@Override
			public void configureMenu(JPopupMenu menu, final Project proj) {
				JMenuItem export = new JMenuItem("Export as Logisim circuit");
				export.addActionListener(new ActionListener() {
					@Override
					public void actionPerformed(ActionEvent e) {
						String doc = instance.getAttributeValue(ISELLIC.PAL_DOC_FILE);
						JFileChooser chooser = new JFileChooser();
						// Suggests the .doc path with a trailing .doc replaced by .circ, or with
						// .circ appended otherwise. For example, pal.doc gives pal.circ and
						// pal.txt gives pal.txt.circ. The match is case-sensitive.
						chooser.setSelectedFile(new File(doc.replaceFirst("(\\.doc)?$", ".circ")).getAbsoluteFile());
						if (chooser.showSaveDialog(proj.getFrame()) != JFileChooser.APPROVE_OPTION)
							return;
						File circ = chooser.getSelectedFile();
						// Asks before overwriting. Any answer other than Yes, including closing
						// the dialog, cancels the export.
						if (circ.exists() && JOptionPane.showConfirmDialog(proj.getFrame(), circ.getName()
								+ " already exists. Replace it?", "Export as Logisim circuit",
								JOptionPane.YES_NO_OPTION) != JOptionPane.YES_OPTION)
							return;
						// Exports from a freshly parsed PAL750cModule of the file, not from the
						// module cached in the simulation state.
						new PALExporterToXML(circ.getPath(), new PAL750cModule(doc),
								new PointToPointPathResolver()).writePALtoXML();
					}
				});
				menu.add(export);
			}
		};
	}

	/**
	 * Reuses the cached module unless there is none yet or the attribute now names another file.
	 * In either of those cases it parses the file and stores the new module as the instance data.
	 */
	private static PAL750cModule getModule(InstanceState state) {
		String file = state.getAttributeValue(ISELLIC.PAL_DOC_FILE);
		DocModule module = (DocModule) state.getData();
		if (module == null || !module.file.equals(file)) {
			module = new DocModule(file);
			state.setData(module);
		}
		return module;
	}

	@Override
	public void propagate(InstanceState state) {
		PAL750cModule module = getModule(state);
		// Visits pins 1 to 23, skipping GND (12) and any pin the module reports as an output. Pin
		// 24 (VCC) is never read.
		for (int pin = 1; pin < PINS; pin++) {
			if (pin != 12 && !module.isOutput(pin)) {
				Value v = state.getPort(pin - 1);
				// Logisim TRUE and FALSE map directly; any other level becomes UNDEFINED.
				module.setValue(pin, v == Value.TRUE ? PALexpressionOutput.TRUE
						: v == Value.FALSE ? PALexpressionOutput.FALSE : PALexpressionOutput.UNDEFINED);
			}
		}
		// Must run after all inputs are set, so that the outputs reflect this step's input levels.
		module.updateModule();
		// Input pins and UNDEFINED outputs are driven with Value.UNKNOWN after a delay of 1. For
		// example, an output that evaluates to FALSE drives Value.FALSE.
		for (int pin = 14; pin <= 23; pin++) {
			PALexpressionOutput out = module.isOutput(pin) ? module.getValue(pin) : null;
			state.setPort(pin - 1, out == PALexpressionOutput.TRUE ? Value.TRUE
					: out == PALexpressionOutput.FALSE ? Value.FALSE : Value.UNKNOWN, 1);
		}
	}

	@Override
	public void paintInstance(InstancePainter painter) {
		Graphics g = painter.getGraphics();
		Bounds bds = painter.getBounds();
		painter.drawBounds();
		painter.drawPorts();
		g.drawString("ATF750C", bds.getX() + 28, bds.getY() - 2);
		// The data can be absent before the first propagate, in which case every label falls back
		// to its pin number.
		PAL750cModule module = painter.getData() instanceof PAL750cModule ? (PAL750cModule) painter.getData() : null;
		for (int pin = 1; pin <= PINS; pin++) {
			IPALvariable var = module == null ? null : module.getVariableInPin(pin);
			// GND and VCC have fixed labels. Other pins show the mapped variable's name, or the
			// pin number when there is no variable or no module.
			String name = pin == 12 ? "GND" : pin == PINS ? "VCC" : var == null ? "" + pin : var.getOutputVariable();
			// The baseline sits 4 pixels below the port row. Half a spacing is added because the
			// bounds start 10 pixels above the first port.
			int y = bds.getY() + SPACING / 2 + 4 + (pin <= PINS / 2 ? pin - 1 : PINS - pin) * SPACING;
			// Right-side labels end 4 pixels inside the edge, found by subtracting the label's
			// measured width.
			int x = pin <= PINS / 2 ? bds.getX() + 4 : bds.getX() + WIDTH - 4 - g.getFontMetrics().stringWidth(name);
			g.drawString(name, x, y);
		}
	}
}
