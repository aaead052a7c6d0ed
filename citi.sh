#!/usr/bin/env bash
# Starts the desktop program (CITI) in its Eclipse host: Equinox with the e4 workbench, every
# platform bundle from Maven Central, the project's bundles installed as folders.
#
#   ./citi.sh [--no-build] [program arguments]     e.g. xvfb-run -a ./citi.sh
#
# It builds the bundles (backend, hamlet, view, app); the app module's build leaves the run folder
# 005_citi/target/run (plugins/, configuration/config.ini, launcher.jar, see 005_citi/assemble.sh).
# Then it starts the program; the exit code is the program's. --no-build starts the run folder
# built before. CITI_JAVA_OPTS adds JVM options.
set -euo pipefail
ROOT=$(cd "$(dirname "$0")" && pwd)
RUN=$ROOT/005_citi/target/run

if [ "${1:-}" = "--no-build" ]; then
  shift
else
  for m in . stubs 003_citi 006_citi 004_citi 005_citi; do
    if [ "$m" = . ]; then n=-N; else n=; fi
    mvn -q -B -Dmaven.test.skip=true -f "$ROOT/$m/pom.xml" install $n
  done
fi

cd "$RUN"
exec java ${CITI_JAVA_OPTS:-} -Dciti.startup.sequence=seq_ITDT-Startup -Declipse.e4.inject.javax.warning=false \
  -jar launcher.jar -configuration "$RUN/configuration" -data "$RUN/workspace" -consoleLog "$@"
