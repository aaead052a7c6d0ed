import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Properties;
import java.util.TreeMap;
import java.util.jar.JarFile;
import java.util.jar.Manifest;

/**
 * Writes the program's .product file (for p2's ProductPublisher) to standard output.
 * usage: java ProductFile.java PLUGINS_DIR VERSION CONFIG_INI
 * Lists every bundle of PLUGINS_DIR (jar or folder) with its exact version (a plugin without a version
 * would take the highest of that name in the repository). From the launch's CONFIG_INI it takes the
 * product and application ids, the bundles started at a level (osgi.bundles entries with @...start)
 * and every other property, so the installed program's config.ini has them too.
 */
public class ProductFile {

	public static void main(String[] args) throws Exception {
		File plugins = new File(args[0]);
		String version = args[1];
		Properties ini = new Properties();
		try (InputStream in = new FileInputStream(args[2])) {
			ini.load(in);
		}
		Map<String, String[]> bundles = new TreeMap<>();   // file name -> {bsn, version, fragment}
		for (File f : plugins.listFiles()) {
			Manifest mf = manifest(f);
			String bsn = mf == null ? null : mf.getMainAttributes().getValue("Bundle-SymbolicName");
			if (bsn == null) {
				System.err.println("ProductFile: not a bundle, left out: " + f.getName());
				continue;
			}
			String v = mf.getMainAttributes().getValue("Bundle-Version");
			bundles.put(f.getName(), new String[] { bsn.split(";")[0].trim(), v == null ? "0.0.0" : v.trim(),
					String.valueOf(mf.getMainAttributes().getValue("Fragment-Host") != null) });
		}
		StringBuilder out = new StringBuilder();
		out.append("<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n<?pde version=\"3.5\"?>\n");
		out.append("<product name=\"CITI\" uid=\"com.ibm.ts.citi.product\" id=\"").append(ini.getProperty("eclipse.product"))
				.append("\" application=\"").append(ini.getProperty("eclipse.application")).append("\" version=\"").append(version)
				.append("\" type=\"bundles\" includeLaunchers=\"false\">\n   <configIni use=\"default\"/>\n   <plugins>\n");
		for (String[] b : bundles.values()) {
			out.append("      <plugin id=\"").append(b[0]).append("\" version=\"").append(b[1]).append('"')
					.append("true".equals(b[2]) ? " fragment=\"true\"" : "").append("/>\n");
		}
		out.append("   </plugins>\n   <configurations>\n");
		List<String> started = new ArrayList<>();
		started.add("org.eclipse.equinox.simpleconfigurator@1:start");   // reads bundles.info
		for (String entry : ini.getProperty("osgi.bundles", "").split(",")) {
			int at = entry.indexOf('@');
			if (at < 0 || !entry.substring(at).contains("start"))
				continue;
			String name = new File(entry.substring(0, at).replaceFirst("^reference:", "").replaceFirst("^file:", "")).getName();
			String[] b = bundles.get(name);
			if (b != null)
				started.add(b[0] + entry.substring(at));
		}
		for (String s : started) {
			String level = s.substring(s.indexOf('@') + 1).replace("start", "").replace(":", "");
			out.append("      <plugin id=\"").append(s, 0, s.indexOf('@')).append("\" autoStart=\"true\" startLevel=\"")
					.append(level.isEmpty() ? "0" : level).append("\"/>\n");
		}
		for (String key : new TreeMap<>(ini).keySet().stream().map(Object::toString).toList()) {
			if (key.startsWith("osgi.framework") || key.equals("osgi.bundles") || key.equals("osgi.install.area")
					|| key.equals("osgi.configuration.area") || key.startsWith("eclipse.p2."))   // the director writes these
				continue;
			out.append("      <property name=\"").append(key).append("\" value=\"").append(xml(ini.getProperty(key)))
					.append("\"/>\n");
		}
		out.append("   </configurations>\n</product>\n");
		System.out.print(out);
	}

	static Manifest manifest(File f) throws Exception {
		if (f.isDirectory()) {
			File mf = new File(f, "META-INF/MANIFEST.MF");
			if (!mf.isFile())
				return null;
			try (InputStream in = new FileInputStream(mf)) {
				return new Manifest(in);
			}
		}
		if (!f.getName().endsWith(".jar"))
			return null;
		try (JarFile jar = new JarFile(f)) {
			return jar.getManifest();
		}
	}

	static String xml(String s) {
		return s.replace("&", "&amp;").replace("\"", "&quot;").replace("<", "&lt;");
	}
}
