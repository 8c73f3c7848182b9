/*
 * Stand-in for the fault-tree (BDD) engine, run as a separate program:
 * java -cp <the suite's jar> BDD.BDDEngine <input> <output>, with tab-separated lines.
 * Input (Bool.Computation.BDDEngineManager): TIMES t.., SAMPLES n, ERRORFACTOR f, QUANTILES %..,
 * MAGNITUDE PR_GRIF, EVENT name factor lawId values.., GATE name type k atMost sons.., TARGET name
 * description. Output: TIMES t.., and per target: TARGET, VALUES PR_GRIF name v.., QUANTILES
 * PR_GRIF name VALUE|MEAN|MIN|MAX|SUM level:value.. (of the value at the last time, of the mean,
 * minimum, maximum and sum over the times). Stdout: PROGRESS i n text, ERROR text; stdin: PAUSE,
 * RESUME; the property bdd.delay (ms per step) slows it down. Only PR is computed, exactly, over
 * the states of the events (up to 16); the quantiles come from samples where each event
 * probability is multiplied by a lognormal factor of that error factor.
 */
package BDD;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.io.PrintWriter;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.*;

public class BDDEngine {

	static Map<String, double[]> _events = new LinkedHashMap<>();
	static Map<String, String[]> _gates = new HashMap<>();
	static Map<String, String> _targets = new LinkedHashMap<>();
	static double[] _times, _levels = {};
	static double _samples, _ef = 3;
	static volatile boolean _paused;

	public static void main(String[] args) {
		try (PrintWriter out = new PrintWriter(Files.newBufferedWriter(Path.of(args[1])))) {
			for (String line : Files.readAllLines(Path.of(args[0]))) {
				String[] f = line.split("\t");
				double[] v = Arrays.stream(f).skip(f[0].equals("EVENT") ? 2 : 1).filter(s -> s.matches("[-+]?[0-9.]+([eE][-+]?[0-9]+)?")).mapToDouble(Double::parseDouble).toArray();
				switch (f[0]) {
				case "TIMES" -> _times = v;
				case "SAMPLES" -> _samples = v[0];
				case "ERRORFACTOR" -> _ef = v[0];
				case "QUANTILES" -> _levels = v;
				case "MAGNITUDE" -> { if (!f[1].equals("PR_GRIF")) throw new IllegalArgumentException(f[1] + " not handled"); }
				case "EVENT" -> _events.put(f[1], v);
				case "GATE" -> _gates.put(f[1], Arrays.copyOfRange(f, 2, f.length));
				case "TARGET" -> _targets.put(f[1], f.length > 2 ? f[2] : "");
				default -> { }
				}
			}
			if (_events.size() > 16) throw new IllegalArgumentException("more than 16 events");
			Thread control = new Thread(() -> new BufferedReader(new InputStreamReader(System.in)).lines().forEach(l -> _paused = l.equals("PAUSE")));
			control.setDaemon(true);
			control.start();
			int n = (int) _samples, nt = _times.length;
			String[] names = _targets.keySet().toArray(new String[0]), events = _events.keySet().toArray(new String[0]);
			double[][][] stats = new double[names.length][5][n];
			Random random = new Random(1);
			out.println("TIMES" + join(_times));
			for (int s = -1; s < n; s++) {
				System.out.println("PROGRESS " + (s + 2) + " " + (n + 1) + " sample " + (s + 2) + "/" + (n + 1));
				Thread.sleep(Long.getLong("bdd.delay", 0));
				while (_paused) Thread.sleep(100);
				double[] factor = new double[events.length];
				for (int e = 0; e < events.length; e++) factor[e] = s < 0 ? 1 : Math.exp(Math.log(_ef) / 1.645 * random.nextGaussian());
				double[][] pr = new double[names.length][nt];
				for (int i = 0; i < nt; i++) {
					double[] q = new double[events.length];
					for (int e = 0; e < events.length; e++) q[e] = Math.min(1, factor[e] * law(_events.get(events[e]), _times[i]));
					for (int mask = 0; mask < 1 << events.length; mask++) {
						Map<String, Boolean> state = new HashMap<>();
						double weight = 1;
						for (int e = 0; e < events.length; e++) {
							state.put(events[e], (mask >> e & 1) == 1);
							weight *= state.get(events[e]) ? q[e] : 1 - q[e];
						}
						for (int t = 0; t < names.length && weight > 0; t++) if (failed(names[t], state)) pr[t][i] += weight;
					}
				}
				for (int t = 0; t < names.length; t++) {
					if (s < 0) out.println("TARGET\t" + names[t] + "\t" + _targets.get(names[t]) + "\nVALUES\tPR_GRIF\t" + names[t] + join(pr[t]));
					DoubleSummaryStatistics st = Arrays.stream(pr[t]).summaryStatistics();
					double[] values = { pr[t][nt - 1], st.getAverage(), st.getMin(), st.getMax(), st.getSum() };
					for (int k = 0; k < 5 && s >= 0; k++) stats[t][k][s] = values[k];
				}
			}
			String[] series = { "VALUE", "MEAN", "MIN", "MAX", "SUM" };
			for (int t = 0; t < names.length; t++) {
				for (int k = 0; k < 5 && n > 0 && _levels.length > 0; k++) {
					Arrays.sort(stats[t][k]);
					out.print("QUANTILES\tPR_GRIF\t" + names[t] + "\t" + series[k]);
					for (double level : _levels) out.print("\t" + (int) level + ":" + stats[t][k][Math.min(n - 1, (int) (level / 100 * n))]);
					out.println();
				}
			}
		} catch (Exception e) {
			System.out.println("ERROR " + e.getMessage());
			System.exit(1);
		}
	}

	static String join(double[] v) {
		StringBuilder sb = new StringBuilder();
		for (double d : v) sb.append('\t').append(d);
		return sb.toString();
	}

	/** the probability of failure at t of an event: factor, law id, law values */
	static double law(double[] l, double t) {
		double a = l.length > 2 ? l[2] : 0, b = l.length > 3 ? l[3] : 0;
		return l[0] * switch ((int) l[1]) {
		case 1 -> a;
		case 2 -> 1 - Math.exp(-a * t);
		case 5 -> 1 - Math.exp(-a * (t < l[4] ? t : (t - l[4]) % b));
		case 6 -> 1 - Math.exp(-Math.pow(t / a, b));
		case 50 -> a / (a + b) * (1 - Math.exp(-(a + b) * t));
		default -> throw new IllegalArgumentException("law " + (int) l[1] + " not handled");
		};
	}

	/** @return true when the node fails in that state of the events */
	static boolean failed(String node, Map<String, Boolean> state) {
		String[] g = _gates.get(node);
		if (g == null) return Objects.requireNonNull(state.get(node), node);
		List<Boolean> sons = Arrays.stream(g).skip(3).map(s -> failed(s, state)).toList();
		long nb = sons.stream().filter(b -> b).count(), k = Long.parseLong(g[1]);
		return switch (g[0]) {
		case "TRUE" -> true;
		case "FALSE" -> false;
		case "AND" -> nb == sons.size();
		case "OR" -> nb > 0;
		case "NAND" -> nb < sons.size();
		case "NOR", "NEG" -> nb == 0;
		case "XOR" -> nb % 2 == 1;
		case "ITE" -> sons.get(sons.get(0) ? 1 : 2);
		case "KOFN" -> g[2].equals("1") ? nb <= k : nb >= k;
		default -> throw new IllegalArgumentException("gate " + g[0] + " not handled");
		};
	}
}
