#!/bin/sh
# usage: publish.sh RUN REPO
# Publishes the program into the p2 repository REPO (file: URL made from the path): every bundle of the
# launch folder RUN/plugins (citi.sh gathers it) and the p2 bundles of target/p2-runtime, and the product
# com.ibm.ts.citi.product 1.0.0 made by ProductFile.java from them and RUN/configuration/config.ini.
set -e
D=$(cd "$(dirname "$0")" && pwd); RUN=$(cd "$1" && pwd); mkdir -p "$2"; R=$(cd "$2" && pwd)
S=$(mktemp -d); mkdir "$S/plugins"
. "$D/common.sh"
gather "$RUN" "$S/plugins"
publish_bundles "$S" "$R" "CITI"
publish_product "$S/plugins" 1.0.0 "$R"
rm -rf "$S"
