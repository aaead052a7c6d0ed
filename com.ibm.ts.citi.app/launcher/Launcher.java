import org.eclipse.core.runtime.adaptor.EclipseStarter;

/**
 * Starts the Equinox framework with the program's configuration and ends the JVM with the
 * application's exit code once the framework has stopped. (The framework jar's own main keeps the
 * framework, and so the JVM, alive after the application ends.)
 */
public class Launcher {
	public static void main(String[] args) throws Exception {
		Object result = EclipseStarter.run(args, null);
		if (EclipseStarter.isRunning())
			EclipseStarter.shutdown();
		System.exit(result instanceof Integer ? (Integer) result : 13);
	}
}
