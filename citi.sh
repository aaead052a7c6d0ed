#!/usr/bin/env bash
# Starts the desktop program (CITI) in its Eclipse host: Equinox with the e4 workbench, every
# platform bundle from Maven Central, the project's bundles installed as folders.
#
#   ./citi.sh [--no-build] [program arguments]     e.g. xvfb-run -a ./citi.sh
#
# It builds the bundles (backend, hamlet, view, app), gathers the run folder 005_citi/target/run
# (plugins/, configuration/config.ini, launcher.jar) and starts the program; its exit code is the
# program's. --no-build starts the run folder built before. CITI_JAVA_OPTS adds JVM options.
set -euo pipefail
ROOT=$(cd "$(dirname "$0")" && pwd)
RUN=$ROOT/005_citi/target/run
P=$RUN/plugins

build() {
  local mvn="mvn -q -B -Dmaven.test.skip=true"
  $mvn -f "$ROOT/pom.xml" install -N
  $mvn -f "$ROOT/stubs/pom.xml" install
  $mvn -f "$ROOT/003_citi/pom.xml" install
  $mvn -f "$ROOT/006_citi/pom.xml" install
  $mvn -f "$ROOT/004_citi/pom.xml" install
  rm -rf "$RUN" "$ROOT/005_citi/target/tools"
  $mvn -f "$ROOT/005_citi/pom.xml" install -Prun

  # the app bundle, unpacked, with the native back end stand-in in its lib/ (JniServer loads it from there)
  mkdir -p "$P/com.ibm.ts.citi.app"
  (cd "$P/com.ibm.ts.citi.app" && jar xf "$ROOT/005_citi/target/com.ibm.ts.citi.app-1.0.0.jar")
  if ls "$ROOT"/stubs/target/native/lib/libitdt*.so >/dev/null 2>&1; then
    mkdir -p "$P/com.ibm.ts.citi.app/lib"
    cp "$ROOT"/stubs/target/native/lib/libitdt*.so "$P/com.ibm.ts.citi.app/lib/"
  fi
  # the bundle whose Bundle-Properties header CitiProperties reads (no code)
  cp -r "$ROOT/005_citi/runtime" "$P/com.ibm.ts.citi.runtime"

  # plain jars that e4's CSS engine needs as bundles
  local bnd=$ROOT/005_citi/target/tools/bnd.jar tmp
  tmp=$(mktemp -d)
  wrap() { # jar-prefix bsn version
    local src
    src=$(ls "$P"/"$1"-[0-9]*.jar | head -1)
    printf 'Export-Package: *;version=%s\nImport-Package: *;resolution:=optional\n' "$3" > "$tmp/$2.bnd"
    java -jar "$bnd" wrap -b "$2" -v "$3" -p "$tmp/$2.bnd" -o "$tmp/$2-$3.jar" "$src"
    rm "$src"; mv "$tmp/$2-$3.jar" "$P/"
  }
  wrap batik-css              org.apache.batik.css              1.19.0
  wrap batik-util             org.apache.batik.util             1.19.0
  wrap batik-i18n             org.apache.batik.i18n             1.19.0
  wrap batik-constants        org.apache.batik.constants        1.19.0
  wrap batik-shared-resources org.apache.batik.shared.resources 1.19.0
  wrap xmlgraphics-commons    org.apache.xmlgraphics            2.11.0
  wrap xml-apis-ext           org.w3c.css.sac                   1.3.0
  rm -rf "$tmp"

  # config.ini: every bundle by reference, relative to the framework jar's folder
  local b="" s f
  for f in $(cd "$P" && ls); do
    case "$f" in
      org.eclipse.osgi-[0-9]*) continue ;;
      org.apache.felix.scr-*|org.eclipse.equinox.common-*|org.eclipse.equinox.event-*) s="@2:start" ;;
      org.eclipse.core.runtime-*) s="@start" ;;
      *) s="" ;;
    esac
    b="$b${b:+,}reference:file:$f$s"
  done
  mkdir -p "$RUN/configuration"
  cat > "$RUN/configuration/config.ini" <<INI
osgi.bundles=$b
osgi.bundles.defaultStartLevel=4
eclipse.product=com.ibm.ts.citi.app.product
eclipse.application=com.ibm.ts.citi.app.application
eclipse.ignoreApp=false
INI

  # the launcher ends the JVM with the application's exit code
  local osgi
  osgi=$(cd "$P" && ls org.eclipse.osgi-[0-9]*.jar)
  mkdir -p "$RUN/launcher"
  javac -d "$RUN/launcher" -cp "$P/$osgi" "$ROOT/005_citi/launcher/Launcher.java"
  printf 'Main-Class: Launcher\nClass-Path: plugins/%s\n' "$osgi" > "$RUN/launcher/manifest.txt"
  jar cfm "$RUN/launcher.jar" "$RUN/launcher/manifest.txt" -C "$RUN/launcher" Launcher.class
}

if [ "${1:-}" = "--no-build" ]; then
  shift
else
  build
fi

cd "$RUN"
exec java ${CITI_JAVA_OPTS:-} -Dciti.startup.sequence=seq_ITDT-Startup -Declipse.e4.inject.javax.warning=false \
  -jar launcher.jar -configuration "$RUN/configuration" -data "$RUN/workspace" -consoleLog "$@"
