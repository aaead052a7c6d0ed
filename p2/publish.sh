#!/bin/sh
# usage: publish.sh RUN REPO UPDATESITE
# Publishes the program into the p2 repository REPO (file: URL made from the path): every bundle of the
# launch folder RUN/plugins (citi.sh gathers it) and the p2 bundles of target/p2-runtime, and the product
# com.ibm.ts.citi.product 1.0.0 made by ProductFile.java from them and RUN/configuration/config.ini.
# UPDATESITE (a file:/// URL) becomes the 'updatesite' key of com.ibm.ts.citi.runtime's Bundle-Properties,
# the update site UpdateHandler reads.
set -e
D=$(cd "$(dirname "$0")" && pwd); RUN=$(cd "$1" && pwd); mkdir -p "$2"; R=$(cd "$2" && pwd); SITE=$3
S=$(mktemp -d); mkdir "$S/plugins"
. "$D/common.sh"
gather "$RUN" "$S/plugins"
# the update site setting, in the published copy of the runtime bundle
M="$S/plugins/com.ibm.ts.citi.runtime/META-INF/MANIFEST.MF"
rm "$S/plugins/com.ibm.ts.citi.runtime"; cp -r "$RUN/plugins/com.ibm.ts.citi.runtime" "$S/plugins/"
java "$D/Manifest.java" "$M" Bundle-Properties "$(java "$D/Manifest.java" "$M" Bundle-Properties);updatesite=$SITE"
"$D/tooling.sh" org.eclipse.equinox.p2.publisher.FeaturesAndBundlesPublisher \
  -metadataRepository "file:$R" -artifactRepository "file:$R" -metadataRepositoryName "CITI" -artifactRepositoryName "CITI" \
  -source "$S" -publishArtifacts -compress -append
java "$D/ProductFile.java" "$S/plugins" 1.0.0 "$RUN/configuration/config.ini" > "$S/citi.product"
"$D/tooling.sh" org.eclipse.equinox.p2.publisher.ProductPublisher \
  -metadataRepository "file:$R" -artifactRepository "file:$R" -productFile "$S/citi.product" \
  -append -compress -flavor tooling -configs "$CONFIGS"
rm -rf "$S"
