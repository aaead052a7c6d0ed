#!/usr/bin/env bash
# Starts the desktop program (CITI) in its Eclipse host: Equinox with the e4 workbench, every
# platform bundle from Maven Central, the project's bundles installed as folders.
#
#   ./citi.sh [--no-build] [program arguments]     e.g. xvfb-run -a ./citi.sh
#
# It builds the bundles (backend, hamlet, view, app); the app module's build leaves the run folder
# com.ibm.ts.citi.app/target/run (plugins/, configuration/config.ini, launcher.jar, see com.ibm.ts.citi.app/assemble.sh).
# The program is installed the p2 way: p2's publisher puts the run folder's bundles and the product
# into the repository p2/target/repository, p2's director installs it into p2/target/citi (see p2/).
# Then it starts the installed program, again after a restart (exit code 23, e.g. after an update);
# the exit code is the program's. --no-build starts the program installed before (with its updates).
# CITI_JAVA_OPTS adds JVM options.
set -euo pipefail
ROOT=$(cd "$(dirname "$0")" && pwd)
RUN=$ROOT/com.ibm.ts.citi.app/target/run

if [ "${1:-}" = "--no-build" ]; then
  shift
else
  for m in . stubs com.ibm.ts.citi.backend com.ibm.ts.citi.hamlet com.ibm.ts.citi.view com.ibm.ts.citi.app; do
    if [ "$m" = . ]; then n=-N; else n=; fi
    mvn -q -B -Dmaven.test.skip=true -f "$ROOT/$m/pom.xml" install $n
  done
  mvn -q -B -f "$ROOT/p2/pom.xml" generate-resources
  rm -rf "$ROOT/p2/target/repository" "$ROOT/p2/target/citi"
  "$ROOT/p2/publish.sh" "$RUN" "$ROOT/p2/target/repository"
  "$ROOT/p2/install.sh" "$ROOT/p2/target/repository" "$ROOT/p2/target/citi"
fi

# The data analysis reads report configurations from <citi.dir>/reports (citi.dir = ~/.itdt-xe) and writes its logs
# into the OUTPUT_DIRECTORY of <citi.dir>/SETTINGS.xml: the shipped report and a first settings file go there.
CITI_DIR=$HOME/.itdt-xe
mkdir -p "$CITI_DIR/reports" "$CITI_DIR/output"
for f in "$ROOT"/com.ibm.ts.citi.hamlet/resource/reports/*.xml; do
  [ -e "$CITI_DIR/reports/${f##*/}" ] || cp "$f" "$CITI_DIR/reports/"
done
if [ ! -e "$CITI_DIR/SETTINGS.xml" ]; then
  echo "<SETTINGS><OUTPUT_DIRECTORY>$CITI_DIR/output</OUTPUT_DIRECTORY></SETTINGS>" > "$CITI_DIR/SETTINGS.xml"
elif ! grep -q "<OUTPUT_DIRECTORY>" "$CITI_DIR/SETTINGS.xml"; then
  # into the root element, whose end tag is the last line
  sed -i "\$ s#</#<OUTPUT_DIRECTORY>$CITI_DIR/output</OUTPUT_DIRECTORY></#" "$CITI_DIR/SETTINGS.xml"
fi

exec "$ROOT/p2/run-installed.sh" "$ROOT/p2/target/citi" "$@"
