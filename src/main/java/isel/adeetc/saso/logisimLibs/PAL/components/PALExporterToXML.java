/*
 * Writes a PAL module as a circuit XML file: the contents of start.xml, then components and wires,
 * then end.xml. Components are laid out by walking each pinned variable's expression tree, one
 * 500-pixel column per level. Per-kind counters set the rows, and each connection's start and end
 * points are recorded. The path resolver then turns each recorded pair into wire segments, and
 * every placed piece writes itself. writePALtoXML closes all three streams, so one instance
 * performs one export.
 */
package isel.adeetc.saso.logisimLibs.PAL.components;

import isel.adeetc.saso.logisimLibs.PAL.components.variables.IPALvariable;
import isel.adeetc.saso.logisimLibs.PAL.xml.components.AbstractXMLComponent;
import isel.adeetc.saso.logisimLibs.PAL.xml.components.AndXMLComponent;
import isel.adeetc.saso.logisimLibs.PAL.xml.components.FlipFlopXMLComponent;
import isel.adeetc.saso.logisimLibs.PAL.xml.components.InputVarXMLComponent;
import isel.adeetc.saso.logisimLibs.PAL.xml.components.NotXMLComponent;
import isel.adeetc.saso.logisimLibs.PAL.xml.components.OrXMLComponent;
import isel.adeetc.saso.logisimLibs.PAL.xml.components.OutputVarXMLComponent;
import isel.adeetc.saso.logisimLibs.PAL.xml.components.WireXMLComponent;
import isel.adeetc.saso.logisimLibs.commons.PointToPointPathResolver;

import java.awt.Point;
import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.util.AbstractMap.SimpleEntry;
import java.util.Collection;
import java.util.LinkedList;
import java.util.Map;

public class PALExporterToXML {

	private IPALmodule module;
	private PointToPointPathResolver path_resolver;

	private BufferedWriter destination_file_writer;
	private BufferedReader start_file_reader;
	private BufferedReader end_file_reader;

	/**
	 * Copy buffer for the template files, filled up to 2048 chars per read.
	 */
	private char[] data_buffer = new char[2048];

	// Logisim primitive dimensions
	private final int vertical_margin = 40; // em pixeis
	private final int horizontal_margin = 150; // em pixeis
	private final int horizontal_component_spacing = 500; // em pixeis

	/**
	 * Start and end point of each connection, filled during layout and turned into wires
	 * afterwards.
	 */
	private LinkedList<Map.Entry<Point, Point>> ponto_inicio_ponto_fim = new LinkedList<Map.Entry<Point, Point>>();
	/**
	 * Every placed piece in placement order, with wires appended last.
	 */
	private LinkedList<AbstractXMLComponent> peca_colocada = new LinkedList<AbstractXMLComponent>();

	// 0 in -> 1 out -> 2 and -> 3 or -> 4 not -> 5 flipflop
	private int[] piece_counts = new int[6];

	/**
	 * Layout cursor; each expression level moves X right by horizontal_component_spacing and moves
	 * it back on return.
	 */
	private int current_piece_YY_pos = vertical_margin;
	private int current_piece_XX_pos = horizontal_margin;

	/**
	 * Template paths are relative to the working directory. If any open fails, the trace is
	 * printed and the remaining fields stay null, so writePALtoXML then returns false.
	 */
	public PALExporterToXML(String full_xml_file_path,
			IPALmodule module, PointToPointPathResolver path_resolver) {
		this.module = module;
		this.path_resolver = path_resolver;
		try {
			File destination_file = new File(full_xml_file_path);
			this.destination_file_writer = new BufferedWriter(new FileWriter(
					destination_file));
			this.start_file_reader = new BufferedReader(new FileReader(System
					.getProperty("user.dir") + "/virtual_lab/pal_xml/start.xml"));
			this.end_file_reader = new BufferedReader(new FileReader(System
					.getProperty("user.dir") + "/virtual_lab/pal_xml/end.xml"));
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Components must be laid out before wires can be routed, and all pieces, wires included, are
	 * written between the two templates.
	 */
	public boolean writePALtoXML() {
		boolean written = true;
		try {
			placeIntroduction();
			writePALtoXML_private();
			write_wires();
			place_all_components(peca_colocada);
			placeConclusion();

			System.out.println("ponto de inicio e fim de cada fio:");
			for (Map.Entry<Point, Point> p_pair : ponto_inicio_ponto_fim) {
				System.out.println("p_i = " + p_pair.getKey() + " + p_f = "
						+ p_pair.getValue());
			}
		} catch (Exception e) {
			e.printStackTrace();
			return false;
		} finally {
			// Every stream is closed even after a failure, and a close error turns a successful
			// export into false.
			try {
				if (destination_file_writer != null)
					destination_file_writer.close();
			} catch (IOException e) {
				written = false;
			}

			try {
				if (start_file_reader != null)
					start_file_reader.close();
			} catch (IOException e) {
				written = false;
			}

			try {
				if (end_file_reader != null)
					end_file_reader.close();
			} catch (IOException e) {
				written = false;
			}
		}
		return written;
	}

	/**
	 * A resolved path of n points becomes n-1 wire pieces, so three points give two wires; with no
	 * resolver, no wires are added.
	 */
	private void write_wires() {
		if (this.path_resolver != null)
			for (Map.Entry<Point, Point> p_ini_p_fim : ponto_inicio_ponto_fim) {
				Point[] points_to_write = path_resolver.getPath(p_ini_p_fim,
						peca_colocada.iterator(), 10);

				for (int i = 1; i < points_to_write.length; i++)
					peca_colocada.add(new WireXMLComponent(
							points_to_write[i - 1], points_to_write[i]));
			}
	}

	private void placeIntroduction() throws IOException {
		// Copies the whole start template in buffer-sized chunks, followed by a newline.
		for (int data_length = start_file_reader.read(data_buffer); data_length != -1; 
				data_length = start_file_reader.read(data_buffer)) {
			destination_file_writer.write(data_buffer, 0, data_length);
		}
		destination_file_writer.write("\n");
	}

	private void placeConclusion() throws IOException {
		destination_file_writer.write("\n");
		for (int data_length = end_file_reader.read(data_buffer); data_length != -1; 
				data_length = end_file_reader.read(data_buffer)) {
			destination_file_writer.write(data_buffer, 0, data_length);
		}
	}

	private void writePALtoXML_private() throws IOException {
		peca_colocada.clear();
		for (IPALvariable var : module.getVariables().values()) {
			// Only variables with a pin above 0 become input terminals, stacked 40 pixels apart:
			// the first at Y 40, the second at 80.
			if (var.getPinNr() > 0) {

				current_piece_YY_pos = piece_counts[0] * vertical_margin
						+ vertical_margin;

				peca_colocada.add(new InputVarXMLComponent(var
						.getOutputVariable(), new Point(
						current_piece_XX_pos, current_piece_YY_pos)));

				piece_counts[0]++;
				System.out.println(var);
				switch_between_var_expression_types(var);
			}
		}
	}

	/**
	 * Places the piece for the variable's expression one column to the right and records a
	 * connection from the current point to it; a variable without an expression places nothing.
	 */
	private void switch_between_var_expression_types(IPALvariable var) {
		if (var == null || var.getInputExpression() == null) return;
		Point old_point = new Point(current_piece_XX_pos,
				current_piece_YY_pos);

		current_piece_XX_pos += horizontal_component_spacing;

		switch (var.getInputExpression().getType()) {

		// AND rows step by half a margin, so counts 0, 1 and 2 give Y 40, 60 and 80.
		case AND:
			peca_colocada.add(new AndXMLComponent(new Point(
					current_piece_XX_pos, piece_counts[2] * vertical_margin
							/ 2 + vertical_margin), Integer.valueOf(var
					.getInputExpression().getInputVars().size())));

			ponto_inicio_ponto_fim.add(new SimpleEntry<Point, Point>(old_point, new Point(
					current_piece_XX_pos, piece_counts[2] * vertical_margin
							/ 2 + vertical_margin)));

			piece_counts[2]++;
			// Recurses into the gate's operands, which land one further column to the right.
			place_input_variables(var.getInputExpression().getInputVars());
			break;

		// OR and NOT rows step by 30 pixels (40 minus a quarter of 40), so counts 0 and 1 give Y
		// 40 and 70.
		case OR:
			peca_colocada.add(new OrXMLComponent(new Point(
					current_piece_XX_pos, piece_counts[3]
							* (vertical_margin - vertical_margin / 4)
							+ vertical_margin), Integer.valueOf(var
					.getInputExpression().getInputVars().size())));

			ponto_inicio_ponto_fim.add(new SimpleEntry<Point, Point>(old_point, new Point(
					current_piece_XX_pos, piece_counts[3]
							* (vertical_margin - vertical_margin / 4)
							+ vertical_margin)));

			piece_counts[3]++;
			place_input_variables(var.getInputExpression().getInputVars());
			break;

		case NOT:
			peca_colocada.add(new NotXMLComponent(new Point(
					current_piece_XX_pos, piece_counts[4]
							* (vertical_margin - vertical_margin / 4)
							+ vertical_margin)));

			ponto_inicio_ponto_fim.add(new SimpleEntry<Point, Point>(old_point, new Point(
					current_piece_XX_pos, piece_counts[4]
							* (vertical_margin - vertical_margin / 4)
							+ vertical_margin)));
			piece_counts[4]++;
			place_input_variables(var.getInputExpression().getInputVars());
			break;

		// Any other expression type ends the chain with an output terminal.
		default: // Normal
			peca_colocada.add(new OutputVarXMLComponent(var
					.getOutputVariable(), new Point(current_piece_XX_pos,
					piece_counts[1] * vertical_margin / 2
							+ vertical_margin)));

			ponto_inicio_ponto_fim.add(new SimpleEntry<Point, Point>(old_point, new Point(
					current_piece_XX_pos, piece_counts[1] * vertical_margin
							/ 2 + vertical_margin)));

			piece_counts[1]++;
			break;
		}

		// Restores the column so sibling pieces are placed at the same depth.
		current_piece_XX_pos -= horizontal_component_spacing;
	}

	/**
	 * Places each named operand one column right of the current one; every connection starts from
	 * the current column and current row.
	 */
	private void place_input_variables(Collection<String> variables) {
		if (variables != null) {

			Point old_point = new Point(current_piece_XX_pos,
					current_piece_YY_pos);

			current_piece_XX_pos += horizontal_component_spacing;

			for (String var_name : variables) {
				IPALvariable var = module.getVariableWithName(var_name);

				if (var != null) {
					
					// Pins 14 to 23 end the branch as an output terminal, whatever the variable's
					// type.
					if(var.getPinNr() > 13 && var.getPinNr() < 24){
						peca_colocada.add(new OutputVarXMLComponent(var
								.getOutputVariable(), new Point(
								current_piece_XX_pos, piece_counts[1]
										* vertical_margin / 2
										+ vertical_margin)));

						ponto_inicio_ponto_fim.add(new SimpleEntry<Point, Point>(old_point, new Point(
								current_piece_XX_pos, piece_counts[1]
										* vertical_margin / 2
										+ vertical_margin)));
						piece_counts[1]++;
						continue;
					}
					
					switch (var.getType()) {

					// A normal operand becomes an output terminal and is not expanded further.
					case NORMAL:
						peca_colocada.add(new OutputVarXMLComponent(var
								.getOutputVariable(), new Point(
								current_piece_XX_pos, piece_counts[1]
										* vertical_margin / 2
										+ vertical_margin)));

						ponto_inicio_ponto_fim.add(new SimpleEntry<Point, Point>(old_point, new Point(
								current_piece_XX_pos, piece_counts[1]
										* vertical_margin / 2
										+ vertical_margin)));
						piece_counts[1]++;
						continue;

					// A flip-flop is placed here and then expanded through its own expression
					// below.
					case FLIP_FLOP:
						peca_colocada.add(new FlipFlopXMLComponent(new Point(
								current_piece_XX_pos, piece_counts[5]
										* vertical_margin / 2
										+ vertical_margin)));

						ponto_inicio_ponto_fim.add(new SimpleEntry<Point, Point>(old_point, new Point(
								current_piece_XX_pos, piece_counts[5]
										* vertical_margin / 2
										+ vertical_margin)));
						piece_counts[5]++;
						break;

					// Other types place nothing here but are still expanded.
					default:
						break;
					}

					switch_between_var_expression_types(var);
				}
			}

			current_piece_XX_pos -= horizontal_component_spacing;
		}
	}

	private void place_all_components(Collection<AbstractXMLComponent> components_for_this_var)
			throws IOException {
		// Writes each piece in list order and flushes once at the end.
		for (AbstractXMLComponent abs_comp : components_for_this_var) {
			abs_comp.writeComponent(destination_file_writer);
		}
		destination_file_writer.flush();

	}
}
