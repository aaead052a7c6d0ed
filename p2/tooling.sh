#!/bin/sh
# usage: tooling.sh APPLICATION [args]
# Runs a p2 application (publisher, director) in a throw-away Equinox made of target/tooling and
# target/p2-runtime (mvn -f p2/pom.xml generate-resources makes both).
set -e
D=$(cd "$(dirname "$0")" && pwd); APP=$1; shift
T=$(mktemp -d); mkdir -p "$T/configuration"
. "$D/common.sh"
FW="file:$(ls "$D"/target/tooling/org.eclipse.osgi-[0-9]*.jar)"                                 # the framework
X="reference:file:$(ls "$D"/target/p2-runtime/org.eclipse.osgi.compatibility.state-*.jar)"    # framework extension (PlatformAdmin)
B=$(bundles "$D"/target/tooling/*.jar "$D"/target/p2-runtime/*.jar)
cat > "$T/configuration/config.ini" <<INI
osgi.framework=$FW
osgi.framework.extensions=$X
osgi.bundles=$B
osgi.bundles.defaultStartLevel=4
eclipse.ignoreApp=false
INI
set +e
java -Dosgi.install.area="file:$T/" -Dosgi.framework="$FW" -jar "$D"/target/p2-runtime/org.eclipse.equinox.launcher-*.jar \
  -configuration "file:$T/configuration/" -data "$T/ws" -consoleLog -application "$APP" "$@"
rc=$?; rm -rf "$T"; exit $rc
