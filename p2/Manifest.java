import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.jar.Attributes;

/**
 * usage: java Manifest.java MANIFEST.MF HEADER [VALUE]
 * Prints the header's value, or with VALUE sets it (the other headers stay; long lines are wrapped).
 */
public class Manifest {
	public static void main(String[] args) throws Exception {
		java.util.jar.Manifest mf;
		try (InputStream in = new FileInputStream(args[0])) {
			mf = new java.util.jar.Manifest(in);
		}
		Attributes.Name name = new Attributes.Name(args[1]);
		if (args.length < 3) {
			String v = mf.getMainAttributes().getValue(name);
			System.out.print(v == null ? "" : v);
			return;
		}
		mf.getMainAttributes().put(name, args[2]);
		try (OutputStream out = new FileOutputStream(args[0])) {
			mf.write(out);
		}
	}
}
