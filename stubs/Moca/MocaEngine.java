/*
 * Stand-in for the Moca Monte-Carlo engine, run as a separate program:
 * java -cp <the suite's jar> Moca.MocaEngine <input.mk13> <output.xml>.
 * Input (tab-separated): OPTION key value, PLACE name id marking, TRANSITION name id delay, ARC
 * source destination, VAR name value. Output: the XML Petri12.Computation.QMocaXMLReader reads, the
 * marking of the places at the times of ComputeTimes (from:to:step) and the firings per unit of time
 * of the transitions. No Monte-Carlo: the net is played once, a transition firing when it has
 * stayed enabled for its delay, so the deviations are 0. Stdout: PROGRESS i n text, ERROR text.
 */
package Moca;

import java.io.PrintWriter;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.*;

public class MocaEngine {

	public static void main(String[] args) {
		try {
			Map<String, String> opts = new HashMap<>();
			Map<String, long[]> places = new LinkedHashMap<>(); // id, marking
			Map<String, double[]> trans = new LinkedHashMap<>(); // id, delay
			Map<String, String> vars = new LinkedHashMap<>();
			List<String[]> arcs = new ArrayList<>();
			for (String line : Files.readAllLines(Path.of(args[0]))) {
				String[] f = line.split("\t");
				switch (f[0]) {
				case "OPTION" -> opts.put(f[1], f.length > 2 ? f[2] : "");
				case "PLACE" -> places.put(f[1], new long[] { Long.parseLong(f[2]), Long.parseLong(f[3]) });
				case "TRANSITION" -> trans.put(f[1], new double[] { Double.parseDouble(f[2]), Double.parseDouble(f[3]) });
				case "ARC" -> arcs.add(new String[] { f[1], f[2] });
				case "VAR" -> vars.put(f[1], f[2]);
				default -> { }
				}
			}
			String[] ft = opts.getOrDefault("ComputeTimes", "0:10:1").split(":");
			double from = Double.parseDouble(ft[0]), to = Double.parseDouble(ft[1]), step = Double.parseDouble(ft[2]);
			Map<String, Long> m = new HashMap<>();
			places.forEach((p, v) -> m.put(p, v[1]));
			Map<String, Double> fireAt = new HashMap<>();
			Map<String, Integer> fired = new HashMap<>();
			Map<String, List<Long>> marks = new LinkedHashMap<>();
			places.keySet().forEach(p -> marks.put(p, new ArrayList<>()));
			int nbTimes = (int) Math.floor((to - from) / step + 1e-9) + 1;
			double now = 0;
			arm(trans, arcs, m, fireAt, now);
			for (int i = 0; i < nbTimes; i++) {
				double t = from + i * step;
				for (int events = 0; events < 1_000_000; events++) {
					Optional<Map.Entry<String, Double>> next = fireAt.entrySet().stream().min(Map.Entry.comparingByValue());
					if (next.isEmpty() || next.get().getValue() > t) break;
					String tr = next.get().getKey();
					now = next.get().getValue();
					fireAt.remove(tr);
					for (String[] a : arcs) {
						if (a[1].equals(tr)) m.merge(a[0], -1L, Long::sum);
						if (a[0].equals(tr)) m.merge(a[1], 1L, Long::sum);
					}
					if (now >= from) fired.merge(tr, 1, Integer::sum);
					arm(trans, arcs, m, fireAt, now);
				}
				marks.forEach((p, l) -> l.add(m.get(p)));
				System.out.println("PROGRESS " + (i + 1) + " " + nbTimes + " time " + t);
			}
			long stories = Long.parseLong(opts.getOrDefault("NbrHistory", "1"));
			if (Boolean.parseBoolean(opts.get("ActivateTries"))) stories *= Long.parseLong(opts.getOrDefault("NbrTries", "1"));
			try (PrintWriter out = new PrintWriter(args[1], "UTF-8")) {
				out.println("<MocaResults nbHstDone=\"" + stories + "\">");
				for (String p : places.keySet()) {
					out.println("<var name=\"" + p + "\" id=\"" + places.get(p)[0] + "\" kind=\"place\">");
					for (int i = 0; i < nbTimes; i++) out.println("<pt t=\"" + (from + i * step) + "\" mean=\"" + marks.get(p).get(i) + "\" std=\"0\"/>");
					out.println("</var>");
				}
				for (String v : vars.keySet()) {
					out.println("<var name=\"" + v + "\" id=\"0\" kind=\"variable\">");
					for (int i = 0; i < nbTimes; i++) out.println("<pt t=\"" + (from + i * step) + "\" mean=\"" + vars.get(v) + "\" std=\"0\"/>");
					out.println("</var>");
				}
				double span = to > from ? to - from : 1;
				trans.forEach((tr, v) -> out.println("<trans name=\"" + tr + "\" id=\"" + (long) v[0] + "\" freq=\"" + fired.getOrDefault(tr, 0) / span + "\"/>"));
				out.println("</MocaResults>");
			}
		} catch (Exception e) {
			System.out.println("ERROR " + e);
			System.exit(1);
		}
	}

	/** Arms the transitions newly enabled (fire at now + delay) and disarms those no longer enabled. */
	private static void arm(Map<String, double[]> trans, List<String[]> arcs, Map<String, Long> m, Map<String, Double> fireAt, double now) {
		for (String tr : trans.keySet()) {
			Map<String, Long> need = new HashMap<>();
			for (String[] a : arcs) if (a[1].equals(tr)) need.merge(a[0], 1L, Long::sum);
			boolean enabled = need.entrySet().stream().allMatch(e -> m.getOrDefault(e.getKey(), 0L) >= e.getValue());
			if (!enabled) fireAt.remove(tr);
			else fireAt.putIfAbsent(tr, now + Math.max(trans.get(tr)[1], 1e-9));
		}
	}
}
