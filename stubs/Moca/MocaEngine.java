/*
 * Stand-in for the Moca Monte-Carlo engine, run as a separate program:
 * java -cp <the suite's jar> Moca.MocaEngine <input.mk13> <output.xml>.
 * Input (tab-separated): OPTION key value, PLACE name id marking, TRANSITION name id delay, ARC
 * source destination, VAR (observed) or DEF (not observed) name expression [value of #1, #2...].
 * Output: the XML Petri12.Computation.QMocaXMLReader reads, the marking of the places at the times
 * of ComputeTimes (from:to:step), the value of the observed variables at those times and the
 * firings per unit of time of the transitions. No Monte-Carlo: the net is played once, a
 * transition firing when it has stayed enabled for its delay, and nothing fails, so the deviations
 * are 0. An expression has numbers, variables, t (the time), + - * /, comparisons (< <= > >= ==
 * !=, ~= nearly equal), & |, ite(c, a, b), abs, min, max, sum. Stdout: PROGRESS i n text, ERROR text.
 */
package Moca;

import java.io.PrintWriter;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.*;

import Util.Xml.XMLUtils;

public class MocaEngine {

	public static void main(String[] args) {
		try {
			Map<String, String> opts = new HashMap<>();
			Map<String, long[]> places = new LinkedHashMap<>(); // id, marking
			Map<String, double[]> trans = new LinkedHashMap<>(); // id, delay
			Map<String, String> defs = new HashMap<>();
			List<String> vars = new ArrayList<>();
			List<String[]> arcs = new ArrayList<>();
			for (String line : Files.readAllLines(Path.of(args[0]))) {
				String[] f = line.split("\t");
				switch (f[0]) {
				case "OPTION" -> opts.put(f[1], f.length > 2 ? f[2] : "");
				case "PLACE" -> places.put(f[1], new long[] { Long.parseLong(f[2]), Long.parseLong(f[3]) });
				case "TRANSITION" -> trans.put(f[1], new double[] { Double.parseDouble(f[2]), Double.parseDouble(f[3]) });
				case "ARC" -> arcs.add(new String[] { f[1], f[2] });
				case "VAR", "DEF" -> {
					String e = f[2];
					for (int i = f.length - 1; i > 2; i--) e = e.replace("#" + (i - 2), f[i]);
					defs.put(f[1], e);
					if (f[0].equals("VAR")) vars.add(f[1]);
				}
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
					out.println("<var name=\"" + XMLUtils.escape(p) + "\" id=\"" + places.get(p)[0] + "\" kind=\"place\">");
					for (int i = 0; i < nbTimes; i++) out.println("<pt t=\"" + (from + i * step) + "\" mean=\"" + marks.get(p).get(i) + "\" std=\"0\"/>");
					out.println("</var>");
				}
				for (String v : vars) {
					out.println("<var name=\"" + XMLUtils.escape(v) + "\" id=\"0\" kind=\"variable\">");
					for (int i = 0; i < nbTimes; i++) out.println("<pt t=\"" + (from + i * step) + "\" mean=\"" + value(v, defs, new HashMap<>(Map.of("t", from + i * step))) + "\" std=\"0\"/>");
					out.println("</var>");
				}
				double span = to > from ? to - from : 1;
				trans.forEach((tr, v) -> out.println("<trans name=\"" + XMLUtils.escape(tr) + "\" id=\"" + (long) v[0] + "\" freq=\"" + fired.getOrDefault(tr, 0) / span + "\"/>"));
				out.println("</MocaResults>");
			}
		} catch (Exception e) {
			System.out.println("ERROR " + e);
			System.exit(1);
		}
	}

	/** @return the value of the variable, those already worked out in <code>known</code> */
	private static double value(String name, Map<String, String> defs, Map<String, Double> known) {
		Double v = known.get(name);
		if (v != null) return v;
		String text = defs.get(name);
		if (text == null) throw new IllegalArgumentException("unknown variable " + name);
		v = new Object() {
			int p;

			boolean eat(String tok) {
				while (p < text.length() && text.charAt(p) == ' ') p++;
				if (!text.startsWith(tok, p)) return false;
				p += tok.length();
				return true;
			}

			double or() {
				double a = and();
				while (eat("|")) a = (and() != 0 | a != 0) ? 1 : 0;
				return a;
			}

			double and() {
				double a = cmp();
				while (eat("&")) a = (cmp() != 0 & a != 0) ? 1 : 0;
				return a;
			}

			double cmp() {
				double a = sum();
				for (String op : new String[] { "<=", ">=", "==", "~=", "!=", "<", ">" }) {
					if (!eat(op)) continue;
					double b = sum();
					boolean r = switch (op) {
					case "<=" -> a <= b;
					case ">=" -> a >= b;
					case "==" -> a == b;
					case "<" -> a < b;
					case ">" -> a > b;
					case "~=" -> Math.abs(a - b) < 1e-9;
					default -> a != b;
					};
					return r ? 1 : 0;
				}
				return a;
			}

			double sum() {
				double a = prod();
				while (true) {
					if (eat("+")) a += prod();
					else if (eat("-")) a -= prod();
					else return a;
				}
			}

			double prod() {
				double a = unary();
				while (true) {
					if (eat("*")) a *= unary();
					else if (eat("/")) a /= unary();
					else return a;
				}
			}

			double unary() {
				if (eat("-")) return -unary();
				if (eat("(")) {
					double a = or();
					if (!eat(")")) throw new IllegalArgumentException("')' expected in " + text);
					return a;
				}
				int s = p;
				if (p < text.length() && (Character.isDigit(text.charAt(p)) || text.charAt(p) == '.')) {
					while (p < text.length() && (Character.isDigit(text.charAt(p)) || ".eE".indexOf(text.charAt(p)) >= 0 || "+-".indexOf(text.charAt(p)) >= 0 && "eE".indexOf(text.charAt(p - 1)) >= 0)) p++;
					return Double.parseDouble(text.substring(s, p));
				}
				while (p < text.length() && (Character.isLetterOrDigit(text.charAt(p)) || text.charAt(p) == '_')) p++;
				String id = text.substring(s, p);
				if (id.isEmpty()) throw new IllegalArgumentException("bad expression " + text);
				if (!eat("(")) return value(id, defs, known);
				List<Double> a = new ArrayList<>();
				if (!eat(")")) {
					do a.add(or());
					while (eat(","));
					eat(")");
				}
				return switch (id) {
				case "ite" -> a.get(0) != 0 ? a.get(1) : a.get(2);
				case "abs" -> Math.abs(a.get(0));
				case "min" -> a.stream().mapToDouble(Double::doubleValue).min().orElse(0);
				case "max" -> a.stream().mapToDouble(Double::doubleValue).max().orElse(0);
				case "sum" -> a.stream().mapToDouble(Double::doubleValue).sum();
				default -> throw new IllegalArgumentException("unknown function " + id);
				};
			}
		}.or();
		known.put(name, v);
		return v;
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
