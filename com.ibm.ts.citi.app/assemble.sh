#!/usr/bin/env bash
# Completes the run folder of the desktop program, target/run, after Maven has gathered the platform
# bundles and the project's bundles in target/run/plugins (see pom.xml, phase process-test-classes):
# the app bundle as a folder (with the native back-end stand-in in its lib/), the runtime bundle,
# the plain jars wrapped as bundles, configuration/config.ini and launcher.jar.
#   usage: assemble.sh <com.ibm.ts.citi.app folder>
set -euo pipefail
B=$(cd "$1" && pwd)
ROOT=$(cd "$B/.." && pwd)
RUN=$B/target/run
P=$RUN/plugins

# the app bundle, unpacked (target/classes holds its classes, MANIFEST, plugin.xml and resources)
rm -rf "$P/com.ibm.ts.citi.app" "$P/com.ibm.ts.citi.runtime"
cp -r "$B/target/classes" "$P/com.ibm.ts.citi.app"
if ls "$ROOT"/stubs/target/native/lib/libitdt*.so >/dev/null 2>&1; then
  mkdir -p "$P/com.ibm.ts.citi.app/lib"
  cp "$ROOT"/stubs/target/native/lib/libitdt*.so "$P/com.ibm.ts.citi.app/lib/"
fi
# the bundle whose Bundle-Properties header CitiProperties reads (no code)
cp -r "$B/runtime" "$P/com.ibm.ts.citi.runtime"
# its updatesite key: the update site UpdateHandler reads (p2/update-repo.sh makes it, see the README)
java "$ROOT/p2/Manifest.java" "$P/com.ibm.ts.citi.runtime/META-INF/MANIFEST.MF" Bundle-Properties \
  "$(java "$ROOT/p2/Manifest.java" "$P/com.ibm.ts.citi.runtime/META-INF/MANIFEST.MF" Bundle-Properties);updatesite=file://$ROOT/p2/target/update-site/"

# plain jars that e4's CSS engine needs as bundles
BND=$B/target/tools/bnd.jar
TMP=$(mktemp -d)
wrap() { # jar-prefix bsn version
  local src
  src=$(ls "$P"/"$1"-[0-9]*.jar 2>/dev/null | head -1)
  [ -n "$src" ] || return 0
  printf 'Export-Package: *;version=%s\nImport-Package: *;resolution:=optional\n' "$3" > "$TMP/$2.bnd"
  java -jar "$BND" wrap -b "$2" -v "$3" -p "$TMP/$2.bnd" -o "$TMP/$2-$3.jar" "$src"
  rm "$src"; mv "$TMP/$2-$3.jar" "$P/"
}
wrap batik-css              org.apache.batik.css              1.19.0
wrap batik-util             org.apache.batik.util             1.19.0
wrap batik-i18n             org.apache.batik.i18n             1.19.0
wrap batik-constants        org.apache.batik.constants        1.19.0
wrap batik-shared-resources org.apache.batik.shared.resources 1.19.0
wrap xmlgraphics-commons    org.apache.xmlgraphics            2.11.0
wrap xml-apis-ext           org.w3c.css.sac                   1.3.0
rm -rf "$TMP"

# config.ini: every bundle by reference, relative to the framework jar's folder
. "$ROOT/p2/common.sh"
b=$(cd "$P" && bundles *)
mkdir -p "$RUN/configuration"
cat > "$RUN/configuration/config.ini" <<INI
osgi.bundles=$b
osgi.bundles.defaultStartLevel=4
eclipse.product=com.ibm.ts.citi.app.product
eclipse.application=com.ibm.ts.citi.app.application
eclipse.ignoreApp=false
citi.startup.sequence=seq_ITDT-Startup
eclipse.e4.inject.javax.warning=false
# not a p2 installation (no p2 agent, so no update check): p2/install.sh makes the installed program
eclipse.p2.data.area=@none
INI

# the launcher ends the JVM with the application's exit code
OSGI=$(cd "$P" && ls org.eclipse.osgi-[0-9]*.jar)
mkdir -p "$RUN/launcher"
javac -d "$RUN/launcher" -cp "$P/$OSGI" "$B/launcher/Launcher.java"
printf 'Main-Class: Launcher\nClass-Path: plugins/%s\n' "$OSGI" > "$RUN/launcher/manifest.txt"
jar cfm "$RUN/launcher.jar" "$RUN/launcher/manifest.txt" -C "$RUN/launcher" Launcher.class
