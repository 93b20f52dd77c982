import java.io.*;
import java.nio.file.*;
import java.util.*;
import java.util.regex.*;

/**
 * Build step: pins each resource under res/ at the id that the hand-kept R.java gives it.
 * Usage: java tools/GenPublicXml.java R.java resDir outValuesDir
 * Writes public.xml for every resource that exists in resDir, and ids.xml for every R.id.
 */
public class GenPublicXml {
	public static void main(String[] args) throws IOException {
		String src = Files.readString(Path.of(args[0]));
		Map<String, Map<String, Integer>> r = new LinkedHashMap<>();
		Matcher cls = Pattern.compile("public static final class (\\w+) \\{(.*?)\\n    \\}", Pattern.DOTALL).matcher(src);
		while (cls.find()) {
			Map<String, Integer> fields = new LinkedHashMap<>();
			Matcher f = Pattern.compile("public static final int (\\w+)\\s*=\\s*(0x[0-9a-fA-F]+|\\d+);").matcher(cls.group(2));
			while (f.find())
				fields.put(f.group(1), Integer.decode(f.group(2)));
			r.put(cls.group(1), fields);
		}
		// resources that exist: file names per folder, and named items in values/
		Map<String, Set<String>> have = new TreeMap<>();
		File[] dirs = new File(args[1]).listFiles();
		for (File dir : dirs == null ? new File[0] : dirs) {
			String type = dir.getName().replaceAll("-.*", "");
			File[] files = dir.listFiles();
			for (File file : files == null ? new File[0] : files) {
				if (type.equals("values")) {
					Matcher m = Pattern.compile("<(string|color|dimen|style|array|string-array|integer-array|item)\\s[^>]*?name=\"([^\"]+)\"([^>]*)>")
							.matcher(Files.readString(file.toPath()));
					while (m.find()) {
						String t = m.group(1);
						if (t.endsWith("array")) t = "array";
						if (t.equals("item")) {
							Matcher it = Pattern.compile("type=\"(\\w+)\"").matcher(m.group(0));
							if (!it.find()) continue;
							t = it.group(1);
						}
						have.computeIfAbsent(t, k -> new TreeSet<>()).add(m.group(2));
					}
				} else {
					String name = file.getName().replaceAll("\\..*", "");
					have.computeIfAbsent(type, k -> new TreeSet<>()).add(name);
				}
			}
		}
		Path out = Path.of(args[2]);
		Files.createDirectories(out);
		StringBuilder pub = new StringBuilder("<?xml version=\"1.0\" encoding=\"utf-8\"?>\n<resources>\n");
		StringBuilder ids = new StringBuilder("<?xml version=\"1.0\" encoding=\"utf-8\"?>\n<resources>\n");
		for (Map.Entry<String, Set<String>> e : have.entrySet()) {
			Map<String, Integer> fields = r.get(e.getKey());
			if (fields == null || e.getKey().equals("id")) continue;
			for (String name : e.getValue()) {
				Integer id = fields.get(name.replace('.', '_'));
				if (id == null) throw new IllegalStateException(e.getKey() + "/" + name + " has no id in R.java");
				pub.append(String.format("\t<public type=\"%s\" name=\"%s\" id=\"0x%08x\" />\n", e.getKey(), name, id));
			}
		}
		for (Map.Entry<String, Integer> e : r.getOrDefault("id", Map.of()).entrySet()) {
			pub.append(String.format("\t<public type=\"id\" name=\"%s\" id=\"0x%08x\" />\n", e.getKey(), e.getValue()));
			ids.append(String.format("\t<item type=\"id\" name=\"%s\" />\n", e.getKey()));
		}
		Files.writeString(out.resolve("public.xml"), pub.append("</resources>\n").toString());
		Files.writeString(out.resolve("ids.xml"), ids.append("</resources>\n").toString());
	}
}
