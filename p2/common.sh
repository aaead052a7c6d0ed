# shared by the scripts beside it and com.ibm.ts.citi.app/assemble.sh
case "$(uname -m)" in aarch64|arm64) ARCH=aarch64; OTHER=x86_64 ;; *) ARCH=x86_64; OTHER=aarch64 ;; esac
CONFIGS=gtk.linux.$ARCH
# gather RUN DIR: links the program's bundles into DIR: RUN/plugins (less the other platform's SWT
# fragment, whose platform filter would make the product's exact requirement unsatisfiable) and the p2
# bundles (where the launch folder has another version of one, the p2 bundle's version is taken)
gather() {
  for f in "$1"/plugins/*; do
    b=$(basename "$f")
    case "$b" in org.eclipse.swt.gtk.linux.$OTHER-*) continue ;; esac
    ls "$D"/target/p2-runtime/"${b%%-[0-9]*}"-[0-9]*.jar >/dev/null 2>&1 || ln -s "$f" "$2/"
  done
  ln -s "$D"/target/p2-runtime/*.jar "$2/"
}
# bundles FILE...: the osgi.bundles value of these bundle files (the framework, its extension and the launcher
# left out), with the start levels of the bundles Equinox needs started
bundles() {
  b=""
  for f in "$@"; do
    case "${f##*/}" in
      org.eclipse.osgi-[0-9]*|org.eclipse.osgi.compatibility.state-*|org.eclipse.equinox.launcher-*) continue ;;
      org.apache.felix.scr-*|org.eclipse.equinox.common-*|org.eclipse.equinox.event-*) s="@2:start" ;;
      org.eclipse.core.runtime-*) s="@start" ;;
      *) s="" ;;
    esac
    b="$b${b:+,}reference:file:$f$s"
  done
  echo "$b"
}
# publish_bundles SOURCE REPO NAME: p2's publisher puts the bundles of SOURCE/plugins into the repository REPO
publish_bundles() {
  "$D/tooling.sh" org.eclipse.equinox.p2.publisher.FeaturesAndBundlesPublisher \
    -metadataRepository "file:$2" -artifactRepository "file:$2" -metadataRepositoryName "$3" -artifactRepositoryName "$3" \
    -source "$1" -publishArtifacts -compress -append
}
# publish_product PLUGINS VERSION REPO [publisher args]: the product com.ibm.ts.citi.product VERSION of the bundles
# in PLUGINS, made by ProductFile.java with RUN/configuration/config.ini, into the repository REPO (S: scratch folder)
publish_product() {
  java "$D/ProductFile.java" "$1" "$2" "$RUN/configuration/config.ini" > "$S/citi.product"
  r=$3; shift 3
  "$D/tooling.sh" org.eclipse.equinox.p2.publisher.ProductPublisher \
    -metadataRepository "file:$r" -artifactRepository "file:$r" "$@" -productFile "$S/citi.product" \
    -append -compress -flavor tooling -configs "$CONFIGS"
}
