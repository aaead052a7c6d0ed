#!/bin/sh
# usage: run-installed.sh DEST [program arguments]
# Starts the program installed in DEST with the Equinox launcher that p2 installed with it, and starts it
# again when it ends with exit code 23 (a restart, e.g. after an update). CITI_JAVA_OPTS adds JVM options.
H=$(cd "$1" && pwd); shift
while :; do
  java ${CITI_JAVA_OPTS:-} -jar "$(ls "$H"/plugins/org.eclipse.equinox.launcher_*.jar | tail -1)" \
    -data "$H/workspace" -consoleLog "$@"
  rc=$?; [ $rc -eq 23 ] || exit $rc
  echo "[run-installed] exit code 23 (restart): starting again"
done
